package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.BatteryInfoDTO
import com.pelnetro.minielectric.entity.CheckStatusDTO
import com.pelnetro.minielectric.entity.DrivingDTO
import com.pelnetro.minielectric.entity.GpsBikeInfoDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.MileageDetailDTO
import com.pelnetro.minielectric.entity.MileageStatisticsDTO
import com.pelnetro.minielectric.entity.MileageTrackDTO
import com.pelnetro.minielectric.entity.params.EbikeParams
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.ItineraryParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc:Gps信息 api
 */
interface GpsInfoApi {

    /**
     * 获取电摩行驶状态
     */
    @POST("electric-service/getGpsCondition")
    fun getGpsCondition(@Body params: EbikeParams): Observable<HttpResult<GpsBikeInfoDTO>>

    /**
     * 获取电池信息
     */
    @POST("electric-service/getBatteryInfo")
    fun getBatteryInfo(@Body params: EbikeParams): Observable<HttpResult<BatteryInfoDTO>>

    /**
     * 安全检测
     */
    @POST("electric-service/safeCheck")
    fun safeCheck(
        @Body params: IdParams
    ): Observable<HttpResult<CheckStatusDTO>>

    /**
     * 解锁
     */
    @POST("electric-service/unlocking")
    fun unlocking(
        @Body params: IdParams
    ): Observable<HttpResult<Boolean>>

    /**
     * 锁车
     */
    @POST("electric-service/locking")
    fun locking(
        @Body params: IdParams
    ): Observable<HttpResult<Boolean>>

    /**
     * 开启
     */
    @POST("electric-service/switchOn")
    fun switchOn(
        @Body params: IdParams
    ): Observable<HttpResult<Boolean>>

    /**
     * 关闭
     */
    @POST("electric-service/switchOff")
    fun switchOff(
        @Body params: IdParams
    ): Observable<HttpResult<Boolean>>

    /**
     * 启电喇（间断响）
     */
    @POST("electric-service/trumpet")
    fun trumpet(
        @Body params: IdParams
    ): Observable<HttpResult<Boolean>>

    /**
     * 关电喇
     */
    @POST("electric-service/trumpetOff")
    fun trumpetOff(
        @Body params: IdParams
    ): Observable<HttpResult<Boolean>>

    /**
     * 开电喇
     */
    @POST("electric-service/trumpetOn")
    fun trumpetOn(
        @Body params: IdParams
    ): Observable<HttpResult<Boolean>>

    /**
     * 设防
     */
    @POST("electric-service/defence")
    fun defence(
        @Body params: IdParams
    ): Observable<HttpResult<Boolean>>

    /**
     * 撤防
     */
    @POST("electric-service/noDefence")
    fun noDefence(
        @Body params: IdParams
    ): Observable<HttpResult<Boolean>>

    /**
     * 行驶里程
     */
    @POST("electric-service/getHistoryMileage")
    fun getHistoryMileage(
        @Body params: ItineraryParams
    ): Observable<HttpResult<List<MileageDetailDTO>>>

    /**
     * 我的行程
     */
    @POST("electric-service/getHistoryTrip")
    fun getHistoryTrip(
        @Body params: ItineraryParams
    ): Observable<HttpResult<ListResult<DrivingDTO>>>

    /**
     * 骑行统计
     */
    @POST("electric-service/getMileageStat")
    fun getMileageStat(
        @Body params: ItineraryParams
    ): Observable<HttpResult<List<MileageStatisticsDTO>>>

    /**
     * 获取最后一次轨迹
     */
    @POST("electric-service/getLastMileage")
    fun getLastMileage(
      @Body params: ItineraryParams
    ): Observable<HttpResult<MileageTrackDTO>>

}
