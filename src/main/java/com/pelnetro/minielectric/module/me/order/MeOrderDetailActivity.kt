/*
 * Loads one payment order by the id passed under "KEY_ID", shows it, and lets the user pay,
 * cancel, delete or buy it again. onCreate calls initData, which fetches the order from PayApi
 * behind a loading dialog. On success it stores the order in payOrder and calls initView, which
 * fills the views by order state and then calls initEvent to attach the click listeners, so no
 * button acts before the first load. realMoney and orderType are copied from payOrder in initView
 * and read later by the click handlers. Cancelling reloads the order through initData, deleting
 * closes the screen, and both send an "ACTION_VERIFIED" broadcast.
 */
package com.pelnetro.minielectric.module.me.order

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.PopupWindow
import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.PayApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.AppointDTO
import com.pelnetro.minielectric.entity.PayOrderDetailDTO
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.entity.params.OrderParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.service.InstallPayOrderActivity
import com.pelnetro.minielectric.module.service.NewAntiTheftActivity
import com.pelnetro.minielectric.module.service.NewInstallActivity
import com.pelnetro.minielectric.module.service.OrderActivity
import com.pelnetro.minielectric.module.service.OrderStatusActivity
import com.pelnetro.minielectric.module.service.PaySuccessActivity
import com.pelnetro.minielectric.module.service.ServiceDirectoryActivity
import com.pelnetro.minielectric.module.tool.ServiceListActivity
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.utils.PopupWindowUtils
import com.cyretor.base.utils.DoubleUtils
import com.cyretor.base.utils.GsonUtils
import com.cyretor.base.utils.QRCodeUtil
import com.cyretor.base.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_my_order_detail.*

/**
 * 支付订单详情页面
 */

class MeOrderDetailActivity : BaseActivity() {

    // Passed into PopupWindowUtils.showCancelOrderPop on every cancel tap and replaced by what
    // that call returns.
    private var popupWindow: PopupWindow? = null

    // Set only in initData's success callback; initView, initReservation, createCode and every
    // click handler read it, and reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var payOrder: PayOrderDetailDTO

    //实付款
    private var realMoney: String = "0"

