package com.pelnetro.minielectric.api

import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.PayCouponDetailDTO
import com.pelnetro.minielectric.entity.params.ListParams
import com.pelnetro.minielectric.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc:优惠券 api
 */
interface CouponApi {

    /**
     * 获取我的卡券
     */
    @POST("pay-service/getPayCoupDetailList")
    fun getPayCoupDetailList(
        @Body params: ListParams
    ): Observable<HttpResult<ListResult<PayCouponDetailDTO>>>

}
