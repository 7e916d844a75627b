/*
 * Shows the rider's pass-alert records as a paged list, adds a button that clears them all, and
 * opens a detail screen for one alert type. The base list fragment calls loadData for both refresh
 * and load-more. A refresh rebuilds the adapter from the first page. A load-more sends lastDate,
 * the passTime of the last row received, as the cursor for the next page and appends what comes
 * back. After a successful clear, the list refreshes, so the emptied list is fetched again.
 */
package com.pelnetro.minielectric.module.message

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.AlertApi
import com.pelnetro.minielectric.base.ListBaseFragment
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.config.MessageType
import com.pelnetro.minielectric.entity.EbikePassAlertListDTO
import com.pelnetro.minielectric.entity.params.AppPageParams
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.index.AlertDetailActivity
import com.pelnetro.minielectric.widget.CommonTitleBar
import com.cyretor.base.utils.ToastUtils

class ReminderInfoFragment : ListBaseFragment() {

    private lateinit var alertInfoAdapter: AlertInfoAdapter
    private lateinit var titleBar: CommonTitleBar
    /**
     * Paging cursor, holding the passTime of the last row of the most recent non-empty page; 0
     * means start from the beginning.
     */
    private var lastDate = 0L

    override fun init() {
        super.init()
        // The clear button is looked up in the host activity's layout, not the fragment's view, so
        // init needs an attached activity that contains tv_clear.
        val tvClear = activity!!.findViewById<TextView>(R.id.tv_clear)
        // Ask for confirmation before clearing all alert records
        tvClear.setOnClickListener {
            StyledDialog.buildMdAlert("", resources.getString(R.string.clear_alarm_info), object :
                MyDialogListener() {
                override fun onFirst() {
                    clearPassAlert()
                }

                // Cancelling takes no action.
                override fun onSecond() {

                }
            }).show()
        }

    }

    override fun loadData(isLoadMore: Boolean, pageNum: Int) {
        var param = AppPageParams()
        // Only load-more sends the cursor; a refresh leaves param.lastdate at its default and
        // zeroes lastDate.
        if (isLoadMore) {
            param.lastdate = lastDate
        } else {
            lastDate = 0

        }
        HttpHelper.create(AlertApi::class.java).getPassAlertList(param)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<List<EbikePassAlertListDTO>>(context) {
                override fun onHandleSuccess(data: List<EbikePassAlertListDTO>) {
                    // An empty page ends load-more as no more data and keeps the shown rows; on
                    // a refresh it shows the no-data view.
                    if (data.isNullOrEmpty()) {
                        if (isLoadMore) {
                            finishLoadmoreWithNoMoreData()
                        } else {
                            noData("当前页面没有内容哦")
                            finishRefresh()
                        }
                    } else if (isLoadMore) {
                        // This needs a prior non-empty refresh, because that is the only place
                        // alertInfoAdapter is assigned.
                        alertInfoAdapter.addMoreItem(data)
                        finishLoadmore()
                    } else {
                        // A refresh replaces the adapter, which drops every row loaded by earlier
                        // pages.
                        alertInfoAdapter = AlertInfoAdapter(context, data)
                        view!!.findViewById<RecyclerView>(R.id.rv_fragment_list).adapter = alertInfoAdapter
                        view!!.findViewById<RecyclerView>(R.id.rv_fragment_list).adapter.notifyDataSetChanged()
                        finishRefresh()
                    }
                    // Runs after both the load-more and refresh branches. For example, if a page's
                    // last row has passTime 5000, the next load-more sends lastdate=5000.
                    if (data.isNotEmpty()) {
                        lastDate = data.last().passTime
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    // A failed load-more is treated as the end of the data and keeps the rows
                    // already shown. A failed refresh shows the no-data view.
                    if (isLoadMore) {
                        finishLoadmoreWithNoMoreData()
                        ToastUtils.showLong("没有更多数据")
                    } else {
                        noData("当前页面没有内容哦")

                        finishRefresh()
                    }
                }
            })
    }

    private fun clearPassAlert() {
        HttpHelper.create(AlertApi::class.java).clearPassAlert(BaseParams()).compose(
            BaseObservable()
        ).subscribe(object : BaseObserver<Boolean>(context) {
            override fun onHandleSuccess(data: Boolean) {
                // Triggers the refresh layout's refresh so the cleared list is requested again
                // from the start.
                refreshLayout.autoRefresh()
                ToastUtils.showShort("清除记录成功")
            }
        })
    }

    /**
     * Uses one row layout for every alert and binds icon, texts and the detail link per row.
     */
    class AlertInfoAdapter(context: Context, data: List<EbikePassAlertListDTO>) :
        CommonAdapter<EbikePassAlertListDTO>(context, data) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_alert_info
        }

        override fun convert(
            holder: CommonViewHolder,
            data: EbikePassAlertListDTO,
            position: Int
        ) {
            val ivInfoType = holder.getView<ImageView>(R.id.iv_info_type)
            val tvAlertInfoTip = holder.getView<TextView>(R.id.tv_alert_info_tip)
            val tvAlertInfo = holder.getView<TextView>(R.id.tv_alert_info)
            val tvAlertInfoTime = holder.getView<TextView>(R.id.tv_alert_time)
            val tvAlertInfoDetail = holder.getView<TextView>(R.id.tv_alert_info_detail)

            // Each branch sets the detail link's visibility explicitly because RecyclerView reuses
            // holders, so a row could otherwise keep another row's state. Only
            // ILLEGAL_DISPLACEMENT shows the link. Unknown types get the red info icon with the
            // link hidden.
            when (data.type) {
                MessageType.ILLEGAL_DISPLACEMENT.value -> {
                    tvAlertInfoDetail.visibility = View.VISIBLE
                    ivInfoType.setImageResource(R.drawable.icon_info_red)
                }
                MessageType.CAR_THEFT_ALARM.value -> {
                    tvAlertInfoDetail.visibility = View.GONE
                    ivInfoType.setImageResource(R.drawable.icon_car_theft_alarm)
                }
                MessageType.ILLEGAL_START.value -> {
                    tvAlertInfoDetail.visibility = View.GONE
                    ivInfoType.setImageResource(R.drawable.icon_illegal_start)
                }
                MessageType.POWER_OFF.value -> {
                    tvAlertInfoDetail.visibility = View.GONE
                    ivInfoType.setImageResource(R.drawable.icon_power_off)
                }
                MessageType.ABNORMAL_VIBRATION.value -> {
                    tvAlertInfoDetail.visibility = View.GONE
                    ivInfoType.setImageResource(R.drawable.icon_abnormal_vibration)
                }
                MessageType.SAFE_AREA.value -> {
                    tvAlertInfoDetail.visibility = View.GONE
                    ivInfoType.setImageResource(R.drawable.icon_safe_area)
                }
                else -> {
                    tvAlertInfoDetail.visibility = View.GONE
                    ivInfoType.setImageResource(R.drawable.icon_info_red)
                }

            }

            tvAlertInfoTip.text = data.typeCn
            tvAlertInfo.text = data.reason
            tvAlertInfoTime.text = data.passTimeStr
            // The listener is attached on every row, but it can fire only where the link is
            // visible.
            tvAlertInfoDetail.setOnClickListener {
                val intent = Intent(mContext, AlertDetailActivity::class.java)
                // Passes the whole row object to the detail screen under "KEY_DATA", which Intent
                // only accepts if EbikePassAlertListDTO is Serializable or Parcelable.
                intent.putExtra("KEY_DATA", data)
                mContext.startActivity(intent)
            }

        }

    }

}
