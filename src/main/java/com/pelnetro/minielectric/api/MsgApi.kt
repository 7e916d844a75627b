package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.ActivityDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.MessageSettingDTO
import com.pelnetro.minielectric.entity.NoticeDTO
import com.pelnetro.minielectric.entity.UnReadCountDTO
import com.pelnetro.minielectric.entity.params.AppPageParams
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.MessageSettingParams
import com.pelnetro.minielectric.entity.params.PageParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc:消息 api
 */
interface MsgApi {

    /**
     * 获取我的活动列表
     */
    @POST("pay-service/getPayActivityList")
    fun getActivityList(
        @Body params: PageParams
    ): Observable<HttpResult<ListResult<ActivityDTO>>>

    /**
     * 获取消息列表
     */
    @POST("ebike-notify/getList")
    fun getList(
        @Body params: AppPageParams
    ): Observable<HttpResult<List<NoticeDTO>>>

    /**
     * 获取消息详情
     */
    @POST("ebike-notify/get")
    fun get(
        @Body params: IdParams
    ): Observable<HttpResult<NoticeDTO>>

    /**
     * 获取未读消息数量
     */
    @POST("ebike-notify/getUnReadCount")
    fun getUnReadCount(
        @Body params: BaseParams
    ): Observable<HttpResult<UnReadCountDTO>>

    /**
     * 获取推送开关
     */
    @POST("electric-service/getPush")
    fun getPush(
        @Body params: IdParams
    ): Observable<HttpResult<MessageSettingDTO>>

    /**
     * 设置推送开关
     */
    @POST("electric-service/setPush")
    fun setPush(
        @Body params: MessageSettingParams
    ): Observable<HttpResult<Boolean>>

}
