package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.ElectricFenceDTO
import com.pelnetro.minielectric.entity.params.ElectricFenceParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc:电子围栏api
 */
interface ElectricFenceApi {
    /**
     * 查询单个电摩电子围栏
     */
    @POST("electric-service/queryFence")
    fun queryFence(
        @Body params: ElectricFenceParams
    ): Observable<HttpResult<List<ElectricFenceDTO>>>

    /**
     * 修改电摩电子围栏
     */
    @POST("electric-service/updateFence")
    fun updateFence(
        @Body params: ElectricFenceParams
    ): Observable<HttpResult<ElectricFenceDTO>>

    /**
     * 删除单个电摩电子围栏
     */
    @POST("electric-service/delFence")
    fun delFence(
        @Body params: ElectricFenceParams
    ): Observable<HttpResult<Boolean>>
    /**
     * 新增单个电摩电子围栏
     */
    @POST("electric-service/saveFence")
    fun saveFence(
        @Body params: ElectricFenceParams
    ): Observable<HttpResult<ElectricFenceDTO>>
}
