/*
 * Shows one tab of the user's insurance list, chosen by the KEY_POSITION argument (0, 1 or 2).
 * init reads the position and picks the empty-state text and target from the session's ebike list.
 * loadData, called with a page number, adds a time window for tabs 1 and 2 and fetches that page.
 * A first page rebuilds the adapter and insuranceList, while later pages append to both; row
 * clicks index insuranceList, so the two must stay in the same order. Coming back from the claim
 * screen with RESULT_OK reloads page 1.
 */
package com.pelnetro.minielectric.module.me.insurance

import android.content.Intent
import android.os.Bundle
import android.app.Activity
import android.support.v7.widget.RecyclerView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.InsuranceAdapter
import com.pelnetro.minielectric.api.InsuranceApi
import com.pelnetro.minielectric.base.ListBaseFragment
import com.pelnetro.minielectric.entity.InsuranceDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.params.ListParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.impl.OnEmptyClickListener
import com.pelnetro.minielectric.module.service.NewAntiTheftActivity
import com.pelnetro.minielectric.module.service.ServiceActivity
import com.pelnetro.minielectric.module.service.ServiceDirectoryActivity
import com.cyretor.base.utils.TimeUtils
import com.cyretor.base.utils.ToastUtils

class InsuranceFragment : ListBaseFragment(), InsuranceAdapter.OnInsuranceClickListener {

    /** 适配器*/
    private lateinit var mAdapter: InsuranceAdapter
    /** 当前位置索引 */
    private var position: Int = 0
    /** 数据**/
    private var insuranceList: ArrayList<InsuranceDTO> = arrayListOf()
    /** 空tips **/
    private var emptyText = ""
    /**
     * 1 sends the empty-state tap to ServiceActivity and any other value to another service
     * screen; it is set together with emptyText in init.
     */
    private var serviceType = 1

    override fun init() {
        super.init()
        // The arguments must hold KEY_POSITION, as MeInsuranceActivity's adapter sets it; the
        // value selects the time filter in loadData and the empty state.
        position = arguments!!.getInt("KEY_POSITION")
        // 判断车辆状态
        if (mAppSession.ebikeList != null) {
            emptyText = "前往续费"
            serviceType = 2
        } else {
            emptyText = "前往预约"
            serviceType = 1
        }

    }

    override fun onItemClick(position: Int) {
        val bundle = Bundle()
        // The index comes from the adapter and is assumed to match insuranceList, which is kept in
        // the same order as the adapter rows.
        val insurance = insuranceList[position]
        bundle.putString("KEY_ID", insurance.insuranceOrderId)
        jumpToActivity(InsuranceDetailActivity::class.java, bundle)
    }

    override fun onInsuranceStateClick(position: Int, type: Int) {
        // Type 1 opens the claim screen for a result with request code 201, which onActivityResult
        // matches to refresh the list; any other type opens the anti-theft screen with the plate
        // number.
        if (type == 1) {
            val bundle = Bundle()
            val insurance = insuranceList[position]
            bundle.putString("KEY_ID", insurance.insuranceOrderId)
            jumpToActivityForResult(InsuranceClaimActivity::class.java, 201, bundle)
        } else {
            val bundle = Bundle()
            val insurance = insuranceList[position]
            bundle.putString("KEY_DATA", insurance.plateNo)
            jumpToActivity(NewAntiTheftActivity::class.java, bundle)
        }
    }

    override fun loadData(isLoadMore: Boolean, pageNum: Int) {
        val params = ListParams()
        //0：已领取，1：即将过期，2：已过期
        if (position == 1) {
            params.startTime = TimeUtils.getNowMills()
            params.endTime = TimeUtils.getDayLaterTime(30)
        } else if (position == 2) {
            params.endTime = TimeUtils.getNowMills()
        }
        params.pageNum = pageNum
        //获取保险列表信息
        HttpHelper
            .create(InsuranceApi::class.java)
            .getInsuranceListForApp(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<InsuranceDTO>>(context) {
                override fun onHandleSuccess(data: ListResult<InsuranceDTO>) {
                    // A null or empty page on load-more marks no more data. On a refresh it ends
                    // the refresh and shows an empty state, with an action only on tab 0. The
                    // return keeps the adapter code below from running.
                    if (data.rows == null || data.rows!!.size == 0) {
                        if (isLoadMore) {
                            resetNoMoreData()
                            ToastUtils.showLong("没有更多数据")
                        } else {
                            finishRefresh()
                            if (position == 0) {
                                noData(emptyText, object : OnEmptyClickListener {
                                    override fun onEmptyClick() {

                                        // The error path sends the same tap, when serviceType is
                                        // not 1, through ServiceDirectoryActivity instead of
                                        // NewAntiTheftActivity.
                                        if (serviceType == 1) {
                                            jumpToActivity(ServiceActivity::class.java)
                                        }else{
                                            jumpToActivity(NewAntiTheftActivity::class.java)
                                        }
                                    }
                                })
                            } else {
                                noData("当前页面没有内容哦")
                            }
                        }
                        return
                    }

                    if (!isLoadMore) {
                        // If the fragment has no context, the page is dropped and finishRefresh is
                        // not called.
                        if (context != null) {
                            reloadData()
                            // Each first page builds a new adapter from the new rows. Load-more
                            // uses mAdapter, so it relies on a first page having been loaded
                            // first.
                            mAdapter = InsuranceAdapter(context!!, data.rows, this@InsuranceFragment, position)
                            contentView!!.findViewById<RecyclerView>(R.id.rv_fragment_list).adapter = mAdapter
                            // insuranceList is cleared before refilling so click positions line up
                            // with the new first page.
                            insuranceList.clear()
                            insuranceList.addAll(data.rows!!.toList())
                            finishRefresh()
                        }
                    } else {
                        // The same rows are appended to the adapter and the list in the same
                        // order, which keeps click positions valid.
                        mAdapter.addMoreItem(data.rows!!)
                        insuranceList.addAll(data.rows!!)
                        finishLoadmore()
                    }
                }

                // Errors get the same handling as an empty page: "no more data" on load-more, and
                // an empty state on refresh.
                override fun onHandleError(code: Int, message: String) {
                    if (isLoadMore) {
                        resetNoMoreData()
                        ToastUtils.showLong("没有更多数据")
                    } else {
                        finishRefresh()
                        if (position == 0) {
                            noData(emptyText, object : OnEmptyClickListener {
                                override fun onEmptyClick() {

                                    if (serviceType == 1) {
                                        jumpToActivity(ServiceActivity::class.java)
                                    }else{
                                        var activity:ServiceDirectoryActivity = ServiceDirectoryActivity();
                                        activity.startServiceListActivity(this@InsuranceFragment.activity,2,false)
                                    }
                                }
                            })
                        } else {
                            noData("当前页面没有内容哦")
                        }
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 201 is the code set in onInsuranceStateClick; reloading page 1 replaces both the
            // adapter and insuranceList.
            if (requestCode == 201) {

                loadData(false, 1)
            }
        }

    }
}
