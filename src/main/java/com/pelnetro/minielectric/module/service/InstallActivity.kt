/*
 * Shows one service package loaded by the id passed in the "KEY_ID" extra, and lets the user share
 * it through the Umeng share SDK or start buying it. initData fetches the package, stores it in
 * serviceList and builds mShareUrl, then initView fills the screen and bindView wires the share
 * and buy buttons, so both buttons exist only after that load succeeds. A successful share is
 * logged by addShareRecord, which reads serviceList, mShareUrl and the mShareWay picked in the
 * share popup. The lifecycle and back-key methods coordinate banner video playback, autoplay and
 * fullscreen state.
 */
package com.pelnetro.minielectric.module.service

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import cn.jzvd.JzvdStd

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.api.EbikeOwnerApi
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.ServiceConfig
import com.pelnetro.minielectric.entity.EbikeOwnerDTO
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.ShareRecordParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.me.verified.IdentityAuthActivity
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.utils.PopupWindowUtils
import com.pelnetro.minielectric.widget.banner.Banner
import com.pelnetro.minielectric.widget.banner.BannerVideo
import com.cyretor.base.utils.DoubleUtils
import com.cyretor.base.utils.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class InstallActivity : BaseActivity() {
    internal var popupWindow: PopupWindow? = null
    private var mShareUrl = ""
    /**
     * Set in the popup click handler before each share and read later by addShareRecord; only the
     * four platforms offered in the popup assign it.
     */
    internal lateinit var mShareWay: String

    private var serviceList: ServiceListDTO? = null
    /**
     * Set in onPause so that onResume resumes video only after a real pause, not on the first
     * resume that follows onCreate.
     */
    private var isPause: Boolean = false

    /**
     * Only a successful result writes a share record; error and cancel just show a short toast.
     */
    internal val shareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA?) {

        }

        override fun onResult(share_media: SHARE_MEDIA?) {
            addShareRecord()
        }

        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {

            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(share_media: SHARE_MEDIA?) {

            ToastUtils.showShort("分享取消")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_install)

        initTitleBar(R.id.title)

        initData()

    }

    private fun initData() {
        val params = IdParams()
        params.id = intent.extras.getString("KEY_ID")
        val call = HttpHelper.create(ServiceApi::class.java).getServicePackageDetail(params)
        call.compose(BaseObservable()).subscribe(object : ProgressObserver<ServiceListDTO>(this) {

            override fun onHandleSuccess(data: ServiceListDTO) {
                serviceList = data
                // The share link combines the configured service base URL, the booking page, the
                // package id and the current user's id, e.g. id 12 and userId 7 give
                // ".../booking/toBooking.html?id=12&from=7". It must be set before initView,
                // because bindView captures it in the UMWeb.
                mShareUrl = ServiceConfig.getServiceUrl(false) + "booking/toBooking.html?id=" + data.id + "&from=" + appSession.loginInfo.userId
                initView(data)
            }
        })
    }


    /**
     * Fetches the owner record, caches it in appSession.userInfo and routes by its status.
     */
    internal fun getUserInfo() {
        val params = IdParams()
        params.id = appSession.loginInfo.ownerId

        val call = HttpHelper.create(EbikeOwnerApi::class.java).getOwnerById(params)

        call.compose(BaseObservable()).subscribe(object : BaseObserver<EbikeOwnerDTO>(this) {

            override fun onHandleSuccess(data: EbikeOwnerDTO) {
                appSession.userInfo = data
                // && binds tighter than ||, so this reads null || (status != 1 && status != 4).
                // Status 2 or null opens the order form with serviceList; status 1 or 4 opens
                // identity authentication.
                if (data.status == null || data.status != 1 && data.status != 4) {
                    val bundle = Bundle()
                    bundle.putSerializable("KEY_DATA", serviceList)
                    jumpToActivity(FillOrderActivity::class.java, bundle)
                } else {
                    jumpToActivity(IdentityAuthActivity::class.java)
                }
            }
        })
    }

    private fun initView(data: ServiceListDTO) {
        // With no servicePic, a single cover image from coverPic is shown; otherwise the banner is
        // made visible. onDestroy relies on that visibility to decide whether to destroy the
        // banner.
        if (data.servicePic == null || data.servicePic.isEmpty()) {
            findViewById<ImageView>(R.id.iv_install).visibility = View.VISIBLE
            ImageUtils.showImageAndSave(this, findViewById<ImageView>(R.id.iv_install), appSession.ossUrl + data.coverPic)
        } else {
            findViewById<Banner>(R.id.banner_install).visibility = View.VISIBLE
            // servicePic holds several media paths joined by "^_^"
            initBanner(data.servicePic.split("^_^"))
        }
        findViewById<TextView>(R.id.tv_service_name).text = data.name
        // The original price appears only when present. Assigning the flags replaces the paint's
        // existing flags, so anti-aliasing is set again next to strike-through.
        if (data.origPrice != null) {
            findViewById<TextView>(R.id.tv_service_price).text = DoubleUtils.bigDecimalToString(data.origPrice) + "元"
            findViewById<TextView>(R.id.tv_service_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        findViewById<TextView>(R.id.tv_service_real_price).text = DoubleUtils.bigDecimalToString(data.price) + "元"
        // The details field is rendered as inline HTML with no base URL.
        findViewById<WebView>(R.id.web_service_detail).loadDataWithBaseURL(null, data.details, "text/html", "utf-8", null)
        findViewById<TextView>(R.id.tv_service_money).text = "￥" + DoubleUtils.bigDecimalToString(data.price)

        bindView(data)
    }

    private fun bindView(data: ServiceListDTO) {
        // The share content is built once per load: the launcher icon as thumbnail, the package
        // name as title and serviceContent as description.
        val localImage = UMImage(this, R.mipmap.icon_launcher)

        val web = UMWeb(mShareUrl)
        web.title = data.name
        web.setThumb(localImage)
        web.description = data.serviceContent
        findViewById<ImageView>(R.id.iv_install_share).setOnClickListener {
            popupWindow = PopupWindowUtils.showShareWindow(popupWindow, this, mutableListOf(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE), object : PopupWindowUtils.OnPopupItemListener {
                override fun onPopupItemClick(item: Any) {
                    // The cast holds because the popup is given only SHARE_MEDIA values.
                    val platform = item as SHARE_MEDIA
                    when (platform) {
                        SHARE_MEDIA.SINA -> mShareWay = "新浪"
                        SHARE_MEDIA.QQ -> mShareWay = "QQ"
                        SHARE_MEDIA.WEIXIN -> mShareWay = "微信"
                        SHARE_MEDIA.WEIXIN_CIRCLE -> mShareWay = "微信朋友圈"
                    }

                    // Results come back through shareListener, which may depend on
                    // onActivityResult forwarding to UMShareAPI.
                    ShareAction(this@InstallActivity).setPlatform(item).withMedia(web).setCallback(shareListener).share()

                }
            })
        }
        findViewById<Button>(R.id.btn_install_buy).setOnClickListener {

            // Without an ownerId the user goes straight to identity authentication; otherwise
            // getUserInfo checks the owner status first.
            if (TextUtils.isEmpty(appSession.loginInfo.ownerId)) {
                jumpToActivity(IdentityAuthActivity::class.java)
            } else {
                getUserInfo()
            }
        }
    }

    internal fun addShareRecord() {
        val params = ShareRecordParams()
        // The !! calls rely on serviceList being set, which holds because the share button is
        // wired only after initData succeeds. serviceType is always 1 here.
        params.servicePackageId = serviceList!!.id
        params.serviceName = serviceList!!.name
        params.serviceUrl = mShareUrl
        params.serviceType = 1
        params.shareWay = mShareWay
        val call = HttpHelper.create(CommonApi::class.java).addShareRecord(params)

        call.compose(BaseObservable()).subscribe(object : BaseObserver<String>(this) {

            override fun onHandleSuccess(data: String) {
                ToastUtils.showShort("分享成功")
            }
        })
    }

    private fun initBanner(mediaList: List<String>) {
        val list = ArrayList<String>()
        for (str in mediaList) {
            // Each stored path is prefixed with appSession.ossUrl, e.g. "a.mp4" becomes ossUrl +
            // "a.mp4".
            list.add(appSession.ossUrl + str)
        }
        findViewById<Banner>(R.id.banner_install).setDataList(list)
        findViewById<Banner>(R.id.banner_install).startBanner()
    }

    override fun onResume() {
        super.onResume()
        if (isPause) {
            isPause = false
            JzvdStd.goOnPlayOnResume()
            // Autoplay restarts only when the current page is a video that is not playing and not
            // fullscreen, so it never scrolls away a playing or fullscreen video.
            if (findViewById<Banner>(R.id.banner_install).currentView is JzvdStd) {
                val jzVideo = findViewById<Banner>(R.id.banner_install).currentView as JzvdStd
                if (jzVideo.currentState != JzvdStd.CURRENT_STATE_PLAYING && !BannerVideo.isFullscreen) {
                    findViewById<Banner>(R.id.banner_install).startAutoPlay()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isPause = true
        // Stopping autoplay keeps the banner from paging while the screen is in the background;
        // onResume restarts it under its own conditions.
        JzvdStd.goOnPlayOnPause()
        findViewById<Banner>(R.id.banner_install).stopAutoPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<Banner>(R.id.banner_install).visibility == View.VISIBLE) {
            findViewById<Banner>(R.id.banner_install).destroy()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the share SDK so that it can complete shares returning from another
        // app and call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * BACK on ACTION_DOWN is consumed here, either leaving fullscreen video or finishing; other
     * keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (BannerVideo.isFullscreen) {
                // Quitting fullscreen also clears the shared BannerVideo.isFullscreen flag and
                // restarts banner autoplay, so the next BACK finishes the activity.
                JzvdStd.quitFullscreenOrTinyWindow()
                BannerVideo.isFullscreen = false
                findViewById<Banner>(R.id.banner_install).startAutoPlay()
            } else {
                finish()
            }
            return true
        }

        return super.onKeyDown(keyCode, event)

    }

}
