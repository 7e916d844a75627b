/*
 * Shows one tab's list of appointment records, fetched page by page from PayApi with a status
 * filter derived from the "KEY_POSITION" argument. A first-page load builds a new adapter and
 * resets orderList, while a load-more appends to both, so the positionItem indexes the adapter
 * reports line up with orderList. The item, pay and cancel callbacks all read their appointment
 * from orderList. A successful cancel and the "ACTION_VERIFIED" broadcast both call
 * refreshLayout.autoRefresh(). The broadcast receiver is registered in init and unregistered in
 * onDetach, so those two calls must stay paired.
 */
package com.pelnetro.minielectric.module.me.appointment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.AppointmentAdapter
import com.pelnetro.minielectric.api.PayApi
import com.pelnetro.minielectric.base.ListBaseFragment
import com.pelnetro.minielectric.entity.AppointDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.PageParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.service.InstallPayOrderActivity
import com.pelnetro.minielectric.module.service.OrderStatusActivity
import com.cyretor.base.utils.ToastUtils
import java.math.BigDecimal

class AppointmentFragment : ListBaseFragment(), AppointmentAdapter.OnAppointmentClickListener {

    private lateinit var mAdapter: AppointmentAdapter
    /**
     * Tab index read from the arguments on every loadData; it also picks the adapter's layout and
     * is forwarded to OrderStatusActivity.
     */
    private var position = 0
    /**
     * Holds the same rows in the same order as mAdapter, so click callbacks can index it directly
     * with positionItem.
     */
    private var orderList = arrayListOf<AppointDTO>()
    override fun init() {
        super.init()
        // Registered on the host context, so it must be unregistered in onDetach or the receiver
        // outlives the fragment.
        context!!.registerReceiver(mOrderListRefresh, IntentFilter("ACTION_VERIFIED"))
    }

    override fun loadData(isLoadMore: Boolean, pageNum: Int) {
        position = arguments!!.getInt("KEY_POSITION")
        val pageParams = PageParams()
        // Map the tab position to the server-side status filter
        when (position) {
            // For example, tab 0 sends status -1 and tab 3 sends 2; a position outside 0..4 leaves
            // PageParams' default status.
            0 -> pageParams.status = -1
            1 -> pageParams.status = 0
            2 -> pageParams.status = 1
            3 -> pageParams.status = 2
            4 -> pageParams.status = 3
        }
        pageParams.pageNum = pageNum
        HttpHelper.create(PayApi::class.java)
                .getAppointRecordList(pageParams)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<ListResult<AppointDTO>>(context) {
                    override fun onHandleSuccess(data: ListResult<AppointDTO>) {
                        // A null or empty page means the end of the list on load-more, and the
                        // empty state on a first load.
                        if (data.rows == null || data.rows.size == 0) {
                            if (isLoadMore) {
                                resetNoMoreData()
                                ToastUtils.showShort("没有更多数据")
                            } else {
                                finishRefresh()
                                noData("暂无订单数据")
                            }
                        } else {
                            if (!isLoadMore) {
                                // The context is null once the fragment is detached, and then the
                                // response is dropped.
                                if (context != null) {
                                    reloadData()
                                    // A fresh adapter on each first-page load discards every
                                    // previously shown row.
                                    mAdapter = AppointmentAdapter(context!!, data.rows,
                                            this@AppointmentFragment, position)
                                    contentView!!.findViewById<RecyclerView>(R.id.rv_fragment_list).adapter = mAdapter
                                    orderList.clear()
                                    orderList.addAll(data.rows)
                                    finishRefresh()
                                }
                            } else {
                                orderList.addAll(data.rows)
                                // Appending to both orderList and the adapter keeps their indexes
                                // aligned for the click callbacks.
                                mAdapter.addMoreItem(data.rows)
                                finishLoadmore()
                            }
                        }
                    }

                    // Errors are shown like an empty result, and the server message is not
                    // displayed.
                    override fun onHandleError(code: Int, message: String) {
                        if (isLoadMore) {
                            resetNoMoreData()
                            ToastUtils.showShort("没有更多数据")
                        } else {
                            finishRefresh()
                            noData("暂无订单数据")
                        }
                    }
                })
    }

    override fun onItemClick(positionItem: Int) {
        val appointDTO = orderList[positionItem]
        val bundle = Bundle()
        bundle.putInt("KEY_POSITION", this@AppointmentFragment.position)
        bundle.putSerializable("KEY_DATA", appointDTO)
        jumpToActivity(OrderStatusActivity::class.java, bundle)
    }

    override fun onAppointmentPayBtnClick(positionItem: Int, type: Int) {
        val appointDTO = orderList[positionItem]
        val packageDTO = ServiceListDTO()
        packageDTO.name = appointDTO.packageName
        // The fee is divided by 100: a totalFee of 12345 gives a price of 123.45.
        packageDTO.price = BigDecimal.valueOf(appointDTO.totalFee / 100.0)
        val bundle = Bundle()
        // The whole appointment goes under "KEY_ID" and the built package goes under "KEY_DATA".
        bundle.putSerializable("KEY_ID", appointDTO)
        bundle.putSerializable("KEY_DATA", packageDTO)
        jumpToActivity(InstallPayOrderActivity::class.java, bundle)
    }

    override fun onAppointmentCancelBtnClick(positionItem: Int, type: Int) {
        val idParams = IdParams()
        // The type argument is ignored, and only the appointment id is sent.
        idParams.id = orderList[positionItem].id
        HttpHelper.create(PayApi::class.java)
                .cancelAppoint(idParams)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(context) {
                    override fun onHandleSuccess(data: Boolean) {
                        // A false result gives no refresh and no message.
                        if (data) {
                            refreshLayout.autoRefresh()
                            ToastUtils.showShort("取消预约成功")
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        ToastUtils.showShort(message)
                    }
                })
    }

    /**
     * Reloads the list whenever an "ACTION_VERIFIED" broadcast arrives while the fragment is
     * attached.
     */
    private val mOrderListRefresh = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshLayout.autoRefresh()
        }
    }

    override fun onDetach() {
        super.onDetach()
        context!!.unregisterReceiver(mOrderListRefresh)
    }
}
