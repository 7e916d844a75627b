/*
 * Declares the Retrofit endpoints for the service catalogue, service packages, vehicle checks by
 * VIN or plate, videos, appointment creation and ownership transfer records. Each method POSTs its
 * parameter object as the request body to a path relative to the Retrofit base URL. It returns an
 * RxJava Observable that emits the server's reply wrapped in HttpResult. Callers obtain the
 * implementation from a Retrofit instance, and the request is only sent once the Observable is
 * subscribed, so callers pick the threads and unwrap HttpResult themselves.
 */
package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.CheckPlateNoDTO
import com.pelnetro.minielectric.entity.EbikeOwnerDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.OrderDTO
import com.pelnetro.minielectric.entity.ServiceCatalogDTO
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.TransferDetailDTO
import com.pelnetro.minielectric.entity.TransferRecordDTO
import com.pelnetro.minielectric.entity.VideoDTO
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.entity.params.EbikeAppointRecordParams
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.ListParams
import com.pelnetro.minielectric.entity.params.LoginParams
import com.pelnetro.minielectric.entity.params.ServiceListParams
import com.pelnetro.minielectric.entity.params.TransferInfoParams
import com.pelnetro.minielectric.http.HttpResult
import com.pelnetro.minielectric.module.service.fragment.CarAuthFragment

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths span several server prefixes, so a changed prefix must be edited per method rather than in
 * one place. getServiceListForApp returns a bare List, while the other list calls return a
 * ListResult page, so its caller handles no paging wrapper. checkVinNo and checkPlateNo take body
 * types nested in CarAuthFragment, so moving or renaming those nested classes breaks compilation
 * here, and both calls reply with the same CheckPlateNoDTO. The transfer calls all share the
 * ebikeTransferRecordRestService prefix. validateUser and sendValidateCode both take LoginParams,
 * while createTransfer and validateTransferUser both take TransferInfoParams.
 */
interface ServiceApi {

    /**
     * 服务信息获取
     */
    @POST("ebike-service-catalog-service/getPutawayList")
    fun getPutawayList(@Body params: BaseParams): Observable<HttpResult<ListResult<ServiceCatalogDTO>>>

    /**
     * 商家服务获取
     */
    @POST("ebike-package/getServiceListForApp")
    fun getServiceListForApp(@Body params: ServiceListParams): Observable<HttpResult<List<ServiceListDTO>>>

    /**
     * 服务信息获取
     */
    @POST("ebike-package/getServicePackageDetail")
    fun getServicePackageDetail(@Body params: IdParams): Observable<HttpResult<ServiceListDTO>>


    /**
     * 车辆车架号认证
     */
    @POST("appoint_record-service/checkVinNo")
    fun checkVinNo(@Body vinNo: CarAuthFragment.VinNoDTO): Observable<HttpResult<CheckPlateNoDTO>>

    /**
     * 车牌号认证
     */
    @POST("appoint_record-service/checkPlateNo")
    fun checkPlateNo(@Body plateNo: CarAuthFragment.PlateNoDTO): Observable<HttpResult<CheckPlateNoDTO>>

    /**
     * 视频播放
     */
    @POST("ebikeVideoRestService/doPlayTimesAdd")
    fun doPlayTimesAdd(@Body params: IdParams): Observable<HttpResult<Boolean>>

    /**
     * 视频列表
     */
    @POST("ebikeVideoRestService/getList")
    fun getVideoList(@Body params: ListParams): Observable<HttpResult<ListResult<VideoDTO>>>

    /**
     * 视频详情
     */
    @POST("ebikeVideoRestService/getDetail")
    fun getVideoDetail(@Body params: IdParams): Observable<HttpResult<VideoDTO>>

    /**
     * 创建预约记录
     */
    @POST("appoint_record-service/create")
    fun createAppointRecord(@Body params: EbikeAppointRecordParams): Observable<HttpResult<OrderDTO>>

    /**
     * 获取转入记录
     */
    @POST("ebikeTransferRecordRestService/getList")
    fun getTransferRecord(@Body params: ListParams): Observable<HttpResult<ListResult<TransferRecordDTO>>>

    /**
     * 创建过户信息
     */
    @POST("ebikeTransferRecordRestService/createTransfer")
    fun createTransfer(@Body params: TransferInfoParams): Observable<HttpResult<String>>

    /**
     * 校验过户人信息
     */
    @POST("ebikeTransferRecordRestService/validateUser")
    fun validateUser(@Body params: LoginParams): Observable<HttpResult<EbikeOwnerDTO>>

    /**
     * 发送过户验证码
     */
    @POST("ebikeTransferRecordRestService/sendValidateCode")
    fun sendValidateCode(@Body loginParams: LoginParams): Observable<HttpResult<Boolean>>

    /**
     * 校验验证码与当前用户
     */
    @POST("ebikeTransferRecordRestService/validateTransferUser")
    fun validateTransferUser(@Body params: TransferInfoParams): Observable<HttpResult<Boolean>>

    /**
     * 转续记录详情
     */
    @POST("ebikeTransferRecordRestService/getDetail")
    fun getTransferDetail(@Body params: IdParams): Observable<HttpResult<TransferDetailDTO>>

}
