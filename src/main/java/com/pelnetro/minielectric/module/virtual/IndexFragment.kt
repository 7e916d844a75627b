/*
 * Shows a demo home screen for the selected e-bike, in which most controls open an experience-mode
 * dialog or another screen instead of acting on a vehicle. init takes the vehicle at the session's
 * current index, and refreshData paints the plate, the guard icon and an rfid or gps layout from
 * that vehicle and the session's locked flag. Picking another plate from the popup replaces
 * mEbikeInfo, stores the new position and repaints. The guard button fakes a two-second request,
 * flips mAppSession.locked and swaps the icon while a spinning animation and a dialog are shown.
 */
package com.pelnetro.minielectric.module.virtual

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.LazyLoadFragment
import com.pelnetro.minielectric.base.adapter.AutoFlowLayout
import com.pelnetro.minielectric.base.adapter.FlowAdapter
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.module.index.AlarmActivity
import com.pelnetro.minielectric.module.index.BatteryInfoActivity
import com.pelnetro.minielectric.module.index.ItineraryActivity
import com.pelnetro.minielectric.module.index.MileageStatisticsActivity
import com.pelnetro.minielectric.module.index.MonitorActivity
import com.pelnetro.minielectric.module.index.SafetyInspectionActivity
import com.pelnetro.minielectric.module.index.fragment.MonitorFragment
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.utils.PopupWindowUtils
import com.pelnetro.minielectric.widget.Rotate3dAnimation
import com.cyretor.base.dialog.SweetAlertDialog
import com.cyretor.base.utils.ToastUtils
import com.cyretor.base.widget.SlideSwitch
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import kotlinx.android.synthetic.main.fragment_virtual_index.view.*

/**
 * 首页
 */
class IndexFragment : LazyLoadFragment(){
    // Order matters: getView picks each icon by position in this list, and the click handler
    // matches these exact strings, so reordering or renaming an entry must be mirrored in both
    // places.
    private var indexList = arrayListOf("远程锁车","丢车报警","安全检测","电子证照","预警设置","最后位置","上次里程","累积里程","安全区域")
    override fun setContentView() = R.layout.fragment_virtual_index
    // Built on the first start and then reused, so its pivot stays at the size the view had at
    // that moment.
    private var mRotation: Rotate3dAnimation? = null
    // Assigned in initView; the guard click shows it, so initView must have run before that button
    // can be used.
    private lateinit var mDialog: SweetAlertDialog
    var popupWindow: PopupWindow? = null
    private lateinit var mEbikeInfo: EbikeInfoDTO
    private lateinit var monitorFragment: MonitorFragment
    private lateinit var refreshLayout: SmartRefreshLayout


    override fun onUserVisible() {

    }

    override fun init() {
        // Indexes the session list directly; an empty list or a current index past its end throws
        // here, before any view is set up.
        mEbikeInfo = mAppSession.ebikeList[AppSessionUtils.CURRENT_CAR]
        // refreshData runs before the listeners and the flow adapter exist; it only writes to
        // views, so this order works as long as the content view is already inflated.
        refreshData()
        initView()
        initEvent()
        initRefresh()
        initAutoFlowLayout()
    }

