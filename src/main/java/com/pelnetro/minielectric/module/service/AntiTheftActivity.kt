/*
 * Shows the details of one anti-theft service package and lets the user go on to order it.
 * onCreate reads the intent extras and, only when they exist, requests the package by id. The
 * success callback stores the result in serviceData and then builds every view from it, so the
 * click handlers can rely on that field being set. The pause, resume, back-key and destroy
 * handlers keep the banner's video playback and auto-scroll in step with the screen's lifecycle. A
 * nested adapter draws each package as a card that is either selected or normal.
 */
package com.pelnetro.minielectric.module.service

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jzvd.JzvdStd

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.HtmlActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.widget.banner.Banner
import com.pelnetro.minielectric.widget.banner.BannerVideo
import com.cyretor.base.utils.DoubleUtils
import com.cyretor.base.utils.ToastUtils
import com.cyretor.base.widget.StateButton
import com.umeng.analytics.MobclickAgent

/**
 * 防盗服务详情
 */
class AntiTheftActivity : BaseActivity() {

    /**
     * Assigned only when the intent has extras, and initData and initView run only in that case,
     * so they never read it uninitialised.
     */
    private lateinit var bundle: Bundle
    /**
     * Set in onPause and cleared in onResume, so the resume logic runs only after a real pause and
     * not on the first start.
     */
    private var isPause: Boolean = false

