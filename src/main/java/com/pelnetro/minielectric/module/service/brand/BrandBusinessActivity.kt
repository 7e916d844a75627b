/*
 * Shows brand-vehicle business progress records in a pull-to-refresh list. initView sets up the
 * refresh layout and starts an automatic refresh. The refresh listener fetches a single page of up
 * to 100 records, and load-more always ends with no more data. A non-empty result replaces the
 * contents of mRecordList in place. The adapter wraps that same list, so it is created on the
 * first non-empty result and only notified after that. Each row shows the record's fields, and its
 * button opens WithBrandDetailActivity with the whole record.
 */
package com.pelnetro.minielectric.module.service.brand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.allen.library.SuperButton
import com.allen.library.SuperTextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.BrandApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.BrandBusinessDTO
import com.pelnetro.minielectric.entity.params.PageParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.cyretor.base.utils.ToastUtils
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter

import kotlinx.android.synthetic.main.activity_business_progress.*

/**
 * 品牌车业务办理进度
 */
class BrandBusinessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_progress)
        initTitleBar(R.id.title)
        initView()
    }

    private fun initView() {
        refresh_car_inventory.setRefreshHeader(MaterialHeader(this))
        refresh_car_inventory.setRefreshFooter(BallPulseFooter(this)
                .setSpinnerStyle(SpinnerStyle.Scale))
        // Starts the first load through the refresh listener registered below, instead of calling
        // getRecordList directly.
        refresh_car_inventory.autoRefresh()
        refresh_car_inventory.setOnRefreshListener {
            getRecordList()
        }
        // Everything is fetched as one page, so load-more stops at once and tells the user there
        // is no more data.
        refresh_car_inventory.setOnLoadmoreListener {
            refresh_car_inventory.finishLoadmoreWithNoMoreData()
            ToastUtils.showLong("没有更多数据")
        }
    }

    // Created on the first non-empty result and reused on every later refresh.
    private var mAdapter: BrandBusinessAdapter? = null
    // The adapter keeps this exact list, so it must be cleared and refilled, never reassigned.
    // Otherwise notifyDataSetChanged would show stale rows.
    private val mRecordList = ArrayList<BrandBusinessDTO>()

    private fun getRecordList() {
        HttpHelper.create(BrandApi::class.java)
                .getBillProgressList(PageParams().apply {
                    // No page number is set, so only one batch of at most 100 records is
                    // requested.
                    pageSize = 100
                })
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<List<BrandBusinessDTO>>(this) {
                    override fun onHandleSuccess(data: List<BrandBusinessDTO>) {
                        // An empty result leaves the previous rows on screen and only shows a
                        // toast.
                        if (data.isNotEmpty()) {
                            mRecordList.clear()
                            mRecordList.addAll(data)
                            if (mAdapter == null) {
                                mAdapter = BrandBusinessAdapter(this@BrandBusinessActivity, mRecordList)
                                // The layout manager and adapter are attached together, once, when
                                // the adapter is first built.
                                rl_car_inventory_list.layoutManager = LinearLayoutManager(this@BrandBusinessActivity)
                                rl_car_inventory_list.adapter = mAdapter
                            } else {
                                mAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            ToastUtils.showLong("暂无数据")
                        }
                        // The spinner is closed in both the success and the error path. Without
                        // this, the refresh header would stay open.
                        refresh_car_inventory.finishRefresh()
                    }

                    override fun onHandleError(code: Int, message: String) {
                        // Base error handling runs first, then the refresh animation is stopped.
                        super.onHandleError(code, message)
                        refresh_car_inventory.finishRefresh()
                    }
                })
    }

    class BrandBusinessAdapter(context: Context, data: List<BrandBusinessDTO>) : CommonAdapter<BrandBusinessDTO>(context, data) {

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_brand_business_list
        }

        override fun convert(holder: CommonViewHolder, data: BrandBusinessDTO, position: Int) {
            // The listener is set again on every bind and captures this row's data, so a recycled
            // view opens the record it currently shows.
            holder.getView<SuperButton>(R.id.sbtn_check_detail).setOnClickListener {
                mContext.startActivity(Intent(mContext, WithBrandDetailActivity::class.java)
                        .putExtras(Bundle().apply {
                            // The record is passed whole under "KEY_DATA", which requires
                            // BrandBusinessDTO to be Serializable.
                            putSerializable("KEY_DATA", data)
                        }))
            }

            holder.getView<SuperTextView>(R.id.stv_appointmentNo).setLeftString("业务流水号：${data.appointmentNo}")
            // One view shows the business number on the left and the status text on the right.
            holder.getView<SuperTextView>(R.id.stv_appointmentNo).setRightString(data.statusStr)
            holder.getView<SuperTextView>(R.id.stv_model).setLeftString("车辆型号：${data.model}")
            holder.getView<SuperTextView>(R.id.stv_vinNo).setLeftString("整车编号：${data.vinNo}")
            holder.getView<SuperTextView>(R.id.stv_createTimeStr).setLeftString("办理时间：${data.createTimeStr}")
        }
    }
}
