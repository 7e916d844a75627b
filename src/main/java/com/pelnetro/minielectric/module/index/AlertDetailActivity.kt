/*
 * Shows one pass alert on a map. onCreate reads the alert from the "KEY_DATA" extra and may show
 * an insurance dialog. It then requests the trajectory records from the pass time to one day
 * later, wires the map, and draws once the records arrive. updateMap centres the camera on the
 * first record, marks the last record as the bike, and joins all records with a polyline. Any
 * marker click flips showBikeInfo and rebuilds the bike marker, and the MapView lifecycle calls
 * are forwarded from the activity's own callbacks.
 */
package com.pelnetro.minielectric.module.index

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.PersistableBundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.amap.api.maps.model.PolylineOptions
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeMonitorApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.AppConfig
import com.pelnetro.minielectric.entity.EbikePassAlertListDTO
import com.pelnetro.minielectric.entity.EbikePassRecordDTO
import com.pelnetro.minielectric.entity.params.TrajectoryParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.cyretor.base.utils.SizeUtils
import com.cyretor.base.utils.TimeUtils
import kotlinx.android.synthetic.main.actiivity_alert_detail.*

class AlertDetailActivity : BaseActivity() {
    private var startMarker: Marker? = null
    private var ebikeLatLng: LatLng? = null
    // Assigned in onCreate before initEvent and initData run, because both read ebikeId and
    // passTime from it.
    private lateinit var alertData: EbikePassAlertListDTO
    // Set from the first record in updateMap, so addStartPoint must only run after that
    // assignment.
    private lateinit var startPointLatlng: LatLng
    private lateinit var cameraUpdate: CameraUpdate
    private lateinit var aMap: AMap
    // Kept so that addBikeMaker can remove the previous bike marker before adding a new one, which
    // stops markers stacking when clicks toggle the info view.
    private var bikeMaker: Marker? = null
    // Flipped by every marker click; true draws the address bubble, false draws the plain car
    // icon.
    private var showBikeInfo = false
    private lateinit var mUiSettings: UiSettings
    // Assigned only in the trajectory success callback, and read by updateMap and addBikeMaker.
    private lateinit var recordList: List<EbikePassRecordDTO>
    private var alarmDialog: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actiivity_alert_detail)
        initTitleBar(R.id.title)
        val appSession = appSession
        // The insurance check runs only when the session knows this ebike and the trajectory
        // switch config is not "1". Status -1 or 4 shows the dialog with (0, 1). Any other status
        // shows it with (1, 0) only when the insurance end time falls before the time 30 days from
        // now.
        val ebikeInfo =
            appSession.getEbikeInfo((intent.extras.getSerializable("KEY_DATA") as EbikePassAlertListDTO).ebikeId)
        if (ebikeInfo != null) {
            if (appSession.getAppConfigValue(AppConfig.TRAJECTORY_SWITCH.value) != "1") {
                if (ebikeInfo.insuranceStatus != null && ebikeInfo.insuranceStatus == -1) {
                    showInsuranceDialog(
                        0,
                        1
                    )
                } else if (ebikeInfo.insuranceStatus != null && ebikeInfo.insuranceStatus == 4) {
                    showInsuranceDialog(
                        0,
                        1
                    )
                } else {
                    if (ebikeInfo.insuranceEndTime < TimeUtils.getDayLaterTime(
                            30
                        )
                    ) {
                        showInsuranceDialog(
                            1,
                            0
                        )
                    }
                }
            }
        }
        // Reads the same extra again, this time keeping the whole alert for the rest of the
        // activity.
        alertData = intent.getSerializableExtra("KEY_DATA") as EbikePassAlertListDTO
        initEvent()
        initData()
        initMap(savedInstanceState)
    }

    private fun initEvent() {
        iv_alarm.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("KEY_ID", alertData.ebikeId)
            jumpToActivity(AlarmActivity::class.java, bundle)
        }
    }


    private fun initData() {
        val params = TrajectoryParams()
        params.ebikeId = alertData.ebikeId
        params.startTime = alertData.passTime
        // The query window runs from the pass time to one day after it, so the path shows the
        // bike's movement for that day.
        params.endTime = TimeUtils.getDayLaterTime(alertData.passTime, 1)
        HttpHelper.create(EbikeMonitorApi::class.java)
            .getTrajectory(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<List<EbikePassRecordDTO>>(this) {
                override fun onHandleSuccess(data: List<EbikePassRecordDTO>) {
                    recordList = data;
                    updateMap()
                }
            })
    }


    private fun initMap(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        // The listener is set on the whole map, so clicking the start marker also toggles the
        // bike's info view.
        aMap.setOnMarkerClickListener(AMap.OnMarkerClickListener { marker ->
            showBikeInfo = !showBikeInfo
            addBikeMaker()
            false
        })
        mUiSettings = aMap.uiSettings
        mUiSettings.isZoomControlsEnabled = false;
    }

    private fun updateMap() {
        // With no record in the window there is no trajectory to draw.
        if (recordList.isEmpty()) return
        val first = recordList.get(0);
        startPointLatlng = LatLng(
            first.lat.toDouble(), first.lng.toDouble()
        )
        // The camera targets the first record at zoom 18, with tilt 0 and bearing 30.
        cameraUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                startPointLatlng,
                18.0f,
                0f,
                30f
            )
        )
        aMap.moveCamera(cameraUpdate)
        // A single record has no separate start or path, so only the bike marker is drawn.
        // Otherwise the start marker, the bike at the last record and the polyline are all added.
        if (recordList.size == 1) {
            addBikeMaker()
        } else {
            addStartPoint()
            addBikeMaker()
            addPath()
        }
    }

    private fun addStartPoint() {
        startMarker?.remove();
        val startPointBitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.icon_start_point
        )
        val descriptor =
            BitmapDescriptorFactory.fromBitmap(startPointBitmap)
        aMap.addMarker(
            MarkerOptions()
                .position(startPointLatlng)
                .icon(descriptor)
        )
    }

    private fun addBikeMaker() {
        // The last record is the bike's latest known position, and the marker is placed there.
        val bike = recordList.last()
        bikeMaker?.remove()
        val latLng = LatLng(
            bike.lat.toDouble(),
            bike.lng.toDouble()
        )
        val view = LayoutInflater.from(this)
            .inflate(R.layout.layout_location_info, null, false)
        val rlLocationInfo = view.findViewById<RelativeLayout>(R.id.rl_location_info)
        val ivLocationCar = view.findViewById<ImageView>(R.id.iv_location_car)
        if (showBikeInfo) {
            rlLocationInfo.visibility = View.VISIBLE
            ivLocationCar.visibility = View.GONE
            // A null address falls back to a fixed placeholder text.
            val address = bike.address ?: "暂无位置信息"
            rlLocationInfo.setBackgroundResource(R.drawable.icon_point_warn_bg)
            view.findViewById<TextView>(R.id.tv_location_time).text =
                "最后定位时间：" + bike.passTimeStr
            view.findViewById<TextView>(R.id.tv_location_desc).text =
                "位置：${address}"
        } else {
            rlLocationInfo.visibility = View.GONE
            ivLocationCar.visibility = View.VISIBLE
            ivLocationCar.setImageResource(R.drawable.icon_point_warn)
        }
        val bundle = Bundle();
        val descriptor =
            BitmapDescriptorFactory.fromView(view)
        // horizontal anchor: half of the 39dp car icon, relative to the whole marker width
        val anchorU = (SizeUtils.dp2px(39f).toFloat() / 2) /
                descriptor.bitmap.width
        // The anchor v of 1 puts the bottom edge of the view on the point. For example, a 117 px
        // icon width gives anchorU = 58.5 / 300 = 0.195 on a 300 px-wide bitmap. zIndex 3 draws
        // this marker above markers with a lower z-index, such as the start marker.
        bikeMaker = aMap.addMarker(
            MarkerOptions()
                .position(latLng)
                .icon(descriptor)
                .anchor(anchorU, 1f)
                .zIndex(3f)
        )
        // An empty Bundle is attached to the marker as its object.
        bikeMaker!!.`object` = bundle;
    }

    private fun addPath() {
        val latLnge = ArrayList<LatLng>();
        // Points are added in list order, so the line runs from the start marker's record to the
        // bike marker's record.
        for (i in 0 until recordList.size) {
            latLnge.add(
                i,
                LatLng(
                    recordList[i].lat.toDouble(),
                    recordList[i].lng.toDouble()
                )
            )
        }
        aMap.addPolyline(
            PolylineOptions().addAll(latLnge)
                .width(8f)
                .color(resources.getColor(R.color.orange))
        )
    }

    // MapView keeps its own state, so the activity must pass the bundle on to it.
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    // The MapView is destroyed with the activity so that its map resources are released.
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }
}
