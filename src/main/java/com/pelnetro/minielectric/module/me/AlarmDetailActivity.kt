/*
 * Shows the details of one alarm record. onCreate sets the layout and title bar before initData
 * runs, so the views exist when the response arrives. initData reads the alarm id from the
 * "KEY_ID" extra, requests that alarm through AlertApi.getAlert, and passes the result to initView
 * on success. initView picks the state icon and tip from status, and for status 1 also from
 * findEbike, then copies the record's other fields into their TextViews.
 */
package com.pelnetro.minielectric.module.me

import android.os.Bundle
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.AlertApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.EbikeAlertDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver

/**
 * 报警详情
 */
class AlarmDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_detail)
        initTitleBar(R.id.title)
        initData()

    }
    /**
     * 初始化数据
     */
    private fun initData() {

        val param = IdParams()
        // "KEY_ID" must match the key HistoryAlarmActivity uses when it opens this screen.
        param.id = intent.extras.getString("KEY_ID")
        HttpHelper.create(AlertApi::class.java).getAlert(param)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<EbikeAlertDTO>(this) {
                    // initView only runs after a successful response, so until then every view
                    // keeps its layout defaults.
                    override fun onHandleSuccess(t: EbikeAlertDTO) {
                        initView(t)
                    }

                })
    }

    private fun initView(t: EbikeAlertDTO) {
        //报警状态 0：已立案, 1：按是否找回显示, 3：已撤销
        findViewById<TextView>(R.id.tv_alarm_state).text = t.statusCn
        // Only 0, 1 and 3 are handled; any other status keeps the statusCn text with no icon and
        // no tip.
        when (t.status) {


            // Status 3 is the revoked case, shown with the cancel icon.
            3 -> {
                findViewById<TextView>(R.id.tv_alarm_state).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_cancel), null, null, null)
                findViewById<TextView>(R.id.tv_alarm_state_tip).text = "公安机关已经撤销该报警"
            }
            0 -> {
                findViewById<TextView>(R.id.tv_alarm_state).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_verified_success), null, null, null)
                findViewById<TextView>(R.id.tv_alarm_state_tip).text = "公安机关已经对该报警进行立案"
            }
            1 -> {
                // findEbike 0 means not recovered; any other value, for example 1 or 2, is treated
                // as recovered.
                when (t.findEbike) {
                    0 ->{
                        // This replaces the statusCn text set above, so for status 1 the label
                        // comes from findEbike rather than from the server text.
                        findViewById<TextView>(R.id.tv_alarm_state).text = "未找回"
                        findViewById<TextView>(R.id.tv_alarm_state).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_verified_fail), null, null, null)
                        findViewById<TextView>(R.id.tv_alarm_state_tip).text = "您的爱车未找到"
                    }
                    else ->{
                        findViewById<TextView>(R.id.tv_alarm_state).text = "已追回"
                        findViewById<TextView>(R.id.tv_alarm_state).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_recovered), null, null, null)
                        findViewById<TextView>(R.id.tv_alarm_state_tip).text = "您的爱车已经被追回"
                    }
                }

            }
        }
        // These fields are filled whatever the status is.
        findViewById<TextView>(R.id.tv_alarm_time).text = t.createTime
        findViewById<TextView>(R.id.tv_alarm_type).text = t.typeCn
        findViewById<TextView>(R.id.tv_alarm_name).text = t.ownerName
        findViewById<TextView>(R.id.tv_alarm_phone).text = t.phone
        findViewById<TextView>(R.id.tv_alarm_plate).text = t.plateNo
        findViewById<TextView>(R.id.tv_alarm_brand).text = t.model
        findViewById<TextView>(R.id.tv_alarm_color).text = t.color
        findViewById<TextView>(R.id.tv_alarm_record_time).text = t.recordTime
        // The detail screen shows recordAddress, while the history list rows show address.
        findViewById<TextView>(R.id.et_alarm_address).text = t.recordAddress
    }
}
