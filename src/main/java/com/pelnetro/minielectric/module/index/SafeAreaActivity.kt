/*
 * Lets the user create or edit a circular safe area (electric fence) for the current e-bike by
 * moving an AMap map under a fixed on-screen circle. The map center becomes the fence center, and
 * each finished camera move reverse-geocodes that center into the address label. Zoom level and
 * fence radius are tied together: the seek bar sets the zoom, and changeRange turns zoom 17, 16,
 * 15 or 14 into 100, 200, 500 or 1000 metres and resizes the circle in pixels. On save, the center
 * is converted to Baidu coordinates and posted as a new fence, or as an update when a fence was
 * passed in.
 */
package com.pelnetro.minielectric.module.index

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ElectricFenceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.ElectricFenceDTO
import com.pelnetro.minielectric.entity.params.ElectricFenceParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.SearchActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.LocationUtils
import com.pelnetro.minielectric.utils.MapUtils
import com.pelnetro.minielectric.widget.AreaCircle
import com.pelnetro.minielectric.widget.seekBar.BubbleSeekBar
import com.cyretor.base.utils.ToastUtils

class SafeAreaActivity : BaseActivity() {

    /**
     * Fence radius in metres, sent as params.radius; it changes only when the zoom lands exactly
     * on one of the four mapped levels.
     */
    private var mRange: Int = 100

    private lateinit var aMap: AMap

    /**
     * The fence center that gets saved, normally in AMap coordinates; set by location, search
     * result, fence data or the end of a camera move.
     */
    internal  var mLatitude: Double = 0.0

    internal  var mLongitude: Double = 0.0

    private lateinit var mUiSettings: UiSettings

    /**
     * Non-null means edit mode: the save button calls updateFence instead of saveFence.
     */
    internal  var mElectricFence: ElectricFenceDTO? = null

    private lateinit var cameraUpdate: CameraUpdate //设置显示中心点、缩放级别和倾斜角度的类

    private lateinit var locationUtils: LocationUtils

