/*
 * Binds each appointment record into an item_appointment row, with the adapter-wide appointType
 * choosing the price label and whether pay and cancel buttons appear. Clicks are not handled here;
 * they are forwarded by row position to the OnAppointmentClickListener supplied by the caller.
 */
package com.pelnetro.minielectric.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.AppointDTO
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils

/**
 * appointType is fixed for the adapter's life, so every row in one list gets the same label and
 * controls.
 */
class AppointmentAdapter(context: Context, data: List<AppointDTO>, private val mListener: OnAppointmentClickListener, private val appointType: Int) : CommonAdapter<AppointDTO>(context, data) {
    override fun getLayoutId(itemType: Int): Int {
        return R.layout.item_appointment
    }

    override fun convert(holder: CommonViewHolder, data: AppointDTO, position: Int) {
        val cellAppointment = holder.getView<LinearLayout>(R.id.cell_appointment)
        val ivAppointmentIcon = holder.getView<ImageView>(R.id.iv_appointment_icon)
        val tvAppointmentTitle = holder.getView<TextView>(R.id.tv_appointment_title)
        val tvAppointmentPlateno = holder.getView<TextView>(R.id.tv_appointment_plateno)
        val tvAppointmentPrice = holder.getView<TextView>(R.id.tv_appointment_price)
        val btnAppointmentPay = holder.getView<Button>(R.id.btn_appointment_pay)
        val btnAppointmentCancel = holder.getView<Button>(R.id.btn_appointment_cancel)
        val instance = AppSessionUtils.getInstance()
        // The image URL joins the session's ossUrl prefix to the record's packagePicUrl; the
        // insurance drawable shows while loading and on failure.
        ImageUtils.showImage(mContext, ivAppointmentIcon, instance.ossUrl + data.packagePicUrl, RequestOptions().centerInside().centerInside().placeholder(R.drawable.img_insurance).error(R.drawable.img_insurance))
        tvAppointmentTitle.text = data.packageName
        tvAppointmentPlateno.text = "车牌号:"+data.plateNo
        // Types 0 and 4 label the amount as the order total, any other type as the amount paid;
        // totalFee is divided by 100f, so 1250 shows as ￥12.5.
        if (appointType==0 ||appointType==4){
            tvAppointmentPrice.text = "订单金额:￥" + data.totalFee / 100f
        }else{
            tvAppointmentPrice.text = "实付:￥" + data.totalFee / 100f
        }

        if (appointType==0){
            //待支付列表
            btnAppointmentPay.visibility=View.VISIBLE
            btnAppointmentCancel.visibility=View.VISIBLE
            // The listener gets only the bound position and a constant type of 1, not the record
            // itself.
            btnAppointmentPay.setOnClickListener {
                mListener.onAppointmentPayBtnClick(position, 1)

            }
            btnAppointmentCancel.setOnClickListener {
                mListener.onAppointmentCancelBtnClick(position, 1)


            }
        }else{
            // Outside type 0 both buttons are hidden and a tap anywhere on the cell reports just
            // the position.
            btnAppointmentPay.visibility=View.GONE
            btnAppointmentCancel.visibility=View.GONE
            cellAppointment.setOnClickListener {
                mListener.onItemClick(position)
            }
        }
    }

    interface OnAppointmentClickListener {
        fun onItemClick(position: Int)
        //支付点击事件
        fun onAppointmentPayBtnClick(position: Int, type:Int)
        //取消点击事件
        fun onAppointmentCancelBtnClick(position: Int, type:Int)
    }

}
