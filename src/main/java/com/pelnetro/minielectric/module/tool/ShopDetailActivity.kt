/*
 * Shows one service outlet, read from a ServiceDTO passed in the launching intent, and wires its
 * actions: opening the photo, calling, map navigation and sharing. init fills the views and the
 * three-column service grid, then attaches the click handlers. Sharing goes from the title bar's
 * right button to a platform popup and on to ShareAction with a fixed web card. Share results come
 * back through shareListener, and only a success reaches addShareRecord, which reports the outlet
 * id and the chosen platform label. onActivityResult passes activity results on to UMShareAPI.
 */
package com.pelnetro.minielectric.module.tool

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.ServiceDTO
import com.pelnetro.minielectric.entity.params.ShareRecordParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.utils.MapRouteUtils
import com.pelnetro.minielectric.utils.PopupWindowUtils
import com.pelnetro.minielectric.widget.CommonTitleBar
import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyItemDialogListener
import com.cyretor.base.utils.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * Sets up all of its views in init, which onCreate calls right after the layout and title bar are
 * in place.
 */
class ShopDetailActivity : BaseActivity(){

    private lateinit var titleBar: CommonTitleBar
    private var titleRight: TextView? = null
    /**
     * Handed to PopupWindowUtils.showShareWindow on each click and replaced by whatever that call
     * returns.
     */
    var popupWindow :PopupWindow?= null
    /**
     * Assigned in init from the intent extras; reading it before init runs throws because it is
     * lateinit.
     */
    lateinit var mServiceData :ServiceDTO
    /**
     * Assigned only in the popup item handler, just before ShareAction starts, so addShareRecord
     * depends on a platform having been picked first.
     */
    lateinit var mShareWay :String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_detail)
        initTitleBar(R.id.shop_title)

        init()
    }

    private fun init(){

        // One web card is built here, and every platform choice in the popup shares it.
        val thumb = UMImage(this, R.mipmap.icon_launcher)
        val web = UMWeb("http://m.shop-app.example/help/download-app.html")
        web.title = "小电卫士"//标题
        web.setThumb(thumb)  //缩略图
        web.description = "这一刻 “卫”你守护"//描述


        titleBar = findViewById(R.id.shop_title)
        titleBar.btnLeft.setOnClickListener { finish() }
        titleBar.btnRight.setOnClickListener {
            var mutableList = mutableListOf<SHARE_MEDIA>(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,
                    SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)

            // The popup offers only the four platforms in mutableList, so each clicked item is one
            // of them.
            popupWindow = PopupWindowUtils.showShareWindow(popupWindow,this,mutableList,object :PopupWindowUtils.OnPopupItemListener{
                override fun onPopupItemClick(item: Any) {

                    var platform = item as SHARE_MEDIA

                    // The when covers exactly the four offered platforms, so mShareWay always gets
                    // a label before the share starts.
                    when(platform){
                        SHARE_MEDIA.SINA -> mShareWay = "新浪"
                        SHARE_MEDIA.QQ -> mShareWay = "QQ"
                        SHARE_MEDIA.WEIXIN -> mShareWay = "微信"
                        SHARE_MEDIA.WEIXIN_CIRCLE -> mShareWay = "微信朋友圈"
                    }

                    ShareAction(this@ShopDetailActivity).setPlatform(platform)
                            .withMedia(web)
                            .setCallback(shareListener).share()
                }

            })
        }

        // The !! throws if the activity is started without extras, and the cast throws if KEY_DATA
        // holds anything other than a ServiceDTO.
        mServiceData = intent.extras!!.getSerializable("KEY_DATA") as ServiceDTO
        // The picture URL is the session's ossUrl prefix joined to orgPic; the full-screen viewer
        // below builds the same string.
        ImageUtils.showImage(this,findViewById(R.id.iv_shop),appSession.ossUrl+mServiceData.orgPic,
                RequestOptions().centerCrop())
        findViewById<TextView>(R.id.tv_shop_name).text = mServiceData.name
        findViewById<TextView>(R.id.tv_shop_address).text = mServiceData.contactAddress
        findViewById<TextView>(R.id.tv_shop_phone).text = mServiceData.contactPhone
        findViewById<TextView>(R.id.shop_business_hours).text = mServiceData.officeTime
        // The bulletin view is made visible only for a non-empty orgNotice; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(mServiceData.orgNotice)){
            findViewById<TextView>(R.id.tv_shop_bulletin).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_shop_bulletin).text = mServiceData.orgNotice
        }



        val recyclerView = findViewById<RecyclerView>(R.id.rv_shop_service)
        // With three columns, six services fill two rows and seven spill into a third.
        recyclerView.layoutManager = GridLayoutManager(this,3)
        val mServiceList = mServiceData.serviceList
        recyclerView.adapter = ShopServiceAdapter(this,mServiceList)

        findViewById<ImageView>(R.id.iv_shop).setOnClickListener {
            ImageUtils.viewImage(this,appSession.ossUrl+mServiceData.orgPic)
        }

        findViewById<ImageView>(R.id.iv_shop_phone).setOnClickListener {
            // Dials whatever the phone TextView currently shows, which init set from contactPhone.
            CommonUtils.callPhone(this,findViewById<TextView>(R.id.tv_shop_phone).text.toString())
        }

        findViewById<Button>(R.id.btn_shop_go_now).setOnClickListener {

            val installMapList = MapRouteUtils.installMapList(this)
            // A null list means the button does nothing: no dialog appears.
            if (installMapList != null){

                StyledDialog.buildBottomItemDialog(installMapList,"取消",object : MyItemDialogListener(){
                    override fun onItemClick(text: CharSequence?, position: Int) {
                        // The route starts at the session's stored location and ends at the
                        // outlet's lat and lng; position indexes the same installMapList the
                        // dialog displayed.
                        val mAppSessionUtils = AppSessionUtils.getInstance()
                        val locationInfo = mAppSessionUtils.locationInfo
                        MapRouteUtils.toNavigation(this@ShopDetailActivity,installMapList[position],
                                locationInfo.latitude.toString(),locationInfo.longitude.toString(),
                                mServiceData.lat,mServiceData.lng)
                    }
                }).show()
            }
        }
    }

    /**
     * Binds each service name to a grid cell with a matching icon and the name as its label.
     */
    class ShopServiceAdapter(context :Context, serviceNames :MutableList<String>) :CommonAdapter<String>(context,serviceNames){

        /**
         * Fixed labels in fixed order: the label at index i selects the i-th icon in convert.
         */
        private val mServiceList = mutableListOf<String>("维修服务","备案登记","销售服务","打气服务","充电服务","安装服务")

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_shop_service
        }

        override fun convert(holder: CommonViewHolder, serviceName: String, position: Int) {

            val ivService = holder.getView(R.id.iv_shop_service) as ImageView
            val tvServiceName = holder.getView(R.id.tv_shop_service) as TextView

            for (i in mServiceList) {
                // A name that matches none of the six labels gets no drawable here, only its text.
                when(serviceName){
                    mServiceList[0] -> ivService.setImageDrawable(mContext.resources.getDrawable(R.drawable.icon_shop_service))
                    mServiceList[1] ->  ivService.setImageDrawable(mContext.resources.getDrawable(R.drawable.icon_shop_record))
                    mServiceList[2] -> ivService.setImageDrawable(mContext.resources.getDrawable(R.drawable.icon_shop_sale))
                    mServiceList[3] -> ivService.setImageDrawable(mContext.resources.getDrawable(R.drawable.icon_shop_pump))
                    mServiceList[4] -> ivService.setImageDrawable(mContext.resources.getDrawable(R.drawable.icon_shop_charging))
                    mServiceList[5] -> ivService.setImageDrawable(mContext.resources.getDrawable(R.drawable.icon_shop_install))
                }

                tvServiceName.text = serviceName
            }
        }

    }

    /**
     * Sends the outlet id and the platform label to the server; the success toast appears only
     * after the request succeeds.
     */
    fun addShareRecord(){
        val params = ShareRecordParams()
        params.depId = mServiceData.id
        params.shareWay = mShareWay
        // BaseObservable and BaseObserver handle threading and error results; only onHandleSuccess
        // is overridden here.
        HttpHelper.create(CommonApi::class.java)
                .addStoreShareRecord(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<String>(this){
                    override fun onHandleSuccess(result: String) {
                        ToastUtils.showShort("分享成功")
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI needs these results so that it can deliver platform callbacks to
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Initialized with the activity instance, so it already exists when a popup click calls share.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {}

        // A record is posted only on a successful result; errors and cancels just show a toast.
        override fun onResult(platform: SHARE_MEDIA?) {
            addShareRecord()
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            ToastUtils.showShort("分享取消")
        }
    }
}
