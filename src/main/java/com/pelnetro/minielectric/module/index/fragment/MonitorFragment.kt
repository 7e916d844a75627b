/*
 * Shows the current ebike's last recorded position on an AMap MapView, together with its address
 * and time in the host activity's text views. onCreateView inflates the layout, passes the saved
 * state to the MapView and keeps its AMap in aMap; the later pause, resume and destroy callbacks
 * are passed on to the MapView. getPassRecord asks EbikeMonitorApi for the last record. A
 * successful reply goes through initView, which fills the text views and stores ebikeLatLng.
 * updateMapView then reads ebikeLatLng to swap the single marker held in ebikeMaker. Because aMap
 * and mView are lateinit, a reply handled before onCreateView has run would throw.
 */
package com.pelnetro.minielectric.module.index.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeMonitorApi
import com.pelnetro.minielectric.base.BaseFragment
import com.pelnetro.minielectric.config.PlatformConfig
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.EbikePassRecordDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.AppSessionUtils

class MonitorFragment : BaseFragment() {

    private lateinit var mView: View
    private var ebikeMaker: Marker? = null
    private var ebikeLatLng: LatLng? = null
    private lateinit var aMap: AMap

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mView = inflater!!.inflate(R.layout.fragment_monitor, container, false)
        // The saved state is handed to MapView.onCreate before initMap reads its map, so the map
        // is restored along with the fragment.
        mView.findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        initMap()

        // In experience mode a fixed pass record is shown instead of waiting for getPassRecord,
        // once the map is laid out, since the marker is pinned to its centre.
        if (PlatformConfig.isExperienceMode) {
            aMap.setOnMapLoadedListener { initView(EbikePassRecordDTO("118.585413", "24.91427", "泉州开元寺")) }
        }
        return mView
    }

    /**
     * The MapView's lifecycle methods are called from the matching fragment callbacks, and its
     * onDestroy runs in onDestroyView because the view is discarded there.
     */
    override fun onResume() {
        super.onResume()
        mView.findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        mView.findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mView.findViewById<MapView>(R.id.mapView).onDestroy()
    }

    private fun initMap() {
        aMap = mView.findViewById<MapView>(R.id.mapView).map
        aMap.uiSettings.isZoomControlsEnabled = false
    }

    private fun initView(data: EbikePassRecordDTO) {
        // These views belong to the host activity, not to mView, so they are looked up through
        // activity.
        activity.findViewById<TextView>(R.id.tv_map_tip).visibility = View.GONE
        activity.findViewById<TextView>(R.id.tv_map_address).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.tv_map_time).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.tv_map_address).text = data.address
        activity.findViewById<TextView>(R.id.tv_map_time).text = data.passTimeStr
        //设置Ebike精确位置
        ebikeLatLng = LatLng(data.lat.toDouble(), data.lng.toDouble())

        updateMapView()
    }


    /**
     * 查询车辆最后一条卡口数据
     */
    fun getPassRecord() {
        val params = IdParams()
        // The request is for the ebike at index AppSessionUtils.CURRENT_CAR in the session list,
        // and an index outside the list throws before any request is sent.
        val currentEbike: EbikeInfoDTO = mAppSession.ebikeList[AppSessionUtils.CURRENT_CAR]
        params.setId(currentEbike.id)
        HttpHelper.create(EbikeMonitorApi::class.java).getLastRecord(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<EbikePassRecordDTO>(activity) {
                    override fun onHandleSuccess(data: EbikePassRecordDTO) {
                        // The reply can arrive after the fragment has detached and activity has
                        // become null, or after the tip view has gone, so the reply is dropped
                        // instead of touching missing views.
                        if (activity == null || activity.findViewById<TextView>(R.id.tv_map_tip) == null) {
                            return
                        }
                        initView(data)
                    }

                    override fun onHandleError(code: Int, message: String) {
                        // The stored position is cleared before the view check, so it is dropped
                        // even when the views are gone.
                        ebikeLatLng = null
                        if (activity == null || activity.findViewById<TextView>(R.id.tv_map_tip) == null) {
                            return
                        }
                        // On failure the tip replaces the address and time, which reverses what
                        // initView shows.
                        activity.findViewById<TextView>(R.id.tv_map_tip).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tv_map_address).visibility = View.GONE
                        activity.findViewById<TextView>(R.id.tv_map_time).visibility = View.GONE
                    }
                })

    }

    private fun updateMapView() {
        // The old marker is removed first so at most one marker exists, and when ebikeLatLng is
        // null no new one is added.
        ebikeMaker?.remove()
        ebikeLatLng?.let {
            val ebikeIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_car_marker)
            ebikeMaker = aMap.addMarker(MarkerOptions().position(it).icon(ebikeIcon))

            // The camera centres on the bike at zoom 18, tilt 0 and bearing 30.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(it, 18f, 0f, 30f)))
            val centerX: Int = (mView.findViewById<MapView>(R.id.mapView).width) / 2
            val centerY: Int = (mView.findViewById<MapView>(R.id.mapView).height) / 2
            // The marker is fixed at the view's centre pixel, moved down by half the icon height.
            // For example, a 1080×1920 view and a 64 px icon give pixel (540, 992), and an odd
            // width such as 1081 truncates to 540.
            ebikeMaker!!.setPositionByPixels(centerX, centerY + ebikeIcon.height / 2)
        }
    }
}
