/*
 * Lists one tab's orders page by page and routes each row's buttons to the payment, repurchase,
 * cancel or delete flows. loadData receives a page number and a load-more flag. It reads the tab
 * index from arguments and queries PayApi.getOrderList. On a refresh it rebuilds the adapter, and
 * on a load-more it appends, keeping orderList in step either way. Row actions arrive through
 * OrderAdapter.ItemInnerClickListener. Cancel and delete call the server and then trigger
 * refreshLayout.autoRefresh(). A receiver registered in init and removed in onDestroy also
 * triggers autoRefresh when an "ACTION_VERIFIED" broadcast arrives.
 */
package com.pelnetro.minielectric.module.me.order

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.PopupWindow

import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.OrderAdapter
import com.pelnetro.minielectric.api.PayApi
import com.pelnetro.minielectric.base.ListBaseFragment
import com.pelnetro.minielectric.entity.AppointDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.PayOrderDTO
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.OrderParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.service.InstallPayOrderActivity
import com.pelnetro.minielectric.module.service.NewAntiTheftActivity
import com.pelnetro.minielectric.module.service.NewInstallActivity
import com.pelnetro.minielectric.module.service.OrderActivity
import com.pelnetro.minielectric.module.service.OrderStatusActivity
import com.pelnetro.minielectric.module.service.PaySuccessActivity
import com.pelnetro.minielectric.module.service.ServiceDirectoryActivity
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.PopupWindowUtils
import com.cyretor.base.utils.ToastUtils

class OrderFragment : ListBaseFragment(), OrderAdapter.ItemInnerClickListener {
    private var popupWindow: PopupWindow? = null
    /**
     * Overwritten from arguments at the start of every loadData call.
     */
    private var position = 0
    /**
     * Mirrors the rows shown: it is cleared and refilled on a non-empty refresh, and appended to
     * on a non-empty load-more.
     */
    var orderList = ArrayList<PayOrderDTO>()
    /**
     * A new adapter is created on each non-empty refresh. Load-more appends to whichever instance
     * is current.
     */
    lateinit var mAdapter: OrderAdapter

    override fun init() {
        super.init()
        // Paired with unregisterReceiver in onDestroy. The receiver field is set in the
        // constructor, so it already exists when init runs.
        context.registerReceiver(mOrderListRefresh, IntentFilter("ACTION_VERIFIED"))
    }