    private lateinit var mEbikeInfo: EbikeInfoDTO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_area)
        // Request code 201 is not checked on return; onActivityResult accepts any RESULT_OK
        // carrying a PoiItem.
        initTitleBar(R.id.title).btnRight.setOnClickListener { jumpToActivityForResult(SearchActivity::class.java, 201) }
        // The bike whose GPS device number and id go into every save or update request.
        mEbikeInfo = appSession.ebikeList[AppSessionUtils.CURRENT_CAR]

        initView()
        initMap(savedInstanceState)

        //判断是否是传递数据 如果有传递数据则为修改地址回来
        if (intent.extras != null) {
            // The fence comes in with Baidu coordinates, which setElectricFence converts before
            // centering the map.
            mElectricFence = intent.extras.getSerializable("KEY_DATA") as ElectricFenceDTO
            setElectricFence()
        } else {
            requestLocation()
        }
    }

    private fun initView() {
        (findViewById(R.id.seek_bar) as BubbleSeekBar).setCustomSectionTextArray { sectionCount, array ->
            array.clear()
            array.put(0, "100m")
            array.put(1, "200m")
            array.put(2, "500m")
            array.put(3, "1000m")
            array
        }
        (findViewById(R.id.seek_bar) as BubbleSeekBar).onProgressChangedListener = object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

            }

            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
                // Zoom is 18 minus progress, so progress 1 gives zoom 17 (100 m) and progress 3
                // gives zoom 15 (500 m); the camera listener then updates mRange and the circle.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18 - progress.toFloat()))
            }

            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

            }
        }

        (findViewById(R.id.tv_save_safe_area) as TextView).setOnClickListener {
            // The same button serves both modes, chosen only by whether a fence was passed in.
            if (mElectricFence == null)
                saveFence()
            else
                updateFence()
        }

    }

    /**
     * 保存电子围栏
     */
    internal fun saveFence() {
        val text = (findViewById(R.id.et_area_name) as EditText).text
        // An empty name stops the save with a toast and sends no request.
        if (text.isEmpty()) {
            ToastUtils.showShort(R.string.enter_safe_area_name_hint)
            return
        }
        //将高德地图经纬度转化为百度地图经纬度
        val bdLatLng = MapUtils.gdToBDGeo(mLongitude, mLatitude)

        val params = ElectricFenceParams()
        params.imei = mEbikeInfo.gpsDeviceNo
        params.id = mEbikeInfo.id
        params.fence_name = (findViewById(R.id.et_area_name) as EditText).text.toString()
        params.fence_addr = (findViewById(R.id.tv_area_address) as TextView).text.toString()
        params.lat = bdLatLng.latitude.toString()
        params.lng = bdLatLng.longitude.toString()
        // Longitude is passed first to gdToBDGeo; the result's latitude and longitude are sent as
        // strings.
        params.radius = mRange.toString()

        // On success the activity returns RESULT_OK and closes so the caller can refresh.
        HttpHelper.create(ElectricFenceApi::class.java)
                .saveFence(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<ElectricFenceDTO>(this) {
                    override fun onHandleSuccess(data: ElectricFenceDTO) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                })
    }

    /**
     * 修改电子围栏
     */
    internal fun updateFence() {
        val text = (findViewById(R.id.et_area_name) as EditText).text
        if (text.isEmpty()) {
            ToastUtils.showShort(R.string.enter_safe_area_name_hint)
            return
        }
        //将高德地图经纬度转化为百度地图经纬度
        val bdLatLng = MapUtils.gdToBDGeo(mLongitude, mLatitude)

        val params = ElectricFenceParams()
        params.imei = mEbikeInfo.gpsDeviceNo
        params.id = mEbikeInfo.id
        params.fence_name = (findViewById(R.id.et_area_name) as EditText).text.toString()
        params.fence_addr = (findViewById(R.id.tv_area_address) as TextView).text.toString()
        params.lat = bdLatLng.latitude.toString()
        params.lng = bdLatLng.longitude.toString()
        params.radius = mRange.toString()
        // The save button calls this only when mElectricFence is set, so the non-null assertion
        // holds on that path.
        params.fence_id = mElectricFence!!.id

        HttpHelper.create(ElectricFenceApi::class.java)
                .updateFence(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<ElectricFenceDTO>(this) {
                    override fun onHandleSuccess(data: ElectricFenceDTO) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                })
    }


    /**
     * 初始化地图
     *
     * @param savedInstanceState
     */
    private fun initMap(savedInstanceState: Bundle?) {
        (findViewById(R.id.map_view) as MapView).onCreate(savedInstanceState)// 此方法必须重写
        // MapView.onCreate must run before the map is read here, and the lifecycle overrides below
        // forward the other events.
        aMap = (findViewById(R.id.map_view) as MapView).map
        mUiSettings = aMap.uiSettings
        mUiSettings.isZoomControlsEnabled = false
        mUiSettings.isScaleControlsEnabled = true

        aMap.isMyLocationEnabled = true
        // Location type 0 shows the user's position once without moving the camera to follow it,
        // so camera moves stay under this activity's control.
        aMap.myLocationStyle = MyLocationStyle().myLocationType(0)
        //地图位置发生变化后调用
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
                // Runs on every camera frame, keeping the circle's pixel radius matched to the
                // current scale while the map zooms.
                changeRange(cameraPosition!!.zoom)
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                // The finished camera center becomes the fence center, so whatever point the user
                // pans to is what gets saved.
                mLatitude = cameraPosition!!.target.latitude
                mLongitude = cameraPosition.target.longitude
                val search = GeocodeSearch(this@SafeAreaActivity)
                search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                        // A failed lookup brings no result, and the address is left empty.
                        (findViewById(R.id.tv_area_address) as TextView).text = result?.regeocodeAddress?.formatAddress
                    }

                    override fun onGeocodeSearched(result: GeocodeResult, rCode: Int) {
                    }

                })
                // Searches within 200 m of the center, with the point given in AMap coordinates.
                search.getFromLocationAsyn(RegeocodeQuery(LatLonPoint(mLatitude, mLongitude), 200f, GeocodeSearch.AMAP))
            }
        })
    }

    /**
     * 请求位置
     */
    private fun requestLocation() {

        // Only used in create mode, to open the map on the user's current position.
        locationUtils = LocationUtils.getInstance()
        locationUtils.initLocation(this, object : LocationUtils.MyLocationListener {
            override fun onLocationSuccess(aMapLocation: AMapLocation) {
                mLatitude = aMapLocation.latitude
                mLongitude = aMapLocation.longitude
                // Zoom 17 matches the default 100 m radius.
                cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(mLatitude, mLongitude), 17f, 0f, 30f))
                aMap.moveCamera(cameraUpdate)
            }

            override fun onLocationError(errorMsg: String?) {

            }

        })
        locationUtils.requestLocation()

    }

    /**
     * 设置电子围栏
     */
    private fun setElectricFence() {
        (findViewById(R.id.et_area_name) as EditText).setText(mElectricFence!!.areaName)
        // Radii other than the four known values fall back to zoom 17.
        var zoom = 17f
        when (mElectricFence!!.radius) {
            100 -> zoom = 17f
            200 -> zoom = 16f
            500 -> zoom = 15f
            1000 -> zoom = 14f
        }
        // These hold Baidu values until a finished camera move replaces them with the map's AMap
        // center.
        mLatitude = mElectricFence!!.lat
        mLongitude = mElectricFence!!.lng
        val latLng = LatLng(mLatitude, mLongitude)
        //将百度地图经纬度转化为高德地图经纬度
        val convert = MapUtils.converter(this, latLng, CoordinateConverter.CoordType.BAIDU)

        // Example: a 500 m fence gives zoom 15, so the seek bar is set to 18 minus 15, which is 3.
        cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(convert, zoom, 0f, 30f))
        aMap.moveCamera(cameraUpdate)
        (findViewById(R.id.seek_bar) as BubbleSeekBar).setProgress(18 - zoom)
    }

    internal fun changeRange(zoom: Float) {
        // Exact float matches only; pinch zooms to levels in between keep the previous radius.
        mRange = when {
            zoom == 17f -> 100
            zoom == 16f -> 200
            zoom == 15f -> 500
            zoom == 14f -> 1000
            else -> mRange
        }
        // scalePerPixel is metres per pixel, so 100 m at 0.5 m per pixel gives a circle of 200 px.
        val mapScale = aMap.scalePerPixel
        (findViewById(R.id.area_circle) as AreaCircle).radius = Math.round(mRange / mapScale)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled search leaves the map and the range unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The search result is a PoiItem whose point is used as the new center.
        val item = data!!.extras.get("KEY_DATA") as PoiItem
        mLatitude = item.latLonPoint.latitude
        mLongitude = item.latLonPoint.longitude
        // Zoom 17 here also resets the range to 100 m through changeRange.
        cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(mLatitude, mLongitude), 17f, 0f, 30f))
        aMap.moveCamera(cameraUpdate)
    }

    /**
     * The MapView has to get onResume, onPause and onDestroy from the activity to render and free
     * its resources.
     */
    override fun onResume() {
        super.onResume()
        (findViewById(R.id.map_view) as MapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        (findViewById(R.id.map_view) as MapView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        (findViewById(R.id.map_view) as MapView).onDestroy()
    }

}
