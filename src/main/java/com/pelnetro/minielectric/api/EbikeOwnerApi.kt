package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.EbikeOwnerDTO
import com.pelnetro.minielectric.entity.params.EbikeOwnerParams
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc:所有人 api
 */
interface EbikeOwnerApi {

    /**
     * 插入车主信息
     */
    @POST("ebike-owner/insertOwner")
    fun insertOwner(
        @Body ebikeOwnerParams: EbikeOwnerParams
    ): Observable<HttpResult<EbikeOwnerDTO>>

    /**
     * 获取车主个人信息
     */
    @POST("ebike-owner/getOwnerById")
    fun getOwnerById(
        @Body idParams: IdParams
    ): Observable<HttpResult<EbikeOwnerDTO>>
}