    private val mOrderListRefresh = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshLayout.autoRefresh()
        }
    }

    override fun loadData(isLoadMore: Boolean, pageNum: Int) {
        // The arguments come from OrderFragmentAdapter.getItem, and `!!` throws if the fragment
        // was created without them.
        position = arguments!!.getInt("KEY_POSITION")
        val params = OrderParams()
        // For tab 0, orderState keeps the OrderParams default, so no state is chosen. For example,
        // tab 2 sends orderState = 2.
        if (position != 0) {
            params.orderState = position
        }
        params.pageNum = pageNum
        HttpHelper.create(PayApi::class.java).getOrderList(params)
            .compose(BaseObservable<ListResult<PayOrderDTO>>())
            .subscribe(object : BaseObserver<ListResult<PayOrderDTO>>(context) {
                override fun onHandleSuccess(data: ListResult<PayOrderDTO>) {
                    // Null and empty rows are handled alike. On a load-more this ends paging with
                    // a toast; on a refresh it shows the empty-state message. The return keeps the
                    // code from touching mAdapter.
                    if (data.rows == null || data.rows!!.size == 0) {
                        //没有更多数据
                        if (isLoadMore) {
                            resetNoMoreData()
                            ToastUtils.showShort("没有更多数据")
                        } else {
                            finishRefresh()
                            noData("暂无订单数据")
                        }
                        return
                    }

                    if (isLoadMore) { //加载更多
                        orderList.addAll(data.rows!!)
                        mAdapter.addMoreItem(data.rows)
                        finishLoadmore()
                    } else {
                        // When the response arrives after the fragment has lost its context, the
                        // list is not rebuilt.
                        if (context != null) {
                            reloadData()
                            // A fresh adapter is attached to rv_fragment_list, so the old rows are
                            // replaced rather than merged.
                            mAdapter = OrderAdapter(context!!, this@OrderFragment, data.rows!!)
                            contentView!!.findViewById<RecyclerView>(R.id.rv_fragment_list).adapter = mAdapter
                            orderList.clear()
                            orderList.addAll(data.rows!!)
                            finishRefresh()
                        }
                    }
                }

                // Errors follow the empty-result paths. A load-more shows the no-more-data toast,
                // while a refresh shows the server message and the empty state.
                override fun onHandleError(code: Int, message: String) {
                    if (isLoadMore) {
                        resetNoMoreData()
                        ToastUtils.showShort("没有更多数据")
                    } else {
                        ToastUtils.showShort(message)
                        finishRefresh()
                        noData("暂无订单数据")
                    }
                }
            })

    }

    //=======================普通的点击事件==============================
    override fun onItemClick(data: PayOrderDTO) {
        val bundle = Bundle()
        bundle.putString("KEY_ID", data.id)
        jumpToActivity(MeOrderDetailActivity::class.java, bundle)
    }

    //=======================里面的item点击事件==============================

    override fun onPaymentClick(data: PayOrderDTO) {
        // Order types 1 and 2 go to the order screens keyed by the order id. Every other type,
        // including null, builds an AppointDTO. For example, realMoney 0.00 opens
        // PaySuccessActivity, while a null realMoney makes `?.signum()` null, which is not 0, so
        // OrderActivity opens.
        if (data.orderType != null && data.orderType == 1 || data.orderType != null && data.orderType == 2) {
            // signum ignores scale, so 0.00 counts as zero as well.
            if (data.realMoney?.signum() == 0) {
                CommonUtils.jumpToActivity(activity, PaySuccessActivity::class.java)//已完成
            } else {
                val bundle = Bundle()
                bundle.putString("KEY_ID", data.id)
                CommonUtils.jumpToActivity(activity, OrderActivity::class.java, bundle)
            }
        } else {
            // The record id becomes the AppointDTO id and the order's own id becomes payOrderId.
            val dto = AppointDTO()
            dto.id = data.recordId
            dto.payOrderId = data.id
            // A zero amount skips payment and opens OrderStatusActivity with KEY_POSITION 1.
            if (data.realMoney?.signum() == 0) {
                val bundle = Bundle()
                bundle.putInt("KEY_POSITION", 1)
                bundle.putSerializable("KEY_DATA", dto)
                CommonUtils.jumpToActivity(activity, OrderStatusActivity::class.java, bundle)//已完成
            } else {
                // Here the AppointDTO travels under KEY_ID and a ServiceListDTO carrying price and
                // name goes under KEY_DATA. In the zero-amount branch above, the AppointDTO is
                // under KEY_DATA instead.
                val intent = Intent(activity, InstallPayOrderActivity::class.java)
                val serviceListDTO = ServiceListDTO()
                serviceListDTO.price = data.realMoney
                serviceListDTO.name = data.serviceName
                intent.putExtra("KEY_ID", dto)
                intent.putExtra("KEY_DATA", serviceListDTO)
                activity!!.startActivity(intent)
            }
        }
    }

    override fun onBuyAgainClick(data: PayOrderDTO) {
        jumpToPage(data)
    }

    override fun onRepurchaseClick(data: PayOrderDTO) {
        jumpToPage(data)
    }

    /**
     * 二次购买和重新购买都一样的数据
     *
     * @param data
     */
    private fun jumpToPage(data: PayOrderDTO) {
        // Type 1 opens the service list through ServiceDirectoryActivity and ignores the bundle.
        // Type 2 passes the plate number. Types 5 to 8 open NewInstallActivity with KEY_ID equal
        // to the type minus 2; for example, 7 gives KEY_ID 5. Null and any other type do nothing.
        val bundle = Bundle()
        if (data.orderType != null && data.orderType == 1) {
            //年检
            ServiceDirectoryActivity().startServiceListActivity(activity!!, 1, false)
        } else if (data.orderType != null && data.orderType == 2) {
            //防盗
            bundle.putString("KEY_DATA", data.plateNo)
            jumpToActivity(NewAntiTheftActivity::class.java, bundle)
        } else if (data.orderType != null && data.orderType == 5) {
            //检测登记
            bundle.putInt("KEY_ID", 3)
            jumpToActivity(NewInstallActivity::class.java, bundle)
        } else if (data.orderType != null && data.orderType == 6) {
            //报停
            bundle.putInt("KEY_ID", 4)
            jumpToActivity(NewInstallActivity::class.java, bundle)
        } else if (data.orderType != null && data.orderType == 7) {
            //转出
            bundle.putInt("KEY_ID", 5)
            jumpToActivity(NewInstallActivity::class.java, bundle)
        } else if (data.orderType != null && data.orderType == 8) {
            //查档
            bundle.putInt("KEY_ID", 6)
            jumpToActivity(NewInstallActivity::class.java, bundle)
        }
    }

    override fun onCancelClick(orderId: String) {
        // The returned window is stored and handed back on the next cancel click. The picked
        // item's toString() becomes the cancel reason.
        popupWindow = PopupWindowUtils.showCancelOrderPop(popupWindow, activity!!, object : PopupWindowUtils.OnPopupItemListener {
            override fun onPopupItemClick(item: Any) {
                cancelOrder(orderId, item.toString())
            }
        })
    }

    override fun onDeleteClick(orderId: String) {
        // Only the second button, labelled "确定", deletes; the first does nothing.
        StyledDialog.buildIosAlert("确定删除该订单？", null, object : MyDialogListener() {
            public override fun onFirst() {}

            public override fun onSecond() {
                deleteOrder(orderId)
            }
        }).setBtnText("取消", "确定").setBtnColor(R.color.textDark, R.color.brandColor, 0).show()
    }

    /**
     * 删除订单
     *
     * @param orderId
     */
    private fun deleteOrder(orderId: String) {
        val params = OrderParams()
        params.id = orderId
        // Only success is overridden, so failures get whatever ProgressObserver does by default.
        // On success the list refreshes and a toast confirms the deletion.
        HttpHelper.create(PayApi::class.java).deleteOrder(params).compose(BaseObservable<Boolean>())
            .subscribe(object : ProgressObserver<Boolean>(context) {
                public override fun onHandleSuccess(data: Boolean) {
                    refreshLayout.autoRefresh()
                    ToastUtils.showShort("您的订单已删除")
                }
            })
    }

    /**
     * 取消订单
     *
     * @param orderId
     */
    private fun cancelOrder(orderId: String, cancelReason: String) {
        val params = OrderParams()
        params.id = orderId
        // The reason text chosen in the popup is sent as remark.
        params.remark = cancelReason
        HttpHelper.create(PayApi::class.java).cancelOrder(params).compose(BaseObservable<Boolean>())
            .subscribe(object : ProgressObserver<Boolean>(context) {
                public override fun onHandleSuccess(data: Boolean) {
                    refreshLayout.autoRefresh()
                    ToastUtils.showShort("您的订单已取消")
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the receiver registered in init, so no refresh is triggered after the fragment
        // is destroyed.
        context.unregisterReceiver(mOrderListRefresh)
    }
}
