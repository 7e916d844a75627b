/*
 * Shows an alarm screen for one e-bike, picking the bike from the session list: either the current
 * bike, or the one whose id arrives as the "KEY_ID" extra. Unless experience mode is on, it
 * fetches that bike's last pass record and reverse-geocodes its coordinates into the
 * plate-location text. A fresh location fix replaces the shown address and the session location,
 * and that session address is later sent with the alert. Confirming the alarm dialog posts the
 * alert, and a non-empty reply leads to CommonUtils.callPhone with "110" and a success toast.
 */
package com.pelnetro.minielectric.module.index

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.hss01248.dialog.StyledDialog
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.AlertApi
import com.pelnetro.minielectric.api.EbikeMonitorApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.PlatformConfig
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.EbikePassRecordDTO
import com.pelnetro.minielectric.entity.LocationInfo
import com.pelnetro.minielectric.entity.params.EbikeAlertParams
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.me.HistoryAlarmActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.LocationUtils
import com.pelnetro.minielectric.widget.CommonTitleBar
import com.pelnetro.minielectric.widget.dialog.CustomContentHolder
import com.pelnetro.minielectric.widget.dialog.DialogImpl
import com.cyretor.base.utils.ToastUtils
import com.cyretor.base.widget.StateButton
import com.umeng.analytics.MobclickAgent

class AlarmActivity : BaseActivity() {

