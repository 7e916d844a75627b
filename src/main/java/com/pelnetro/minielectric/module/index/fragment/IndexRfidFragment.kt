/*
 * Shows the home panel for an RFID-tagged e-bike inside IndexFragment: it hosts a MonitorFragment,
 * loads two advertisement lists, shows the days of service and lets the user arm or disarm the
 * vehicle. The parent calls refreshData with an EbikeInfoDTO, and that must happen before defence
 * or noDefence run, since both read mEbikeInfo.id. The arming state lives in mAppSession.locked.
 * refreshData sets it from the server value, switchDefenceStatus updates it after a confirmed
 * request, and the fortify button reads it to choose which call to make. Both requests spin the
 * button with one shared Rotate3dAnimation until a reply arrives, and a broadcast receiver can
 * start the same calls from outside the fragment.
 */
package com.pelnetro.minielectric.module.index.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.ImageListAdapter
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.api.EbikeInfoApi
import com.pelnetro.minielectric.base.BaseFragment
import com.pelnetro.minielectric.config.Constants
import com.pelnetro.minielectric.entity.ADInfoDTO
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.params.ADParams
import com.pelnetro.minielectric.entity.params.FortifyParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.index.AlarmActivity
import com.pelnetro.minielectric.module.index.MonitorActivity
import com.pelnetro.minielectric.module.message.MessageActivity
import com.pelnetro.minielectric.module.service.ServiceDirectoryActivity
import com.pelnetro.minielectric.widget.Rotate3dAnimation
import com.cyretor.base.utils.TimeUtils
import com.cyretor.base.utils.ToastUtils
import com.umeng.analytics.MobclickAgent

class IndexRfidFragment : BaseFragment() {

    /**
     * Parent fragment, set in onCreateView by casting parentFragment, so this fragment must sit
     * inside an IndexFragment or the cast throws.
     */
    private lateinit var mIndexFragment: IndexFragment
    private lateinit var mMonitorFragment: MonitorFragment
    /**
     * Inflated root view, null until onCreateView runs; onHiddenChanged checks it before touching
     * the monitor fragment.
     */
    private var mView: View? = null
    //设防，撤防动画
    private var mRotation: Rotate3dAnimation? = null
    /**
     * Adapter for the top advertisement list, created on the first non-empty result; later results
     * only call notifyDataSetChanged on it.
     */
    private var mTopAdList: ImageListAdapter? = null
    private var mBottomAdList: ImageListAdapter? = null
    /**
     * Latest vehicle data from refreshData; it is lateinit, so defence, noDefence and the
     * broadcast paths that reach them throw if called before the first refresh.
     */
    private lateinit var mEbikeInfo: EbikeInfoDTO


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater!!.inflate(R.layout.fragment_index_rfid, container, false)

