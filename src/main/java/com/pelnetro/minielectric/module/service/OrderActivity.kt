/*
 * Lets the user pay for one order with either of two payment types, then asks the server to
 * confirm the payment. The pay request sends orderId and payType; for payType 2 the response goes
 * to the WeChat payment call and isWxPay is set, and for payType 3 it goes to Alipay's PayTask on
 * a worker thread whose result comes back through mHandler. Confirmation runs in orderPaySuccess,
 * which can be reached from the Alipay result, from a "KEY_PAY" broadcast, or from onResume while
 * isWxPay is set. The broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.pelnetro.minielectric.module.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.Button
import android.widget.CheckBox

import com.alipay.sdk.app.PayTask
import com.google.gson.JsonObject
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.PayApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.PayResult
import com.pelnetro.minielectric.entity.params.PayParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.PayUtils
import com.cyretor.base.utils.GsonUtils
import com.cyretor.base.utils.ToastUtils
import com.umeng.analytics.MobclickAgent

/**
 * 订单支付
 */
class OrderActivity : BaseActivity() {

    private var orderId: String = ""
    /**
     * Starts at 2, so paying without clicking either checkbox sends 2; only the two checkbox
     * listeners change it.
     */
    private var payType: Int = 2
    /**
     * While true, the receiver leaves success handling to onResume; orderPaySuccess clears it on
     * both its success and error paths.
     */
    private var isWxPay: Boolean = false
    /**
     * Built without an explicit Looper, so it binds to the main thread that creates the activity,
     * and the Alipay result posted from the worker thread is handled on the UI thread.
     */
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // what == 1：支付宝支付结果
            if (msg!!.what == 1) {
                val payResult = PayResult(msg.obj as Map<String, String>)
                // Only "9000" goes on to server confirmation; "6001" shows a cancel toast and any
                // other status shows a failure toast.
                when(payResult.resultStatus){
                    "9000"->{
                        orderPaySuccess()
                    }
                    "6001"->{
                        ToastUtils.showShort("支付取消")
                    }
                    else->{
                        ToastUtils.showShort("支付失败")
                    }
                }
            }
        }
    }


    private val payReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reads the "KEY_DATA" string extra; a missing or unmatched value does nothing.
            when(intent.getStringExtra("KEY_DATA")){
                "支付成功"->{
                    if(!isWxPay){
                        orderPaySuccess()
                    }
                }
                "支付取消"->{
                    ToastUtils.showShort("支付取消")
                }
                "支付失败" ->{
                    ToastUtils.showShort("支付失败")
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        initTitleBar(R.id.title)
        // Both the extras bundle and "KEY_ID" must be present, or the !! throws and the activity
        // fails to open.
        intent.extras!!.apply {
            this@OrderActivity.orderId = getString("KEY_ID")!!
        }
        initView()

        registerReceiver(payReceiver, IntentFilter("KEY_PAY"));
    }

    private fun initView() {
        // 微信支付
        findViewById<CheckBox>(R.id.cb_wx_pay).setOnClickListener {
            if(findViewById<CheckBox>(R.id.cb_zfb_pay).isChecked){
                findViewById<CheckBox>(R.id.cb_zfb_pay).isChecked = false
            }
            this.payType = 2//payType 支付方式 2：微信 3：支付宝
        }
        // 支付宝
        findViewById<CheckBox>(R.id.cb_zfb_pay).setOnClickListener {
            if(findViewById<CheckBox>(R.id.cb_wx_pay).isChecked){
                findViewById<CheckBox>(R.id.cb_wx_pay).isChecked = false
            }
            this.payType = 3//payType 支付方式 2：微信 3：支付宝
        }
        findViewById<Button>(R.id.btn_pay).setOnClickListener {
            orderPay()
        }

    }

    /**
     * 订单支付
     */
    fun orderPay() {
        MobclickAgent.onEvent(this,"1070")

        val params = PayParams()
        params.orderId = this.orderId
        params.payType = this.payType
        HttpHelper.create(PayApi::class.java)
            .payOrder(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<String>(this) {


                // The meaning of data depends on payType: it is parsed as a JSON object for 2 and
                // passed as a raw order string for 3; any other payType ignores it.
                override fun onHandleSuccess(data: String) {
                    if (this@OrderActivity.payType == 2) {
                        PayUtils.wxPay(GsonUtils.fromJson(data, JsonObject::class.java))
                        this@OrderActivity.isWxPay = true
                    } else if (this@OrderActivity.payType == 3) {
                        zfbPay(data)
                    }
                }

            })
    }

    fun zfbPay(orderInfo: String) {
        // payV2 runs on a new thread, and its result map is posted as message what = 1 for
        // mHandler.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result =alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun orderPaySuccess() {
        val params = PayParams()
        params.orderId = this.orderId
        // Confirmation reuses the current payType, so changing the checkbox before it runs changes
        // what is sent.
        params.payType = this.payType
        HttpHelper.create(PayApi::class.java)
            .validatePaySuccess(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    if (data) {
                        MobclickAgent.onEvent(this@OrderActivity,"1071")
                        jumpToActivity(PaySuccessActivity::class.java)
                    } else {
                        ToastUtils.showShort("订单支付失败")
                    }
                    // Cleared whatever the result, so a later onResume does not confirm the same
                    // payment again.
                    this@OrderActivity.isWxPay = false
                }

                override fun onHandleError(code: Int, message: String) {
                    super.onHandleError(code, message)
                    this@OrderActivity.isWxPay = false
                }
            })

    }

    override fun onResume() {
        super.onResume()
        // While isWxPay stays set, each resume sends another confirmation request until a response
        // clears the flag.
        if (isWxPay) {
            orderPaySuccess()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(payReceiver)
    }
}
