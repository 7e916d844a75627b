package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.InsuranceDTO
import com.pelnetro.minielectric.entity.InsuranceDetailDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.ListParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc:保险相关 api
 */
interface InsuranceApi {

    /**
     * 获取保险列表
     */
    @POST("insurance/getInsuranceListForApp")
    fun getInsuranceListForApp(
        @Body params: ListParams
    ): Observable<HttpResult<ListResult<InsuranceDTO>>>

    /**
     * 获取保险详情
     */
    @POST("insurance/getInsuranceDetail")
    fun getInsuranceDetail(
        @Body params: IdParams
    ): Observable<HttpResult<InsuranceDetailDTO>>

    /**
     * 保险理赔
     */
    @POST("insurance/settle")
    fun settle(
        @Body params: IdParams
    ): Observable<HttpResult<Boolean>>

}
