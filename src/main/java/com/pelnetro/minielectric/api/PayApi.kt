package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.AppointDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.PayOrderDTO
import com.pelnetro.minielectric.entity.PayOrderDetailDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.OrderParams
import com.pelnetro.minielectric.entity.params.PageParams
import com.pelnetro.minielectric.entity.params.PayOrderParams
import com.pelnetro.minielectric.entity.params.PayParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Describe: 支付相关API
 */
interface PayApi {

    /**
     * 支付订单
     */
    @POST("pay-service/payOrder")
    fun payOrder(@Body params: PayParams): Observable<HttpResult<String>>

    /**
     * 创建订单
     */
    @POST("pay-service/createOrder")
    fun createOrder(@Body params: PayOrderParams): Observable<HttpResult<String>>

    /**
     * 获取服务订单列表
     */
    @POST("pay-service/getOrderList")
    fun getOrderList(@Body params: OrderParams): Observable<HttpResult<ListResult<PayOrderDTO>>>

    /**
     * 获取订单详情
     */
    @POST("pay-service/getOrderDetail")
    fun getOrderDetail(@Body params: IdParams): Observable<HttpResult<PayOrderDetailDTO>>

    /**
     * 取消订单
     */
    @POST("pay-service/cancelOrder")
    fun cancelOrder(@Body params: OrderParams): Observable<HttpResult<Boolean>>

    /**
     * 删除订单
     */
    @POST("pay-service/deleteOrder")
    fun deleteOrder(@Body params: OrderParams): Observable<HttpResult<Boolean>>

    /**
     * 查询预约记录
     */
    @POST("appoint_record-service/getList")
    fun getAppointRecordList(@Body params: PageParams): Observable<HttpResult<ListResult<AppointDTO>>>

    /**
     * 取消预约
     */
    @POST("appoint_record-service/cancelAppoint")
    fun cancelAppoint(@Body params: IdParams): Observable<HttpResult<Boolean>>

    /**
     * 获取预约详情
     */
    @POST("appoint_record-service/getDetail")
    fun getAppointDetail(@Body params: IdParams): Observable<HttpResult<AppointDTO>>

    /**
     * 主动验证微信、支付宝支付状态
     */
    @POST("pay-service/validatePaySuccess")
    fun validatePaySuccess(@Body params: PayParams): Observable<HttpResult<Boolean>>

}
