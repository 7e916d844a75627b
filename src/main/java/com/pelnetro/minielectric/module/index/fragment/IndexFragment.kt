/*
 * Home screen for the session's current vehicle. init adds both the GPS and RFID child panels,
 * hides one by device type, shows the area name, wires events and loads the activity popup. Each
 * onStart runs refreshData, which reloads the vehicle, decides whether to show the anti-theft
 * renewal tip, and switches to and refreshes the matching panel. Choosing another plate in the
 * popup changes the session position and refreshes. While the fragment is attached, a broadcast
 * receiver badges the message icon, and viewOrApplyLicense routes by the certificate reply.
 */
package com.pelnetro.minielectric.module.index.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.api.MsgApi
import com.pelnetro.minielectric.base.LazyLoadFragment
import com.pelnetro.minielectric.entity.ActivityDTO
import com.pelnetro.minielectric.entity.CertificateDTO
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.params.PageParams
import com.pelnetro.minielectric.entity.params.PlateParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.index.ApplyCardElectricActivity
import com.pelnetro.minielectric.module.index.DrivingLicenseActivity
import com.pelnetro.minielectric.module.me.verified.FaceAuthActivity
import com.pelnetro.minielectric.module.message.MessageActivity
import com.pelnetro.minielectric.module.service.NewAntiTheftActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.PopupWindowUtils
import com.pelnetro.minielectric.widget.dialog.IndexAdDialog
import com.cyretor.base.utils.TimeUtils
import kotlinx.android.synthetic.main.fragment_index.view.*

/**
 * 首页（车况）：按当前车辆的设备类型显示 GPS 或 RFID 面板
 */
class IndexFragment : LazyLoadFragment() {
    // lateinit: set by init and by each refreshData, so reading it before init throws.
    lateinit var mEbikeInfo: EbikeInfoDTO
    /** 防盗服务30天内到期，显示续费提示 */
    var mIsShowInsuranceTime = false
    private val mGpsFragment = IndexGpsFragment()
    private val mRfidFragment = IndexRfidFragment()
    private var popupWindow: PopupWindow? = null
    /** 推送的消息通知：消息图标标红点 */
    private val mNoticeReceiver = object : BroadcastReceiver() {
        // Any broadcast with that action shows an empty-text badge on the message icon; nothing
        // here clears it.
        override fun onReceive(context: Context, intent: Intent) {
            mQBadgeView.bindTarget(contentView!!.iv_home_message).setBadgeText("")
                .setBadgeGravity(Gravity.START or Gravity.TOP)
                .setBadgeBackground(resources.getDrawable(R.drawable.icon_red_point))
        }
    }

    override fun setContentView() = R.layout.fragment_index

    override fun init() {
        // CURRENT_CAR must index ebikeList or this throws; below, deviceType 1 keeps the GPS panel
        // and any other value, null included, keeps RFID.
        mEbikeInfo = mAppSession.ebikeList[AppSessionUtils.CURRENT_CAR]
        // 两个面板都先加入，按车辆类型显示其一
        childFragmentManager.beginTransaction()
            .add(R.id.fl_index_content, mGpsFragment)
            .add(R.id.fl_index_content, mRfidFragment)
            .hide(if (mEbikeInfo.deviceType == 1) mRfidFragment else mGpsFragment)
            .commit()
        // area indexes AREA_LIST directly, so it must be in range.
        contentView!!.tv_home_city.text = AppSessionUtils.AREA_LIST[mAppSession.area]
        initEvent()
        getActivityList()
    }

    override fun onUserVisible() {
    }

    override fun onStart() {
        super.onStart()
        // Each start runs refreshData again, so the panels follow the session's current vehicle.
        refreshData()
    }

