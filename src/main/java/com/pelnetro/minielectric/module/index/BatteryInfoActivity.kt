/*
 * Shows battery status for the session's current vehicle. In experience mode it builds ten sample
 * readings locally; otherwise it requests battery info from the server using the vehicle's id and
 * rated voltage. Both paths end in initView, which fills the text fields, shows the chart only
 * when time readings exist and sets up the distance field's click action. initLineGraph sets up a
 * percent line chart and plots one point per reading.
 */
package com.pelnetro.minielectric.module.index

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.GpsInfoApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.PlatformConfig
import com.pelnetro.minielectric.entity.BatteryInfoDTO
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.params.EbikeParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.CommonUtils
import com.cyretor.base.utils.TimeUtils
import com.cyretor.base.widget.chart.GraphUnit
import com.cyretor.base.widget.chart.LineGraph

class BatteryInfoActivity :BaseActivity(){
    private val dateList: List<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battery_info)
        initTitleBar(R.id.title)
        if (PlatformConfig.isExperienceMode) {
            val mList: ArrayList<BatteryInfoDTO.TimeBatteryDTOListBean> = ArrayList()
            for (i in 1..10) {
                // For i from 1 to 10 this pairs time values 20190301 through 20190310 with battery
                // values 81 through 90, so the sample list is never empty and the chart is always
                // shown.
                val beanDTO = BatteryInfoDTO.TimeBatteryDTOListBean(20190300 + i, 80 + i)
                mList.add(beanDTO)
            }
            val batteryInfoDTO = BatteryInfoDTO(mList)
            initView(batteryInfoDTO)
        } else {
            initData()
        }
    }

    private fun initData(){
        // The current vehicle is taken from the session by AppSessionUtils.CURRENT_CAR.
        val ebikeInfoDTO: EbikeInfoDTO = getAppSession().ebikeList[AppSessionUtils.CURRENT_CAR]
        val ebikeParams = EbikeParams()
        ebikeParams.id = ebikeInfoDTO.id
        // The rated voltage goes through toInt before becoming text, so the request carries a
        // whole number with no fractional part.
        ebikeParams.volt = ebikeInfoDTO.ratedVoltage.toInt().toString()
        HttpHelper.create(GpsInfoApi::class.java)
                .getBatteryInfo(ebikeParams)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<BatteryInfoDTO>(this) {
                    // Only the success callback is overridden here, so initView runs only after a
                    // response arrives.
                    override fun onHandleSuccess(data: BatteryInfoDTO) {
                        initView(data)
                    }
                })
    }

    private fun initView(bean: BatteryInfoDTO){
        // The serial label is read from the session's vehicle list, not from bean, so even the
        // experience-mode path needs an entry at CURRENT_CAR.
        val tvS = "电池序列号："+getAppSession().ebikeList[AppSessionUtils.CURRENT_CAR].gpsDeviceNo
        val tvBatteryNumber = findViewById<TextView>(R.id.tv_battery_number)
        tvBatteryNumber.text = tvS
        val batteryPower = bean.energyPower//电池电量
        val tvBatteryPower = findViewById<TextView>(R.id.tv_battery_power)
        // The value is placed inside two nested big tags so the number is enlarged, with the unit
        // following it at normal size.
        tvBatteryPower.text = Html.fromHtml(" 电池电量<br/><big><big>$batteryPower</big></big>%")
        val distance = bean.distance//预估里程
        val tvDistance = findViewById<TextView>(R.id.tv_distance)
        tvDistance.text = Html.fromHtml("预估里程<br/><big><big>$distance</big></big>km")
        val powerConsumption = bean.power//功率（单位kw.h））能耗
        val tvPowerConsumption = findViewById<TextView>(R.id.tv_power_consumption)
        // Unlike the two fields above, this markup starts with a line break and has no caption
        // text of its own.
        tvPowerConsumption.text = Html.fromHtml("<br/><big><big>$powerConsumption</big></big>kw.h")
        val totalPower = bean.totalPower// 累计能耗
        val tvTotalPower = findViewById<TextView>(R.id.tv_accumulative_power_consumption)
        tvTotalPower.text = Html.fromHtml("<br/><big><big>$totalPower</big></big>kw.h")
        val voltage = bean.voltage//额定电压
        val tvVoltage = findViewById<TextView>(R.id.tv_rated_voltage)
        tvVoltage.text = Html.fromHtml("<br/><big><big>$voltage</big></big>V")
        var health = bean.health//健康值
        // Without this default, a null health would be printed by the string template as the word
        // null.
        if (health == null) {
            health = "0"
        }
        val tvHealth = findViewById<TextView>(R.id.tv_battery_score)
        tvHealth.text = Html.fromHtml("<br/><big><big>$health</big></big>分")
        val timeBatteryList = bean.timeBatteryDTOList
        // The chart container is only ever made visible here; with an empty list it keeps the
        // visibility set in the layout.
        if(!timeBatteryList.isEmpty()){
            val llLineGraph = findViewById<LinearLayout>(R.id.ll_line_graph)
            llLineGraph.visibility = View.VISIBLE
            initLineGraph(bean.timeBatteryDTOList)
        }
        // Each call to initView sets a new listener, replacing any earlier one on this view.
        findViewById<TextView>(R.id.tv_distance).setOnClickListener {
            if (PlatformConfig.isExperienceMode) {
                CommonUtils.showExperienceModeDialog(this)
            } else {
                jumpToActivity(VehicleInfoActivity::class.java)
            }
        }
    }

    @SuppressLint("ResourceType")
    private fun initLineGraph(timeBatteryDTOList: List<BatteryInfoDTO.TimeBatteryDTOListBean>) {
        findViewById<LineGraph>(R.id.line_graph).setLineForm(true)
        findViewById<LineGraph>(R.id.line_graph).isCoverLine = true
        findViewById<LineGraph>(R.id.line_graph).setHintTextUnits("%")
        findViewById<LineGraph>(R.id.line_graph).setYValue(6, 100f)
        val graphUnits = ArrayList<GraphUnit>()
        for ( timeBattery in timeBatteryDTOList) {
            // Each reading becomes one GraphUnit, pairing its battery value with a label made from
            // its time. The points are plotted in list order, so the list's order sets the x-axis
            // order.
            val s = timeBattery.time.toString()
            graphUnits.add(GraphUnit(timeBattery.battery, TimeUtils.stringTimeFormat(s, 1)))
        }
        // The readings are wrapped as a single line with one matching colour.
        LineGraph.LineBuilder()
                .addLine(mutableListOf(graphUnits))
                .setLineColors(mutableListOf(intArrayOf(resources.getColor(R.color.battery_line))))
                .build(findViewById<LineGraph>(R.id.line_graph), true)
    }

}
