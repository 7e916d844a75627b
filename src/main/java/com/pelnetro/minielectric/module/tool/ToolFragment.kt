/*
 * Shows a tab screen with an ad banner, shortcut entries and a list of nearby services that can be
 * searched by keyword. init wires the views, starts a location request, loads the banner and
 * registers a broadcast receiver that reloads it; onDetach unregisters that receiver. The location
 * callback stores coordinates in mAppSession.locationInfo, and getNearbyList reads them from there
 * each time the tab becomes visible, a search is submitted or the user pulls to refresh. Server
 * results fill mServiceList, which the adapter holds by reference, so the list is changed in place
 * and the adapter is then notified.
 */
package com.pelnetro.minielectric.module.tool

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.ToolAdapter
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.LazyLoadFragment
import com.pelnetro.minielectric.entity.ADInfoDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.LocationInfo
import com.pelnetro.minielectric.entity.ServiceDTO
import com.pelnetro.minielectric.entity.params.ADParams
import com.pelnetro.minielectric.entity.params.ServiceParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.utils.LocationUtils
import com.pelnetro.minielectric.widget.CommonTitleBar
import com.cyretor.base.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.stx.xhb.xbanner.XBanner

import java.math.BigDecimal
import java.util.ArrayList

class ToolFragment : LazyLoadFragment() {

    private lateinit var titleBar: CommonTitleBar
    /**
     * Stays null until the first successful nearby-list response, which creates it and attaches it
     * to the RecyclerView; later responses only notify it.
     */
    private var mToolAdapter: ToolAdapter? = null
    /**
     * Shared with ToolAdapter by reference, so it must be cleared and refilled in place rather
     * than reassigned.
     */
    private var mServiceList: MutableList<ServiceDTO> = mutableListOf()
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var locationUtils: LocationUtils

    override fun setContentView(): Int {
        return  R.layout.fragment_tool
    }

    override fun init() {
        titleBar = findViewById(R.id.title)
        requestLocation()
        getADList()
        initEvent()
        initRefresh()
        initSearchBar()
        // Any broadcast with this action reloads the banner; it stays registered until onDetach.
        context.registerReceiver(mReceiver, IntentFilter("ACTION_REFRESH_AD"))
    }

    override fun onUserVisible() {
        // The nearby list is fetched again every time the tab becomes visible, using the last
        // stored location and the current search text.
        getNearbyList()
        contentView!!.findViewById<XBanner>(R.id.banner_tool).startAutoPlay()
    }

    override fun onUserInvisible() {
        contentView!!.findViewById<XBanner>(R.id.banner_tool).stopAutoPlay()
    }

