/*
 * Shows the current bike's last reported position and the user's own position on an AMap map.
 * onCreate wires the views, click handlers and map, starts a location request, and then either
 * fetches the latest pass record from the server or, in experience mode, builds a fixed demo
 * record. Every record or location change ends in updateMap, which redraws the user marker,
 * redraws the bike marker when asked, and moves the camera. Real-time tracking is a
 * self-rescheduling loop: runnable fetches a record, and each reply posts it again after five
 * seconds while timedRefresh is true.
 */
package com.pelnetro.minielectric.module.index

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.animation.AnimationUtils

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeMonitorApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.AppConfig
import com.pelnetro.minielectric.config.PlatformConfig
import com.pelnetro.minielectric.entity.EbikePassRecordDTO
import com.pelnetro.minielectric.entity.LocationInfo
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.LocationUtils
import com.pelnetro.minielectric.widget.DrawableCenterTextView
import com.cyretor.base.utils.LogUtils
import com.cyretor.base.utils.SizeUtils
import com.cyretor.base.utils.TimeUtils
import com.cyretor.base.utils.ToastUtils

class MonitorActivity : BaseActivity() {
    private lateinit var mMapView: MapView
    private lateinit var aMap: AMap
    private lateinit var mUiSettings: UiSettings
    private lateinit var locationUtils: LocationUtils
    /**
     * Chooses between the detail box and the compact icon in addBikeMaker; only a marker tap flips
     * it.
     */
    private var showBikeInfo = false
    /**
     * Null until the first successful fetch or the demo record; the marker tap guard and
     * updateMap(true) both depend on it being set.
     */
    private var mPassRecord: EbikePassRecordDTO? = null
    private lateinit var cameraUpdate: CameraUpdate
    private var ebikeLatLng: LatLng? = null
    private var meLatLng: LatLng? = null
    /**
     * Kept so the previous marker can be removed before a new one is added, leaving at most one
     * bike marker and one user marker from this code.
     */
    private var bikeMaker: Marker? = null
    private var meMaker: Marker? = null

    /**
     * Read by both reply handlers. Clearing it does not cancel an already posted callback: that
     * fetch still runs once, and then neither reply posts it again, so the loop ends.
     */
    internal var timedRefresh = false;//实时追踪模式标志
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * runnable runs on that thread.
     */
    internal val handler = Handler()

