package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.EbikeAlertDTO
import com.pelnetro.minielectric.entity.EbikePassAlertListDTO
import com.pelnetro.minielectric.entity.params.AppPageParams
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.entity.params.EbikeAlertParams
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc:异常报警 api
 */
interface AlertApi {

    /**
     * 获取报警列表
     */
    @POST("ebike-security/pass-alert/getPassAlertList")
    fun getPassAlertList(
        @Body params: AppPageParams
    ): Observable<HttpResult<List<EbikePassAlertListDTO>>>

    /**
     * 获取消息列表
     */
    @POST("ebike-security/alert/getAlertList")
    fun getAlertList(
        @Body params: AppPageParams
    ): Observable<HttpResult<List<EbikeAlertDTO>>>

    /**
     * 获取消息详情
     */
    @POST("ebike-security/alert/getAlert")
    fun getAlert(
        @Body params: IdParams
    ): Observable<HttpResult<EbikeAlertDTO>>

    /**
     * 清空异动报警
     */
    @POST("ebike-security/clearPassAlert")
    fun clearPassAlert(
        @Body params: BaseParams
    ): Observable<HttpResult<Boolean>>

    /**
     * 发送异动报警
     */
    @POST("ebike-security/alert/sendAlertNew")
    fun sendAlertNew(
        @Body params: EbikeAlertParams
    ): Observable<HttpResult<String>>

}
