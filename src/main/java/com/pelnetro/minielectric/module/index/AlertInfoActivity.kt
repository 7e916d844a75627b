/*
 * Shows a paged list of vehicle alerts with pull-to-refresh and load-more, and lets the user clear
 * the alert history. The base class calls loadData, which fetches a page through AlertApi using a
 * time cursor kept in lastDate. A refresh builds a fresh AlertInfoAdapter, and a load-more appends
 * to the existing one. Clearing the history asks for confirmation, calls the server, then triggers
 * a refresh.
 */
package com.pelnetro.minielectric.module.index

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.AlertApi
import com.pelnetro.minielectric.base.ListRefreshActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.EbikePassAlertListDTO
import com.pelnetro.minielectric.entity.params.AppPageParams
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.widget.CommonTitleBar
import com.cyretor.base.utils.ToastUtils

/**
 *
 * 车辆预警信息
 *
 */

class AlertInfoActivity : ListRefreshActivity() {

    private lateinit var titleBar: CommonTitleBar
    private lateinit var alertInfoAdapter: AlertInfoAdapter
    /**
     * Paging cursor: the passTime of the last alert received so far, where 0 means start again
     * from the first page. For example, if a page ends with an alert whose passTime is 1700, the
     * next load-more request sends lastdate 1700.
     */
    private var lastDate: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        titleBar = initTitle("预警信息")
        titleBar.rightBtnText = "清除历史"
        // The confirm dialog's first button clears the history, and its second button only closes
        // the dialog.
        titleBar.btnRight.setOnClickListener {
            StyledDialog.buildMdAlert("", resources.getString(R.string.clear_alarm_info), object : MyDialogListener() {
                override fun onFirst() {
                    clearPassAlert()
                }

                override fun onSecond() {

                }
            }).show()
        }
    }

    fun clearPassAlert() {
        HttpHelper.create(AlertApi::class.java)
            .clearPassAlert(BaseParams())
            .compose(BaseObservable<Boolean>())
            .subscribe(
                object : BaseObserver<Boolean>(this@AlertInfoActivity) {
                    override fun onHandleSuccess(t: Boolean) {
                        // autoRefresh reloads from the first page, so the list shows the server
                        // state after the clear.
                        autoRefresh()
                        ToastUtils.showShort("清除记录成功")
                    }
                }
            )
    }

    override fun loadData(isLoadMore: Boolean, pageNum: Int, keyWord: String) {
        // On a refresh, lastdate is never set and keeps whatever default AppPageParams gives it.
        var appPageParams = AppPageParams()
        if (isLoadMore) {
            appPageParams.lastdate = lastDate
        } else {
            // Resetting the cursor here means a later load-more continues from this refresh rather
            // than from an older page.
            lastDate = 0
        }
        HttpHelper.create(AlertApi::class.java)
            .getPassAlertList(appPageParams)
            .compose(BaseObservable<List<EbikePassAlertListDTO>>())
            .subscribe(object : BaseObserver<List<EbikePassAlertListDTO>>(this@AlertInfoActivity) {
                override fun onHandleSuccess(data: List<EbikePassAlertListDTO>) {
                    if (data.isEmpty()) {
                        //无数据
                        noData("当前页面没有内容哦")
                    } else {
                        // Appending needs the adapter that an earlier successful, non-empty
                        // refresh created; alertInfoAdapter is lateinit, so it throws if no such
                        // refresh has happened.
                        if (isLoadMore) {
                            //有数据,更多
                            alertInfoAdapter.addMoreItem(data)
                            finishLoadmore()
                        } else {
                            //有数据,刷新
                            alertInfoAdapter = AlertInfoAdapter(
                                this@AlertInfoActivity,
                                data
                            )
                            (findViewById(R.id.rv_list) as RecyclerView).adapter = alertInfoAdapter
                            (findViewById(R.id.rv_list) as RecyclerView).adapter!!.notifyDataSetChanged()
                            finishRefresh()
                        }
                    }
                    // The cursor moves only when data arrived, so an empty page leaves it
                    // unchanged and a repeated load-more asks for the same position.
                    if (data.isNotEmpty()) {
                        lastDate = data.last().passTime
                    }
                }


                override fun onHandleError(code: Int, message: String) {
                    // During load-more, any error is treated as the end of the list rather than as
                    // a failure.
                    if (isLoadMore) {
                        //没有更多
                        finishLoadmoreWithNoMoreData()
                        ToastUtils.showLong("没有更多数据")
                    } else {
                        // A failed refresh shows the empty state and ends the refresh indicator.
                        noData("当前页面没有内容哦")
                        finishRefresh()
                    }
                }
            })
    }


    /**
     * adapter
     */
    class AlertInfoAdapter(
        context: Context, data: List<EbikePassAlertListDTO>
    ) : CommonAdapter<EbikePassAlertListDTO>(context, data) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_alert_info
        }

        /**
         * Binds one alert row; tapping the detail text opens AlertDetailActivity with the whole
         * item under "KEY_DATA".
         */
        override fun convert(holder: CommonViewHolder, data: EbikePassAlertListDTO, position: Int) {
            val tv_alertTipTv: TextView = holder.getView(R.id.tv_alert_info_tip)
            val tv_alertTypeTv: TextView = holder.getView(R.id.tv_alert_info)
            val tv_alertTimeTv: TextView = holder.getView(R.id.tv_alert_time)

            val tv_alertDetailTv: TextView = holder.getView(R.id.tv_alert_info_detail)
            // typeCn, reason and passTimeStr are shown exactly as the server sent them, with no
            // formatting here.
            tv_alertTipTv.text = data.typeCn
            tv_alertTypeTv.text = data.reason
            tv_alertTimeTv.text = data.passTimeStr

            tv_alertDetailTv.setOnClickListener {
                // mContext is the context passed to the adapter, so the detail screen is started
                // from that context.
                val intent = Intent(this@AlertInfoAdapter.mContext, AlertDetailActivity::class.java)
                intent.putExtra("KEY_DATA", data)
                mContext.startActivity(intent)
            };
        }

    }
}
