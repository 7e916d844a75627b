/*
 * Shows the live status of the currently selected GPS e-bike and sends it remote commands such as
 * fortify, unfortify, start, stop and horn. getGpsVehicleInfo fetches the bike's condition from
 * the server. It copies the result into the online and fortified flags and the shared session.
 * setBikeState then redraws the offline, normal or fortified panel from those flags. While the
 * bike is online and not fortified, the fetch reposts itself every 5 seconds through mHandler.
 * Commands come from button taps, the feature grid and a permission-guarded broadcast. Each reads
 * the bike id from the parent IndexFragment, so onCreateView must have set mView and
 * mIndexFragment first.
 */
package com.pelnetro.minielectric.module.index.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.ImageListAdapter
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.api.GpsInfoApi
import com.pelnetro.minielectric.base.BaseFragment
import com.pelnetro.minielectric.base.adapter.AutoFlowLayout
import com.pelnetro.minielectric.base.adapter.FlowAdapter
import com.pelnetro.minielectric.config.Constants
import com.pelnetro.minielectric.entity.ADInfoDTO
import com.pelnetro.minielectric.entity.GpsBikeInfoDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.params.ADParams
import com.pelnetro.minielectric.entity.params.EbikeParams
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.index.AlarmActivity
import com.pelnetro.minielectric.module.index.ItineraryActivity
import com.pelnetro.minielectric.module.index.MileageStatisticsActivity
import com.pelnetro.minielectric.module.index.MonitorActivity
import com.pelnetro.minielectric.module.index.RemoteLockActivity
import com.pelnetro.minielectric.module.index.SafeAreaListActivity
import com.pelnetro.minielectric.module.index.SafetyInspectionActivity
import com.pelnetro.minielectric.module.me.setting.MessageSettingActivity
import com.pelnetro.minielectric.module.me.verified.FaceAuthActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.widget.DashboardView
import com.pelnetro.minielectric.widget.PhilText
import com.pelnetro.minielectric.widget.dialog.LoadingDialog
import com.cyretor.base.utils.ToastUtils
import com.umeng.analytics.MobclickAgent

class IndexGpsFragment : BaseFragment() {
    /**
     * Checked by getADList. While it is null, a non-empty response builds a new list adapter;
     * otherwise this adapter is notified of changes.
     */
    private var mBottomAdList: ImageListAdapter? = null
    lateinit var mView: View
    /**
     * Parent fragment, cast in onCreateView. Every server command reads the bike id from its
     * mEbikeInfo, so a command run before onCreateView throws on this uninitialised lateinit.
     */
    private lateinit var mIndexFragment: IndexFragment

    /**
     * True only when the last condition response had is_online equal to 1, and set false on any
     * fetch error. It guards the safe-area, remote-lock, unlock and monitor shortcuts.
     */
    internal var mIsOnline: Boolean = false
    /**
     * True for any nonzero is_defence and after a successful defence call. It is mirrored into
     * mAppSession.locked.
     */
    internal var mIsLocked: Boolean = false

    /**
     * Labels for the feature grid. initAutoFlowLayout picks icons by position but dispatches
     * clicks by label text, so reordering or renaming a label means updating both places.
     */
    private var indexList = arrayListOf("远程锁车", "丢车报警", "安全检测", "电子证照", "预警设置", "最后位置", "上次里程", "累积里程", "安全区域")

