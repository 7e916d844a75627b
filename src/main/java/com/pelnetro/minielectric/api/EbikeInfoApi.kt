package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.BrandDTO
import com.pelnetro.minielectric.entity.EbikeAutoLockDTO
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.ModelDTO
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.entity.params.EbikeAutoLockParams
import com.pelnetro.minielectric.entity.params.EbikeParams
import com.pelnetro.minielectric.entity.params.FortifyParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc:电摩信息 api
 */
interface EbikeInfoApi {

    /**
     * 获取我的电摩列表
     */
    @POST("ebike-info/getMyEbikeList")
    fun getMyEbikeList(
        @Body params: EbikeParams
    ): Observable<HttpResult<List<EbikeInfoDTO>>>

    /**
     * 获取我的电摩保险列表
     */
    @POST("ebike-info/getMyEbikeInsuranceList")
    fun getMyEbikeInsuranceList(
        @Body params: BaseParams
    ): Observable<HttpResult<List<EbikeInfoDTO>>>

    /**
     * 获取电动车自动锁配置列表
     */
    @POST("autolock-config/getAutoLockList")
    fun getAutoLockList(
        @Body params: BaseParams
    ): Observable<HttpResult<List<EbikeAutoLockDTO>>>

    /**
     * 电摩自动锁配置
     */
    @POST("ebike-info/autoLock")
    fun autoLock(
        @Body params: EbikeAutoLockParams
    ): Observable<HttpResult<Boolean>>

    /**
     * 设防
     */
    @POST("ebike-security/pass-alert/fortify")
    fun fortify(@Body params: FortifyParams): Observable<HttpResult<Boolean>>

    /**
     * 撤防
     */
    @POST("ebike-security/pass-alert/cancelFortify")
    fun cancelFortify(@Body params: FortifyParams): Observable<HttpResult<Boolean>>

    /**
     * 获取车辆品牌列表
     */
    @POST("ebike-brand-model-service/getBrandList")
    fun getBrandList(@Body params: BaseParams): Observable<HttpResult<ListResult<BrandDTO>>>

    /**
     * 获取车辆型号列表
     */
    @POST("ebike-brand-model-service/getModelList")
    fun getModelList(@Body params: EbikeParams): Observable<HttpResult<ListResult<ModelDTO>>>

    /**
     * 激活车牌
     */
    @POST("record-service/activeEbikePlateNo")
    fun activeEbikePlateNo(@Body params: EbikeParams): Observable<HttpResult<Boolean>>

    /**
     * 更新电摩GPS信息
     */
    @POST("ebike-info/updateEbikeInfoGPS")
    fun updateEbikeInfoGPS(@Body params: EbikeParams): Observable<HttpResult<Boolean>>

}
