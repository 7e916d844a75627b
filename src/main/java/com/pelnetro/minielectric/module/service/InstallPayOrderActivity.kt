/*
 * Shows the ordered installation service's price and name, lets the user choose WeChat or Alipay,
 * and asks the server for payment data for the order. For WeChat the reply is parsed as JSON and
 * handed to PayUtils.wxPay, and isWxPay is set so the next onResume confirms the payment. For
 * Alipay the SDK call runs on a worker thread and posts its result map to mHandler on the main
 * thread. Both paths, plus a "KEY_PAY" broadcast, lead to orderPaySuccess, which checks with the
 * server and opens OrderStatusActivity on success.
 */
package com.pelnetro.minielectric.module.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.google.gson.JsonObject
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.PayApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.AppointDTO
import com.pelnetro.minielectric.entity.PayResult
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.PayParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.PayUtils
import com.cyretor.base.utils.DoubleUtils
import com.cyretor.base.utils.GsonUtils
import com.cyretor.base.utils.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_install_pay_order.*

/**
 * @description 安装服务 - 订单支付界面
 */
class InstallPayOrderActivity : BaseActivity() {

    private lateinit var appointDTO: AppointDTO
    private lateinit var serviceData: ServiceListDTO
    // Starts at 2, so WeChat is used unless Alipay is clicked; the same value is sent to the
    // server and picks the branch that handles the reply.
    var payType = 2 // 2-微信，3-支付宝
    // Set only after the WeChat payment starts and cleared only when the confirmation request
    // ends, so onResume and the receiver know which of them should confirm.
    private var isWxPay = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_install_pay_order)
        initTitleBar(R.id.title)

        // The casts throw if either extra is missing, so callers must pass both "KEY_ID" and
        // "KEY_DATA".
        appointDTO = intent.getSerializableExtra("KEY_ID") as AppointDTO
        serviceData = intent.getSerializableExtra("KEY_DATA") as ServiceListDTO

        // Stays registered for the activity's whole life; onDestroy unregisters it.
        registerReceiver(payReceiver, IntentFilter("KEY_PAY"))

        initView()
        bindView()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        tv_order_price.text = "${DoubleUtils.bigDecimalToString(serviceData.price)}元"
        tv_order_name.text = serviceData.name
    }

    /**
     * 点击事件
     */
    private fun bindView() {
        // 微信支付
        cb_wx_pay.setOnClickListener {
            // The two checkboxes are kept exclusive by hand: clicking one unchecks the other.
            if (cb_zfb_pay.isChecked) cb_zfb_pay.isChecked = false
            payType = 2
        }
        // 支付宝支付
        cb_zfb_pay.setOnClickListener {
            if (cb_wx_pay.isChecked) cb_wx_pay.isChecked = false
            payType = 3
        }
        // 立即支付
        btn_pay_immediately.setOnClickListener { orderPay() }
    }

    /**
     * 支付
     */
    fun orderPay() {
        val params = PayParams()
        params.orderId = appointDTO.payOrderId
        params.payType = payType // 2-微信，3-支付宝
        HttpHelper.create(PayApi::class.java).payOrder(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<String>(this) {
                override fun onHandleSuccess(data: String) {
                    if (payType == 2) {
                        // For WeChat the server string is parsed as a JSON object, while for
                        // Alipay the raw string is used as the order info.
                        PayUtils.wxPay(GsonUtils.fromJson(data, JsonObject::class.java))
                        isWxPay = true
                    } else if (payType == 3) {
                        zfbPay(data)
                    }
                }
            })
    }

    /**
     * 支付宝支付
     */
    fun zfbPay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread and sends its
        // result back through mHandler.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 在子线程中发起支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    // A Handler built without a Looper binds to the creating thread; this field is set up while
    // the activity is constructed on the main thread, so handleMessage can show toasts.
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            @Suppress("UNCHECKED_CAST")
            when (msg!!.what) {
                1 -> {
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    // "9000" leads to server confirmation, "6001" shows a cancel toast, and any
                    // other status shows a failure toast.
                    when (payResult.resultStatus) {
                        "9000" -> {
                            orderPaySuccess()
                        }
                        "6001" -> {
                            ToastUtils.showShort("支付取消")
                        }
                        else -> {
                            ToastUtils.showShort("支付失败")
                        }
                    }
                }
            }
        }
    }

    /**
     * 支付成功通知后台
     */
    private fun orderPaySuccess() {
        val params = PayParams()
        params.orderId = appointDTO.payOrderId
        params.payType = payType
        HttpHelper.create(PayApi::class.java).validatePaySuccess(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    if (data) {
                        MobclickAgent.onEvent(this@InstallPayOrderActivity, "1065")
                        val b = Bundle()
                        // Opens the status screen at position 2 when serviceType is 4, and at
                        // position 1 otherwise.
                        b.putInt("KEY_POSITION", if (serviceData.serviceType == 4) 2 else 1)
                        b.putSerializable("KEY_DATA", appointDTO)
                        jumpToActivity(OrderStatusActivity::class.java, b)
                        finish()
                    } else {
                        ToastUtils.showShort("订单支付失败")
                    }
                    // Cleared on every result so a later onResume does not send the confirmation
                    // again; onHandleError clears it too.
                    isWxPay = false
                }

                override fun onHandleError(code: Int, message: String) {
                    super.onHandleError(code, message)
                    isWxPay = false
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume while the flag is set, including the return from the WeChat app.
        if (isWxPay) {
            orderPaySuccess()
        }
    }

    /**
     * 接受支付回调
     */
    private val payReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getStringExtra("KEY_DATA")) {
                "支付成功" -> {
                    // Skipped while isWxPay is set because onResume confirms that case, which
                    // avoids a second confirmation request.
                    if (!isWxPay) orderPaySuccess()
                }
                "支付失败" -> ToastUtils.showShort("支付失败")
                "支付取消" -> ToastUtils.showShort("支付取消")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(payReceiver)
    }
}
