/*
 * Binds one payment-order record to a row of a list, filling in its code, service name, plate
 * number and amounts. The order's numeric state selects the status text, its colour, the wording
 * before the paid amount and which of the five action buttons are shown. Every tap on the row or a
 * button is passed to the listener given to the constructor. The adapter decides nothing about
 * what those taps do.
 */
package com.pelnetro.minielectric.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.PayOrderDTO
import com.cyretor.base.utils.DoubleUtils

class OrderAdapter(context: Context, val mListener: ItemInnerClickListener,  data: List<PayOrderDTO>) : CommonAdapter<PayOrderDTO>(context, data) {

    /**
     * Cancel and delete receive only the order id, while the other callbacks receive the whole
     * record.
     */
    interface ItemInnerClickListener {
        fun onItemClick(data: PayOrderDTO)
        fun onPaymentClick(data: PayOrderDTO)
        fun onBuyAgainClick(data: PayOrderDTO)
        fun onRepurchaseClick(data: PayOrderDTO)
        fun onCancelClick(orderId : String)
        fun onDeleteClick(orderId : String)
    }

    /**
     * Runs for each row the base adapter binds, so every view is looked up and every listener is
     * set again on each call.
     */
    override fun convert(holder: CommonViewHolder, data: PayOrderDTO, position: Int) {
        val layout = holder.getView(R.id.layout_item) as LinearLayout
        val orderNumber = holder.getView(R.id.tv_order_number) as TextView
        val orderState = holder.getView(R.id.tv_order_state) as TextView
        val orderName = holder.getView(R.id.tv_order_name) as TextView
        val orderCarNum = holder.getView(R.id.tv_order_car_num) as TextView
        val orderMoney= holder.getView(R.id.tv_order_money) as TextView
        val orderRealPay = holder.getView(R.id.tv_order_real_pay) as TextView
        val orderPayment = holder.getView(R.id.btn_payment) as TextView
        val orderBuyAgain = holder.getView(R.id.btn_buy_again) as TextView
        val orderRepurchase = holder.getView(R.id.btn_repurchase) as TextView
        val orderCancel = holder.getView(R.id.btn_cancel) as TextView
        val orderDelete = holder.getView(R.id.btn_delete) as TextView

        orderNumber.text = "订单编号：${data.orderCode}"
        orderName.text = data.serviceName
        orderCarNum.text = data.plateNo
        orderMoney.text = "¥ ${DoubleUtils.bigDecimalToString(data.orderMoney)}"
        // Both the order amount and the amount really paid are turned to text by the same helper
        // before display.
        val realPay = DoubleUtils.bigDecimalToString(data.realMoney)
        // Only states 1, 2 and 3 are handled. For any other value the status text, its colour, the
        // amount line and the buttons keep whatever they showed before this call.
        when(data.orderState){
            1 -> {
                orderState.text = "等待付款"
                orderState.setTextColor(mContext.resources.getColor(R.color.light_red))
                // Html.fromHtml renders the amount inside big tags, so it appears larger than the
                // label before it.
                orderRealPay.text = Html.fromHtml("需支付<big> ¥ ${realPay}</big>")
                orderPayment.visibility = View.VISIBLE
                orderCancel.visibility = View.VISIBLE
                orderBuyAgain.visibility = View.GONE
                orderRepurchase.visibility = View.GONE
                orderDelete.visibility = View.GONE
            }
            2 -> {
                orderState.text = "交易完成"
                orderState.setTextColor(mContext.resources.getColor(R.color.textDark))
                orderRealPay.text = Html.fromHtml("已支付<big> ¥ ${realPay}</big>")
                orderPayment.visibility = View.GONE
                orderCancel.visibility = View.GONE
                orderBuyAgain.visibility = View.VISIBLE
                orderRepurchase.visibility = View.GONE
                orderDelete.visibility = View.GONE
            }
            // A cancelled order shows the repurchase and delete buttons and hides the other three.
            3 -> {
                orderState.text = "已取消"
                orderRealPay.text = Html.fromHtml("需支付<big> ¥ ${realPay}</big>")
                orderState.setTextColor(mContext.resources.getColor(R.color.textDark))
                orderPayment.visibility = View.GONE
                orderCancel.visibility = View.GONE
                orderBuyAgain.visibility = View.GONE
                orderRepurchase.visibility = View.VISIBLE
                orderDelete.visibility = View.VISIBLE
            }
        }


        // Setting a listener replaces the earlier one, so each tap reports the record bound in
        // this call.
        layout.setOnClickListener {
            mListener.onItemClick(data)
        }
        orderPayment.setOnClickListener {
            mListener.onPaymentClick(data)
        }
        orderBuyAgain.setOnClickListener {
            mListener.onBuyAgainClick(data)
        }
        orderRepurchase.setOnClickListener {
            mListener.onRepurchaseClick(data)
        }
        orderCancel.setOnClickListener {
            mListener.onCancelClick(data.id)
        }
        orderDelete.setOnClickListener {
            mListener.onDeleteClick(data.id)
        }


    }

    /**
     * Every view type uses the same row layout.
     */
    override fun getLayoutId(viewType: Int) = R.layout.item_order


}
