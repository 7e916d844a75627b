package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.EbikePassRecordDTO
import com.pelnetro.minielectric.entity.params.EbikeAlertParams
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.TrajectoryParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc:电摩异常监控api
 */
interface EbikeMonitorApi {
    /**
     * 获取电摩最后一次行驶记录信息
     */
    @POST("electric-service/getLastRecord")
    fun getLastRecord(
        @Body idParams: IdParams
    ): Observable<HttpResult<EbikePassRecordDTO>>

    /**
     * 获取电摩行驶轨迹信息
     */
    @POST("electric-service/getTrajectory")
    fun getTrajectory(
        @Body params: TrajectoryParams
    ): Observable<HttpResult<List<EbikePassRecordDTO>>>

    /**
     * 发送异动报警
     */
    @POST("ebike-security/alert/sendAlert")
    fun sendAlert(
        @Body params: EbikeAlertParams
    ): Observable<HttpResult<String>>
}