    /**
     * Assigned in the request's success callback just before initView runs; the buy and detail
     * click handlers read it later.
     */
    internal lateinit var serviceData: ServiceListDTO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anti_theft)
        initTitleBar(R.id.title)
        // Without extras no request is made, and the screen keeps the bare layout.
        if (intent.extras != null) {
            bundle = intent.extras
            initData()
        }
    }

    private fun initData() {
        val params = IdParams()
        params.id = bundle.getString("KEY_ID")
        // initView is called only from onHandleSuccess, so if the request fails nothing past the
        // title bar is filled in.
        HttpHelper.create(ServiceApi::class.java).getServicePackageDetail(params).compose(BaseObservable()).subscribe(object : BaseObserver<ServiceListDTO>(this) {
            override fun onHandleSuccess(data: ServiceListDTO) {
                serviceData = data
                initView()
            }
        })
    }

    private fun initView() {
        // Stays "0" when KEY_DATA names a plate that no bike in the session list has.
        var day = "0"
        val plateNo: String
        // With no KEY_DATA the current car is used; otherwise the list is searched by plate, and
        // if several bikes match, the last one wins.
        if (TextUtils.isEmpty(bundle.getString("KEY_DATA"))) {
            day = appSession.ebikeList[AppSessionUtils.CURRENT_CAR]
                .insuranceRemainDay
                .toInt()
                .toString()
            plateNo = appSession.ebikeList[AppSessionUtils.CURRENT_CAR].plateNo
        } else {
            plateNo = bundle.getString("KEY_DATA")!!
            for (item in appSession.ebikeList) {
                if (item!!.plateNo == plateNo) {
                    day = item.insuranceRemainDay.toInt().toString()
                }
            }
        }

        // The text always ends with the day count followed by one trailing character, so the span
        // is measured back from the end. For example, with plate "A1" and day "15" the length is
        // 14, so start = 14 - 2 - 1 = 11 and end = 13, which colours only "15".
        val ss = SpannableString("当前${plateNo}的防盗服务还剩${day}天")
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.red))
        val start = ss.length - day.length - 1
        val end = ss.length - 1
        ss.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_anti_theft_service_tip).text = ss

        // servicePic can hold several media paths joined by "^_^"; if it is missing or empty, the
        // single cover image is shown instead of the banner.
        if (serviceData.servicePic != null && serviceData.servicePic.isNotEmpty()) {
            findViewById<Banner>(R.id.banner_anti_theft).visibility = View.VISIBLE
            initBanner(serviceData.servicePic.split("^_^"))
        } else {
            findViewById<ImageView>(R.id.iv_anti_theft).visibility = View.VISIBLE
            ImageUtils.showImage(this, findViewById<ImageView>(R.id.iv_anti_theft), appSession.getOSSUrl() + serviceData.coverPic)
        }
        findViewById<TextView>(R.id.tv_service_content).text = serviceData.serviceContent
        // The detail HTML is loaded inline with no base URL, so any relative links in it won't
        // resolve.
        findViewById<WebView>(R.id.webview_service_detail).loadDataWithBaseURL(null, serviceData.details, "text/html", "utf-8", null)
        findViewById<TextView>(R.id.tv_service_real_price).text = "￥${DoubleUtils.bigDecimalToString(serviceData.price)}"
        // When there is an original price it is struck through; assigning paint.flags replaces the
        // existing flags, which is why ANTI_ALIAS_FLAG is set again.
        if (serviceData.origPrice != null) {
            findViewById<TextView>(R.id.tv_service_price).text = "${DoubleUtils.bigDecimalToString(serviceData.origPrice)}元"
            findViewById<TextView>(R.id.tv_service_price).paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.tv_service_real_price).setTextColor(resources.getColor(R.color.orange_red))
        }

        //更新弹窗
        if (ServiceDirectoryActivity.UPGRADE_DIALOG) {
            findViewById<StateButton>(R.id.btn_insurance_buy2).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.btn_insurance_buy).visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.btn_insurance_buy).setOnClickListener {
            // Blocks ordering when no bike is activated. The second button below has no such check
            // and logs no analytics event.
            if (appSession.getActivatedEbikeList(appSession.ebikeList).size == 0) {
                ToastUtils.showShort("暂无可续费车辆")
            } else {
                MobclickAgent.onEvent(this@AntiTheftActivity, "1068")
                val bundle = Bundle()
                bundle.putSerializable("KEY_DATA", serviceData)
                jumpToActivity(OrderDetailActivity::class.java, bundle)
            }
        }
        findViewById<StateButton>(R.id.btn_insurance_buy2).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("KEY_DATA", serviceData)
            jumpToActivity(OrderDetailActivity::class.java, bundle)
        }

        // Opens the same detail HTML in a separate full page.
        findViewById<TextView>(R.id.tv_service_detail_tip).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "服务详情")
            bundle.putString("content", serviceData.details)
            jumpToActivity(HtmlActivity::class.java, bundle)
        }
    }

    /**
     * Each path is prefixed with the OSS base URL. The data list must be set before startBanner is
     * called.
     */
    private fun initBanner(mediaList: List<String>) {
        val list: MutableList<String> = mutableListOf()
        for (item in mediaList) {
            list.add(appSession.getOSSUrl() + item)
        }
        findViewById<Banner>(R.id.banner_anti_theft).setDataList(list)
        findViewById<Banner>(R.id.banner_anti_theft).startBanner()
    }

    /**
     * isClicks is read by position in parallel with serviceData, so it needs at least as many
     * entries as there are items.
     */
    class ServiceListAdapter(context: Context, serviceData: List<ServiceListDTO>, isClicks: List<Boolean>) : CommonAdapter<ServiceListDTO>(context, serviceData) {

        private val mIsClicks = isClicks
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_anti_theft
        }

        override fun convert(holder: CommonViewHolder, serviceData: ServiceListDTO, position: Int) {
            val layout = holder.getView(R.id.rl_anti_theft) as RelativeLayout
            val id = holder.getView(R.id.tv_anti_theft_id) as TextView
            val price = holder.getView(R.id.tv_anti_theft_price) as TextView

            id.text = serviceData.name
            price.text = "${DoubleUtils.bigDecimalToString(serviceData.price)} 元"

            // A selected card gets the highlighted background and white text; the others get the
            // normal background and dark text.
            if (mIsClicks[position]) {
                layout.setBackgroundResource(R.drawable.service_card_select)
                id.setTextColor(mContext.resources.getColor(R.color.white))
                price.setTextColor(mContext.resources.getColor(R.color.white))
            } else {
                layout.setBackgroundResource(R.drawable.service_card_normal)
                id.setTextColor(mContext.resources.getColor(R.color.textDark))
                price.setTextColor(mContext.resources.getColor(R.color.textDark))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isPause) {
            isPause = false
            // 继续播放
            JzvdStd.goOnPlayOnResume()
            // Auto-scroll is restarted only when the current banner page is a video that isn't
            // playing and isn't fullscreen, so the banner doesn't slide away from a playing video.
            if (findViewById<Banner>(R.id.banner_anti_theft).currentView is JzvdStd) {
                if ((findViewById<Banner>(R.id.banner_anti_theft).currentView as JzvdStd).currentState != JzvdStd.CURRENT_STATE_PLAYING && !BannerVideo.isFullscreen) {
                    findViewById<Banner>(R.id.banner_anti_theft).startAutoPlay()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isPause = true
        // 暂停播放
        JzvdStd.goOnPlayOnPause()
        // Also runs when the cover image was shown instead of the banner, because the banner view
        // is still in the layout.
        findViewById<Banner>(R.id.banner_anti_theft).stopAutoPlay()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A back press is always consumed. In fullscreen it first leaves fullscreen and resumes
        // auto-scroll; otherwise it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // 全屏情况
            if (BannerVideo.isFullscreen) {
                JzvdStd.quitFullscreenOrTinyWindow()
                BannerVideo.isFullscreen = false
                findViewById<Banner>(R.id.banner_anti_theft).startAutoPlay()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is destroyed only when it was made visible, which happens only when
        // servicePic had media.
        if (findViewById<Banner>(R.id.banner_anti_theft).visibility == View.VISIBLE) {
            findViewById<Banner>(R.id.banner_anti_theft).destroy()
        }
    }
}