    // 订单类型
    private var orderType: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_detail)
        initTitleBar(R.id.title)
        initData()
    }

    private fun initData() {
        // The dialog is dismissed in both the success and the error callback, so it never stays up
        // after the request ends.
        val dialog = StyledDialog.buildLoading().show()
        val params = IdParams()
        // The !! throws if the activity was started without extras; the request and both order
        // actions use this same intent id.
        params.id = intent.extras!!.getString("KEY_ID")
        HttpHelper.create<PayApi>(PayApi::class.java).getOrderDetail(params).compose(BaseObservable()).subscribe(object : BaseObserver<PayOrderDetailDTO>(this) {
            override fun onHandleSuccess(data: PayOrderDetailDTO) {
                payOrder = data
                initView()
                dialog.dismiss()
            }

            // Calls super first so the base observer's own error handling still runs, then closes
            // the loading dialog.
            override fun onHandleError(code: Int, message: String) {
                super.onHandleError(code, message)
                dialog.dismiss()
            }
        })
    }

    private fun initView() {

        // The pay button compares this string with "0.00" to detect a free order, so that check
        // only matches if bigDecimalToString turns zero into exactly that text.
        realMoney = DoubleUtils.bigDecimalToString(payOrder.realMoney)
        orderType = payOrder.orderType
        // 1 is awaiting payment, 2 is complete and 3 is cancelled; any other state leaves the
        // status text and bottom bar as the layout defines them.
        when (payOrder.orderState) {
            1 -> {
                tv_order_state.text = "等待付款"
                tv_order_state.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_order_wait), null, null, null)
                ll_order_bottom.visibility = View.VISIBLE
                btn_to_pay.visibility = View.VISIBLE
                btn_cancel_order.visibility = View.VISIBLE
                tv_order_real_price.text = Html.fromHtml("需支付 <big> ¥ $realMoney</big>")
            }
            2 -> {
                tv_order_state.text = "交易完成"
                tv_order_state.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_order_paid), null, null, null)
                // Only order types 5 to 8 get the reservation section; createCode and the
                // repurchase button handle the same four types.
                if (orderType == 5 || orderType == 6 || orderType == 7 || orderType == 8)
                    initReservation()

                tv_order_real_price.text = Html.fromHtml("实付款 <big> ¥ $realMoney</big>")
                ll_order_bottom.visibility = View.VISIBLE
                btn_repurchase.visibility = View.VISIBLE
                btn_repurchase.text = "再次购买"
            }
            3 -> {
                tv_order_state.text = "已取消"
                ll_order_bottom.visibility = View.VISIBLE
                btn_delete_order.visibility = View.VISIBLE
                btn_repurchase.visibility = View.VISIBLE
                tv_order_real_price.text = ""
                tv_order_state.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_order_cancel), null, null, null)
                btn_repurchase.text = "重新购买"
            }
        }
        // The image URL is the OSS base from appSession joined directly with the service icon
        // path.
        ImageUtils.showImage(this, iv_order, appSession.getOSSUrl() + payOrder.serviceIco)
        tv_order_name.text = "服务名称：${payOrder.serviceName}"
        tv_plate_no.text = "车牌号码：${payOrder.plateNo}"
        tv_order_no.text = "订单号：${payOrder.orderCode}"
        tv_order_time.text = "下单时间：${payOrder.createTimeStr}"
        // Pay types 1 to 4 map to wallet, WeChat, Alipay and offline; any other value shows the
        // label with no method.
        when (payOrder.payType) {
            1 -> tv_order_pay_way.text = "支付方式：钱包支付"
            2 -> tv_order_pay_way.text = "支付方式：微信支付"
            3 -> tv_order_pay_way.text = "支付方式：支付宝"
            4 -> tv_order_pay_way.text = "支付方式：线下支付"
            else -> tv_order_pay_way.text = "支付方式："
        }

        tv_order_total_price.text = "¥ ${DoubleUtils.bigDecimalToString(payOrder.orderMoney)}"
        tv_order_coupon.text = "- ¥ ${DoubleUtils.bigDecimalToString(payOrder.couponMoney)}"

        // Runs after every initView, so a reload after cancelling attaches the listeners again,
        // each replacing the previous one on its view.
        initEvent()
    }

    private fun initReservation() {
        // A business status of "-1" leaves a completed order shown without the reservation
        // section.
        if (payOrder.businessStatus == "-1") return
        rl_order_top.setBackgroundColor(resources.getColor(R.color.white_gray))
        tv_contact_phone.visibility = View.GONE
        tv_order_Info.visibility = View.GONE
        ll_reservation.visibility = View.VISIBLE
        btn_installation_points.visibility = View.VISIBLE
        tv_order_pay_time.visibility = View.VISIBLE
        tv_order_pay_time.text = "付款时间：${payOrder.finishTimeStr}"
        // Only status "1" builds a live QR code; "2" shows the fixed icon_code image plus the
        // state icon, and unknown statuses only get the changes made above.
        when (payOrder.businessStatus) {
            "0" -> {//待审核
                tv_business_state.text = "待审核"
            }
            "1" -> {//待安装
                tv_business_state.text = "待安装"
                createCode()
                tv_verification_certificate_tip.text = "请携带好身份证、行驶证\n与您的爱车前往办理"
            }
            "2" -> {//已安装
                tv_business_state.text = "已安装"
                iv_order_success_code.setImageResource(R.drawable.icon_code)
                iv_order_state.visibility = View.VISIBLE
            }
            "3" -> {//审核不通过
                tv_business_state.text = "审核不通过"
            }
            else -> {
            }
        }
    }

    private fun initEvent() {
        tv_contact_phone.setOnClickListener {
            CommonUtils.callPhone(this)
        }

        // Opens the service list with a fixed KEY_ID of 6.
        btn_installation_points.setOnClickListener {
            val bun = Bundle()
            bun.putInt("KEY_ID", 6)
            jumpToActivity(ServiceListActivity::class.java, bun)
        }

        btn_cancel_order.setOnClickListener {
            // The reason picked in the popup arrives as item and is sent as the cancel remark
            // through toString.
            popupWindow = PopupWindowUtils.showCancelOrderPop(popupWindow, this, object : PopupWindowUtils.OnPopupItemListener {
                override fun onPopupItemClick(item: Any) {
                    cancelOrder(item.toString())
                }
            })
        }

        btn_repurchase.setOnClickListener {
            val bun = Bundle()
            // Type 1 reopens the service directory, type 2 reopens the anti-theft form prefilled
            // with the plate, and types 5 to 8 open NewInstallActivity with KEY_ID equal to the
            // type minus two, so type 7 sends 5. Other types do nothing.
            when (orderType) {
                1 -> ServiceDirectoryActivity().startServiceListActivity(this@MeOrderDetailActivity, 1, false)
                2 -> {
                    bun.putString("KEY_DATA", payOrder.plateNo)
                    jumpToActivity(NewAntiTheftActivity::class.java, bun)
                }
                5 -> {
                    bun.putInt("KEY_ID", 3)
                    jumpToActivity(NewInstallActivity::class.java, bun)
                }
                6 -> {
                    bun.putInt("KEY_ID", 4)
                    jumpToActivity(NewInstallActivity::class.java, bun)
                }
                7 -> {
                    bun.putInt("KEY_ID", 5)
                    jumpToActivity(NewInstallActivity::class.java, bun)
                }
                8 -> {
                    bun.putInt("KEY_ID", 6)
                    jumpToActivity(NewInstallActivity::class.java, bun)
                }
            }
        }

        btn_to_pay.setOnClickListener {
            // For types 1 and 2, a zero amount goes straight to the success page; otherwise
            // OrderActivity receives the order id to pay.
            if (orderType == 1 || orderType == 2){
                if (realMoney == "0.00") {
                    jumpToActivity(PaySuccessActivity::class.java)
                } else {
                    val bun = Bundle()
                    bun.putString("KEY_ID", payOrder.id)
                    jumpToActivity(OrderActivity::class.java, bun)
                }
            }else{
                // Other types wrap the record id and the order id in an AppointDTO. A zero amount
                // opens OrderStatusActivity at position 1. Otherwise InstallPayOrderActivity
                // receives that DTO under KEY_ID and the amount and service name under KEY_DATA.
                val info = AppointDTO()
                info.id = payOrder.recordId
                info.payOrderId = payOrder.id
                if (realMoney == "0.00") {
                    val bun = Bundle()
                    bun.putInt("KEY_POSITION", 1)
                    bun.putSerializable("KEY_DATA", info)
                    jumpToActivity(OrderStatusActivity::class.java, bun)
                } else {
                    val intent = Intent(this, InstallPayOrderActivity::class.java)
                    val serviceListDTO = ServiceListDTO()
                    serviceListDTO.price = payOrder.realMoney
                    serviceListDTO.name = payOrder.serviceName
                    intent.putExtra("KEY_ID", info)
                    intent.putExtra("KEY_DATA", serviceListDTO)
                    startActivity(intent)
                }
            }


        }

        btn_delete_order.setOnClickListener {
            // The first button is the "取消" button and does nothing; the second confirms and
            // deletes the order.
            StyledDialog.buildIosAlert("确定删除该订单？", null, object : MyDialogListener() {

                override fun onFirst() {

                }

                override fun onSecond() {
                    deleteOrder()
                }
            }).setBtnText("取消", "确定")
                    .setBtnColor(R.color.textDark, R.color.brandColor, 0).show()
        }
    }

    // Builds the JSON {"type": t, "data": {"recordId": r}} and draws it as a QR bitmap with size
    // argument 600. t is 1, 11, 12 or 13 for order types 5, 6, 7 and 8, so type 6 gives
    // {"type":11,...}.
    private fun createCode() {
        val data = HashMap<String, Any?>()
        // A null ebike record id leaves data empty, so the code then carries "data":{}.
        if (payOrder.ebikeRecordId != null) data.put("recordId", payOrder.ebikeRecordId)
        val codeDTO = HashMap<String, Any?>()
        // Any other order type leaves "type" out of the JSON.
        when (payOrder.orderType) {
            5 -> codeDTO["type"] = 1
            6 -> codeDTO["type"] = 11
            7 -> codeDTO["type"] = 12
            8 -> codeDTO["type"] = 13
        }
        codeDTO["data"] = data
        val json = GsonUtils.toJson(codeDTO, false)
        iv_order_success_code.setImageBitmap(QRCodeUtil.createQRCodeBitmap(json, 600))
    }

    // Sends the chosen reason with the order id from the intent; on success it broadcasts the
    // change, resets the bottom bar and reloads the page from the server.
    fun cancelOrder(remark: String) {
        val order = OrderParams()
        order.id = intent.extras!!.getString("KEY_ID")
        order.remark = remark
        HttpHelper.create<PayApi>(PayApi::class.java).cancelOrder(order).compose(BaseObservable()).subscribe(object : ProgressObserver<Boolean>(this) {

            override fun onHandleSuccess(data: Boolean) {
                sendBroadcast(Intent("ACTION_VERIFIED"))
                // initView only ever makes buttons visible, so without this reset the pay and
                // cancel buttons from the unpaid state would stay visible next to the
                // cancelled-state buttons.
                resetView()
                initData()
                ToastUtils.showShort("您的订单已取消")
            }
        })
    }

    private fun resetView() {
        ll_order_bottom.visibility = View.GONE
        btn_to_pay.visibility = View.GONE
        btn_cancel_order.visibility = View.GONE
        btn_delete_order.visibility = View.GONE
        btn_repurchase.visibility = View.GONE
    }

    //删除订单
    fun deleteOrder() {
        // Uses the intent id like cancelOrder; on success it broadcasts the change and closes the
        // screen instead of reloading.
        val order = OrderParams()
        order.id = intent.extras!!.getString("KEY_ID")
        HttpHelper.create<PayApi>(PayApi::class.java).deleteOrder(order).compose(BaseObservable()).subscribe(object : ProgressObserver<Boolean>(this) {
            override fun onHandleSuccess(data: Boolean) {
                sendBroadcast(Intent("ACTION_VERIFIED"))
                finish()
            }
        })
    }
}