    /**
     * Created on the thread that constructs the fragment. In this class it only carries the poll
     * runnable, and onHiddenChanged and onDestroy clear it.
     */
    val mHandler: Handler = Handler()
    /**
     * One poll step. getGpsVehicleInfo itself decides whether to post this runnable again.
     */
    val mRunnable: Runnable = object : Runnable {
        override fun run() {
            this@IndexGpsFragment.getGpsVehicleInfo()
        }
    }


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation must come first because initEvent and initAutoFlowLayout look up views through
        // the lateinit mView.
        mView = inflater!!.inflate(R.layout.fragment_index_gps, container, false)
        initEvent()
        initAutoFlowLayout()
        // Throws if the parent fragment is absent or is not an IndexFragment.
        mIndexFragment = parentFragment as IndexFragment
        // Registered with Constants.BROADCAST_PERMISSION, so only senders holding that permission
        // reach mVehicleControlReceiver. It stays registered until onDestroy.
        context!!.registerReceiver(mVehicleControlReceiver, IntentFilter("ACTION_GPS_VEHICLE_CONTROL"), Constants.BROADCAST_PERMISSION, null)
        return mView
    }

    /**
     * Polling runs only while the fragment is visible. Hiding drops every pending callback.
     * Showing posts mRunnable at once, so the panel refreshes without waiting 5 seconds.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            mHandler.removeCallbacksAndMessages(null)
        } else {
            mHandler.post(mRunnable)
        }
    }


    /**
     * GPS车刷新数据
     */
    fun refreshData() {
        // The ads and vehicle-condition requests are independent. Only the condition fetch can
        // start the 5-second poll.
        getADList()
        getGpsVehicleInfo()

    }


    private fun initEvent() {
        mView.findViewById<TextView>(R.id.gps_tv_fortification).setOnClickListener {
            // The button toggles on mIsLocked, so its action follows the last condition response
            // or the last successful defence call.
            if (mIsLocked) {
                noDefence()
            } else {
                defence()
            }
        }

        //启动\熄火
        mView.findViewById<TextView>(R.id.gps_tv_start_up).setOnClickListener {
            // The button's own label holds the engine state: "启动" (start) means the bike is off
            // and a tap starts it, and any other text stops it. getGpsVehicleInfo rewrites the
            // label from is_turnon, and the start and stop callbacks rewrite it too, so these
            // strings must change together.
            if (mView.findViewById<TextView>(R.id.gps_tv_start_up).text == "启动") {
                vehicleStartUp()
            } else {
                vehicleStop()
            }
        }

        //寻车
        mView.findViewById<TextView>(R.id.gps_tv_search_car).setOnClickListener {
            // trumpet disables this button until its request finishes.
            trumpet()
        }

        mView.findViewById<PhilText>(R.id.gps_tv_estimated_mileage).setOnClickListener {
            // The range and battery values and their units open the monitor screen only when the
            // bike is online and fortified; otherwise a tap does nothing.
            if (mIsOnline && mIsLocked) {
                jumpToActivity(MonitorActivity::class.java)
            }
        }

        mView.findViewById<TextView>(R.id.gps_tv_estimated_mileage_unit).setOnClickListener {
            if (mIsOnline && mIsLocked) {
                jumpToActivity(MonitorActivity::class.java)
            }
        }

        mView.findViewById<PhilText>(R.id.gps_tv_remaining_battery).setOnClickListener {
            if (mIsOnline && mIsLocked) {
                jumpToActivity(MonitorActivity::class.java)
            }
        }
        mView.findViewById<TextView>(R.id.gps_tv_remaining_battery_unit).setOnClickListener {
            if (mIsOnline && mIsLocked) {
                jumpToActivity(MonitorActivity::class.java)
            }
        }
    }

    private fun initAutoFlowLayout() {
        // The adapter receives a copy of indexList, while getView reads each label from indexList
        // itself by position.
        val flowAdapter = object : FlowAdapter<Any>(indexList.toMutableList()) {
            override fun getView(position: Int): View {
                val view = LayoutInflater.from(context).inflate(R.layout.item_index, null)
                val iv_index = view.findViewById<ImageView>(R.id.iv_index)
                val tv_index = view.findViewById<TextView>(R.id.tv_index)
                // Position selects the icon, e.g. position 3 gives the electronic-certificate icon
                // that sits beside the label "电子证照".
                when (position) {
                    0 -> iv_index.setImageResource(R.drawable.icon_remote_lock)
                    1 -> iv_index.setImageResource(R.drawable.icon_lost_car_alarm2)
                    2 -> iv_index.setImageResource(R.drawable.icon_safety_inspection)
                    3 -> iv_index.setImageResource(R.drawable.icon_electronic_certificate)
                    4 -> iv_index.setImageResource(R.drawable.icon_alert_setting)
                    5 -> iv_index.setImageResource(R.drawable.icon_final_position)
                    6 -> iv_index.setImageResource(R.drawable.icon_last_mileage2)
                    7 -> iv_index.setImageResource(R.drawable.icon_accumulated_mileage)
                    8 -> iv_index.setImageResource(R.drawable.icon_safe_entrance)
                }
                tv_index.text = indexList[position]
                return view
            }
        }
        mView.findViewById<AutoFlowLayout>(R.id.gps_auto_flow).setAdapter(flowAdapter)
        mView.findViewById<AutoFlowLayout>(R.id.gps_auto_flow).setOnItemClickListener(object : AutoFlowLayout.OnItemClickListener {
            override fun onItemClick(position: Int, flowLayout: View?) {
                // Dispatches by label text rather than position. Every label in indexList has a
                // case, and a label without one would do nothing.
                when (indexList[position]) {
                    "预警设置" -> {
                        jumpToActivity(MessageSettingActivity::class.java)
                    }
                    "远程锁车" -> {
                        remoteLock()
                    }
                    "电子证照" -> {
                        MobclickAgent.onEvent(context, "1047")
                        mIndexFragment.viewOrApplyLicense()
                    }
                    "最后位置" -> {
                        jumpToActivity(MonitorActivity::class.java)
                    }
                    "上次里程" -> {
                        MobclickAgent.onEvent(context, "1041")
                        jumpToActivity(ItineraryActivity::class.java)
                    }
                    "丢车报警" -> {
                        jumpToActivity(AlarmActivity::class.java)
                    }
                    "安全检测" -> {
                        MobclickAgent.onEvent(context, "1045")
                        jumpToActivity(SafetyInspectionActivity::class.java)
                    }
                    "安全区域" -> {
                        // The event is logged before the online check, so taps made while offline
                        // are counted too.
                        MobclickAgent.onEvent(context, "1048")
                        if (mIsOnline) {
                            jumpToActivity(SafeAreaListActivity::class.java)
                        } else
                            ToastUtils.showShort("设备已离线")
                    }
                    "累积里程" -> {
                        MobclickAgent.onEvent(context, "1042")
                        jumpToActivity(MileageStatisticsActivity::class.java)

                    }
                }
            }
        })
    }


    /**
     * 远程锁车
     */
    private fun remoteLock() {
        // Opens a screen rather than calling the server. The analytics event is sent first,
        // whatever the outcome.
        MobclickAgent.onEvent(context, "1037")
        //未认证跳转到人脸识别界面
        if (TextUtils.isEmpty(mAppSession.loginInfo!!.faceId)) {
            jumpToActivity(FaceAuthActivity::class.java)
        } else {
            if (mIsOnline) {
                jumpToActivity(RemoteLockActivity::class.java)
            } else
                ToastUtils.showShort("设备已离线")
        }
    }


    /**
     * 远程解锁
     */
    private fun unLock() {
        // Reached only from the "unlock" broadcast. It checks the online flag from the last poll
        // before calling the server. A true result shows success, while false or an error shows
        // failure, and no local state changes.
        if (mIsOnline) {
            val params = IdParams()
            params.id = mIndexFragment.mEbikeInfo.id
            HttpHelper.create(GpsInfoApi::class.java)
                    .unlocking(params)
                    .compose(BaseObservable())
                    .subscribe(object : ProgressObserver<Boolean>(context) {
                        override fun onHandleSuccess(data: Boolean) {
                            if (data) {
                                ToastUtils.showShort("远程解锁成功")
                            } else {
                                ToastUtils.showShort("远程解锁失败")
                            }
                        }

                        override fun onHandleError(code: Int, message: String) {
                            ToastUtils.showShort("远程解锁失败")
                        }
                    })
        } else
            ToastUtils.showShort("设备已离线，无法远程解锁")
    }


    /**
     * 获取广告列表
     */
    private fun getADList() {
        val params = ADParams()
        params.useCase = "4"
        params.appType = "1"
        params.carConditionType = 4
        HttpHelper.create(CommonApi::class.java)
                .getAdspaceListForApp(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<ListResult<ADInfoDTO>>(context) {
                    override fun onHandleSuccess(data: ListResult<ADInfoDTO>) {
                        // Null or empty rows hide both the heading and the list, and nothing else
                        // is updated.
                        if (data.rows == null || data.rows!!.size == 0) {
                            mView.findViewById<TextView>(R.id.gps_tv_ad_tip).visibility = View.GONE
                            mView.findViewById<RecyclerView>(R.id.gps_rv_ad_list).visibility = View.GONE
                            return
                        }
                        //更新界面数据
                        if (mBottomAdList == null) {
                            // Reveals the heading and list, then attaches a LinearLayoutManager
                            // and an ImageListAdapter over the returned rows. context!! throws if
                            // the fragment is detached when the response arrives.
                            mView.findViewById<TextView>(R.id.gps_tv_ad_tip).visibility = View.VISIBLE
                            mView.findViewById<RecyclerView>(R.id.gps_rv_ad_list).visibility = View.VISIBLE
                            mView.findViewById<RecyclerView>(R.id.gps_rv_ad_list).layoutManager = LinearLayoutManager(context)
                            mView.findViewById<RecyclerView>(R.id.gps_rv_ad_list).adapter = ImageListAdapter(context!!, data.rows!!)
                        } else {
                            mBottomAdList!!.notifyDataSetChanged()
                        }
                    }
                })
    }


    /**
     * 获取GPS车的行驶状态信息
     * 在线且未设防时每5秒更新一次
     */
    private fun getGpsVehicleInfo() {
        // Builds the request from the parent fragment's bike id. The rated voltage is added only
        // when the session's current bike has one.
        val params = EbikeParams()
        params.id = mIndexFragment.mEbikeInfo.id
        // Indexes the session bike list with CURRENT_CAR, so the list must already hold that entry
        // or this throws.
        val currentEbike = mAppSession.ebikeList[AppSessionUtils.CURRENT_CAR]
        //额定电压
        if (currentEbike.ratedVoltage != null)
            params.volt = currentEbike.ratedVoltage.toString()
        HttpHelper.create(GpsInfoApi::class.java)
                .getGpsCondition(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<GpsBikeInfoDTO>(context) {
                    override fun onHandleSuccess(data: GpsBikeInfoDTO) {
                        // The response is stored in AppSessionUtils before the views are updated.
                        AppSessionUtils.gpsBikeInfo = data
                        mView.findViewById<PhilText>(R.id.gps_tv_total_mileage).setText(data.total_mile.toString())
                        // Unit placement depends on text length: "12345.6" has 7 characters, so
                        // the unit moves below the number, while "123.4" has 5 and keeps the unit
                        // on the right.
                        if (mView.findViewById<PhilText>(R.id.gps_tv_total_mileage).text!!.length > 5) {
                            mView.findViewById<TextView>(R.id.gps_tv_total_mileage_unit_right).visibility = View.GONE
                            mView.findViewById<TextView>(R.id.gps_tv_total_mileage_unit_bottom).visibility = View.VISIBLE
                        } else {
                            mView.findViewById<TextView>(R.id.gps_tv_total_mileage_unit_right).visibility = View.VISIBLE
                            mView.findViewById<TextView>(R.id.gps_tv_total_mileage_unit_bottom).visibility = View.GONE
                        }

                        mView.findViewById<PhilText>(R.id.gps_tv_estimated_mileage).setText(data.expect_mile.toString())
                        mView.findViewById<PhilText>(R.id.gps_tv_remaining_battery).setText(data.battery.toString())

                        // Only is_online equal to 1 counts as online, while any nonzero is_defence
                        // counts as fortified; for example, 2 sets mIsLocked.
                        mIsOnline = data.is_online == 1
                        mIsLocked = data.is_defence != 0

                        // An is_turnon of 1 labels the button for stopping; any other value labels
                        // it for starting.
                        if (data.is_turnon == 1) {
                            mView.findViewById<TextView>(R.id.gps_tv_start_up).setText("熄火")
                        } else {
                            mView.findViewById<TextView>(R.id.gps_tv_start_up).setText("启动")
                        }


                        mAppSession.locked = mIsLocked
                        // Speed is shown, and polling continues, only when the bike is not
                        // fortified. A fortified bike keeps its previous speed text, and
                        // setBikeState sets the dashboard to zero.
                        if (!mIsLocked) {
                            mView.findViewById<DashboardView>(R.id.gps_dashboard).setRealTimeValue(data.speed)
                            mView.findViewById<PhilText>(R.id.gps_pt_speed).setText(data.speed.toString())
                            // Polls again after 5000 ms. An offline or fortified reading ends the
                            // loop until refreshData, noDefence or onHiddenChanged fetches again.
                            if (mIsOnline) {
                                //每5秒更新一次数据
                                mHandler.postDelayed(mRunnable, 5000)
                            }
                        }
                        setBikeState()

                    }

                    // Any error marks the bike offline, redraws the offline panel and resets the
                    // button to "启动". Nothing is reposted, so polling stops.
                    override fun onHandleError(code: Int, message: String) {
                        super.onHandleError(code, message)
                        //获取错误直接跳转离线
                        mIsOnline = false
                        setBikeState()
                        mView.findViewById<TextView>(R.id.gps_tv_start_up).setText("启动")
                    }
                })
    }


    /**
     * 设置车辆状态，离线、在线/未设防、在线/已设防
     */
    internal fun setBikeState() {
        // Three states. Online and fortified shows the locked panel, zero speed and "关闭设防" (turn
        // off fortification). Online and not fortified shows the normal panel and "开启设防". Offline
        // shows the offline panel and disables the start, fortify and search buttons.
        if (mIsOnline) {//在线
            mView.findViewById<TextView>(R.id.gps_tv_start_up).isEnabled = true
            mView.findViewById<TextView>(R.id.gps_tv_fortification).isEnabled = true
            mView.findViewById<TextView>(R.id.gps_tv_search_car).isEnabled = true
            mView.findViewById<RelativeLayout>(R.id.gps_ll_offline).visibility = View.GONE
            if (mIsLocked) {//在线已设防
                mView.findViewById<LinearLayout>(R.id.gps_ll_normal).visibility = View.GONE
                mView.findViewById<RelativeLayout>(R.id.gps_ll_locked).visibility = View.VISIBLE
                mView.findViewById<TextView>(R.id.gps_tv_fortification).text = "关闭设防"
                //已设防车速展示为0
                mView.findViewById<DashboardView>(R.id.gps_dashboard).setRealTimeValue(0)
            } else {//在线未设防
                mView.findViewById<RelativeLayout>(R.id.gps_ll_locked).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.gps_ll_normal).visibility = View.VISIBLE
                mView.findViewById<TextView>(R.id.gps_tv_fortification).text = "开启设防"
            }
        } else { // 离线
            mView.findViewById<LinearLayout>(R.id.gps_ll_normal).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.gps_ll_locked).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.gps_ll_offline).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.gps_tv_start_up).isEnabled = false
            mView.findViewById<TextView>(R.id.gps_tv_fortification).isEnabled = false
            mView.findViewById<TextView>(R.id.gps_tv_search_car).isEnabled = false
        }

    }

    /**
     * 设防
     */
    internal fun defence() {
        // The analytics event is logged before the request, and success and failure each log their
        // own event as well.
        MobclickAgent.onEvent(context, "1027")
        val params = IdParams()
        params.id = mIndexFragment.mEbikeInfo.id
        HttpHelper.create(GpsInfoApi::class.java)
                .defence(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(context) {
                    override fun onHandleSuccess(data: Boolean) {
                        // Only a true result changes state: mIsLocked, the session flag and the
                        // panels all switch to fortified. A pending poll still runs once, sees the
                        // bike fortified and stops rescheduling.
                        if (data) {
                            MobclickAgent.onEvent(context, "1028")
                            mIsLocked = true
                            mAppSession.locked = mIsLocked
                            setBikeState()
                            ToastUtils.showShort("设防成功")
                        } else {
                            ToastUtils.showShort("设防失败")
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        MobclickAgent.onEvent(context, "1029")
                        ToastUtils.showShort("设防失败")
                    }
                })
    }

    /**
     * 撤防
     */
    internal fun noDefence() {
        MobclickAgent.onEvent(context, "1030")
        val params = IdParams()
        params.id = mIndexFragment.mEbikeInfo.id
        HttpHelper.create(GpsInfoApi::class.java)
                .noDefence(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(context) {
                    override fun onHandleSuccess(data: Boolean) {
                        // On a true result setBikeState first redraws with the current flags.
                        // getGpsVehicleInfo then reads the new state from the server, which
                        // updates mIsLocked and restarts polling if the bike is online and
                        // unfortified.
                        if (data) {
                            MobclickAgent.onEvent(context, "1031")
                            setBikeState()
                            ToastUtils.showShort("取消设防成功")
                            getGpsVehicleInfo()
                        } else {
                            ToastUtils.showShort("取消设防失败")
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        MobclickAgent.onEvent(context, "1032")
                        ToastUtils.showShort("取消设防失败")
                    }
                })
    }

    /**
     * 启动
     */
    internal fun vehicleStartUp() {
        //弹出启动框
        val dialog = LoadingDialog.createDialog(context)!!
        // This request shows its own dialog instead of using ProgressObserver, and both callbacks
        // dismiss it. The !! above throws if createDialog returns null.
        dialog.show()
        val params = IdParams()
        params.id = mIndexFragment.mEbikeInfo.id
        HttpHelper.create(GpsInfoApi::class.java)
                .switchOn(params).compose(BaseObservable())
                .subscribe(object : BaseObserver<Boolean>(context) {
                    override fun onHandleSuccess(data: Boolean) {
                        dialog.dismiss()
                        // A true result relabels the button "熄火" (stop), so the next tap stops the
                        // bike. The flags and panels are left for the next poll.
                        if (data) {
                            ToastUtils.showShort("车辆已启动")
                            mView.findViewById<TextView>(R.id.gps_tv_start_up).setText("熄火")
                        } else {
                            ToastUtils.showShort("车辆启动失败")
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        super.onHandleError(code, message)
                        dialog.dismiss()
                        ToastUtils.showShort("车辆启动失败")
                    }
                })
    }


    /**
     * 熄火
     */
    internal fun vehicleStop() {
        val params = IdParams()
        params.id = mIndexFragment.mEbikeInfo.id
        HttpHelper.create(GpsInfoApi::class.java)
                .switchOff(params).compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(context) {
                    override fun onHandleSuccess(data: Boolean) {
                        // On a true result setBikeState redraws with unchanged flags, and the
                        // button is relabelled "启动" so the next tap starts the bike.
                        if (data) {
                            setBikeState()
                            ToastUtils.showShort("车辆已熄火")
                            mView.findViewById<TextView>(R.id.gps_tv_start_up).setText("启动")
                        } else {
                            ToastUtils.showShort("车辆熄火失败")
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        super.onHandleError(code, message)
                        ToastUtils.showShort("车辆熄火失败")
                    }
                })
    }

    /**
     * 打开喇叭
     */
    internal fun trumpet() {
        val params = IdParams()
        params.id = mIndexFragment.mEbikeInfo.id
        // The button is disabled before the request so repeated taps cannot send duplicates, and
        // both callbacks re-enable it. The success toast ignores the Boolean result.
        mView.findViewById<TextView>(R.id.gps_tv_search_car).isEnabled = false
        HttpHelper.create(GpsInfoApi::class.java)
                .trumpet(params).compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(context) {
                    override fun onHandleSuccess(data: Boolean) {
                        mView.findViewById<TextView>(R.id.gps_tv_search_car).isEnabled = true
                        ToastUtils.showShort("寻车已打开")
                    }

                    override fun onHandleError(code: Int, message: String) {
                        super.onHandleError(code, message)
                        mView.findViewById<TextView>(R.id.gps_tv_search_car).isEnabled = true
                        ToastUtils.showShort("寻车打开失败")
                    }
                })
    }

    /**
     * 喇叭开启
     */
    private fun speakerUp() {
        // Reached only from the "trumpetOn" broadcast. A toast appears only when the result is
        // false or the call fails. The error handler does not call the superclass.
        val params = IdParams()
        params.id = mIndexFragment.mEbikeInfo.id
        HttpHelper.create(GpsInfoApi::class.java)
                .trumpetOn(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(context) {
                    override fun onHandleSuccess(data: Boolean) {
                        if (!data) {
                            ToastUtils.showShort("喇叭已开启")
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        ToastUtils.showShort("喇叭开启失败")
                    }
                })
    }

    /**
     * 喇叭关闭
     */
    private fun speakerOff() {
        // Reached only from the "trumpetOff" broadcast, with the same toast pattern as speakerUp.
        val params = IdParams()
        params.id = mIndexFragment.mEbikeInfo.id
        HttpHelper.create(GpsInfoApi::class.java)
                .trumpetOff(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(context) {
                    override fun onHandleSuccess(data: Boolean) {
                        if (!data) {
                            ToastUtils.showShort("喇叭已关闭")
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        ToastUtils.showShort("喇叭关闭失败")
                    }
                })
    }


    /**
     * Maps the KEY_DATA extra of ACTION_GPS_VEHICLE_CONTROL broadcasts to commands, and a missing
     * extra or unknown value is ignored. "lock" opens the remote-lock flow instead of calling the
     * server. Only unLock and the remote-lock path check the online flag themselves.
     */
    private val mVehicleControlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.getStringExtra("KEY_DATA")
            if (action != null) {
                when (action) {
                    "unlock" -> this@IndexGpsFragment.unLock()
                    "lock" -> this@IndexGpsFragment.remoteLock()
                    "fortify" -> this@IndexGpsFragment.defence()
                    "unfortify" -> this@IndexGpsFragment.noDefence()
                    "trumpet" -> this@IndexGpsFragment.trumpet()
                    "trumpetOn" -> this@IndexGpsFragment.speakerUp()
                    "trumpetOff" -> this@IndexGpsFragment.speakerOff()
                    "switchOn" -> vehicleStartUp()
                    "switchOff" -> vehicleStop()
                }
            }
        }
    }

    /**
     * Unregisters the receiver registered in onCreateView and drops pending polls, so mRunnable
     * cannot fire after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        context!!.unregisterReceiver(mVehicleControlReceiver)
        mHandler.removeCallbacksAndMessages(null)
    }
}