    private fun initEvent() {
        // 切换车辆
        contentView!!.tv_home_title.setOnClickListener {
            if (mAppSession.ebikeList.size > 1) {
                popupWindow = PopupWindowUtils.showPlatePopup(popupWindow, activity, mAppSession.ebikeList, AdapterView.OnItemClickListener { _, _, position, _ ->
                    if (AppSessionUtils.CURRENT_CAR != position) {
                        // setCarPosition must come before refreshData, which reads CURRENT_CAR;
                        // picking the current vehicle again skips both but still dismisses the
                        // popup.
                        mAppSession.setCarPosition(position)
                        refreshData()
                    }
                    popupWindow!!.dismiss()
                })
            }
        }
        contentView!!.iv_home_message.setOnClickListener { jumpToActivity(MessageActivity::class.java) }
        contentView!!.tv_insurance_tip.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("KEY_DATA", mEbikeInfo.plateNo)
            jumpToActivity(NewAntiTheftActivity::class.java, bundle)
        }
        contentView!!.refresh_layout_fragment.setEnableLoadmore(false)
        contentView!!.refresh_layout_fragment.setOnRefreshListener {
            refreshData()
            // finishRefresh is called as soon as refreshData returns, without waiting on any
            // request it starts.
            it.finishRefresh()
        }
    }

    /**
     * 刷新当前车辆
     */
    fun refreshData() {
        // Read again because setCarPosition may have moved CURRENT_CAR since init.
        mEbikeInfo = mAppSession.ebikeList[AppSessionUtils.CURRENT_CAR]
        contentView!!.tv_home_title.text = mEbikeInfo.plateNo
        val days = mEbikeInfo.insuranceRemainDay
        // Null days hides the tip; e.g. 30 gives true and 31 false.
        mIsShowInsuranceTime = days != null && days <= 30
        // When days is null this text would contain null, but mIsShowInsuranceTime is then false,
        // so neither branch shows it.
        val tip = "当前${mEbikeInfo.plateNo}的防盗服务还剩${days}天，点击续费 >"
        if (mEbikeInfo.deviceType == 1) {//gps
            childFragmentManager.beginTransaction().hide(mRfidFragment).show(mGpsFragment).commit()
            contentView!!.tv_insurance_tip.text = tip
            contentView!!.tv_insurance_tip.visibility = if (mIsShowInsuranceTime) View.VISIBLE else View.GONE
            // All pending callbacks and messages on the GPS panel's handler are dropped before it
            // refreshes.
            mGpsFragment.mHandler.removeCallbacksAndMessages(null)
            mGpsFragment.refreshData()
        } else {//rfid
            childFragmentManager.beginTransaction().hide(mGpsFragment).show(mRfidFragment).commit()
            contentView!!.tv_insurance_tip.visibility = View.GONE
            // view!! needs the RFID panel's view to exist already, or this throws; the renewal
            // text replaces the message link only inside the 30-day window.
            mRfidFragment.view!!.findViewById<TextView>(R.id.tv_msg_notice).text = if (mIsShowInsuranceTime) tip else "查看消息通知 >"
            mRfidFragment.refreshData(mEbikeInfo)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the unregister in onDetach, so the receiver stays registered only while the
        // fragment is attached.
        context.registerReceiver(mNoticeReceiver, IntentFilter("NOTIFICATION_MESSAGE"))
    }

    override fun onDetach() {
        super.onDetach()
        context.unregisterReceiver(mNoticeReceiver)
    }

    /**
     * 电子证照：未申领时去申领，已申领时查看
     */
    fun viewOrApplyLicense() {
        val params = PlateParams()
        params.plateNo = mEbikeInfo.plateNo
        HttpHelper.create(CommonApi::class.java)
            .getCertificateInfo(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<CertificateDTO>(context) {
                override fun onHandleSuccess(data: CertificateDTO) {
                    // A non-null no opens DrivingLicenseActivity with the whole reply; otherwise
                    // the login info decides where to go.
                    if (data.no != null) {
                        val bundle = Bundle()
                        bundle.putSerializable("KEY_DATA", data)
                        jumpToActivity(DrivingLicenseActivity::class.java, bundle)
                    } else if (mAppSession.loginInfo.authStatus == 3 && !TextUtils.isEmpty(mAppSession.loginInfo.faceId)) {
                        // Needs authStatus 3 and a non-empty faceId; e.g. authStatus 3 with an
                        // empty faceId goes to FaceAuthActivity.
                        jumpToActivity(ApplyCardElectricActivity::class.java)
                    } else {
                        jumpToActivity(FaceAuthActivity::class.java)
                    }
                }
            })
    }

    /**
     * 首页活动弹框，同一活动每天只弹一次
     */
    private fun getActivityList() {
        val params = PageParams()
        // The request sends status 1 and useCase "2"; page 1 of 10 comes from the PageParams
        // defaults.
        params.status = 1
        params.useCase = "2"
        HttpHelper.create(MsgApi::class.java).getActivityList(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<ActivityDTO>>(context) {
                override fun onHandleSuccess(data: ListResult<ActivityDTO>) {
                    // Only a total of 0 returns here; the rows[0] reads below assume a non-empty
                    // page.
                    if (data.total == 0) {
                        return
                    }
                    val shown = mAppSession.activityInfo
                    // Skips when the stored activity was saved today with the same id; a new id,
                    // or a save on an earlier day, shows it again.
                    if (shown != null && TimeUtils.isToday(shown.saveTime) && shown.id == data.rows[0].id) {
                        return
                    }
                    IndexAdDialog.showDialog(context, data.rows[0])
                    // The shown row is stamped with the current time and stored as the session's
                    // last-shown activity, which the check above reads next time.
                    data.rows[0].saveTime = TimeUtils.getNowMills()
                    mAppSession.activityInfo = data.rows[0]
                }
            })
    }
}
