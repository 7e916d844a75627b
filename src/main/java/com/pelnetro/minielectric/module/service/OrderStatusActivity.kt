/*
 * Shows one of four order-status screens, picked by an integer position from the launching Intent,
 * and fills it with order details fetched over HTTP. onCreate reads the position and an AppointDTO
 * from the extras. initView then inflates the matching ViewStub and wires its button. initData
 * asks for the order detail by the DTO's id. Only on success does setData replace appointDTO and
 * write the name, price, time and code into views looked up by id. Because initView runs before
 * initData is called, the stub for the position is inflated before setData looks up any view.
 */
package com.pelnetro.minielectric.module.service

import android.content.Intent
import android.os.Bundle
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.PayApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.ServiceType
import com.pelnetro.minielectric.entity.AppointDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.tool.ServiceListActivity
import com.cyretor.base.utils.DoubleUtils
import com.cyretor.base.utils.GsonUtils
import com.cyretor.base.utils.QRCodeUtil
import com.cyretor.base.utils.ToastUtils
import com.cyretor.base.widget.StateButton

class OrderStatusActivity : BaseActivity() {
    /**
     * 1 is waiting, 2 is order success, 3 is install success and 4 is not passed; any other value
     * inflates no stub and setData fills nothing.
     */
    private var position = 0
    /**
     * Until the response arrives, only this object's id is used.
     */
    private var appointDTO = AppointDTO()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_install_order_status)
        initTitleBar(R.id.title)
        // Sent on every creation, before the extras are read.
        sendBroadcast(Intent("ACTION_VERIFIED"))
        // Throws if the Intent has no extras, or if KEY_DATA is absent or not an AppointDTO; a
        // missing KEY_POSITION gives 0, which matches no branch.
        intent.extras!!.let {
            position = it.getInt("KEY_POSITION")
            appointDTO = it.getSerializable("KEY_DATA") as AppointDTO
        }
        initView()
        initData()
    }

    private fun initView() {
        when (position) {
            1 -> {
                findViewById<ViewStub>(R.id.vs_order_wait).let {
                    it.inflate()
                }
            }
            2 -> {
                findViewById<ViewStub>(R.id.vs_order_success).let {
                    it.inflate()
                }
                // The button is looked up only after the stub is inflated; it opens
                // ServiceListActivity with KEY_ID set to 6.
                findViewById<Button>(R.id.btn_view).setOnClickListener {
                    jumpToActivity(ServiceListActivity::class.java, Bundle().apply {
                        putInt("KEY_ID", 6)
                    })
                }
            }
            3 -> {
                findViewById<ViewStub>(R.id.vs_install_success).let {
                    it.inflate()
                }
            }
            4 -> {
                findViewById<ViewStub>(R.id.vs_order_no_pass).let {
                    it.inflate()
                }
                // For the not-passed screen, this button just closes the activity.
                findViewById<StateButton>(R.id.btn_back).setOnClickListener {
                    finish()
                }
            }
        }
    }

    private fun setData() {
        when (position) {
            1 -> {
                findViewById<TextView>(R.id.tv_order_wait_name).text = appointDTO.packageName
                findViewById<TextView>(R.id.tv_order_price).text =
                    "${DoubleUtils.stripTrailingZeros(((appointDTO.totalFee / 100f).toString()))}元"
                findViewById<TextView>(R.id.tv_order_wait_time).text =
                    "下单时间:${appointDTO.createTimeStr}"
                findViewById<TextView>(R.id.tv_order_wait_code).text =
                    "订单编号:${appointDTO.orderCode}"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_order_success_name).text = appointDTO.packageName
                findViewById<TextView>(R.id.tv_order_success_price).text =
                    "${DoubleUtils.stripTrailingZeros(((appointDTO.totalFee / 100f).toString()))}元"
                findViewById<TextView>(R.id.tv_order_success_time).text =
                    "下单时间:${appointDTO.createTimeStr}"
                findViewById<TextView>(R.id.tv_order_success_code).text =
                    "订单编号:${appointDTO.orderCode}"
                // Holds recordId only when ebikeRecordId is non-null, otherwise the QR payload
                // carries an empty data map.
                var serviceSetCurrent = hashMapOf<String, Any?>()
                appointDTO.ebikeRecordId?.let { serviceSetCurrent["recordId"] = it }
                var qrCode = hashMapOf<String, Any>()
                // Service types 3 to 6 map to their ServiceType values, and any other value falls
                // back to ORDINARY, the same as 3.
                when (appointDTO.serviceType) {
                    3 -> {
                        qrCode["type"] = ServiceType.ORDINARY.value
                    }
                    4 -> {
                        qrCode["type"] = ServiceType.GPS_UPGRADE.value
                    }
                    5 -> {
                        qrCode["type"] = ServiceType.GPS_ALONE.value
                    }
                    6 -> {
                        qrCode["type"] = ServiceType.ADVANCED.value
                    }
                    else -> {
                        qrCode["type"] = ServiceType.ORDINARY.value
                    }
                }
                qrCode["data"] = serviceSetCurrent
                // The JSON object with type and data keys is encoded into a QR bitmap with size
                // 600.
                val json = GsonUtils.toJson(qrCode, false)
                findViewById<ImageView>(R.id.iv_order_success_code).setImageBitmap(
                    QRCodeUtil.createQRCodeBitmap(json, 600)
                )
            }
            3 -> {
                findViewById<TextView>(R.id.tv_install_success_name).text = appointDTO.packageName
                findViewById<TextView>(R.id.tv_install_success_price).text =
                    "${DoubleUtils.stripTrailingZeros(((appointDTO.totalFee / 100f).toString()))}元"
                findViewById<TextView>(R.id.tv_install_success_time).text =
                    "下单时间:${appointDTO.createTimeStr}"
                findViewById<TextView>(R.id.tv_install_success_code).text =
                    "订单编号:${appointDTO.orderCode}"
            }
        }
    }

    private fun initData() {
        // Requests by the id of the DTO taken from the Intent.
        HttpHelper.create(PayApi::class.java).getAppointDetail(IdParams().apply {
            id = appointDTO.id
        })
            .compose(BaseObservable<AppointDTO>())
            .subscribe(object : BaseObserver<AppointDTO>(this) {
                override fun onHandleSuccess(data: AppointDTO) {
                    // The server copy replaces the Intent copy, so every shown field comes from
                    // the response.
                    appointDTO = data
                    setData()
                }

                override fun onHandleError(code: Int, message: String) {
                    // On failure only a toast is shown, and the inflated views keep their layout
                    // contents.
                    ToastUtils.showShort(message)
                }
            })
    }
}
