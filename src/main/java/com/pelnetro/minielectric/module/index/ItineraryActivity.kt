/*
 * Plays back one recorded ride on an AMap view: it loads a mileage track, draws its route with
 * start and end markers, and animates a car marker along the points while a seek bar and a
 * play/pause button control it. The track comes from the bundled JSON reader in experience mode
 * and from GpsInfoApi otherwise; both paths then call initMap, initView and initEvent in that
 * order. The seek bar, the marker's move callback and moveStartPoint share currentProgress,
 * mStartProgress and startPointsIndex to keep the bar position and the marker's start point in
 * step. Choosing another trip in DrivingRecordActivity clears the map and reruns the load with
 * that trip's id and time range.
 */
package com.pelnetro.minielectric.module.index

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.utils.SpatialRelationUtil
import com.google.gson.reflect.TypeToken
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.GpsInfoApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.PlatformConfig
import com.pelnetro.minielectric.entity.MileageDetailDTO
import com.pelnetro.minielectric.entity.MileageTrackDTO
import com.pelnetro.minielectric.entity.params.ItineraryParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.widget.PlayPauseView
import com.pelnetro.minielectric.widget.map.SmoothMarker
import com.cyretor.base.utils.FileUtils
import com.cyretor.base.utils.GsonUtils
import com.cyretor.base.utils.LogUtils
import com.cyretor.base.utils.TimeUtils

import kotlinx.android.synthetic.main.activity_ltinerary.*

import java.text.SimpleDateFormat
import java.util.Random

/**
 * Expects trailMileage to hold at least two points, because the drawing code reads points[0],
 * points.last() and points[points.size - 2].
 */
class ItineraryActivity : BaseActivity() {

    private var mAMap: AMap? = null
    private var smoothMarker: SmoothMarker? = null
    /**
     * Seek progress (0 to 100) at which the current playback run began; the move callback scales
     * the remaining progress from here.
     */
    private var mStartProgress: Int = 0
    private var currentProgress: Int = 0
    /**
     * LatLng copy of trailMileage, in the same order, so an index here is also an index into
     * trailMileage.
     */
    private var points = arrayListOf<LatLng>()
    private lateinit var newBounds: LatLngBounds.Builder
    /**
     * Index of the track point the marker starts from; it also picks the row shown in the info
     * window.
     */
    private var startPointsIndex: Int = 0
    private lateinit var tvAddress: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvAccuracySpeed: TextView
    private var infoWindowLayout: View? = null
    private var mileageTrack = MileageTrackDTO()
    /**
     * True only while the user is touching the seek bar, so the progress listener repositions the
     * marker only for drags and not for progress set by the move callback.
     */
    private var isSlideClick = false
    private var totalMileage = 0.0