    /**
     * 初始化视图数据
     */
    private fun initView() {
        mDialog = SweetAlertDialog(context, 5)
        getContentView()!!.tv_home_city.text = "体验模式"
        getContentView()!!.tv_home_title.text = mEbikeInfo.plateNo
        // The child manager looks for fragment_monitor in this page's own view, not in the first page's.
        val transaction = childFragmentManager.beginTransaction()
        // Each run of initView creates and adds a new MonitorFragment into the same container.
        monitorFragment = MonitorFragment()
        transaction.add(R.id.fragment_monitor, monitorFragment).commit()

    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        // 车牌号
        getContentView()!!.tv_home_title.setOnClickListener{
            // The helper gets back the popup it returned last time and returns the one to keep, so
            // the field is reassigned on every tap.
            popupWindow = PopupWindowUtils.showPlatePopup(popupWindow, activity, mAppSession.ebikeList, AdapterView.OnItemClickListener { parent, view, position, id ->
                if(AppSessionUtils.CURRENT_CAR!=position){
                    mEbikeInfo = mAppSession.ebikeList[position]
                    mAppSession.setCarPosition(position)
                    refreshData()
                }
                popupWindow!!.dismiss()//关闭
            })
        }
        // 报警信息
        getContentView()!!.iv_alert_info.setOnClickListener{
            CommonUtils.showExperienceModeDialog(activity)
        }
        // 电子证照
        getContentView()!!.tv_electronic_certificate.setOnClickListener{
            CommonUtils.showExperienceModeDialog(activity)
        }
        getContentView()!!.iv_alarm.setOnClickListener { jumpToActivity(AlarmActivity::class.java) }
        getContentView()!!.map_view.setOnClickListener { jumpToActivity(MonitorActivity::class.java) }
        // 设防状态
        getContentView()!!.iv_fortification.setOnClickListener{
            // The dialog and the spin run until the delayed block below ends them.
            mDialog.show()
            defenceAnimation(getContentView()!!.iv_fortification, true)
            // 模拟设防/撤防，2秒后切换状态
            Handler().postDelayed({
                mDialog.dismiss()
                // Reads the current flag and writes its opposite, so a locked session becomes
                // unlocked with the unguarded icon, and the other way round.
                if (mAppSession.locked) {
                    getContentView()!!.iv_fortification.setImageResource(R.drawable.icon_unguarded)
                    mAppSession.locked = false
                    ToastUtils.showShort("取消设防成功")
                } else {
                    getContentView()!!.iv_fortification.setImageResource(R.drawable.icon_fortification)
                    mAppSession.locked = true
                    ToastUtils.showShort("设防成功")
                }
                defenceAnimation(getContentView()!!.iv_fortification, false)
            }, 2000)
        }
        // 喇叭
        getContentView()!!.switch_horn.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open(view: View?) {
                CommonUtils.showExperienceModeDialog(activity)
            }

            override fun close(view: View?) {
            }
        })
        // 启动
        getContentView()!!.switch_start_up.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open(view: View?) {
                CommonUtils.showExperienceModeDialog(activity)
            }

            override fun close(view: View?) {
            }
        })
        // 里程
        getContentView()!!.tv_mileage.setOnClickListener { CommonUtils.showExperienceModeDialog(activity) }
        // 电量
        getContentView()!!.tv_electricity.setOnClickListener { jumpToActivity(BatteryInfoActivity::class.java) }
        getContentView()!!.layout_mask.setOnClickListener { jumpToActivity(MonitorActivity::class.java) }
    }
    /**
     * 动画
     */
    fun defenceAnimation(view: ImageView, isAnimationStatus: Boolean) {
        // true starts or restarts the endless spin, false stops it.
        if (isAnimationStatus) {
            if (mRotation == null) {
                // The pivot is the view centre, so a 48 by 48 view spins around (24, 24).
                val x = (view.width / 2.0f)
                val y = (view.height / 2.0f)
                mRotation = Rotate3dAnimation(activity, 0f, 360f, x, y, 1.0f, false)
                mRotation!!.duration = 1000
                mRotation!!.fillAfter = true
                mRotation!!.interpolator = LinearInterpolator()
                // The rotation repeats without end, so only clearAnimation stops it.
                mRotation!!.repeatCount = Animation.INFINITE
            }
            view.startAnimation(mRotation)
        } else {
            view.clearAnimation()
        }
    }
    /**
     * 刷新数据
     */
    fun refreshData() {
        // Only 0 takes the rfid branch; any other value, null included, gets the gps layout.
        var deviceType: Int?// 0有rfid 1 gps
        getContentView()!!.tv_home_title.text = mEbikeInfo.plateNo
        if (mAppSession.locked) {
            getContentView()!!.iv_fortification.setImageResource(R.drawable.icon_fortification)
        } else {
            getContentView()!!.iv_fortification.setImageResource(R.drawable.icon_unguarded)
        }
        deviceType = mEbikeInfo.deviceType
        // This branch leaves the switches' slideable state and the mileage and electricity texts
        // untouched, so values set by an earlier gps pass stay on those views.
        if (deviceType == 0) {//rfid
            getContentView()!!.iv_index_car.setImageResource(R.drawable.icon_car_online)
            getContentView()!!.rl_rfid.visibility = View.VISIBLE
            getContentView()!!.rl_gps.visibility = View.GONE
            getContentView()!!.iv_alarm.visibility = View.VISIBLE
            getContentView()!!.rl_map.visibility = View.VISIBLE
            getContentView()!!.auto_flow_index.visibility = View.GONE
        } else {//gps
            getContentView()!!.rl_rfid.visibility = View.GONE
            getContentView()!!.rl_gps.visibility = View.VISIBLE
            getContentView()!!.iv_alarm.visibility = View.GONE
            getContentView()!!.rl_map.visibility = View.GONE
            getContentView()!!.auto_flow_index.visibility = View.VISIBLE
            getContentView()!!.iv_alarm.visibility = View.GONE
            getContentView()!!.switch_horn.setSlideable(true)
            getContentView()!!.switch_start_up.setSlideable(true)
            // Fixed demo figures shown for every gps vehicle, whatever it is.
            getContentView()!!.tv_mileage.text = "60KM"
            getContentView()!!.tv_electricity.text = "80%"
        }
    }
    /**
     * 初始化下滑刷新
     */
    private fun initRefresh(){
        refreshLayout = getContentView()!!.refresh_layout_fragment
        // The header is a looping gif, not a spinner driven by refresh progress.
        ImageUtils.showGif(context,getContentView()!!.refresh_header,R.drawable.gif_loading)
        val footer = BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale)
        refreshLayout.setRefreshFooter(footer)
        // Pulling to refresh ends at once; no data is reloaded and refreshData is not called.
        refreshLayout.setOnRefreshListener {
            refreshLayout.finishRefresh()
        }
        // Load-more is turned off, so the footer set above never triggers a load.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableOverScrollDrag(false)
    }

    /**
     * 初始化其他功能列表
     */
    private fun initAutoFlowLayout(){
        // The adapter holds a copy of the labels, while getView reads indexList itself, so both
        // must keep the same order.
        val adapter = object : FlowAdapter<Any>(indexList.toMutableList()) {
            override fun getView(position: Int): View {
                val itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_index, null)
                val ivIndex = itemView.findViewById<ImageView>(R.id.iv_index)
                val tvIndex = itemView.findViewById<TextView>(R.id.tv_index)
                // Icons follow list positions 0 to 8; a position outside that range keeps whatever
                // image the item layout defines.
                when(position){
                    0 -> ivIndex.setImageResource(R.drawable.icon_remote_lock)
                    1 -> ivIndex.setImageResource(R.drawable.icon_lost_car_alarm2)
                    2 -> ivIndex.setImageResource(R.drawable.icon_safety_inspection)
                    3 -> ivIndex.setImageResource(R.drawable.icon_electronic_certificate)
                    4 -> ivIndex.setImageResource(R.drawable.icon_alert_setting)
                    5 -> ivIndex.setImageResource(R.drawable.icon_final_position)
                    6 -> ivIndex.setImageResource(R.drawable.icon_last_mileage2)
                    7 -> ivIndex.setImageResource(R.drawable.icon_accumulated_mileage)
                    8 -> ivIndex.setImageResource(R.drawable.icon_safe_entrance)
                }
                // The label comes from the same position as the icon, which keeps the two
                // together.
                tvIndex.text = indexList[position]
                return itemView
            }
        }
        getContentView()!!.auto_flow_index.setAdapter(adapter)
        getContentView()!!.auto_flow_index.setOnItemClickListener(object: AutoFlowLayout.OnItemClickListener{
            override fun onItemClick(position: Int, view: View) {
                // Dispatches on the label text rather than the position; a label with no matching
                // branch does nothing on click.
                when(indexList[position]){
                    "远程锁车" -> CommonUtils.showExperienceModeDialog(activity)
                    "丢车报警" -> jumpToActivity(AlarmActivity::class.java)
                    "安全检测" -> jumpToActivity(SafetyInspectionActivity::class.java)
                    "电子证照" -> CommonUtils.showExperienceModeDialog(activity)
                    "预警设置" -> CommonUtils.showExperienceModeDialog(activity)
                    "最后位置" -> jumpToActivity(MonitorActivity::class.java)
                    "上次里程" -> jumpToActivity(ItineraryActivity::class.java)
                    "累积里程" -> jumpToActivity(MileageStatisticsActivity::class.java)
                    "安全区域" -> CommonUtils.showExperienceModeDialog(activity)

                }
            }

        })
    }
}
