/*
 * Binds selectable service cards: each row shows the service name and its price in yuan. A
 * parallel list of booleans, indexed by row position, decides whether the card is drawn in its
 * selected style or its normal style. The selection list is handed in from outside and only read
 * here. Showing a different selection therefore needs a new or changed list and a rebind.
 */
package com.pelnetro.minielectric.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.cyretor.base.utils.DoubleUtils

/**
 * 选择服务类型Adapter
 */
class ServiceListAdapter(
    context: Context, serviceData: List<ServiceListDTO>,
    selectList: List<Boolean>
) : CommonAdapter<ServiceListDTO>(context, serviceData) {

    /**
     * Must hold at least as many entries as the service list, because `convert` indexes it with
     * the row position and a shorter list throws on the missing positions.
     */
    private var mSelectList: List<Boolean> = selectList

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_anti_theft
    }

    override fun convert(holder: CommonViewHolder, serviceData: ServiceListDTO, position: Int) {
        val rlAntiTheft:RelativeLayout = holder.getView(R.id.rl_anti_theft)
        val content: TextView = holder.getView(R.id.tv_content)
        val price: TextView = holder.getView(R.id.tv_price)
        content.text = serviceData.name
        // The price is formatted by `DoubleUtils.bigDecimalToString` and then suffixed with " 元".
        // A price of 12.5 would show as that formatted text followed by the yuan sign.
        price.text = DoubleUtils.bigDecimalToString(serviceData.price)+" 元"
        // Both branches set the background and both text colours. A recycled card therefore never
        // keeps the other state's look.
        if (mSelectList[position]) {
            rlAntiTheft.setBackgroundResource(R.drawable.service_card_select)
            content.setTextColor(mContext.resources.getColor(R.color.white))
            price.setTextColor(mContext.resources.getColor(R.color.white))
        } else {
            rlAntiTheft.setBackgroundResource(R.drawable.service_card_normal)
            content.setTextColor(mContext.resources.getColor(R.color.textDark))
            price.setTextColor(mContext.resources.getColor(R.color.textDark))
        }

    }
}