        // The listeners set up here read mIndexFragment only when clicked, which comes after the
        // assignment below.
        initEvent()
        mIndexFragment = parentFragment as IndexFragment
        mMonitorFragment = MonitorFragment()
        // MonitorFragment is added to the activity's fragment manager rather than this fragment's
        // child manager, so its visibility is switched by hand in onHiddenChanged.
        activity.supportFragmentManager.beginTransaction().add(R.id.monitor_fragment, mMonitorFragment).commit()
        // Only senders holding Constants.BROADCAST_PERMISSION can reach this receiver; it is
        // unregistered in onDestroy.
        context.registerReceiver(mVehicleControlReceiver, IntentFilter("ACTION_RFID_VEHICLE_CONTROL"), Constants.BROADCAST_PERMISSION, null)
        return mView
    }

    /**
     * Copies this fragment's hidden state onto MonitorFragment, because that fragment belongs to
     * the activity's manager and would not follow this one on its own.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (mView == null) {
            return
        }
        if (hidden) {
            activity.supportFragmentManager.beginTransaction().hide(mMonitorFragment).commit()

        } else {
            activity.supportFragmentManager.beginTransaction().show(mMonitorFragment).commit()
        }
    }

    private fun initEvent() {

        mView!!.findViewById<TextView>(R.id.rfid_tv_electronic_certificate).setOnClickListener {

            mIndexFragment.viewOrApplyLicense()

        }
        mView!!.findViewById<ImageView>(R.id.rfid_iv_alarm).setOnClickListener {
            jumpToActivity(AlarmActivity::class.java)
        }
        mView!!.findViewById<FrameLayout>(R.id.layout_mask).setOnClickListener {
            jumpToActivity(MonitorActivity::class.java)
        }
        mView!!.findViewById<ImageView>(R.id.rfid_iv_fortification).setOnClickListener {
            // The current locked flag picks the opposite action: an armed vehicle gets disarmed,
            // an unarmed one gets armed.
            if (mAppSession.locked) {
                noDefence()
            } else {
                defence()
            }
        }

        mView!!.findViewById<TextView>(R.id.tv_msg_notice).setOnClickListener {
            // mIsShowInsuranceTime belongs to the parent; when it is set, the notice opens the
            // service list with arguments 2 and true instead of the message screen.
            if (mIndexFragment.mIsShowInsuranceTime) {
                ServiceDirectoryActivity().startServiceListActivity(activity, 2, true)
            } else {
                jumpToActivity(MessageActivity::class.java)
            }
        }
    }


    /**
     * Called by the parent with fresh vehicle data; it dereferences mView, so onCreateView must
     * have run first.
     */
    fun refreshData(ebikeInfo: EbikeInfoDTO) {
        mEbikeInfo = ebikeInfo
        // Two independent requests: use case "3" fills the top list, and any other use case (here
        // "4") fills the ad tip and the bottom list.
        getADList("3")
        getADList("4")
        // Number of service days from the vehicle's record time to today, as computed by
        // TimeUtils.getDateDiff.
        mView!!.findViewById<TextView>(R.id.tv_service_date).text = "持续为您守航${TimeUtils.getDateDiff(ebikeInfo.recordTimeStr, TimeUtils.getNowDateString())}天"
        mMonitorFragment.getPassRecord()
        // A server value of 0 means unarmed; every other value is treated as armed.
        if (0 == mEbikeInfo.locked) {
            mAppSession.locked = false
            mView!!.findViewById<ImageView>(R.id.rfid_iv_fortification).setImageResource(R.drawable.icon_unguarded)
        } else {
            mAppSession.locked = true
            mView!!.findViewById<ImageView>(R.id.rfid_iv_fortification).setImageResource(R.drawable.icon_fortification)
        }

    }


    /**
     * 获取广告
     */
    private fun getADList(useCase: String) {
        val params = ADParams()
        params.useCase = useCase
        params.appType = "1"
        params.carConditionType = 3
        HttpHelper.create(CommonApi::class.java)
                .getAdspaceListForApp(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<ListResult<ADInfoDTO>>(context) {
                    override fun onHandleSuccess(data: ListResult<ADInfoDTO>) {
                        // A null or empty result hides the matching section, so no blank list area
                        // is left on screen.
                        if (data.rows == null || data.rows.size == 0) {
                            if (useCase == "3") {
                                mView!!.findViewById<RecyclerView>(R.id.rfid_rv_top_ad_list).visibility = View.GONE
                            } else {
                                mView!!.findViewById<TextView>(R.id.rfid_tv_ad_tip).visibility = View.GONE
                                mView!!.findViewById<RecyclerView>(R.id.rfid_ad_list).visibility = View.GONE
                            }
                        } else {
                            if (useCase == "3") {
                                // The first non-empty result builds the layout manager and adapter
                                // and shows the list; later results reuse the existing adapter.
                                if (mTopAdList == null) {
                                    mView!!.findViewById<RecyclerView>(R.id.rfid_rv_top_ad_list).visibility = View.VISIBLE
                                    mView!!.findViewById<RecyclerView>(R.id.rfid_rv_top_ad_list).layoutManager = LinearLayoutManager(context)
                                    mTopAdList = ImageListAdapter(context, data.rows)
                                    mView!!.findViewById<RecyclerView>(R.id.rfid_rv_top_ad_list).adapter = mTopAdList
                                } else {
                                    mTopAdList!!.notifyDataSetChanged()
                                }
                            } else {
                                if (mBottomAdList == null) {
                                    mView!!.findViewById<TextView>(R.id.rfid_tv_ad_tip).visibility = View.VISIBLE
                                    mView!!.findViewById<RecyclerView>(R.id.rfid_ad_list).visibility = View.VISIBLE
                                    mView!!.findViewById<RecyclerView>(R.id.rfid_ad_list).layoutManager = LinearLayoutManager(context)
                                    mView!!.findViewById<RecyclerView>(R.id.rfid_ad_list).adapter = ImageListAdapter(context, data.rows)
                                } else {
                                    mBottomAdList!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }

                })
    }


    /**
     * 设防
     */
    fun defence() {
        // The spin starts before the request so the user sees progress; every reply path stops it,
        // either through switchDefenceStatus or directly on failure.
        val view = mView!!.findViewById<ImageView>(R.id.rfid_iv_fortification)
        defenceAnimation(view, true)
        MobclickAgent.onEvent(context, "1016")
        val fortifyParams = FortifyParams()
        fortifyParams.ebikeId = mEbikeInfo.id
        HttpHelper.create(EbikeInfoApi::class.java)
                .fortify(fortifyParams)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<Boolean>(context) {
                    override fun onHandleSuccess(data: Boolean) {
                        // A false reply counts as a refusal: the user sees the same message as for
                        // an error, but the error analytics event is not sent.
                        if (data) {
                            MobclickAgent.onEvent(context, "1017")
                            switchDefenceStatus(true)
                        } else {
                            ToastUtils.showShort("设防失败")
                            defenceAnimation(mView!!.findViewById<ImageView>(R.id.rfid_iv_fortification), false)
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        MobclickAgent.onEvent(context, "1018")
                        ToastUtils.showShort("设防失败")
                        defenceAnimation(mView!!.findViewById<ImageView>(R.id.rfid_iv_fortification), false)
                    }
                })
    }


    /**
     * 撤防
     */
    fun noDefence() {
        // Works like defence, but calls cancelFortify and uses its own analytics events and
        // failure message.
        val view = mView!!.findViewById<ImageView>(R.id.rfid_iv_fortification)
        defenceAnimation(view, true)
        MobclickAgent.onEvent(context, "1019")
        val fortifyParams = FortifyParams()
        fortifyParams.ebikeId = mEbikeInfo.id
        HttpHelper.create(EbikeInfoApi::class.java)
                .cancelFortify(fortifyParams)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<Boolean>(context) {
                    override fun onHandleSuccess(data: Boolean) {
                        if (data) {
                            MobclickAgent.onEvent(context, "1020")
                            switchDefenceStatus(false)
                        } else {
                            ToastUtils.showShort("取消设防失败")
                            defenceAnimation(mView!!.findViewById<ImageView>(R.id.rfid_iv_fortification), false)
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        MobclickAgent.onEvent(context, "1021")
                        ToastUtils.showShort("取消设防失败")
                        defenceAnimation(mView!!.findViewById<ImageView>(R.id.rfid_iv_fortification), false)
                    }
                })
    }

    /**
     * Shared success path: it stops the spin, swaps the icon, updates mAppSession.locked so the
     * next click chooses the other action, and shows a toast.
     */
    private fun switchDefenceStatus(isFence: Boolean) {
        defenceAnimation(mView!!.findViewById<ImageView>(R.id.rfid_iv_fortification), false)
        if (isFence) {
            mView!!.findViewById<ImageView>(R.id.rfid_iv_fortification).setImageResource(R.drawable.icon_fortification)
            mAppSession.locked = true
            ToastUtils.showShort("设防成功")
        } else {
            mView!!.findViewById<ImageView>(R.id.rfid_iv_fortification).setImageResource(R.drawable.icon_unguarded)
            mAppSession.locked = false
            ToastUtils.showShort("取消设防成功")
        }
    }

    /**
     * 设防撤防动画
     */
    private fun defenceAnimation(view: ImageView, isAnimationStatus: Boolean) {
        // The animation is built once and reused. Its pivot comes from the view size at first use,
        // so a 120x120 view pivots at (60, 60). It turns 0 to 360 degrees each second and repeats
        // until clearAnimation is called.
        if (isAnimationStatus) {
            if (mRotation == null) {
                val centerX = view.width / 2.0f
                val centerY = view.height / 2.0f
                mRotation = Rotate3dAnimation(activity, 0f, 360f, centerX, centerY, 1f, false)
                mRotation!!.duration = 1000
                mRotation!!.fillAfter = true
                mRotation!!.interpolator = LinearInterpolator()
                mRotation!!.repeatCount = Animation.INFINITE
            }
            view.startAnimation(mRotation)
        } else {
            view.clearAnimation()
        }
    }

    /**
     * Matches the registerReceiver call in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        context.unregisterReceiver(mVehicleControlReceiver)
    }

    /**
     * Other components can start arming or disarming by broadcasting a KEY_DATA extra of "fortify"
     * or "unfortify"; any other value, or a missing extra, matches no branch and does nothing.
     */
    private val mVehicleControlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getStringExtra("KEY_DATA")) {
                "fortify" -> {
                    defence()
                }
                "unfortify" -> {
                    noDefence()
                }
            }
        }

    }

}