    /**
     * 接收通知消息，刷新广告位
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the banner reloads; the nearby list is left as it is.
            getADList()
        }
    }

    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.refresh_layout_fragment)
        ImageUtils.showGif(context, contentView!!.findViewById(R.id.refresh_header), R.drawable.gif_loading)
        refreshLayout.setRefreshFooter(BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale))
        // getNearbyList runs before requestLocation here, so the list uses the previously stored
        // coordinates, and the new fix is only picked up by a later load.
        refreshLayout.setOnRefreshListener {
            getADList()
            getNearbyList()
            requestLocation()
        }
        // Pull-down refresh stays on, but load-more paging is off, so the list shows only what one
        // request returns.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableOverScrollDrag(false)
    }

    private fun requestLocation() {
        // Skips the request when the fragment has no context, for example when it is not attached.
        if (context != null) {
            locationUtils = LocationUtils.getInstance()
            locationUtils.initLocation(context, object : LocationUtils.MyLocationListener {
                override fun onLocationSuccess(aMapLocation: AMapLocation) {
                    val info = LocationInfo()
                    info.latitude = aMapLocation.latitude
                    info.longitude = aMapLocation.longitude
                    info.address = aMapLocation.address
                    info.city = aMapLocation.city
                    info.district = aMapLocation.district
                    // getNearbyList reads the coordinates from here, so every nearby request uses
                    // the last successful fix.
                    mAppSession.locationInfo = info
                    // The title changes only when the fix has an address; otherwise it keeps its
                    // earlier text.
                    if (!TextUtils.isEmpty(info.address)) {
                        titleBar.setTitleText(info.city + info.district)
                    }
                }

                override fun onLocationError(errorMsg: String?) {
                    ToastUtils.showShort(errorMsg)
                }
            })
            locationUtils.requestLocation()
        }
    }

    /**
     * 获取广告位置列表
     */
    private fun getADList() {
        val params = ADParams()
        // Fixed filter codes sent with every banner request.
        params.useCase = "2"
        params.appType = "1"

        HttpHelper.create(CommonApi::class.java).getAdspaceListForApp(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<ListResult<ADInfoDTO>>(context) {
                    override fun onHandleSuccess(data: ListResult<ADInfoDTO>) {
                        // Only this request ends the pull-to-refresh spinner, on success and on
                        // error, whatever state the nearby-list request is in.
                        refreshLayout.finishRefresh()
                        // With no rows the banner keeps whatever images it showed before.
                        if (data.rows == null || data.rows.size == 0) {
                            return
                        }
                        val rows = data.rows

                        //封面图地址拼接OSS前缀
                        val list = ArrayList<String>()
                        for (row in rows) {
                            // Cover paths are relative, so the session prefix is put in front: a
                            // prefix P and a coverPic "a.jpg" give P + "a.jpg".
                            list.add(mAppSession.ossUrl + row.coverPic)
                        }

                        contentView!!.findViewById<XBanner>(R.id.banner_tool).setData(list, null) //第二个参数为提示文字资源集合
                        contentView!!.findViewById<XBanner>(R.id.banner_tool).loadImage { banner, model, view, position -> ImageUtils.showImage(context, view as ImageView, model as String) }
                        contentView!!.findViewById<XBanner>(R.id.banner_tool).setOnItemClickListener { banner, model, position ->
                            //记录点击数
                            CommonUtils.doClickCountAdd(context, rows[position].id)
                            //跳转
                            CommonUtils.linkJump(activity as Activity, rows[position].linkUrl, rows[position].adsName)
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        // Runs the base handling first, then stops the refresh spinner.
                        super.onHandleError(code, message)
                        refreshLayout.finishRefresh()
                    }

                })
    }

    private fun getNearbyList() {
        val locationInfo = mAppSession.locationInfo
        val params = ServiceParams()
        val keyword = view!!.findViewById<EditText>(R.id.et_list_search).text.toString()
        // 3：附近信息搜索
        params.serviceType = 3
        // Empty text means browse mode: the type shortcuts and banner stay shown and the page is
        // capped at 5; any text hides them and sends the keyword with no size set.
        if (keyword.isEmpty()) {
            contentView!!.findViewById<LinearLayout>(R.id.ll_nearby_type).visibility = View.VISIBLE
            contentView!!.findViewById<XBanner>(R.id.banner_tool).visibility = View.VISIBLE
            params.pageSize = 5
        } else {
            contentView!!.findViewById<LinearLayout>(R.id.ll_nearby_type).visibility = View.GONE
            contentView!!.findViewById<XBanner>(R.id.banner_tool).visibility = View.GONE
            params.keyword = keyword
        }
        // The doubles go through their string form, so the BigDecimal holds the digits as printed
        // (e.g. 30.5 stays 30.5) rather than the exact binary value.
        params.lat = BigDecimal(locationInfo.latitude.toString())
        params.lng = BigDecimal(locationInfo.longitude.toString())
        HttpHelper.create(CommonApi::class.java).getListByServiceType(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<ListResult<ServiceDTO>>(context) {
                    override fun onHandleSuccess(data: ListResult<ServiceDTO>) {
                        // The list is emptied before the null check, so a null rows response also
                        // leaves the adapter's data empty.
                        mServiceList.clear()
                        // An empty but non-null rows list still shows the RecyclerView, with no
                        // items, instead of the empty-state text.
                        if (data.rows != null) {
                            contentView!!.findViewById<TextView>(R.id.tv_tool_empty).visibility = View.GONE
                            contentView!!.findViewById<RecyclerView>(R.id.rl_tool_content).visibility = View.VISIBLE
                            mServiceList.addAll(data.rows)
                            if (mToolAdapter == null) {
                                // The adapter receives mServiceList itself, so the addAll above is
                                // what it will display.
                                mToolAdapter = ToolAdapter(context, mServiceList)
                                val manager = LinearLayoutManager(context)
                                contentView!!.findViewById<RecyclerView>(R.id.rl_tool_content).layoutManager = manager
                                contentView!!.findViewById<RecyclerView>(R.id.rl_tool_content).adapter = mToolAdapter
                            } else {
                                // The adapter already holds mServiceList, so a refresh of its data
                                // is all that is needed.
                                mToolAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            contentView!!.findViewById<TextView>(R.id.tv_tool_empty).visibility = View.VISIBLE
                            contentView!!.findViewById<RecyclerView>(R.id.rl_tool_content).visibility = View.GONE
                        }
                    }
                })
    }

    /**
     * 事件处理
     */
    private fun initEvent() {
        contentView!!.findViewById<ImageView>(R.id.iv_map).setOnClickListener {
            jumpToActivity(ServicePointActivity::class.java)
        }
        // One bundle is shared by the three listeners; each click overwrites KEY_ID before the
        // jump, so the value passed is the one for the item tapped.
        val bundle = Bundle()
        contentView!!.findViewById<TextView>(R.id.tv_shop).setOnClickListener {
            bundle.putInt("KEY_ID", 4)
            jumpToActivity(ServiceListActivity::class.java, bundle)
        }
        contentView!!.findViewById<TextView>(R.id.tv_repair).setOnClickListener {
            bundle.putInt("KEY_ID", 2)
            jumpToActivity(ServiceListActivity::class.java, bundle)
        }
        contentView!!.findViewById<TextView>(R.id.tv_record).setOnClickListener {
            bundle.putInt("KEY_ID", 3)
            jumpToActivity(ServiceListActivity::class.java, bundle)
        }
    }

    private fun initSearchBar() {
        contentView!!.findViewById<EditText>(R.id.et_list_search).visibility = View.VISIBLE
        contentView!!.findViewById<EditText>(R.id.et_list_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(activity.currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                getNearbyList()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val unreadCount = AppSessionUtils.UNREAD_NOTICE_COUNT
    }

    override fun onDetach() {
        super.onDetach()
        // Balances the registerReceiver call in init so the receiver does not outlive the
        // fragment's attachment.
        context.unregisterReceiver(mReceiver)
    }
}
