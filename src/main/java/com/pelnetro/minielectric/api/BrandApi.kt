package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.BrandBusinessDTO
import com.pelnetro.minielectric.entity.BrandBusinessDetailDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.PageParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc:品牌申请 api
 */
interface BrandApi {

    /**
     * 获取备案申请进度列表
     */
    @POST("ga-register/getBillProgressList")
    fun getBillProgressList(
        @Body params: PageParams
    ): Observable<HttpResult<List<BrandBusinessDTO>>>

    /**
     * 获取备案申请进度详情
     */
    @POST("ga-register/getBillProgressDetail")
    fun getBillProgressDetail(
        @Body params: IdParams
    ): Observable<HttpResult<BrandBusinessDetailDTO>>

}
