/*
 * Shows the detail page of a service package: on creation it requests the package whose id arrives
 * as "KEY_ID" in the intent extras, and fills the views only when that request succeeds. Pictures
 * go into a Banner when servicePic is non-empty, otherwise into a single ImageView loaded from
 * coverPic. Two click handlers forward the data, one to an HTML page with the details and one to
 * the order screen. The isPause flag ties onPause to onResume so video playback and banner
 * auto-play stop and restart together, and the back key leaves fullscreen video before finishing.
 */
package com.pelnetro.minielectric.module.service

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.jzvd.JzvdStd

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.HtmlActivity
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.widget.banner.Banner
import com.pelnetro.minielectric.widget.banner.BannerVideo
import com.cyretor.base.utils.DoubleUtils

class ReservationActivity : BaseActivity() {
    /**
     * Set in onPause and cleared in onResume, so the resume logic runs only after a real pause and
     * not on the first onResume after onCreate.
     */
    private var isPause = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation)
        initTitleBar(R.id.title)
        initData()
    }

    /******************************************* 获取数据 *******************************************/

    private fun initData() {
        val params = IdParams()
        // Callers must put the package id under "KEY_ID" in the extras.
        params.id = intent.extras.getString("KEY_ID")
        HttpHelper.create(ServiceApi::class.java).getServicePackageDetail(params)
            .compose(BaseObservable<ServiceListDTO>())
            .subscribe(object : BaseObserver<ServiceListDTO>(this@ReservationActivity) {
                override fun onHandleSuccess(data: ServiceListDTO) {
                    initView(data)
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun initView(serviceData: ServiceListDTO) {
        //设置图片
        if (!serviceData.servicePic.isNullOrEmpty()) {
            findViewById<Banner>(R.id.banner_reservation).visibility = View.VISIBLE
            // servicePic holds several relative paths joined by "^_^"; for example "a^_^b" becomes
            // ["a", "b"], one banner item each.
            initBanner(serviceData.servicePic.split("^_^"))
        } else {
            findViewById<ImageView>(R.id.iv_reservation).visibility = View.VISIBLE
            // coverPic is relative and is prefixed with appSession.ossUrl before loading.
            ImageUtils.showImage(this@ReservationActivity, findViewById(R.id.iv_reservation), appSession.ossUrl + serviceData.coverPic)
        }
        //名称、详情
        findViewById<TextView>(R.id.tv_service_content).text = serviceData.serviceContent
        findViewById<TextView>(R.id.tv_service_detail).text = Html.fromHtml(serviceData.details)
        //现价
        findViewById<TextView>(R.id.tv_service_real_price).text = "￥" + DoubleUtils.bigDecimalToString(serviceData.price)
        //原价
        if (null != serviceData.origPrice) {
            findViewById<TextView>(R.id.tv_service_price).text = DoubleUtils.bigDecimalToString(serviceData.origPrice) + "元"
            // Assigning flags replaces all existing paint flags, leaving only strike-through and
            // anti-aliasing, so the original price shows crossed out.
            findViewById<TextView>(R.id.tv_service_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            //设置现价字色
            findViewById<TextView>(R.id.tv_service_real_price).setTextColor(resources.getColor(R.color.orange_red))
        }
        findViewById<TextView>(R.id.tv_service_detail_tip).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "服务详情")
            bundle.putString("content", serviceData.details)
            jumpToActivity(HtmlActivity::class.java, bundle)
        }
        findViewById<Button>(R.id.btn_reservation_buy).setOnClickListener {
            val bundle = Bundle()
            // The order screen receives the whole DTO, serialized under "KEY_DATA".
            bundle.putSerializable("KEY_DATA", serviceData)
            jumpToActivity(ReservationOrderActivity::class.java, bundle)
        }
    }

    /******************************************* banner逻辑 *******************************************/

    private fun initBanner(mediaList: List<String>) {
        val urlList = ArrayList<String>()
        for (url in mediaList) {
            // Each path gets the ossUrl prefix; order is kept, so banner order matches servicePic.
            urlList.add(appSession.ossUrl + url)
        }

        findViewById<Banner>(R.id.banner_reservation).setDataList(urlList)
        findViewById<Banner>(R.id.banner_reservation).startBanner()
    }

    override fun onResume() {
        super.onResume()
        if (isPause) {
            isPause = false
            JzvdStd.goOnPlayOnResume()
            //当前页面为视频，未在播放且不是全屏状态
            if (findViewById<Banner>(R.id.banner_reservation).currentView is JzvdStd)  {
                val jzvdStd = findViewById<Banner>(R.id.banner_reservation).currentView as JzvdStd
                // Auto-play restarts only when the current page is a video that is neither playing
                // nor fullscreen; a playing video or a fullscreen view keeps the banner still.
                if (jzvdStd.currentState != JzvdStd.CURRENT_STATE_PLAYING  && !BannerVideo.isFullscreen) {
                    findViewById<Banner>(R.id.banner_reservation).startAutoPlay()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isPause = true
        JzvdStd.goOnPlayOnPause()
        // Auto-scroll stops while the page is hidden; onResume restarts it after checking the
        // video state.
        findViewById<Banner>(R.id.banner_reservation).stopAutoPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is made visible only when servicePic was non-empty, so destroy runs only in
        // that case.
        if (findViewById<Banner>(R.id.banner_reservation).visibility == View.VISIBLE) {
            findViewById<Banner>(R.id.banner_reservation).destroy()
        }
    }

    /**
     * Consumes the back key, and other keys go to the default handling; back in fullscreen exits
     * fullscreen and resumes the banner instead of finishing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (BannerVideo.isFullscreen) {
                JzvdStd.quitFullscreenOrTinyWindow()
                // The flag is reset here so onResume and the next back press see the
                // non-fullscreen state.
                BannerVideo.isFullscreen = false
                findViewById<Banner>(R.id.banner_reservation).startAutoPlay()
            } else {
                finish()
            }
            // Returning true consumes the back key in both branches.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
