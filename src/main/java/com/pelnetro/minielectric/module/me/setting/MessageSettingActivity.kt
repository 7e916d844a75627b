/*
 * Shows and edits the push-notification settings of each vehicle in the session. A horizontal
 * gallery selects a vehicle: scrolling to one marks it in the shared isClicks list, refreshes the
 * gallery, reads its device type and fetches its settings through MsgApi.getPush.
 * switchMessageSetting then applies those settings to seven slide switches and to which rows are
 * visible. Turning a switch on or off calls open or close, which send one change through setPush:
 * either the master push status or a single message type with an on/off value. mPosition is the
 * shared index into mEbikeInfo that every request uses to pick the vehicle id.
 */
package com.pelnetro.minielectric.module.me.setting

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.MsgApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.MessageType
import com.pelnetro.minielectric.config.MessageType.ABNORMAL_VIBRATION
import com.pelnetro.minielectric.config.MessageType.CAR_THEFT_ALARM
import com.pelnetro.minielectric.config.MessageType.ILLEGAL_DISPLACEMENT
import com.pelnetro.minielectric.config.MessageType.ILLEGAL_START
import com.pelnetro.minielectric.config.MessageType.POWER_OFF
import com.pelnetro.minielectric.config.MessageType.SAFE_AREA
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.MessageSettingDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.MessageSettingParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.widget.gallery.GalleryRecyclerAdapter
import com.pelnetro.minielectric.widget.gallery.GalleryRecyclerView
import com.pelnetro.minielectric.widget.gallery.ScrollManager
import com.cyretor.base.widget.SlideSwitch

/**
 * Acts as the SlideListener for all seven switches, so open and close receive every toggle and
 * tell the switches apart by view id.
 */
class MessageSettingActivity : BaseActivity(), SlideSwitch.SlideListener {

