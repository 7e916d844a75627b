/*
 * Shows the current e-bike from the app session and lets the user change its brand, model, battery
 * voltage and battery purchase date. initView fills the rows once from the session entry, and
 * initEvent wires each editable row to a picker or dialog. Each choice is stored in a field and
 * sent right away by modifyVehicleInfo. That method rebuilds its request from all the fields, so
 * values picked earlier are sent again with every later change. Picking a brand leads straight
 * into the model list, and a successful update ends with a refresh broadcast.
 */
package com.pelnetro.minielectric.module.index

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeInfoApi
import com.pelnetro.minielectric.api.GpsInfoApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.BrandDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.ModelDTO
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.entity.params.EbikeParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.utils.PickerUtils
import com.pelnetro.minielectric.widget.CommonItemLayout
import com.pelnetro.minielectric.widget.picker.JsonDataHelper
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyItemDialogListener
import com.cyretor.base.utils.TimeUtils
import com.cyretor.base.utils.ToastUtils

import java.text.SimpleDateFormat
import java.util.Date

class VehicleInfoActivity : BaseActivity() {
    // 品牌id
    private var mBrandlId: String = ""
    /**
     * Model id chosen in the model picker; while it is empty, modifyVehicleInfo leaves modelId out
     * of the request.
     */
    private var mModelId: String = ""
    // 电池电压，选项：36/48/60/72
    private var mBatteryVoltage: Int = 0
    // 电池购买时间
    private var mBatteryPurchaseTime: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ebike_info)
        initTitleBar(R.id.title)
        initView()
        initEvent()
    }


    private fun initView() {
        // Reads the bike at index AppSessionUtils.CURRENT_CAR. The session list must be non-null
        // and hold that index, or this throws before any row is filled.
        var ebikeInfoDTO = getAppSession().ebikeList!![AppSessionUtils.CURRENT_CAR]
        ImageUtils.showImage(this, findViewById<ImageView>(R.id.iv_car_detail), ebikeInfoDTO.firstPic)
        ebikeInfoDTO.brand.apply {
            // The brand and model rows keep their layout defaults when the session value is empty.
            if (this.isNotEmpty()) findViewById<CommonItemLayout>(R.id.cil_brand).setRightText(ebikeInfoDTO.brand)
        }
        ebikeInfoDTO.model.apply {
            if (this.isNotEmpty()) findViewById<CommonItemLayout>(R.id.cil_model).setRightText(ebikeInfoDTO.model)
        }
        if (ebikeInfoDTO.ratedVoltage != null) {
            // The voltage is cut to a whole number and given a lowercase v, so a stored 48.0 shows
            // as 48v.
            var voltage = ebikeInfoDTO.ratedVoltage!!.toInt().toString() + "v"
            findViewById<CommonItemLayout>(R.id.cil_battery_voltage).setRightText(voltage)
        }
        if (ebikeInfoDTO.batteryBuyTime != null) {
            // Only the day is shown, in yyyy-MM-dd form.
            var time = TimeUtils.millis2String(ebikeInfoDTO.batteryBuyTime!!, SimpleDateFormat("yyyy-MM-dd"))
            findViewById<CommonItemLayout>(R.id.cil_battery_purchase_time).setRightText(time)
        }
        // The plate, frame and device rows are display-only; initEvent sets no click handler on
        // them.
        findViewById<CommonItemLayout>(R.id.cil_plate_no).setRightText(ebikeInfoDTO.plateNo)
        findViewById<CommonItemLayout>(R.id.cil_frame_no).setRightText(ebikeInfoDTO.vinNo)
        findViewById<CommonItemLayout>(R.id.cil_device_code).setRightText(ebikeInfoDTO.gpsDeviceNo)
    }

    private fun initEvent() {
        findViewById<CommonItemLayout>(R.id.cil_brand).setOnClickListener {
            getBrandList()
        }
        findViewById<CommonItemLayout>(R.id.cil_model).setOnClickListener {
            getModelList()
        }
        findViewById<CommonItemLayout>(R.id.cil_battery_voltage).setOnClickListener {
            StyledDialog.buildIosSingleChoose(
                listOf<CharSequence>("36V", "48V", "60V", "72V"),
                object : MyItemDialogListener() {
                    override fun onItemClick(text: CharSequence?, which: Int) {
                        findViewById<CommonItemLayout>(R.id.cil_battery_voltage).setRightText(text.toString())
                        // The index follows the order of the list above. Picking 60V gives which =
                        // 2 and stores 60; any other index would leave the previous voltage in
                        // place.
                        when (which) {
                            0 -> mBatteryVoltage = 36
                            1 -> mBatteryVoltage = 48
                            2 -> mBatteryVoltage = 60
                            3 -> mBatteryVoltage = 72
                        }
                        // The new voltage goes to the server as soon as it is picked, together
                        // with any brand, model or date already chosen.
                        modifyVehicleInfo()
                    }
                }
            ).show()
        }
        JsonDataHelper.getInstance().initCityData()
        findViewById<CommonItemLayout>(R.id.cil_battery_purchase_time).setOnClickListener {
            PickerUtils.createDatePicker(this, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View?) {
                    val time = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd"))
                    findViewById<CommonItemLayout>(R.id.cil_battery_purchase_time).setRightText(time)
                    // Formatting to a day string and parsing it back to millis keeps only the
                    // picked day and drops any time of day the picker carried.
                    mBatteryPurchaseTime = TimeUtils.string2Millis(time)
                    modifyVehicleInfo()
                }
            }).show()
        }
    }


    /** 获取品牌列表 */
    internal fun getBrandList() {
        // Loads all brands, then shows their names in a picker whose positions match data.rows, so
        // options1 indexes both lists.
        HttpHelper.create(EbikeInfoApi::class.java)
            .getBrandList(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<ListResult<BrandDTO>>(this) {
                override fun onHandleSuccess(data: ListResult<BrandDTO>) {
                    // A null rows list shows a toast instead of a picker.
                    if (data.rows != null) {
                        var list: ArrayList<String> = arrayListOf()
                        for (brandDTO in data.rows) {
                            list.add(brandDTO.name)
                        }
                        PickerUtils.createNormalPicker(
                            this@VehicleInfoActivity,
                            "选择品牌",
                            OnOptionsSelectListener { options1, options2, options3, v ->
                                mModelId = " "
                                findViewById<CommonItemLayout>(R.id.cil_brand).setRightText(data.rows[options1].name)
                                // Choosing a brand saves it at once and resets the model row to
                                // its prompt. It then opens the model list for the new brand,
                                // which works because getModelList reads the brand name just set
                                // on the row.
                                mBrandlId = data.rows[options1].id
                                modifyVehicleInfo()
                                findViewById<CommonItemLayout>(R.id.cil_model).setRightText("请选择型号")
                                getModelList()
                            }).apply {
                            setPicker(list)
                            show()
                        }
                    } else {
                        ToastUtils.showShort("无可选品牌")
                    }
                }

            })
    }

    /** 获取型号列表 */
    internal fun getModelList() {
        // Models are looked up by the brand name shown on the row, not by mBrandlId, so a brand
        // must be displayed before models can load.
        if (findViewById<CommonItemLayout>(R.id.cil_brand).getRightText().isEmpty()) {
            ToastUtils.showShort("请选择品牌")
            return
        }
        var params = EbikeParams().apply {
            brandName = findViewById<CommonItemLayout>(R.id.cil_brand).getRightText()
        }
        HttpHelper.create(EbikeInfoApi::class.java)
            .getModelList(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<ListResult<ModelDTO>>(this) {
                override fun onHandleSuccess(data: ListResult<ModelDTO>) {
                    if (data.rows != null) {
                        var list: ArrayList<String> = arrayListOf()
                        for (modelDTO in data.rows) {
                            list.add(modelDTO.name)
                        }
                        PickerUtils.createNormalPicker(
                            this@VehicleInfoActivity,
                            "选择型号",
                            OnOptionsSelectListener { options1, options2, options3, v ->
                                findViewById<CommonItemLayout>(R.id.cil_model).setRightText(data.rows[options1].name)
                                // The model id sits next to the brand id stored earlier, so this
                                // update carries both.
                                mModelId = data.rows[options1].id
                                modifyVehicleInfo()
                            }).apply {
                            setPicker(list)
                            show()
                        }
                    } else {
                        // With no model list returned, the row falls back to its prompt text.
                        findViewById<CommonItemLayout>(R.id.cil_model).setRightText("请选择型号")
                        ToastUtils.showShort("无可选型号")
                    }
                }
            })
    }


    /** 修改电动车品牌、型号、电池电压、电池购买日期 */
    internal fun modifyVehicleInfo() {
        var params = EbikeParams().apply {
            // Empty strings and zero values mean "not chosen" and are left out. A request
            // therefore carries only fields set on this screen plus the bike id; for example,
            // after picking only 72V it holds ratedVoltage 72 and id.
            if (mBrandlId.isNotEmpty()) brandId = mBrandlId
            if (mModelId.isNotEmpty()) modelId = mModelId
            if (mBatteryVoltage != 0) ratedVoltage = mBatteryVoltage
            if (mBatteryPurchaseTime != 0L) batteryBuyTime = mBatteryPurchaseTime
            // The id comes from the same session entry at CURRENT_CAR that initView displayed.
            id = getAppSession().ebikeList!![AppSessionUtils.CURRENT_CAR].id
        }
        HttpHelper.create(EbikeInfoApi::class.java)
            .updateEbikeInfoGPS(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    // A true result broadcasts ACTION_REFRESH_BIKES. A false result sends nothing,
                    // although the rows already show the new choice.
                    if (data) {
                        sendBroadcast(Intent("ACTION_REFRESH_BIKES"))
                    }
                }
            })
    }

}
