/*
 * Shows the service packages of one service type, fetched with the id passed under "KEY_ID", and
 * lets the user pick one, view its media, prices and HTML details, share a link to it, or start an
 * order. initData loads the list and shows the first entry. When there is more than one entry,
 * initServiceList builds a selector row, and each tap there replaces serviceData and runs initView
 * and bindView again. Sharing, the share record and buying all then read the selected entry.
 * Banner auto play and video playback stop in onPause and resume in onResume through the isPause
 * flag, and fullscreen video state is shared through BannerVideo.isFullscreen.
 */
package com.pelnetro.minielectric.module.service

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import com.pelnetro.minielectric.adapter.ServiceListAdapter
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.api.EbikeOwnerApi
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.config.ServiceConfig
import com.pelnetro.minielectric.entity.EbikeOwnerDTO
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.ServiceListParams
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

class NewInstallActivity : BaseActivity() {

    /**
     * Cached share popup, handed back to PopupWindowUtils.showShareWindow on each share tap;
     * cleared when another service is selected.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * The selected service, first data[0] and then the tapped entry; the detail views, the share
     * link, the share record and the order all read it.
     */
    private lateinit var serviceData: ServiceListDTO
    /**
     * Set by onPause so that onResume only resumes video and auto play after a pause has happened.
     */
    private var isPause = false
    private var mShareUrl = ""
    /**
     * Selection flags kept parallel to serviceList, one per entry with exactly one true; the
     * adapter receives this same list to draw the selected item.
     */
    private var mSelectList = mutableListOf<Boolean>()
    private var mAdapter: ServiceListAdapter? = null
    private lateinit var serviceList: List<ServiceListDTO>
    /**
     * Label of the platform picked in the share popup; it is set before ShareAction runs and is
     * sent later with the share record.
     */
    private lateinit var mShareWay: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_install)
        initTitleBar(R.id.title)
        initData()
    }

    private fun initData() {
        val params = ServiceListParams()
        // The service type to list comes from the starting intent's extras under "KEY_ID".
        params.serviceType = intent.extras.getInt("KEY_ID")
        HttpHelper.create(ServiceApi::class.java).getServiceListForApp(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<List<ServiceListDTO>>(this) {
                    override fun onHandleSuccess(data: List<ServiceListDTO>) {
                        findViewById<View>(R.id.view_prepload).visibility = View.GONE
                        serviceList = data
                        // The first entry is shown by default, matching the first selection flag
                        // set in initServiceList.
                        serviceData = data[0]
                        if (serviceList == null) {
                            findViewById<TextView>(R.id.tv_empty).text = "暂无服务"
                        } else {
                            // More than one entry builds the selector row, which fills the detail
                            // views itself; a single entry only fills the detail views.
                            if (serviceList.size > 1) {
                                initServiceList()
                            } else {
                                initView()
                            }
                        }
                        // Runs in both branches, so the share and buy buttons are wired to the
                        // current serviceData.
                        bindView()
                    }

                    // On failure the preload view is hidden and the empty layout shows instead of
                    // details.
                    override fun onHandleError(code: Int, message: String) {
                        findViewById<View>(R.id.view_prepload).visibility = View.GONE
                        findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text = "暂无服务"
                    }
                })
    }

    private fun initServiceList() {
        // Example: three entries give [true, false, false], so the first item starts selected.
        serviceList.forEachIndexed { index, _ ->
            if (index == 0) {
                mSelectList.add(true)
            } else {
                mSelectList.add(false)
            }
        }
        findViewById<RecyclerView>(R.id.rv_install_type).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_install_type).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = ServiceListAdapter(this, serviceList, mSelectList)
        findViewById<RecyclerView>(R.id.rv_install_type).adapter = mAdapter
        initView()
        findViewById<RecyclerView>(R.id.rv_install_type).addOnItemTouchListener(object : OnRecyclerItemClickListener(findViewById<RecyclerView>(R.id.rv_install_type)) {
            override fun onItemClick(view: View?, position: Int) {
                // Clearing every flag and then setting the tapped one keeps exactly one selection;
                // tapping position 2 of three gives [false, false, true].
                mSelectList.forEachIndexed { index, _ ->
                    mSelectList[index] = false
                }
                mSelectList[position] = true
                mAdapter!!.notifyDataSetChanged()
                serviceData = serviceList[position]
                // Calling onPause here stops banner auto play and pauses video, and sets isPause,
                // before initView replaces the banner content.
                onPause()
                initView()
                // The share link and the share popup are built again for the chosen service.
                popupWindow = null
                bindView()
            }
        })
    }

    /**
     * Loads the owner record for the session's ownerId and stores it in appSession.userInfo.
     * Status 1 or 4 opens IdentityAuthActivity; any other status opens FillOrderActivity with the
     * selected serviceData under "KEY_DATA". The buy button calls this only when ownerId is not
     * empty.
     */
    fun getUserInfo() {
        val params = IdParams()
        params.id = appSession.loginInfo.ownerId
        HttpHelper.create(EbikeOwnerApi::class.java).getOwnerById(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<EbikeOwnerDTO>(this) {
                    override fun onHandleSuccess(data: EbikeOwnerDTO) {
                        appSession.userInfo = data
                        if (data.status == 1 || data.status == 4) {
                            jumpToActivity(IdentityAuthActivity::class.java)
                        } else {
                            val bundle = Bundle()
                            bundle.putSerializable("KEY_DATA", serviceData)
                            jumpToActivity(FillOrderActivity::class.java, bundle)
                        }
                    }
                })
    }

    /**
     * Fills the detail area from serviceData. A null or empty servicePic shows the single cover
     * image from coverPic; otherwise the banner gets every path. Image paths are relative and are
     * prefixed with appSession.getOSSUrl().
     */
    private fun initView() {
        if (serviceData.servicePic == null || serviceData.servicePic.isEmpty()) {
            findViewById<Banner>(R.id.banner_install).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_install).visibility = View.VISIBLE
            ImageUtils.showImageAndSave(this, findViewById<ImageView>(R.id.iv_install), appSession.getOSSUrl() + serviceData.coverPic)
        } else {
            findViewById<ImageView>(R.id.iv_install).visibility = View.GONE
            findViewById<Banner>(R.id.banner_install).visibility = View.VISIBLE
            // servicePic holds several media paths joined by "^_^"
            initBanner(serviceData.servicePic.split("^_^"))
        }
        findViewById<TextView>(R.id.tv_service_name).text = serviceData.name
        // The original price is drawn struck through and is set only when present; the real price
        // goes into two text views.
        if (serviceData.origPrice != null) {
            findViewById<TextView>(R.id.tv_service_price).text =  "${DoubleUtils.bigDecimalToString(serviceData.origPrice)}元"
            findViewById<TextView>(R.id.tv_service_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        findViewById<TextView>(R.id.tv_service_real_price).text = "${DoubleUtils.bigDecimalToString(serviceData.price)}元"
        // The HTML details are loaded as a string with no base URL.
        findViewById<WebView>(R.id.web_service_detail).loadDataWithBaseURL(null, serviceData.details, "text/html", "utf-8", null)
        findViewById<TextView>(R.id.tv_service_money).text = "￥${DoubleUtils.bigDecimalToString(serviceData.price)}"
    }

    /**
     * Only a successful share reaches the server through addShareRecord; cancel and failure only
     * show a toast.
     */
    private val shareListener = object : UMShareListener {
        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        override fun onResult(platform: SHARE_MEDIA?) {
            addShareRecord()
        }

        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        override fun onStart(platform: SHARE_MEDIA?) {}

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        override fun onCancel(platform: SHARE_MEDIA?) {
            ToastUtils.showShort("分享取消")
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            ToastUtils.showShort("分享失败")
        }

    }

    private fun bindView() {
        // The share link and UMWeb content are built from the current serviceData, when the list
        // loads and again when another service is chosen. "from" carries the sharing user's id.
        mShareUrl = "${ServiceConfig.getServiceUrl(false)}booking/toBooking.html?id=${serviceData.id}&from=${appSession.loginInfo.userId}"
        val thumb = UMImage(this, R.mipmap.icon_launcher)
        val web = UMWeb(mShareUrl)
        web.title = serviceData.name
        web.setThumb(thumb)
        web.description = serviceData.serviceContent

        // Each tap opens the popup with four platforms. The pick sets mShareWay first, so a later
        // success records that platform.
        findViewById<ImageView>(R.id.iv_install_share).setOnClickListener {
            popupWindow = PopupWindowUtils.showShareWindow(popupWindow, this, mutableListOf(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE), object : PopupWindowUtils.OnPopupItemListener {
                override fun onPopupItemClick(media: Any) {
                    when (media as SHARE_MEDIA) {
                        SHARE_MEDIA.SINA -> mShareWay = "新浪"
                        SHARE_MEDIA.QQ -> mShareWay = "QQ"
                        SHARE_MEDIA.WEIXIN -> mShareWay = "微信"
                        SHARE_MEDIA.WEIXIN_CIRCLE -> mShareWay = "微信朋友圈"
                        else -> {}
                    }
                    // web belongs to the latest bindView call, so the link and title are those of
                    // the service selected at that time.
                    ShareAction(this@NewInstallActivity).setPlatform(media).withMedia(web).setCallback(shareListener).share()
                }
            })
        }
        // With an ownerId the owner's status is checked before ordering; without one the user goes
        // straight to IdentityAuthActivity.
        findViewById<Button>(R.id.btn_install_buy).setOnClickListener {
            if (!TextUtils.isEmpty(appSession.loginInfo.ownerId)) {
                getUserInfo()
            } else {
                jumpToActivity(IdentityAuthActivity::class.java)
            }
        }
    }

    /**
     * Records a completed share for the selected service, with the link built in bindView and the
     * platform label from the last popup pick; serviceType is always sent as 1. A toast confirms
     * success.
     */
    fun addShareRecord() {
        val params = ShareRecordParams()
        params.servicePackageId = serviceData.id
        params.serviceName = serviceData.name
        params.serviceUrl = mShareUrl
        params.serviceType = 1
        params.shareWay = mShareWay
        HttpHelper.create(CommonApi::class.java).addShareRecord(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<String>(this) {
                    override fun onHandleSuccess(data: String) {
                        ToastUtils.showShort("分享成功")
                    }

                })
    }

    /**
     * Each relative path gets the OSS prefix, so paths "a" and "b" become getOSSUrl() + "a" and
     * getOSSUrl() + "b". Auto play starts once the list is set.
     */
    private fun initBanner(mediaList: List<String>) {
        val list = mutableListOf<String>()
        mediaList.forEach {
            list.add(appSession.getOSSUrl() + it)
        }
        findViewById<Banner>(R.id.banner_install).setDataList(list)
        findViewById<Banner>(R.id.banner_install).startBanner()
    }

    /**
     * Video and auto play resume only if onPause ran since the last resume.
     */
    override fun onResume() {
        super.onResume()
        if (isPause) {
            isPause = false
            JzvdStd.goOnPlayOnResume()
            // resume auto play unless a video in the banner is playing or fullscreen
            if (findViewById<Banner>(R.id.banner_install).currentView is JzvdStd && (findViewById<Banner>(R.id.banner_install).currentView as JzvdStd).currentState != JzvdStd.CURRENT_STATE_PLAYING && !BannerVideo.isFullscreen) {
                findViewById<Banner>(R.id.banner_install).startAutoPlay()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isPause = true
        JzvdStd.goOnPlayOnPause()
        // Stopping auto play here, together with pausing the video, leaves the banner still while
        // the activity is paused or while the selection changes.
        findViewById<Banner>(R.id.banner_install).stopAutoPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is destroyed only when it is visible, that is when the shown service has
        // servicePic entries.
        if (findViewById<Banner>(R.id.banner_install).visibility == View.VISIBLE) {
            findViewById<Banner>(R.id.banner_install).destroy()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of screens opened by the share SDK are passed on to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back press is consumed here: a fullscreen video leaves fullscreen and the banner resumes auto
     * play; otherwise the activity finishes. Other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (BannerVideo.isFullscreen) {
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
