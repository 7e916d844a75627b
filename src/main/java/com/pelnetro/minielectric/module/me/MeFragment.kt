/*
 * Builds the "me" tab: it fetches the user's detail record through UserApi, shows the avatar,
 * display name and verification state, and makes each row of the layout open another screen. The
 * data is loaded in init. It is loaded again whenever an "ACTION_VERIFIED" broadcast arrives, and
 * whenever any activity started from here returns. The receiver is registered in init and
 * unregistered in onDetach, and mReceiverTag guards both steps. The last record fetched is kept in
 * ebikeUser so the avatar click can hand it to the personal info screen.
 */
package com.pelnetro.minielectric.module.me

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.UserApi
import com.pelnetro.minielectric.base.LazyLoadFragment
import com.pelnetro.minielectric.entity.EbikeUserDetailDTO
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.module.me.user.PersonalInfoActivity
import com.pelnetro.minielectric.module.me.setting.SettingActivity
import com.pelnetro.minielectric.module.message.MsgCenterActivity
import com.pelnetro.minielectric.module.me.record.RecordActivity
import com.pelnetro.minielectric.module.me.insurance.MeInsuranceActivity
import com.pelnetro.minielectric.module.me.order.MeOrderActivity
import com.pelnetro.minielectric.module.me.appointment.AppointmentListActivity
import com.pelnetro.minielectric.module.coupon.AllCouponActivity
import com.pelnetro.minielectric.module.me.feedback.FeedBackListActivity
import com.cyretor.base.widget.CircleImageView

class MeFragment : LazyLoadFragment() {
    /**
     * Stays null until the first successful fetch, so an avatar click before then puts null under
     * "KEY_DATA".
     */
    var ebikeUser: EbikeUserDetailDTO? = null

    /**
     * True while mRefreshReceiver is registered. It stops a second registration if init runs
     * again, and stops unregisterReceiver from being called on a receiver that is not registered,
     * which would throw IllegalArgumentException.
     */
    private var mReceiverTag = false //广播接受者标识
    /**
     * Holds the last ownerStatus from the server. Only the values 1 to 4 select an icon.
     */
    private var ownerStatus = 0 //状态值

    private val mRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Every matching broadcast triggers a full re-fetch, and the intent's extras are
            // ignored.
            initData()
        }

    }

    override fun setContentView(): Int {
        return R.layout.fragment_me
    }

    override fun init() {
        // The request is asynchronous, so bindView runs before the response arrives and early
        // clicks may see ebikeUser still null.
        initData()
        bindView()

        if (!mReceiverTag) {
            // A broadcast refreshes the screen only if its action equals this string exactly.
            context.registerReceiver(mRefreshReceiver, IntentFilter("ACTION_VERIFIED"))
            mReceiverTag = true
        }

    }

    /**
     * Left empty, so becoming visible again does not refresh. Updates come only from the receiver
     * or from onActivityResult.
     */
    override fun onUserVisible() {

    }

    private fun initData() {
        // Sends a default BaseParams, wraps the stream with BaseObservable and subscribes. Only
        // success is handled here, and errors are left to BaseObserver.
        HttpHelper.create(UserApi::class.java).getUserDetailDTO(BaseParams()).compose(BaseObservable<EbikeUserDetailDTO>())
                .subscribe(object : BaseObserver<EbikeUserDetailDTO>(context) {
                    override fun onHandleSuccess(user: EbikeUserDetailDTO) {
                        ebikeUser = user
                        // contentView!! throws if the view is gone when the response arrives.
                        ImageUtils.showImage(context, contentView!!.findViewById(R.id.iv_me_avatar), user.photo)
                        // An empty nickname falls back to the phone number, so nickname "" shows
                        // the phone instead.
                        if (user.nickname.isEmpty()) contentView!!.findViewById<TextView>(R.id.tv_user_name).text = user.phone
                        else contentView!!.findViewById<TextView>(R.id.tv_user_name).text = user.nickname

                        ownerStatus = user.ownerStatus
                        val mTvUserVerifiedState = contentView!!.findViewById<TextView>(R.id.tv_user_verified_state)
                        // Any other status leaves the previous icon in place, while the text is
                        // still replaced below.
                        when (ownerStatus) {
                            1 -> {
                                mTvUserVerifiedState.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.drawable.icon_tip), null, null, null)
                            }
                            2 -> {
                                mTvUserVerifiedState.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.drawable.icon_verified_wait), null, null, null)
                            }
                            3 -> {
                                mTvUserVerifiedState.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.drawable.icon_auth_success), null, null, null)
                            }
                            4 -> {
                                mTvUserVerifiedState.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.drawable.icon_verified_fail), null, null, null)
                            }
                        }
                        // The label text comes from the server as is, whatever the status.
                        mTvUserVerifiedState.text = user.ownerStatusCN

                    }

                })
    }

    private fun bindView() {
        //跳转到修改个人信息页面
        contentView!!.findViewById<CircleImageView>(R.id.iv_me_avatar).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("KEY_DATA", ebikeUser)
            // Request code 201 is passed, but onActivityResult does not check it.
            jumpToActivityForResult(PersonalInfoActivity::class.java, 201, bundle)
        }

        //跳转到消息中心
        contentView!!.findViewById<ImageView>(R.id.iv_activity_center).setOnClickListener {
            jumpToActivity(MsgCenterActivity::class.java)
        }

        //跳转到我的车库
        contentView!!.findViewById<TextView>(R.id.tv_me_garage).setOnClickListener {
            jumpToActivity(RecordActivity::class.java)
        }

        //跳转到我的保险
        contentView!!.findViewById<TextView>(R.id.tv_me_insurance).setOnClickListener {
            jumpToActivity(MeInsuranceActivity::class.java)
        }

        // 跳转到我的订单
        contentView!!.findViewById<TextView>(R.id.tv_me_order).setOnClickListener {
            jumpToActivity(MeOrderActivity::class.java)
        }

        //跳转到预约安装
        contentView!!.findViewById<RelativeLayout>(R.id.rl_appointment_install).setOnClickListener {
            jumpToActivity(AppointmentListActivity::class.java)
        }

        //跳转到历史告警
        contentView!!.findViewById<RelativeLayout>(R.id.rl_historical_alarm).setOnClickListener {
            jumpToActivity(HistoryAlarmActivity::class.java)
        }

        //跳转到优惠券
        contentView!!.findViewById<RelativeLayout>(R.id.rl_coupon).setOnClickListener {
            val bundle = Bundle()
            // Position 0 is passed under "KEY_POSITION" to the coupon screen.
            bundle.putInt("KEY_POSITION", 0)
            jumpToActivity(AllCouponActivity::class.java, bundle)
        }

        //跳转到意见反馈
        contentView!!.findViewById<RelativeLayout>(R.id.rl_feedback).setOnClickListener {
            jumpToActivity(FeedBackListActivity::class.java)
        }

        //跳转到设置
        contentView!!.findViewById<RelativeLayout>(R.id.rl_setting).setOnClickListener {
            jumpToActivity(SettingActivity::class.java)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes for every request code and result code, including a cancelled return from any
        // started activity.
        initData()
    }

    override fun onDetach() {
        super.onDetach()
        if (mReceiverTag) {
            // Unregisters through the same context used to register in init.
            context.unregisterReceiver(mRefreshReceiver)
            mReceiverTag = false
        }
    }


}