    /**
     * Stays null when the KEY_ID extra matches no session bike; initView and initEvent are then
     * skipped, so the plate fields stay unfilled and the confirm button gets no listener.
     */
    private var bikeInfo: EbikeInfoDTO? = null
    /**
     * Set in onCreate before any request runs; both the pass-record query and the alert request
     * read it.
     */
    private var ebikeId: String = ""
    private lateinit var locationUtils: LocationUtils
    private lateinit var titleBar: CommonTitleBar
    private lateinit var titleRight: TextView
    /**
     * Assigned only when the confirm dialog is shown; the dialog's cancel and confirm callbacks
     * dismiss it, so they depend on show() having already returned.
     */
    internal lateinit var alarmDialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm)

        titleBar = initTitleBar(R.id.title)
        titleRight = titleBar.btnRight
        // In experience mode the history screen is not opened; the explanatory dialog appears
        // instead.
        titleRight.setOnClickListener {
            if (PlatformConfig.isExperienceMode) {
                CommonUtils.showExperienceModeDialog(this@AlarmActivity)
            } else {
                jumpToActivity(HistoryAlarmActivity::class.java)
            }
        }

        // With no extras, the bike at index CURRENT_CAR is used directly. With extras, forEach
        // keeps overwriting bikeInfo, so if two session bikes share the id, the last one wins.
        if (intent.extras == null) {
            bikeInfo = appSession.ebikeList[AppSessionUtils.CURRENT_CAR]
            ebikeId = appSession.ebikeList[AppSessionUtils.CURRENT_CAR].id
        } else {
            ebikeId = intent.extras.getString("KEY_ID")
            appSession.ebikeList.forEach {
                if (ebikeId == it.id) {
                    bikeInfo = it
                }
            }
        }
        if (!PlatformConfig.isExperienceMode) {
            getPassRecord()
        }
        if (bikeInfo != null) {
            initView()
            initEvent()
        }
        // Runs whether or not a bike was found, so the session location is refreshed even when the
        // bike views stay empty.
        requestLocation()
    }

    private fun initView() {
        // Experience mode shows a fixed sample location
        if (PlatformConfig.isExperienceMode) {
            findViewById<TextView>(R.id.tv_plate_location).text = "示例省示例市示例区示例路1号"
        }
        // Shows the cached session address until the location callback in requestLocation
        // overwrites it.
        findViewById<TextView>(R.id.tv_location_address).text = appSession.locationInfo.address
        findViewById<TextView>(R.id.tv_plate_no).text = bikeInfo!!.plateNo
        findViewById<TextView>(R.id.tv_plate_model).text = bikeInfo!!.model + " " + bikeInfo!!.color
    }

    private fun requestLocation() {
        locationUtils = LocationUtils.getInstance()
        locationUtils.initLocation(this, object : LocationUtils.MyLocationListener {
            override fun onLocationSuccess(aMapLocation: AMapLocation) {
                findViewById<TextView>(R.id.tv_location_address).text = aMapLocation.address
                // Coordinates, address, city and district replace the session location;
                // oneKeyAlarm reads the address from here, so an alarm sent before this fix
                // arrives carries the older address.
                val locationInfo = LocationInfo().apply {
                    latitude = aMapLocation.latitude
                    longitude = aMapLocation.longitude
                    address = aMapLocation.address
                    city = aMapLocation.city
                    district = aMapLocation.district
                }
                appSession.locationInfo = locationInfo
            }

            override fun onLocationError(errorMsg: String?) {
                ToastUtils.showShort(errorMsg)
            }
        })
        // The listener is registered by initLocation first, so this call's result has somewhere to
        // go.
        locationUtils.requestLocation()
    }

    private fun initEvent() {
        findViewById<StateButton>(R.id.btn_confirm_alarm)
            .setOnClickListener {
                if (PlatformConfig.isExperienceMode) {
                    CommonUtils.showExperienceModeDialog(this@AlarmActivity)
                } else {
                    // Cancel only dismisses the dialog. Confirm starts the alert request and
                    // dismisses at once, without waiting for the server reply.
                    val holder = CustomContentHolder(this@AlarmActivity, object : DialogImpl {
                        override fun onCancel() {
                            alarmDialog.dismiss()
                        }

                        override fun onConfirm() {
                            oneKeyAlarm()
                            alarmDialog.dismiss()
                        }
                    })
                    alarmDialog = StyledDialog.buildCustom(holder).show()
                }
            }
    }

    private fun getPassRecord() {
        val idParams = IdParams()
        idParams.id = ebikeId
        HttpHelper
            .create(EbikeMonitorApi::class.java)
            .getLastRecord(idParams)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<EbikePassRecordDTO>(this@AlarmActivity) {
                override fun onHandleSuccess(data: EbikePassRecordDTO) {
                    // Reverse-geocode the last pass record into a readable address
                    val geocodeSearch = GeocodeSearch(this@AlarmActivity)
                    val latLonPoint = LatLonPoint(data.lat.toDouble(), data.lng.toDouble())
                    // Searches within a 200 metre radius using the AMap coordinate type.
                    val query = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)
                    geocodeSearch.getFromLocationAsyn(query)
                    geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                        override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
                            // AMap answers 1000 with a result; any other code is a failed lookup.
                            if (code != 1000 || result?.regeocodeAddress == null) {
                                ToastUtils.showShort("code = $code")
                                return
                            }
                            findViewById<TextView>(R.id.tv_plate_location).text =
                                result.regeocodeAddress.formatAddress
                        }

                        // Only reverse lookups are started here, so this forward-geocode callback
                        // just toasts its code.
                        override fun onGeocodeSearched(geocodeResult: GeocodeResult?, code: Int) {
                            ToastUtils.showShort("code = $code")
                        }
                    })
                }

                // Every error from the last-record request, whatever its code, shows the same
                // no-pass-data toast.
                override fun onHandleError(code: Int, message: String) {
                    ToastUtils.showShort("暂无过车数据")
                }
            })
    }

    internal fun oneKeyAlarm() {
        // The analytics event is sent before the request is built, so it is counted even when the
        // alert fails.
        MobclickAgent.onEvent(this, "1044")
        val params = EbikeAlertParams()
        params.apply {
            phone = appSession.phone
            // The qualifier is required because, inside apply, a bare ebikeId would resolve to the
            // params object's own property.
            ebikeId = this@AlarmActivity.ebikeId
            address = appSession.locationInfo.address
        }
        HttpHelper.create(AlertApi::class.java)
            .sendAlertNew(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<String>(this) {
                override fun onHandleSuccess(data: String) {
                    // isEmpty covers both null and "", so a successful reply with empty data gives
                    // no toast and no phone call.
                    if (!TextUtils.isEmpty(data)) {
                        CommonUtils.callPhone(this@AlarmActivity, "110")
                        ToastUtils.showShort("报警成功")
                    }
                }

            })
    }
}
