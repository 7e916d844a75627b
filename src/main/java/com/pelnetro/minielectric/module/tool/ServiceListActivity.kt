/*
 * Lists service points of one type, with paging and keyword search driven through
 * ListRefreshActivity. The KEY_ID extra selects the type and with it the title and search hint.
 * loadData sends that type, page, keyword and the session's stored location to
 * getListByServiceType. A refresh rebuilds the adapter over serviceList, while load-more appends
 * through the current adapter.
 */
package com.pelnetro.minielectric.module.tool

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.ToolAdapter
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.ListRefreshActivity
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.ServiceDTO
import com.pelnetro.minielectric.entity.params.ServiceParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.cyretor.base.utils.ToastUtils
import java.math.BigDecimal

/**
 * 服务列表
 */
class ServiceListActivity : ListRefreshActivity() {
    private lateinit var mAdapter: ToolAdapter
    /**
     * Read once in onCreate and sent with every request; it stays 0 until then.
     */
    private var serviceType: Int = 0
    /**
     * Backs the adapter created on each refresh; only refreshes clear and refill it, and load-more
     * pages go through addMoreItem instead.
     */
    private var serviceList: ArrayList<ServiceDTO> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serviceType = intent.extras.getInt("KEY_ID")
        // Only types 2, 3, 4 and 6 set a title and search hint here; other values set neither.
        when (serviceType) {
            2 -> {
                initTitle("维修点")
                showSearchBar("请输入维修点")
            }
            3 -> {
                initTitle("备案点")
                showSearchBar("请输入备案点")
            }
            4 -> {
                initTitle("服务门店")
                showSearchBar("请输入服务门店")
            }
            6 -> {
                initTitle("预约安装点")
                showSearchBar("请输入预约安装点")
            }
        }
    }

    /**
     * isLoadMore decides whether the returned rows replace the list or are appended to it, and
     * which finish call ends the pending refresh or load-more.
     */
    override fun loadData(isLoadMore: Boolean, pageNum: Int, keyWord: String) {
        val appSessionUtils = AppSessionUtils.getInstance()
        val locationInfo = appSessionUtils.locationInfo
        val serviceParams = ServiceParams().apply {
            this.serviceType = this@ServiceListActivity.serviceType
            this.pageNum = pageNum
            this.keyword = keyWord
            // Going through the Double's string keeps its printed decimal digits, so 31.23 stays
            // 31.23 instead of the long binary expansion that BigDecimal(Double) would give.
            this.lat = BigDecimal(locationInfo.latitude.toString())
            this.lng = BigDecimal(locationInfo.longitude.toString())
        }
        HttpHelper.create(CommonApi::class.java).getListByServiceType(serviceParams).compose(BaseObservable()).subscribe(object : BaseObserver<ListResult<ServiceDTO>>(this) {
            override fun onHandleSuccess(data: ListResult<ServiceDTO>) {
                // Null or empty rows on load-more means there are no further pages; on refresh it
                // means nothing matched the type and keyword.
                if (data.rows == null || data.rows!!.size == 0) {
                    if (isLoadMore) {
                        resetNoMoreData()
                        ToastUtils.showLong("没有更多数据")
                    } else {
                        finishRefresh()
                        noData("暂无相关数据")
                    }
                } else {
                    if (isLoadMore) {
                        mAdapter.addMoreItem(data.rows!!)
                        finishLoadmore()
                    } else {
                        reloadData()
                        // A new adapter wraps the same serviceList on every refresh, so
                        // clearing and refilling that list below changes what the adapter shows.
                        mAdapter = ToolAdapter(this@ServiceListActivity, serviceList)
                        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
                        serviceList.clear()
                        serviceList.addAll(data.rows!!)
                        finishRefresh()
                    }
                }
            }

            // Failures are handled exactly like an empty result, and neither the code nor the
            // message is shown.
            override fun onHandleError(code: Int, message: String) {
                if (isLoadMore) {
                    resetNoMoreData()
                    ToastUtils.showLong("没有更多数据")
                } else {
                    finishRefresh()
                    noData("暂无相关数据")
                }
            }
        })

    }
}
