/*
 * Shows a paged, refreshable list of violation records for the bike currently selected in the app
 * session, fetched through CommonApi.getListById. ListRefreshActivity drives loadData. On the
 * first non-empty refresh it refills mViolationList and builds ViolationAdapter, while load-more
 * pages go straight into the adapter through addMoreItem. Empty pages and request errors take the
 * same paths: load-more ends paging with a toast, and refresh shows the empty-state message and
 * icon.
 */
package com.pelnetro.minielectric.module.license

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.ListRefreshActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.ViolationDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.cyretor.base.utils.TimeUtils
import com.cyretor.base.utils.ToastUtils

import java.text.SimpleDateFormat

class ViolationActivity : ListRefreshActivity() {

    private var mAdapter: ViolationAdapter?=null
    /**
     * Holds the refreshed page's rows and is cleared and refilled on every non-empty refresh.
     */
    private var mViolationList = mutableListOf<ViolationDTO>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle("违章记录")
    }

    override fun loadData(
        isLoadMore: Boolean,
        pageNum: Int,
        keyWord: String
    ) {
        val params = IdParams()
        // The request id is that of the bike at index AppSessionUtils.CURRENT_CAR in the session's
        // ebikeList.
        params.id = getAppSession().ebikeList[AppSessionUtils.CURRENT_CAR].id
        params.pageNum=pageNum
        HttpHelper.create(CommonApi::class.java).getListById(params).compose(BaseObservable()).subscribe(
            object : BaseObserver<ListResult<ViolationDTO>>(this) {
                override fun onHandleSuccess(data: ListResult<ViolationDTO>) {
                    // An empty page signals the end of data. On load-more it stops paging and
                    // shows a toast; on refresh it shows the empty-state icon and text.
                    if (data.rows.isEmpty()) {
                        if (isLoadMore) {
                            finishLoadmoreWithNoMoreData()
                            ToastUtils.showLong("没有更多数据")
                        } else {
                            noData("暂时没有违章记录", R.drawable.icon_none_violation)
                        }
                    } else {
                        if (isLoadMore) {
                            // Load-more relies on an earlier refresh having created the adapter,
                            // and it adds the page through the adapter rather than through
                            // mViolationList.
                            mAdapter!!.addMoreItem(data.rows!!)
                            finishLoadmore()
                        } else {
                            mViolationList.clear()
                            mViolationList.addAll(data.rows)
                            // The layout manager and adapter are set only once; later refreshes
                            // notify the existing adapter after the list has been refilled in
                            // place.
                            if (mAdapter==null) {
                                mAdapter =
                                    ViolationAdapter(this@ViolationActivity, mViolationList)
                                findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this@ViolationActivity)
                                findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
                            } else {
                                mAdapter!!.notifyDataSetChanged()
                            }
                            finishRefresh()
                        }
                    }
                }

                override fun onHandleError(
                    code: Int,
                    message: String
                ) {
                    // Errors take the same paths as an empty page, including the no-more-data
                    // toast on load-more.
                    if (isLoadMore) {
                        finishLoadmoreWithNoMoreData()
                        ToastUtils.showLong("没有更多数据")
                    } else {
                        noData("暂时没有违章记录", R.drawable.icon_none_violation)
                    }
                }
            }
        )
    }

    /**
     * Binds each ViolationDTO to item_violation: plate, number, date, place, behaviour, and the
     * processMode text in the amount field.
     */
    class ViolationAdapter(
        context: Context,
        data: List<ViolationDTO>
    ) : CommonAdapter<ViolationDTO>(context, data) {
        override fun convert(
            holder: CommonViewHolder,
            data: ViolationDTO,
            position: Int
        ) {
            val tvNumberPlate = holder.getView<TextView>(R.id.tv_number_plate)
            val tvStatus = holder.getView<TextView>(R.id.tv_status)
            val ivStatus = holder.getView<ImageView>(R.id.iv_status)
            val tvNumber = holder.getView<TextView>(R.id.tv_number)
            val tvTime = holder.getView<TextView>(R.id.tv_time)
            val tvPlace = holder.getView<TextView>(R.id.tv_place)
            val tvBehavior = holder.getView<TextView>(R.id.tv_behavior)
            val tvAmount = holder.getView<TextView>(R.id.tv_amount)
            tvNumberPlate!!.text = data.plateNo
            // Status 3 makes the status image visible; any other status makes the status text
            // visible instead.
            if (data.status==3) {
                ivStatus!!.visibility = View.VISIBLE
            } else {
                tvStatus!!.visibility = View.VISIBLE
            }
            tvNumber!!.text = data.code
            // passTime is treated as epoch milliseconds and shown as year-month-day, with no time
            // of day.
            tvTime!!.text = TimeUtils.millis2String(data.passTime, SimpleDateFormat("yyyy-MM-dd"))
            tvPlace!!.text = data.setupLocation
            tvBehavior!!.text = data.violationType
            tvAmount!!.text = data.processMode
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_violation
        }
    }

}
