/*
 * Binds each InsuranceDTO to an item_insurance row. It loads the picture, fills in the name, the
 * date range and the plate, then picks which state widget to show from the status. Taps on the
 * whole row and on the state button go to the OnInsuranceClickListener passed in. Both send the
 * row position, and the button tap also sends the raw status.
 */
package com.pelnetro.minielectric.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.InsuranceDTO
import com.pelnetro.minielectric.utils.ImageUtils

class InsuranceAdapter(context: Context,
                       data: List<InsuranceDTO>,
                       private val mListener: OnInsuranceClickListener,
                       position: Int
) : CommonAdapter<InsuranceDTO>(context, data) {

    /**
     * Callbacks for a row tap and a state-button tap; the type argument is the item's status value
     * as received, not a remapped code.
     */
    interface OnInsuranceClickListener {
        fun onItemClick(position: Int)
        fun onInsuranceStateClick(position: Int, type: Int)
    }

    override fun convert(holder: CommonViewHolder,
                         data: InsuranceDTO,
                         position: Int) {

        var llInsurance = holder.getView(R.id.rl_insurance) as RelativeLayout
        var ivInsurance = holder.getView(R.id.iv_insurance) as ImageView
        var tvInsuranceName = holder.getView(R.id.tv_insurance_name) as TextView
        var tvInsuranceTime = holder.getView(R.id.tv_insurance_time) as TextView
        var tvInsurancePlate = holder.getView(R.id.tv_insurance_plate) as TextView
        var btnInsuranceState = holder.getView(R.id.btn_insurance_state) as Button
        var tvInsuranceStateNo = holder.getView(R.id.tv_insurance_state) as TextView
        var ivInsuranceState = holder.getView(R.id.iv_insurance_state) as ImageView

        // Glide options show img_insurance while the picture loads and when picUrl fails, so a row
        // never keeps an empty image.
        ImageUtils.showImage(mContext, ivInsurance, data.picUrl
            , RequestOptions().centerInside().centerInside()
                .placeholder(R.drawable.img_insurance)
                .error(R.drawable.img_insurance))

        tvInsuranceName.text = data.insuranceName
        // The period is shown as startTime and endTime joined by "至", e.g. start "A" and end "B"
        // give "A至B".
        tvInsuranceTime.text = data.startTime + "至" + data.endTime
        tvInsurancePlate.text = data.plateNo

        // Every row starts with the button shown and both state views hidden, as a reused row may
        // come from another status. Status 1 and any unlisted status keep the button with a label.
        // Status 2 swaps it for tv_insurance_state and 3 for iv_insurance_state, so a button click
        // only arrives for the labelled states.
        btnInsuranceState.visibility = View.VISIBLE
        tvInsuranceStateNo.visibility = View.GONE
        ivInsuranceState.visibility = View.GONE
        when (data.status) {
            1-> {
                btnInsuranceState.text = "我要理赔"
            }
            2-> {
                btnInsuranceState.visibility = View.GONE
                tvInsuranceStateNo.visibility = View.VISIBLE
            }
            3-> {
                btnInsuranceState.visibility = View.GONE
                ivInsuranceState.visibility = View.VISIBLE
            }
            else -> {
                btnInsuranceState.text = "我要续费"
            }
        }

        // item单击事件
        llInsurance.setOnClickListener {
            // position is captured when the row is bound, so the callback gets the index this row
            // had at bind time.
            mListener.onItemClick(position)
        }

        btnInsuranceState.setOnClickListener {
            // Since statuses 2 and 3 hide the button, type here is 1 for the "我要理赔" label and any
            // other value for "我要续费".
            mListener.onInsuranceStateClick(position, data.status)
        }
    }

    /**
     * Every row uses the same layout whatever viewType is.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_insurance
    }
}