    /**
     * Device type of the selected vehicle; 0 shows the illegal-displacement row, and any other
     * value shows the theft-warning group instead.
     */
    var mDeviceType: Int = 0
    /**
     * Index of the selected vehicle in mEbikeInfo, changed only by the gallery's scrollFinish;
     * getPushSetting and setPush read the vehicle id at this index.
     */
    private var mPosition = 0
    /**
     * One flag per vehicle, true only at mPosition; the adapter is built with this same list, so
     * it is changed in place and then announced with notifyDataSetChanged.
     */
    private val isClicks = mutableListOf<Boolean>()
    private lateinit var galleryAdapter: GalleryRecyclerAdapter
    private lateinit var mEbikeInfo: List<EbikeInfoDTO>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_setting)
        initTitleBar(R.id.title)
        // Index 0 is read right away, so the session's vehicle list must hold at least one vehicle
        // or this throws.
        mEbikeInfo = appSession.ebikeList
        mDeviceType = mEbikeInfo[0].deviceType
        initView()
        initEvent()
        // switchVehicle must run after initView, because it uses galleryAdapter and isClicks,
        // which are set up there.
        switchVehicle()
    }

    private fun initEvent() {
        findViewById<SlideSwitch>(R.id.switch_receive_message_push).setSlideListener(this)
        findViewById<SlideSwitch>(R.id.switch_illegal_displacement).setSlideListener(this)
        findViewById<SlideSwitch>(R.id.switch_car_theft_warning).setSlideListener(this)
        findViewById<SlideSwitch>(R.id.switch_illegal_start).setSlideListener(this)
        findViewById<SlideSwitch>(R.id.switch_power_failure_alarm).setSlideListener(this)
        findViewById<SlideSwitch>(R.id.switch_abnormal_reminder).setSlideListener(this)
        findViewById<SlideSwitch>(R.id.switch_safe_area).setSlideListener(this)
    }


    private fun initView() {
        val size = mEbikeInfo.size
        for (i in 0 until size) {
            // Starts with the first vehicle marked, which matches the initial mPosition of 0.
            if (i == 0) isClicks.add(i, true) else isClicks.add(i, false)
        }
        findViewById<GalleryRecyclerView>(R.id.gallery_plate_no).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        galleryAdapter = GalleryRecyclerAdapter(this, isClicks, mEbikeInfo)
        // scrollFinish reports the position the gallery settled on; storing it before
        // switchVehicle makes the reload use the new vehicle.
        findViewById<GalleryRecyclerView>(R.id.gallery_plate_no).initFlingSpeed(9000).initPageParams(10, 60).setAnimFactor(0.15f).setOnScrollListener(object : ScrollManager.ScrollListener {
            override fun scrollFinish(position: Int) {
                mPosition = position
                switchVehicle()
            }
        })
        findViewById<GalleryRecyclerView>(R.id.gallery_plate_no).adapter = galleryAdapter
    }

    private fun switchVehicle() {
        val size = mEbikeInfo.size
        for (i in 0 until size) {
            isClicks[i] = false
        }
        // For example, with three vehicles and mPosition 2 the flags become [false, false, true].
        isClicks[mPosition] = true
        galleryAdapter.notifyDataSetChanged()
        mDeviceType = mEbikeInfo[mPosition].deviceType
        getPushSetting()
    }

    private fun getPushSetting() {

        val params = IdParams()
        params.id = mEbikeInfo[mPosition].id
        // Only the success result is handled here, where the returned settings are handed to
        // switchMessageSetting.
        HttpHelper.create(MsgApi::class.java).getPush(params).compose(BaseObservable()).subscribe(object : ProgressObserver<MessageSettingDTO>(this) {
            override fun onHandleSuccess(data: MessageSettingDTO) {
                switchMessageSetting(data)
            }
        })
    }

    private fun switchMessageSetting(data: MessageSettingDTO) {

        // All six type switches are cleared first, so a type missing from the new vehicle's config
        // does not keep the previous vehicle's state.
        findViewById<SlideSwitch>(R.id.switch_illegal_displacement).state = false
        findViewById<SlideSwitch>(R.id.switch_car_theft_warning).state = false
        findViewById<SlideSwitch>(R.id.switch_illegal_start).state = false
        findViewById<SlideSwitch>(R.id.switch_power_failure_alarm).state = false
        findViewById<SlideSwitch>(R.id.switch_abnormal_reminder).state = false
        findViewById<SlideSwitch>(R.id.switch_safe_area).state = false

        // A status of 1 means the master push is on; any other value shows it as off.
        findViewById<SlideSwitch>(R.id.switch_receive_message_push).state = data.status == 1
        findViewById<TextView>(R.id.tv_tip_reminder).visibility = if (findViewById<SlideSwitch>(R.id.switch_receive_message_push).state) View.VISIBLE else View.GONE
        // Type-0 devices get the illegal-displacement row and all other device types get the
        // theft-warning container with the other alert rows. Both are hidden while the master push
        // switch is off.
        findViewById<RelativeLayout>(R.id.rl_illegal_displacement).visibility = if (findViewById<SlideSwitch>(R.id.switch_receive_message_push).state && mDeviceType == 0) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_car_theft_warning).visibility = if (findViewById<SlideSwitch>(R.id.switch_receive_message_push).state && mDeviceType != 0) View.VISIBLE else View.GONE

        // configValue is a comma-separated list of enabled type values. For example, "1,3" turns
        // on the switches whose MessageType value is 1 or 3. Empty pieces, such as one left by a
        // trailing comma, are skipped. A value that matches no type is ignored, and a non-numeric
        // piece makes toInt throw NumberFormatException.
        if (data.configValue != null) {
            data.configValue!!.split(",").forEach {
                if (it.isNotEmpty()) {
                    when (it.toInt()) {
                        MessageType.ILLEGAL_DISPLACEMENT.value -> findViewById<SlideSwitch>(R.id.switch_illegal_displacement).state = true
                        MessageType.CAR_THEFT_ALARM.value -> findViewById<SlideSwitch>(R.id.switch_car_theft_warning).state = true
                        MessageType.ILLEGAL_START.value -> findViewById<SlideSwitch>(R.id.switch_illegal_start).state = true
                        MessageType.POWER_OFF.value -> findViewById<SlideSwitch>(R.id.switch_power_failure_alarm).state = true
                        MessageType.ABNORMAL_VIBRATION.value -> findViewById<SlideSwitch>(R.id.switch_abnormal_reminder).state = true
                        MessageType.SAFE_AREA.value -> findViewById<SlideSwitch>(R.id.switch_safe_area).state = true
                    }
                }
            }
        } else {
            // A null config turns every type switch on.
            findViewById<SlideSwitch>(R.id.switch_illegal_displacement).state = true
            findViewById<SlideSwitch>(R.id.switch_car_theft_warning).state = true
            findViewById<SlideSwitch>(R.id.switch_illegal_start).state = true
            findViewById<SlideSwitch>(R.id.switch_power_failure_alarm).state = true
            findViewById<SlideSwitch>(R.id.switch_abnormal_reminder).state = true
            findViewById<SlideSwitch>(R.id.switch_safe_area).state = true
        }
    }

    /**
     * Turning a switch on maps its id to setPush arguments. The master switch sends status 1 with
     * -1 in the other two arguments, and each type switch sends status -1, its MessageType value
     * and switchValue 1.
     */
    override fun open(v: View) {
        when (v.id) {
            R.id.switch_receive_message_push -> {
                setPush(1, -1, -1)
            }
            R.id.switch_illegal_displacement -> {
                setPush(-1, ILLEGAL_DISPLACEMENT.value, 1)
            }
            R.id.switch_car_theft_warning -> {
                setPush(-1, CAR_THEFT_ALARM.value, 1)
            }
            R.id.switch_illegal_start -> {
                setPush(-1, ILLEGAL_START.value, 1)
            }
            R.id.switch_power_failure_alarm -> {
                setPush(-1, POWER_OFF.value, 1)
            }
            R.id.switch_abnormal_reminder -> {
                setPush(-1, ABNORMAL_VIBRATION.value, 1)
            }
            R.id.switch_safe_area -> {
                setPush(-1, SAFE_AREA.value, 1)
            }
        }
    }

    /**
     * This mirrors open, but sends status 0 for the master switch and switchValue 0 for each type
     * switch.
     */
    override fun close(v: View) {
        when (v.id) {
            R.id.switch_receive_message_push -> {
                setPush(0, -1, -1)
            }
            R.id.switch_illegal_displacement -> {
                setPush(-1, ILLEGAL_DISPLACEMENT.value, 0)
            }
            R.id.switch_car_theft_warning -> {
                setPush(-1, CAR_THEFT_ALARM.value, 0)
            }
            R.id.switch_illegal_start -> {
                setPush(-1, ILLEGAL_START.value, 0)
            }
            R.id.switch_power_failure_alarm -> {
                setPush(-1, POWER_OFF.value, 0)
            }
            R.id.switch_abnormal_reminder -> {
                setPush(-1, ABNORMAL_VIBRATION.value, 0)
            }
            R.id.switch_safe_area -> {
                setPush(-1, SAFE_AREA.value, 0)
            }
        }
    }

    // status -1 means a single message type is switched instead of the whole push setting
    private fun setPush(status: Int, configValue: Int, switchValue: Int) {

        // A master change sets only status, and a type change sets only configValue and
        // switchValue, so the server gets one kind of change per request.
        val params = MessageSettingParams()
        params.id = mEbikeInfo[mPosition].id
        if (status != -1) params.status = status else {
            params.configValue = configValue
            params.switchValue = switchValue
        }
        HttpHelper.create(MsgApi::class.java).setPush(params).compose(BaseObservable()).subscribe(object : ProgressObserver<Boolean>(this) {
            override fun onHandleSuccess(data: Boolean) {
                // A true reply means the change was accepted, and only master changes then update
                // visibility. A false reply rolls back the switch picked by resetMsgSetting.
                if (data) {
                    if (status != -1) {
                        // Each row is made visible only when status is 1, the row is currently
                        // hidden and, for the two alert groups, the device type matches; in every
                        // other case it is hidden. For example, turning the master on for a type-0
                        // device shows the tip and the illegal-displacement row and hides the
                        // theft-warning group.
                        findViewById<TextView>(R.id.tv_tip_reminder).visibility = if (status == 1 && findViewById<TextView>(R.id.tv_tip_reminder).visibility == View.GONE) View.VISIBLE else View.GONE
                        findViewById<LinearLayout>(R.id.ll_car_theft_warning).visibility = if (status == 1 && mDeviceType != 0 && findViewById<LinearLayout>(R.id.ll_car_theft_warning).visibility == View.GONE) View.VISIBLE else View.GONE
                        findViewById<RelativeLayout>(R.id.rl_illegal_displacement).visibility = if (status == 1 && findViewById<RelativeLayout>(R.id.rl_illegal_displacement).visibility == View.GONE && mDeviceType == 0) View.VISIBLE else View.GONE
                    }
                } else resetMsgSetting(status, configValue)
            }

            override fun onHandleError(code: Int, message: String) {
                super.onHandleError(code, message)
                // On an error only a single-type change is rolled back; when a master change
                // fails, the switch keeps the position the user gave it.
                if (status == -1) resetMsgSetting(status, configValue)
            }

        })
    }

    /**
     * Picks the switch to reset. Any status other than -1 selects the master switch; otherwise the
     * type switch whose MessageType value equals configValue is used, and a value that matches
     * none of them resets nothing.
     */
    fun resetMsgSetting(status: Int, configValue: Int) {
        if (status != -1) {
            findViewById<SlideSwitch>(R.id.switch_receive_message_push).resetState()
        } else if (configValue == ILLEGAL_DISPLACEMENT.value) {
            findViewById<SlideSwitch>(R.id.switch_illegal_displacement).resetState()
        } else if (configValue == CAR_THEFT_ALARM.value) {
            findViewById<SlideSwitch>(R.id.switch_car_theft_warning).resetState()
        } else if (configValue == ILLEGAL_START.value) {
            findViewById<SlideSwitch>(R.id.switch_illegal_start).resetState()
        } else if (configValue == POWER_OFF.value) {
            findViewById<SlideSwitch>(R.id.switch_power_failure_alarm).resetState()
        } else if (configValue == ABNORMAL_VIBRATION.value) {
            findViewById<SlideSwitch>(R.id.switch_abnormal_reminder).resetState()
        } else if (configValue == SAFE_AREA.value) {
            findViewById<SlideSwitch>(R.id.switch_safe_area).resetState()
        }
    }
}