    /**
     * The same instance must be posted and removed, because removeCallbacks in onDestroy only
     * matches this object.
     */
    internal val runnable: Runnable = Runnable {
        getPassRecord()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manitor)
        initTitleBar(R.id.title)
        mMapView = findViewById(R.id.mapView)
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState)
        initView()
        initEvent()
        initMap()
        // updateMap reads appSession.locationInfo, which is only replaced when the location
        // listener reports success, so the first redraw uses whatever location the session already
        // held.
        requestLocation()
        if (!PlatformConfig.isExperienceMode) {
            getPassRecord()
        } else {
            // Demo record with fixed coordinate strings that updateMap parses like server data.
            mPassRecord = EbikePassRecordDTO("118.585413", "24.91427", "泉州开元寺")
            findViewById<ImageView>(R.id.iv_location_bike).visibility = View.VISIBLE
            updateMap(true)
        }
    }

    private fun initView() {
        val ebikeInfo = AppSessionUtils.getInstance().ebikeList[AppSessionUtils.CURRENT_CAR]
        // The insurance checks run for any config value other than "1".
        if (appSession.getAppConfigValue(AppConfig.MONITOR_SWITCH.value) != "1") {
            // Only the first matching branch runs. Statuses -1 and 4 both open the dialog with (0,
            // 1). Otherwise, an end time earlier than 30 days from now opens it with (1, 0).
            if (ebikeInfo.insuranceStatus == -1) {
                showInsuranceDialog(0, 1)
            } else if (ebikeInfo.insuranceStatus == 4) {
                showInsuranceDialog(0, 1)
            } else if (ebikeInfo.insuranceEndTime < TimeUtils.getDayLaterTime(30)) {
                showInsuranceDialog(1, 0)
            }
        }

        // The top tip appears only for deviceType 0 with non-blank warning text. " >" is appended
        // only when a URL is configured, which matches the click handler below that follows the
        // link only in that case.
        if (appSession.ebikeList[AppSessionUtils.CURRENT_CAR].deviceType == 0) {
            if (appSession.getAppConfigValue(AppConfig.RFID_MONITOR_WARN_TEXT.value).trim() != ""){
                LogUtils.d(appSession.getAppConfigValue(AppConfig.RFID_MONITOR_WARN_TEXT.value))
                findViewById<TextView>(R.id.tv_top_tip).visibility = View.VISIBLE
                if (appSession.getAppConfigValue(AppConfig.RFID_MONITOR_WARN_URL.value).trim().isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_top_tip).text = appSession.getAppConfigValue(AppConfig.RFID_MONITOR_WARN_TEXT.value) + " >"
                } else {
                    findViewById<TextView>(R.id.tv_top_tip).text = appSession.getAppConfigValue(AppConfig.RFID_MONITOR_WARN_TEXT.value)
                }
            }
        }
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_last_track).setOnClickListener { jumpToActivity(ItineraryActivity::class.java) }
        findViewById<RelativeLayout>(R.id.rl_refresh).setOnClickListener {
            if (PlatformConfig.isExperienceMode){
                CommonUtils.showExperienceModeDialog(this)
            }else{
                timedRefresh = if (timedRefresh) {
                    ToastUtils.showShort("关闭实时追踪模式")
                    // Turning tracking off only stops the animation and clears the flag; the loop
                    // then ends after any pending fetch.
                    findViewById<ImageView>(R.id.iv_refresh).clearAnimation()
                    false
                } else {
                    ToastUtils.showShort("开启实时追踪模式")
                    findViewById<ImageView>(R.id.iv_refresh).startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_rorate))
                    // Posted at once, so the first fetch does not wait five seconds; later rounds
                    // are posted by the reply handlers.
                    handler.post(runnable)
                    true
                }
            }

        }
        findViewById<TextView>(R.id.tv_top_tip).setOnClickListener {
            if (PlatformConfig.isExperienceMode){
                CommonUtils.showExperienceModeDialog(this)
            }else{
                if(appSession.getAppConfigValue(AppConfig.RFID_MONITOR_WARN_URL.value).trim().isNotEmpty()){
                    CommonUtils.linkJump(this,appSession.getAppConfigValue(AppConfig.RFID_MONITOR_WARN_URL.value),"资讯")
                }
            }
        }

        findViewById<ImageView>(R.id.iv_location_bike).setOnClickListener { updateMap(true) }
        // updateMap(false) reads the stored location as it stands when the click runs; the new
        // request only updates it when onLocationSuccess fires.
        findViewById<ImageView>(R.id.iv_location_user).setOnClickListener { requestLocation();updateMap(false) }
        findViewById<DrawableCenterTextView>(R.id.tv_one_button_alarm).setOnClickListener {
            if (PlatformConfig.isExperienceMode){
                CommonUtils.showExperienceModeDialog(this)
            }else{
                jumpToActivity(AlarmActivity::class.java)
            }
        }
    }

    internal fun requestLocation() {
        locationUtils = LocationUtils.getInstance()
        locationUtils.initLocation(this, object : LocationUtils.MyLocationListener {
            // Copies coordinates, address, city and district into a new LocationInfo and stores it
            // in the session for updateMap.
            override fun onLocationSuccess(aMapLocation: AMapLocation) {
                val location = LocationInfo()
                location.setLatitude(aMapLocation.latitude)
                location.setLongitude(aMapLocation.longitude)
                location.address = aMapLocation.address
                location.city = aMapLocation.city
                location.district = aMapLocation.district
                appSession.locationInfo = location
            }

            // Errors are ignored, so the previously stored location stays in use.
            override fun onLocationError(errorMsg: String?) {

            }
        })
        locationUtils.requestLocation()
    }

    private fun initMap() {
        aMap = mMapView.map
        aMap.setOnMarkerClickListener(AMap.OnMarkerClickListener {
            // Each tap on a marker, once a pass record has loaded, switches between the compact
            // icon and the detail box, then rebuilds the bike marker. Returning false keeps the
            // map's default tap handling.
            if (mPassRecord == null) return@OnMarkerClickListener false
            // Once a record exists, each tap on any marker switches between the compact icon and
            // the detail box, then rebuilds the bike marker. Returning false keeps the map's
            // default tap handling.
            showBikeInfo = !showBikeInfo
            addBikeMaker()
            false
        })
        mUiSettings = aMap.uiSettings//实例化UiSettings类对象
        // Hides the built-in zoom buttons.
        mUiSettings.isZoomControlsEnabled = false
    }

    private fun getPassRecord() {
        val params = IdParams()
        // Requests the last pass record of the bike at the session's current index.
        params.id = appSession.ebikeList[AppSessionUtils.CURRENT_CAR].id
        HttpHelper.create(EbikeMonitorApi::class.java).getLastRecord(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<EbikePassRecordDTO>(this) {
                    override fun onHandleSuccess(data: EbikePassRecordDTO) {
                        findViewById<ImageView>(R.id.iv_location_bike).visibility = View.VISIBLE
                        // The last-track button is shown only for devices whose type is not 0.
                        if (appSession.ebikeList[AppSessionUtils.CURRENT_CAR].deviceType != 0)
                            findViewById<ImageView>(R.id.iv_last_track).visibility = View.VISIBLE
                        mPassRecord = data
                        updateMap(true)
                        if (timedRefresh) {
                            // Five-second reschedule; it only continues while tracking mode is on.
                            handler.postDelayed(runnable, 5000)
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        // With no record, the camera centres on the user instead. The loop keeps
                        // retrying while tracking is on.
                        updateMap(false)
                        if (timedRefresh) {
                            handler.postDelayed(runnable, 5000)
                        }
                        ToastUtils.showShort("暂无过车数据")
                    }
                })
    }

    internal fun updateMap(isEbike: Boolean) {
        // The user marker is rebuilt on every call, even when only the bike view is requested.
        meLatLng = LatLng(appSession.locationInfo.latitude, appSession.locationInfo.longitude)
        addMeMaker()
        if (isEbike) {
            // The record's lat and lng strings are parsed on each call, so the bike marker follows
            // the latest record.
            ebikeLatLng = LatLng(java.lang.Double.parseDouble(mPassRecord!!.lat),
                    java.lang.Double.parseDouble(mPassRecord!!.lng))
            addBikeMaker()
            // Both branches use zoom 18 and the same angles and differ only in target.
            cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(ebikeLatLng, 18f, 0f, 30f))
        } else {
            cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(meLatLng, 18f, 0f, 30f))
        }
        // moveCamera jumps to the target without animation.
        aMap.moveCamera(cameraUpdate)
    }

    private fun addMeMaker() {
        if (null != meMaker) {
            meMaker!!.remove()
        }
        val icon = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_location_me)
        meMaker = aMap.addMarker(MarkerOptions()
                .position(meLatLng)
                .icon(icon)
                .anchor(2f, 2f))
    }

    private fun addBikeMaker() {
        if (null != bikeMaker) {
            bikeMaker!!.remove()
        }
        // A fresh view is inflated each time, because the marker icon is a bitmap snapshot and
        // cannot be updated in place.
        val infoView = LayoutInflater.from(this).inflate(R.layout.layout_location_info, null, false)
        val layoutInfo = infoView.findViewById<RelativeLayout>(R.id.rl_location_info)
        val infoIcon = infoView.findViewById<ImageView>(R.id.iv_location_car)

        when {
            showBikeInfo -> {
                layoutInfo.visibility = View.VISIBLE
                infoIcon.visibility = View.GONE
                // A null address falls back to a fixed "no location information" text.
                val location = if (mPassRecord!!.address != null) mPassRecord!!.address else "暂无位置信息"
                // Both the box background and the compact icon are chosen by appSession.locked.
                layoutInfo.setBackgroundResource(if (appSession.locked) R.drawable.icon_point_normal_bg else R.drawable.icon_point_warn_bg)
                infoView.findViewById<TextView>(R.id.tv_location_time).text = "最后定位时间：" + mPassRecord!!.passTimeStr
                infoView.findViewById<TextView>(R.id.tv_location).text = "位置：$location"
            }
            else -> {
                layoutInfo.visibility = View.GONE
                infoIcon.visibility = View.VISIBLE
                infoIcon.setImageResource(if (appSession.locked) R.drawable.icon_point_normal else R.drawable.icon_point_warn)
            }
        }

        val bikeView = BitmapDescriptorFactory.fromView(infoView)

        // Puts the anchor at the centre of a 39dp strip at the left edge of the bitmap. For
        // example, if 39dp is 117px and the bitmap is 300px wide, then anchor x = 58.5 / 300 =
        // 0.195, and anchor y 1 is the bottom edge.
        val anchorx = (SizeUtils.dp2px(39f) / 2f) / bikeView.bitmap.width
        // zIndex 3 draws the bike marker above markers with a lower zIndex, such as the user
        // marker, which sets none.
        val markerOptions = MarkerOptions().position(ebikeLatLng).icon(bikeView).anchor(anchorx, 1f).zIndex(3f)
        bikeMaker = aMap.addMarker(markerOptions)
    }

    override fun onResume() {
        super.onResume()
        // The MapView needs the activity's resume and pause calls forwarded to it.
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Lets the map restore its state through mMapView.onCreate(savedInstanceState).
        mMapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
        // Removes any pending tracking fetch so that none starts after the activity is destroyed.
        handler.removeCallbacks(runnable)
    }
}
