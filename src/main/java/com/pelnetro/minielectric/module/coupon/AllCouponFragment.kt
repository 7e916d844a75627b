/*
 * Loads the coupon list for one status from the server and shows it either in a RecyclerView or as
 * an empty placeholder. init starts one request, built by HttpHelper and passed through
 * BaseObservable. The result lands in onHandleSuccess. onUserVisible does nothing, so the list is
 * not reloaded when the page becomes visible again.
 */
package com.pelnetro.minielectric.module.coupon

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.CouponAdapter
import com.pelnetro.minielectric.api.CouponApi
import com.pelnetro.minielectric.base.LazyLoadFragment
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.PayCouponDetailDTO
import com.pelnetro.minielectric.entity.params.ListParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper

/**
 * 优惠券fragment
 */
class AllCouponFragment : LazyLoadFragment() {


    override fun onUserVisible() {

    }

    override fun init() {
        initData()
    }


    private fun initData() {
        val params = ListParams()
        // The status comes from the KEY_POSITION argument, which AllCouponActivity's adapter sets
        // to 1–3. A fragment with no arguments throws here.
        params.status = (arguments ?: throw NullPointerException()).getInt("KEY_POSITION")
        HttpHelper.create(CouponApi::class.java)
                .getPayCoupDetailList(params)
                .compose(BaseObservable<ListResult<PayCouponDetailDTO>>())
                .subscribe(object : BaseObserver<ListResult<PayCouponDetailDTO>>(context) {
                    override fun onHandleSuccess(data: ListResult<PayCouponDetailDTO>) {
                        // A null row list and an empty one are treated the same and both show the
                        // empty layout with a fixed message.
                        if (data.rows == null || data.rows.size == 0) {
                            view.findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.tv_empty).text = "暂无优惠券信息"
                        } else contentView!!.findViewById<RecyclerView>(R.id.rl_all_coupon).apply {
                            visibility = View.VISIBLE
                            // The layout manager and adapter are set anew on each successful
                            // response.
                            layoutManager = LinearLayoutManager(this@AllCouponFragment.context)
                            adapter = CouponAdapter(this@AllCouponFragment.context, data.rows, false)
                        }
                    }
                })

    }

    /**
     * The layout must contain the ids layout_empty, tv_empty and rl_all_coupon that
     * onHandleSuccess looks up.
     */
    override fun setContentView(): Int {
        return R.layout.fragment_coupon
    }


}
