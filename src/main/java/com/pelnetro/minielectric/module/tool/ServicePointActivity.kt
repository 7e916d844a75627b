/*
 * Shows a map centred on the user's stored location, loads nearby service points from the server,
 * drops a marker for each and fills a top card with the selected point's name, address, distance
 * and office hours. onCreate runs initMap, initData and initEvent in that order, so the map and
 * the user's own marker exist before the reply adds point markers. The card's click handlers all
 * read servicePointList at currentPosition, which the marker-click listener keeps in step with the
 * card. Each lifecycle callback is forwarded to the MapView.
 */
package com.pelnetro.minielectric.module.tool

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.LocationInfo
import com.pelnetro.minielectric.entity.ServiceDTO
import com.pelnetro.minielectric.entity.params.ServiceParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.MapRouteUtils
import com.cyretor.base.utils.ToastUtils

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_service_point.*

class ServicePointActivity : BaseActivity() {

    // Holds the rows of the last non-empty reply; it stays uninitialized when the server returns
    // no rows, which is why the marker listener checks isInitialized.
    private lateinit var servicePointList: List<ServiceDTO>

    // Index into servicePointList of the point shown in the card; it starts at 0 to match the
    // first row shown after loading.
    var currentPosition = 0

    private lateinit var mLocationInfo: LocationInfo
    private lateinit var mUiSettings: UiSettings
    private lateinit var aMap: AMap
    private lateinit var mMeMarker: Marker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_point)
        initTitleBar(R.id.title)
        // The MapView must get its own onCreate with the saved state before initMap reads its map.
        map_view.onCreate(savedInstanceState)
        // Read once here; the camera target, the request coordinates and the navigation start all
        // use this same snapshot.
        mLocationInfo = appSession.locationInfo
        initMap()
        initData()
        initEvent()
    }

    /**
     * 初始化地图控件
     */
    private fun initMap() {
        aMap = this.map_view.map
        mUiSettings = aMap.uiSettings
        mUiSettings.isZoomControlsEnabled = false
        val target = LatLng(mLocationInfo.latitude, mLocationInfo.longitude)
        val icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.icon_location_me))
        mMeMarker = aMap.addMarker(MarkerOptions().position(target).icon(icon))
        // CameraPosition takes target, zoom, tilt and bearing, so this is zoom 18, no tilt and a
        // 30 degree bearing.
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(target, 18f, 0f, 30f))
        aMap.moveCamera(cameraUpdate)
        aMap.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                // The user's own marker carries no service point, and before the list has loaded
                // there is none to show: the card stays as it is.
                if (marker == mMeMarker || !::servicePointList.isInitialized) return false
                // marker periods start at 1 for service points
                currentPosition = marker!!.period - 1
                // The marker period matches the 1-based index assigned in addServicePointMarker, so
                // subtracting one gives the list index; currentPosition is kept in step so the
                // click handlers act on the same point.
                setView(servicePointList[marker.period - 1])
                // Returning false leaves the map's default marker click behaviour in place as
                // well.
                return false
            }

        })
    }


    /**
     * 初始化数据
     */
    private fun initData() {
        val params = ServiceParams()
        // Only one page of at most 100 points is requested; no further pages are fetched, so at
        // most 100 markers appear.
        params.serviceType = 3
        params.pageSize = 100
        // Going through toString makes BigDecimal keep the double's short decimal form, for
        // example 30.1 stays 30.1 instead of the long binary expansion the double constructor
        // would give.
        params.lat = BigDecimal(mLocationInfo.latitude.toString())
        params.lng = BigDecimal(mLocationInfo.longitude.toString())
        HttpHelper.create(CommonApi::class.java).getListByServiceType(params)
                .compose(BaseObservable<ListResult<ServiceDTO>>())
                .subscribe(object : BaseObserver<ListResult<ServiceDTO>>(this) {
                    override fun onHandleSuccess(data: ListResult<ServiceDTO>) {
                        // An empty rows list leaves the list unset and the card unchanged.
                        if (data.rows.isNotEmpty()) {
                            servicePointList = data.rows
                            addServicePointMarker()
                            setView(servicePointList[0])
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        ToastUtils.showShort(message)
                    }
                })
    }

    /**
     * 添加服务站点绘制
     *
     */
    private fun addServicePointMarker() {
        val icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.icon_service_point))
        // Starts at 1 so each marker's period is its list index plus one; for the third row the
        // period is 3, and the click handler subtracts one to get index 2.
        var index = 1
        servicePointList.forEach {
            val target = LatLng(it.lat.toDouble(), it.lng.toDouble())
            aMap.addMarker(MarkerOptions().position(target).period(index).icon(icon))
            index++
        }
    }

    /**
     * 设置Top显示信息
     */
    private fun setView(data: ServiceDTO) {
        // The card is made visible on the first setView call and is never hidden again here.
        rl_service.visibility = View.VISIBLE
        tv_servicie_name.text = data.name
        // Address and distance text share one line, separated by " | ".
        tv_service_address.text = data.contactAddress + " | " + data.distanceStr
        tv_service_time.text = data.officeTime
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        ll_service_point.setOnClickListener {
            val bundle = Bundle()
            // Hands the whole ServiceDTO for the current point to ShopDetailActivity under the key
            // KEY_DATA.
            bundle.putSerializable("KEY_DATA", servicePointList[currentPosition])
            jumpToActivity(ShopDetailActivity::class.java, bundle)
        }

        tv_service_navigate.setOnClickListener {
            // Routes from the stored user location to the current point, not from a fresh location
            // fix.
            MapRouteUtils.mapNavigation(this, LatLng(mLocationInfo.latitude, mLocationInfo.longitude),
                    LatLng(servicePointList[currentPosition].lat.toDouble(),
                            servicePointList[currentPosition].lng.toDouble()))
        }
        tv_service_phone.setOnClickListener {
            CommonUtils.callPhone(this, servicePointList[currentPosition].contactPhone)
        }
    }

    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        map_view.onSaveInstanceState(outState)
    }

    // The MapView is destroyed after the activity's own teardown, matching the forwarding order of
    // the other callbacks.
    override fun onDestroy() {
        super.onDestroy()
        map_view.onDestroy()
    }
}