    private var itineraryParams = ItineraryParams()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ltinerary)
        // The right title button opens DrivingRecordActivity with request code 201; its result is
        // handled in onActivityResult.
        initTitleBar(R.id.title).btnRight.setOnClickListener {
            if (PlatformConfig.isExperienceMode) {
                CommonUtils.showExperienceModeDialog(this)
            } else {
                jumpToActivityForResult(DrivingRecordActivity::class.java, 201)
            }
        }
        // The MapView must receive onCreate before its map is read in initMap; the other lifecycle
        // calls are forwarded below.
        mapView.onCreate(savedInstanceState)

        if (PlatformConfig.isExperienceMode) {
            createData()
        } else {
            initData()
        }
    }

    private fun createData() {
        mileageTrack = GsonUtils.fromJson(
                FileUtils.getJson("mileage_track.json"),
                object : TypeToken<MileageTrackDTO>() {}.type
        )

        initMap()
        initView()
        initEvent()
    }

    private fun initData() {
        // Uses the current car's id; the tripid, begin and end set by onActivityResult stay in
        // itineraryParams for this request.
        itineraryParams.id = appSession.ebikeList[AppSessionUtils.CURRENT_CAR].id
        HttpHelper.create(GpsInfoApi::class.java).getLastMileage(itineraryParams)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<MileageTrackDTO>(this) {
                    override fun onHandleSuccess(data: MileageTrackDTO) {
                        mileageTrack = data
                        rl_itinerary.visibility = View.VISIBLE

                        initMap()

                        initView()

                        initEvent()
                    }

                    override fun onHandleError(code: Int, message: String) {
                        rl_itinerary.visibility = View.GONE
                        tv_empty.text = "暂无上次行程"
                    }
                })
    }


    /**
     * Playback duration passed to the marker, scaled by the progress left; 20000 unless initTrack
     * raises it.
     */
    private var totalTime = 20000

    /**
     * Runs after addPolyPointInPlayGround, whose moveStartPoint has already handed the points to
     * the marker, so totalDistance is available. Example: a distance of 18000.7 gives totalTime
     * 18000; at or below 15000 the previous value stays.
     */
    private fun initTrack() {
        totalMileage = smoothMarker!!.totalDistance

        if (totalMileage > 15000) {
            totalTime = totalMileage.toInt()
        }
    }

    private fun initView() {
        // begin and end are multiplied by 1000 to get milliseconds before formatting as HH:mm:ss.
        tv_clock_start.text = TimeUtils.millis2String((mileageTrack.begin * 1000).toLong(),
                SimpleDateFormat("HH:mm:ss"))

        tv_clock_end.text = TimeUtils.millis2String((mileageTrack.end * 1000).toLong(),
                SimpleDateFormat("HH:mm:ss"))

        tv_start_address.text = mileageTrack.trailMileage.get(0).landmark

        tv_end_address.text = mileageTrack.trailMileage.last().landmark

        tv_use_time.text = "${(mileageTrack.duration / 60)}\n用时(min)"

        tv_mileage.text = "${mileageTrack.mile}\n里程(km)"

        tv_average_speed.text = "${mileageTrack.speed}\n均速(km/h)"

        tv_power_consumption.text = "${mileageTrack.energy}\n耗电(kw/h)"
    }

    private fun initEvent() {
        play_pause_view.setPlayPauseListener(object : PlayPauseView.PlayPauseListener {
            override fun play() {
                // Refits the camera to the whole route before each playback run.
                mAMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(newBounds.build(), 100))

                if (smoothMarker!!.marker.isInfoWindowShown)
                    smoothMarker!!.marker.hideInfoWindow()

                // If the last run reached the end, rewinds the marker to the first point before
                // moving again.
                if (currentProgress == 100) resetStatus()

                //开始移动
                smoothMarker!!.startMove()
            }

            override fun pause() {
                if (!smoothMarker!!.marker.isInfoWindowShown)
                    smoothMarker!!.marker.showInfoWindow()
                //停止移动
                smoothMarker!!.stopMove()
            }
        })

        // Returns false so the seek bar still handles the touch itself; pressing down pauses
        // playback first.
        seek_bar.setOnTouchListener { v, event ->

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (play_pause_view.isPlaying)
                        play_pause_view.pause()

                    isSlideClick = true
                }

                MotionEvent.ACTION_UP -> {
                    isSlideClick = false
                }
            }
            false
        }

        // Maps progress to a point index. Example: 50 points at progress 30 gives index 50 * 30 /
        // 100 = 15; progress 100 or more gives the last index and 0 or less gives 0.
        seek_bar.setProgressListener { progress ->
            if (progress >= 100) {
                currentProgress = 100
                startPointsIndex = points.size - 1
            } else if (progress <= 0) {
                currentProgress = 0
                startPointsIndex = 0
            } else {
                currentProgress = progress
                startPointsIndex = points.size * progress / 100
            }

            if (isSlideClick) {
                if (!smoothMarker!!.marker.isInfoWindowShown)
                    smoothMarker!!.marker.showInfoWindow()
                // A drag makes the new position the base for the next run, so mStartProgress
                // follows the bar.
                mStartProgress = currentProgress
                moveStartPoint()
            }
        }
    }

    private fun resetStatus() {
        startPointsIndex = 0
        currentProgress = 0
        mStartProgress = 0
        moveStartPoint()
    }

    /**
     * The map is fetched and configured once until onActivityResult clears it, but a new
     * SmoothMarker is built on every call.
     */
    private fun initMap() {
        if (mAMap == null) {
            mAMap = mapView.map
            mAMap!!.uiSettings.isZoomControlsEnabled = false
        }

        smoothMarker = SmoothMarker(mAMap)
        smoothMarker!!.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.icon_trace_car))
        smoothMarker!!.setMoveListener(object : SmoothMarker.SmoothMarkerMoveListener {
            override fun move(remainDistance: Double, totalDistance: Double) {
                // Zero remaining distance means the end was reached: the button is paused and the
                // marker's pointIndex set back to 0.
                if (remainDistance == 0.0) {
                    play_pause_view.pause()
                    smoothMarker!!.pointIndex = 0
                }
                // Fills the bar from the start progress. Example: mStartProgress 40 with 30 of 100
                // left gives 40 + (60 * 0.7) = 82.
                seek_bar.progress = mStartProgress + ((100 - mStartProgress) * (1 - remainDistance / totalDistance)).toInt()
            }

            override fun stop(currentPointIndex: Int) {
                LogUtils.i("currentPointIndex = $currentPointIndex")
                // Shows the details of the point where the marker stopped.
                setMarkerContent(currentPointIndex)
            }
        })

        points.clear()

        mileageTrack.trailMileage.forEach { points.add(LatLng(it.lat, it.lng)) }

        addPolylineInPlayGround()

        addPolyPointInPlayGround()

        initTrack()

        addTrackMaker()

        // The adapter serves the cached view from getInfoWindowView for this map's info windows.
        mAMap!!.setInfoWindowAdapter(mInfoWindowAdapter)
    }

    private fun addTrackMaker() {
        mAMap!!.addMarker(
                MarkerOptions()
                        .position(points[0])
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_driving_start_point)))

        mAMap!!.addMarker(
                MarkerOptions()
                        .position(points.last())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_driving_end_point)))
    }

    private fun addPolyPointInPlayGround() {
        newBounds = LatLngBounds.Builder()
        for (latLon in points) {
            newBounds.include(latLon)
        }
        mAMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(newBounds.build(), 100))

        // playground move to start point
        moveStartPoint()
    }

    /**
     * Stops any movement, then restarts the marker's path from startPointsIndex. The first value
     * of the pair from calShortestDistancePoint is used as an index into points, that slot is
     * replaced with the start point, and the sublist from there to the end becomes the marker's
     * path. Example: totalTime 20000 at progress 25 gives the marker 15000.
     */
    private fun moveStartPoint() {
        smoothMarker!!.stopMove()
        val startPoint = points[startPointsIndex]
        val pair = SpatialRelationUtil.calShortestDistancePoint(points, startPoint)
        points[pair.first] = startPoint
        val midList = points.subList(pair.first, points.size)
        smoothMarker!!.setPoints(midList, startPointsIndex)
        smoothMarker!!.totalTime = totalTime * (100 - currentProgress) / 100
        LogUtils.i("startPointsIndex = $startPointsIndex")
        setMarkerContent(startPointsIndex)
    }

    /**
     * Does nothing until the info window has been inflated, since the text views are assigned only
     * in getInfoWindowView; the time field is in seconds and is multiplied by 1000.
     */
    private fun setMarkerContent(pointIndex: Int) {
        if (infoWindowLayout != null) {
            val bean = mileageTrack.trailMileage[pointIndex]
            tvTime.text = TimeUtils.millis2String(bean.time.toLong() * 1000)
            tvAddress.text = bean.address
            tvAccuracySpeed.text = "精度${mileageTrack.accuracy}m  |  瞬时速度${bean.speed}km/h"
        }
    }

    private fun addPolylineInPlayGround() {
        val colorList = ArrayList<Int>()
        val textureList = ArrayList<BitmapDescriptor>()
        val colorTextureList = intArrayOf(Color.argb(255, 0, 255, 0),
                Color.argb(255, 255, 255, 0),
                Color.argb(255, 255, 0, 0))
        val texTextureList = arrayListOf<BitmapDescriptor>(BitmapDescriptorFactory.fromResource(R.drawable.custtexture))
        val colorIndexs = arrayListOf(0, 1, 2)
        val random = Random()
        for (i in points.indices) {
            colorList.add(colorTextureList[random.nextInt(3)])
            textureList.add(texTextureList[0])
        }

        // The route is drawn as one textured polyline of 18 pixels width through every point.
        mAMap!!.addPolyline(PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture))
                .addAll(points)
                .useGradient(true)
                .width(18f))

        val builder = LatLngBounds.Builder()
        builder.include(points[0])
        builder.include(points[points.size - 2])
        mAMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
    }

    /**
     * 自定义Content弹窗
     */
    private val mInfoWindowAdapter = object : AMap.InfoWindowAdapter {
        // Both adapter methods return the same cached view.
        override fun getInfoWindow(marker: Marker): View {
            return getInfoWindowView()
        }

        override fun getInfoContents(marker: Marker): View {
            return getInfoWindowView()
        }
    }

    /**
     * Inflates the layout only once and fills it from startPointsIndex; later changes go through
     * setMarkerContent.
     */
    private fun getInfoWindowView(): View {
        if (infoWindowLayout == null) {
            infoWindowLayout = LayoutInflater.from(this).inflate(R.layout.layout_track_marker, null, false)

            tvTime = infoWindowLayout!!.findViewById(R.id.tv_time)
            tvAddress = infoWindowLayout!!.findViewById(R.id.tv_address)
            tvAccuracySpeed = infoWindowLayout!!.findViewById(R.id.tv_accuracy_speed)

            val bean = mileageTrack.trailMileage[startPointsIndex]
            tvTime.text = TimeUtils.millis2String(bean.time.toLong() * 1000)
            tvAddress.text = bean.address
            tvAccuracySpeed.text = "精度${mileageTrack.accuracy}m  |  瞬时速度${bean.speed}km/h"
        }

        return infoWindowLayout!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any RESULT_OK is handled without checking the request code; the result must carry a
        // MileageDetailDTO under "KEY_DATA".
        if (resultCode == Activity.RESULT_OK) {
            seek_bar.progress = 0
            startPointsIndex = 0
            // Clears the map and drops the marker, if the first load made them, before reloading.
            // initMap then fetches the map again and builds a fresh SmoothMarker.
            mAMap?.clear()
            mAMap = null
            smoothMarker?.destroy()
            currentProgress = 0

            val itineraryData = data!!.getSerializableExtra("KEY_DATA") as MileageDetailDTO
            itineraryParams.tripid = itineraryData.tripid
            itineraryParams.begin = itineraryData.begin
            itineraryParams.end = itineraryData.end

            initData()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Stops the marker as well as the button so playback does not continue while the activity
        // is paused.
        if (play_pause_view.isPlaying) {
            play_pause_view.pause()
            smoothMarker!!.stopMove()
        }
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (smoothMarker != null) {
            // The listener is removed before destroy so no further move callbacks reach the views.
            smoothMarker!!.setMoveListener(null)
            smoothMarker!!.destroy()
        }
        mapView.onDestroy()
    }

}
