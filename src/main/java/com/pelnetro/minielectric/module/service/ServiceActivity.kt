/*
 * Loads the service catalogue from the server whenever the pull-to-refresh layout refreshes, and
 * keeps only entries whose serviceType is above 2. It then shows the empty view if none are left,
 * jumps straight to NewInstallActivity if exactly one is left, or otherwise lists them in a
 * RecyclerView where a tap picks the service. serviceData carries the chosen entry from the
 * network callback or the tap handler into jumpToPage. For type 4, jumpToPage navigates only if
 * the session's e-bike list has an entry with deviceType 0 and recordStatus 1.
 */
package com.pelnetro.minielectric.module.service

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.ServiceCatalogAdapter
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.ServiceCatalogDTO
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.ImageUtils
import com.cyretor.base.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_service.*

class ServiceActivity : BaseActivity() {
    // Created on the first response that leaves more than one service. Later refreshes refill
    // serviceList in place and only call notifyDataSetChanged on it.
    private var mAdapter:ServiceCatalogAdapter? = null
    private lateinit var refreshLayout: SmartRefreshLayout
    // Cleared and refilled on every successful load that has non-null rows, and read by the tap
    // handler by position.
    private val serviceList = mutableListOf<ServiceCatalogDTO>()
    // Starts as a blank DTO. It is set to the first filtered entry on each load, or to the tapped
    // entry, and jumpToPage reads its serviceType.
    private var serviceData = ServiceCatalogDTO()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service)
        init()
    }

    private fun init() {
        initTitleBar(R.id.title)
        refreshLayout = findViewById(R.id.refresh_layout_fragment)
        ImageUtils.showGif(this, findViewById(R.id.refresh_header), R.drawable.gif_loading)
        refreshLayout.setRefreshFooter(BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale))
        refreshLayout.autoRefresh()
        // This listener is the only path into getData, so both the automatic refresh and pull-down
        // refreshes load through it.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
              getData()
            }
        })
        // The whole list comes from a single request built from BaseParams with no paging, so
        // load-more stays off.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableOverScrollDrag(false)
    }

    private fun getData(){
        HttpHelper.create(ServiceApi::class.java).getPutawayList(BaseParams())
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<ListResult<ServiceCatalogDTO>>(this) {

                    /**
                     * 业务层的回调
                     */
                    override fun onHandleSuccess(data: ListResult<ServiceCatalogDTO>) {
                        // Stops the spinner before any branch, so it also stops on the early
                        // return for an empty list.
                        refreshLayout.finishRefresh()
                        if (data.rows != null) {
                            serviceList.clear()
                            data.rows.forEach { it ->
                                //默认展示新增服务item
                                if (it.serviceType > 2) {
                                    serviceList.add(it)
                                }
                            }
                            if (serviceList.isEmpty()) {
                                // Notifying an existing adapter makes it drop rows left over from
                                // an earlier load now that the list is empty.
                                mAdapter?.notifyDataSetChanged()
                                layout_empty.visibility = View.VISIBLE
                                tv_empty.text = "暂无服务"
                                return
                            }
                            //默认为第一个服务
                            serviceData = serviceList[0]

                            if (serviceList.size == 1) {
                                // With one service the screen is skipped and closed (isFinish
                                // true). For type 4 without an eligible bike, it stays open and
                                // only a toast appears.
                                jumpToPage(true)
                            } else {
                                if (mAdapter == null) {
                                    mAdapter = ServiceCatalogAdapter(this@ServiceActivity, serviceList)
                                    rv_service_catalog.layoutManager = LinearLayoutManager(this@ServiceActivity)
                                    rv_service_catalog.adapter = mAdapter
                                    // The touch listener is attached only when the adapter is
                                    // created, so later refreshes do not stack extra click
                                    // handlers.
                                    rv_service_catalog.addOnItemTouchListener(object : OnRecyclerItemClickListener(rv_service_catalog) {
                                        override fun onItemClick(view: View?, position: Int) {
                                            serviceData = serviceList[position]
                                            jumpToPage(false)
                                        }
                                    })
                                } else {
                                    mAdapter!!.notifyDataSetChanged()
                                }
                            }
                        } else {
                            layout_empty.visibility = View.VISIBLE
                            tv_empty.text = "暂无服务"
                        }
                    }

                    // After the base error handling, only the spinner is stopped, and the previous
                    // list stays on screen.
                    override fun onHandleError(code: Int, message: String) {
                        super.onHandleError(code, message)
                        refreshLayout.finishRefresh()
                    }

                })
    }

    // Passes serviceData.serviceType under KEY_ID. isFinish is true only on the single-service
    // path, so a tapped item leaves this list on the back stack.
    private fun jumpToPage(isFinish:Boolean){
        val bundle = Bundle()
        bundle.putInt("KEY_ID",serviceData.serviceType)
        if(serviceData.serviceType == 4){
            if (getAppSession().ebikeList == null){
                ToastUtils.showShort("您尚无可加装车辆")
            } else {
                // Example: bikes (deviceType 1, status 1) and (0, 1) set isAdd to true. An empty
                // list leaves it false and shows the toast.
                var isAdd = false
                getAppSession().ebikeList.forEach {
                   if(it.deviceType == 0 && it.recordStatus == 1){
                       isAdd = true
                   }
                }
                if(isAdd){
                    jumpToActivity(NewInstallActivity::class.java,bundle)
                    if(isFinish) finish()
                }else{
                    ToastUtils.showShort("您尚无可加装车辆")
                }
            }
        }else{
            // All types other than 4 navigate without checking the e-bike list.
            jumpToActivity(NewInstallActivity::class.java,bundle)
            if(isFinish) finish()
        }
    }
}
