package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.FeedBackDetailDTO
import com.pelnetro.minielectric.entity.FeedbackDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.params.FeedBackParams
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.PageParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc:帮助与反馈 api
 */
interface FeedBackApi {

    /**
     * 常见问题列表
     */
    @POST("ebike-help/getCommonProblemList")
    fun getCommonProblemList(@Body params: PageParams): Observable<HttpResult<ListResult<FeedbackDTO>>>

    /**
     * 获取常见问题详情
     */
    @POST("ebike-help/getCommonProblemDetail")
    fun getCommonProblemDetail(@Body params: IdParams): Observable<HttpResult<ListResult<FeedbackDTO>>>

    /**
     * 提交反馈
     */
    @POST("ebike-feedback-service/create")
    fun create(@Body params: FeedBackParams): Observable<HttpResult<String>>

    /**
     * 获取反馈详情
     */
    @POST("ebike-feedback-service/getDetail")
    fun getDetail(@Body params: IdParams): Observable<HttpResult<FeedBackDetailDTO>>

}
