/*
 * Shows the anti-theft service offer for a vehicle. It requests the service list of the anti-theft
 * type and then shows an empty state, a single service, or a horizontal selector above the detail.
 * serviceData holds the service on screen: initView renders it, and the buy and detail handlers
 * read it when tapped. The media banner follows the activity lifecycle through the isPause flag,
 * and the back key leaves fullscreen video before it closes the screen.
 */
package com.pelnetro.minielectric.module.service

import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View

import cn.jzvd.JzvdStd

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.ServiceListAdapter
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.ServiceListParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.HtmlActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.widget.banner.BannerVideo
import com.cyretor.base.utils.DoubleUtils
import com.umeng.analytics.MobclickAgent
import com.cyretor.base.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_new_anti_theft.*

class NewAntiTheftActivity : BaseActivity() {
    // Set to the first item when the list loads and replaced on each selector tap. initView and
    // every click handler read it, so it must be assigned before either runs.
    lateinit var serviceData:ServiceListDTO
    // Holds one flag per entry in serviceList, with true only at the selected index. The adapter
    // receives this same list and reads it to draw the selection.
    private var mSelectList:MutableList<Boolean> = ArrayList()
    private var mAdapter:ServiceListAdapter?=null
    private lateinit var serviceList:List<ServiceListDTO>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_anti_theft)
        initTitleBar(R.id.title)
        val params = ServiceListParams()
        // Limits the request to the anti-theft service type.
        params.serviceType = ServiceDirectoryActivity.ANTI_THEFT_CODE
        HttpHelper.create(ServiceApi::class.java).getServiceListForApp(params)
                .compose(BaseObservable())
                .subscribe(object :ProgressObserver<List<ServiceListDTO>>(this){
                    override fun onHandleSuccess(data: List<ServiceListDTO>) {
                        serviceList = data
                        if (data.isNotEmpty()) {
                            serviceData = data[0]
                        }
                        // There are three outcomes. An empty list shows the empty layout, more
                        // than one service builds the selector (which calls initView itself), and
                        // exactly one service goes straight to initView.
                        if(serviceList.isEmpty())
                        {
                            layout_empty.visibility = View.VISIBLE
                            tv_empty.text = "暂无服务"
                        }else if(serviceList.size>1)
                        {
                            initServiceList()
                        }else
                        {
                            initView()
                        }
                        // Listeners are bound even for an empty list. They read serviceData only
                        // when tapped.
                        bindView()
                    }

                    // Any request failure shows the same empty state as an empty list.
                    override fun onHandleError(code: Int, message: String) {
                        layout_empty.visibility = View.VISIBLE
                        tv_empty.text = "暂无服务"
                    }
                })

    }
    private fun initServiceList()
    {
        // Only index 0 is true, matching serviceData = data[0], so the first service starts
        // selected.
        for(i in serviceList.indices) {
            if (i == 0) {
                mSelectList.add(true)
            } else {
                mSelectList.add(false)
            }
        }
        rv_anti_type.visibility = View.VISIBLE
        rv_anti_type.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false)
        mAdapter = ServiceListAdapter(this,serviceList,mSelectList)
        rv_anti_type.adapter = mAdapter
        initView()
        rv_anti_type.addOnItemTouchListener(object :OnRecyclerItemClickListener(rv_anti_type) {
            // A tap clears every flag, sets the tapped one and redraws the list. It then swaps
            // serviceData and calls onPause, which stops the player and banner auto-play before
            // initView renders the new service.
            override fun onItemClick(view: View?, position: Int) {
                for(i in mSelectList.indices)
                {
                    mSelectList[i] = false
                }
                mSelectList[position] = true
                mAdapter!!.notifyDataSetChanged()
                serviceData = serviceList[position]
                onPause()
                initView()
            }
        })
    }
    private fun initView()
    {
        var plateNo = ""
        var remainDays = "0"
        // A plate number passed under KEY_DATA picks the vehicle. If there are no extras or the
        // plate is empty, the session's current vehicle supplies both the plate and the remaining
        // days.
        if(intent.extras!=null)
        {
            plateNo  = intent.extras!!.getString("KEY_DATA")
        }
        if(TextUtils.isEmpty(plateNo))
        {
            plateNo = appSession.ebikeList[AppSessionUtils.CURRENT_CAR].plateNo
            remainDays = appSession.ebikeList[AppSessionUtils.CURRENT_CAR].insuranceRemainDay.toInt().toString()
        }else
        {
            // Every bike is checked, so if several share the plate the last one wins. If none
            // match, remainDays stays "0".
            appSession.ebikeList.forEach {
                if(it.plateNo == plateNo)
                {
                    remainDays = it.insuranceRemainDay.toInt().toString()
                }
            }
        }
        val tipContent = "当前$plateNo" +
                "的防盗服务还剩$remainDays" + "天"
        val ss = SpannableString(tipContent)
        // Only the day count is coloured. The span starts remainDays.length + 1 characters from
        // the end and stops before the last character. For example, with remainDays "15" the text
        // ends in "15天"; for length L the span is [L-3, L-1), which covers exactly "15".
        ss.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.red)),
                tipContent.length - remainDays.length - 1,
                tipContent.length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_anti_theft_service_tip.text = ss
        // A non-empty servicePic is split on "^_^" into media paths for the banner. Otherwise the
        // single coverPic is shown. Both kinds of path are prefixed with ossUrl.
        if(serviceData.servicePic!=null&&serviceData.servicePic!!.isNotEmpty())
        {
            iv_anti_theft.visibility = View.GONE
            banner_anti_theft.visibility = View.VISIBLE
            initBanner(serviceData.servicePic!!.split("^_^"))
        }else
        {
            banner_anti_theft.visibility = View.GONE
            iv_anti_theft.visibility = View.VISIBLE
            ImageUtils.showImage(this,iv_anti_theft,appSession.ossUrl+serviceData.coverPic)
        }

        tv_service_content.text = serviceData.serviceContent
        webview_service_detail.loadDataWithBaseURL(null, serviceData.details, "text/html", "utf-8", null);
        tv_service_real_price.text = "￥"+DoubleUtils.bigDecimalToString(serviceData.price)
        // When an original price exists, it is shown struck through and the real price turns
        // orange-red. Assigning paint.flags replaces every existing flag with just these two.
        if(serviceData.origPrice!=null)
        {
            tv_service_price.text = DoubleUtils.bigDecimalToString(serviceData.origPrice)+"元"
            tv_service_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            tv_service_real_price.setTextColor(resources.getColor(R.color.orange_red))
        }
        // The static UPGRADE_DIALOG flag picks which buy button becomes visible. Re-rendering
        // never hides either button.
        if(ServiceDirectoryActivity.UPGRADE_DIALOG)
        {
            btn_insurance_buy2.visibility = View.VISIBLE
        }else
        {
            btn_insurance_buy.visibility = View.VISIBLE
        }
    }
    private fun bindView()
    {
        // If the session has no activated bikes, a toast appears and nothing else happens.
        // Otherwise the analytics event is logged and the order screen opens with serviceData
        // serialized under KEY_DATA.
        btn_insurance_buy.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                //获取当前车辆可使用车辆列表
                if(appSession.getActivatedEbikeList(appSession.ebikeList).isEmpty())
                {
                    ToastUtils.showShort("暂无可续费车辆")
                }else {
                    MobclickAgent.onEvent(this@NewAntiTheftActivity, "1068")
                    val bundle = Bundle()
                    bundle.putSerializable("KEY_DATA", serviceData)
                    jumpToActivity(OrderDetailActivity::class.java, bundle)
                }
            }
        })
        // This button skips both the activated-bike check and the analytics event.
        btn_insurance_buy2.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putSerializable("KEY_DATA", serviceData)
                jumpToActivity(OrderDetailActivity::class.java, bundle)
            }

        })
        // Opens the HTML page with the current service's details as content.
        tv_service_detail_tip.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("title","服务详情")
                bundle.putString("content",serviceData.details)
                jumpToActivity(HtmlActivity::class.java,bundle)
            }

        })
    }

    // Set in onPause and cleared in onResume, so the resume work runs only after a pause.
    private var isPause = false
    // Each path is prefixed with ossUrl before the banner starts. This runs again on every render
    // of a service that has servicePic.
    private fun initBanner(data:List<String>)
    {
        val mediaList = mutableListOf<String>()
        for(i in data.indices)
        {
            mediaList.add(appSession.ossUrl+data[i])
        }
        banner_anti_theft.setDataList(mediaList)
        banner_anti_theft.startBanner()
    }
    override fun onResume() {
        super.onResume()
        // Playback resumes through Jzvd. Banner auto-play restarts only if the current page is a
        // JzvdStd that is not playing and the video is not fullscreen.
        if (isPause) {
            isPause = false
            cn.jzvd.Jzvd.goOnPlayOnResume()
            if (banner_anti_theft.currentView is cn.jzvd.JzvdStd) {
                val jzvd = banner_anti_theft.currentView as cn.jzvd.JzvdStd
                if (jzvd.currentState != JzvdStd.CURRENT_STATE_PLAYING && !BannerVideo.isFullscreen) {
                    banner_anti_theft.startAutoPlay()
                }
            }
        }
    }
    // Besides the lifecycle, the selector tap calls this directly, which sets isPause even while
    // the screen stays visible.
    override fun onPause() {
        super.onPause()
        isPause = true
        cn.jzvd.Jzvd.goOnPlayOnPause()
        banner_anti_theft.stopAutoPlay()
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back in fullscreen video leaves fullscreen and restarts auto-play instead of closing the
        // screen; back is consumed, other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (BannerVideo.isFullscreen) {
                JzvdStd.quitFullscreenOrTinyWindow()
                BannerVideo.isFullscreen=false
                banner_anti_theft.startAutoPlay()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onDestroy() {
        super.onDestroy()
        // The banner is destroyed only when it is visible, that is, when the last render used
        // servicePic.
        if(banner_anti_theft.visibility ==View.VISIBLE)
        {
            banner_anti_theft.destroy()
        }
    }
}
