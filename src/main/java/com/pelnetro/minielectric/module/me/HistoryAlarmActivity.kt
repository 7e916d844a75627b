/*
 * Lists the user's past alarms with refresh and load-more paging, and opens AlarmDetailActivity
 * for a tapped row. loadData sends a lastDate cursor: 0 on refresh, or on load-more the lastdate
 * of the last item received. A refresh builds a new adapter, and a load-more appends to the
 * existing one. mData keeps the same items in the same order as the adapter, so a tapped position
 * maps to the right alertId. Errors end load-more paging or show the empty state.
 */
package com.pelnetro.minielectric.module.me

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.AlertApi
import com.pelnetro.minielectric.base.ListRefreshActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.EbikeAlertDTO
import com.pelnetro.minielectric.entity.params.AppPageParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.cyretor.base.utils.ToastUtils

/**
 * 历史报警
 */
class HistoryAlarmActivity : ListRefreshActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle("历史报警")
        initEvent()
    }

    private fun initEvent() {
        findViewById<RecyclerView>(R.id.rv_list).addOnItemTouchListener(object : OnRecyclerItemClickListener(findViewById<RecyclerView>(R.id.rv_list)) {

            override fun onItemClick(view: View?, position: Int) {
                val bundle = Bundle()
                // The alertId goes under "KEY_ID", which is the key AlarmDetailActivity reads.
                bundle.putString("KEY_ID", mData[position].alertId)
                jumpToActivity(AlarmDetailActivity::class.java, bundle)            }
        })
    }

    /**
     * This is replaced on every refresh and only appended to on load-more.
     */
    lateinit var historyAlertAdapter: HistoryAlertAdapter
    /**
     * This is the paging cursor: the lastdate of the final item of the latest page, reset to 0 on
     * refresh.
     */
    var lastDate: Long = 0
    lateinit var mData: List<EbikeAlertDTO>
    /**
     * Paging is driven by lastDate; pageNum and keyWord are not placed in the request.
     */
    override fun loadData(isLoadMore: Boolean, pageNum: Int, keyWord: String) {
        val params = AppPageParams()
        if (isLoadMore) {
            params.lastdate = lastDate
        } else {
            lastDate = 0
        }
        HttpHelper.create(AlertApi::class.java).getAlertList(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<List<EbikeAlertDTO>>(this) {
                    override fun onHandleSuccess(t: List<EbikeAlertDTO>) {
                        // 加载更多时保留之前的数据，使点击位置与列表一致
                        mData = if (isLoadMore) mData + t else t
                        if (isLoadMore) {
                            historyAlertAdapter.addMoreItem(t)
                            finishLoadmore()
                        } else {
                            historyAlertAdapter = HistoryAlertAdapter(this@HistoryAlarmActivity, t)
                            findViewById<RecyclerView>(R.id.rv_list).adapter = historyAlertAdapter
                            finishRefresh()
                        }
                        // The cursor comes from the last item so that the next load-more continues
                        // after it.
                        lastDate = t.last().lastdate
                    }

                    // On load-more any error code is treated as the end of the data; on refresh it
                    // shows the empty-state message.
                    override fun onHandleError(code: Int, message: String) {
                        if (isLoadMore) {
                            finishLoadmoreWithNoMoreData()
                            ToastUtils.showLong("没有更多数据")
                        } else {
                            finishRefresh()
                            noData("暂无历史报警信息")
                        }
                    }
                })
    }

    /**
     * Binds each alarm to an item_history_alarm row showing its time, status text, type and
     * address.
     */
    class HistoryAlertAdapter(context: Context, data: List<EbikeAlertDTO>) : CommonAdapter<EbikeAlertDTO>(context, data) {
        override fun convert(holder: CommonViewHolder, data: EbikeAlertDTO, position: Int) {
            val alertTime = holder.getView<TextView>(R.id.tv_history_alarm_time)
            val alertState = holder.getView<TextView>(R.id.tv_history_alarm_state)
            val alertContent = holder.getView<TextView>(R.id.tv_history_alarm_content)
            val alertAddress = holder.getView<TextView>(R.id.tv_history_alarm_address)
            alertTime.setText(data.createTime)
            alertState.setText(data.statusCn)
            alertContent.setText(data.typeCn)
            alertAddress.setText(data.address)
//            按报警状态设置文字颜色
            when (data.status) {
                // Status 0 uses the brand color, 1 dark text and 2 orange; other statuses set no
                // color here.
                0 -> alertState.setTextColor(mContext.resources.getColor(R.color.brandColor))
                1 -> alertState.setTextColor(mContext.resources.getColor(R.color.textDark))
                2 -> alertState.setTextColor(mContext.resources.getColor(R.color.orange))
            }


        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_history_alarm
        }

    }
}
