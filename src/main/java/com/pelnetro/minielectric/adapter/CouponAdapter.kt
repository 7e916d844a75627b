package com.pelnetro.minielectric.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.PayCouponDetailDTO
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils

/**
 * 优惠券类
 */
class CouponAdapter(context: Context, data: List<PayCouponDetailDTO>,private val mIsSelect: Boolean) :
        CommonAdapter<PayCouponDetailDTO>(context, data) {
    /**
     * The layout name is spelled as the resource is named.
     */
    override fun getLayoutId(itemType: Int): Int {

        return R.layout.itme_coupon
    }

    override fun convert(holder: CommonViewHolder, data: PayCouponDetailDTO, position: Int) {
        val ivCoupon = holder.getView<ImageView>(R.id.iv_coupon)
        val ivCouponSelect = holder.getView<ImageView>(R.id.iv_coupon_select)
        val instance = AppSessionUtils.getInstance()
        // The backPic path is appended to the session ossUrl prefix to form the image address.
        ImageUtils.showImageAndSave(mContext, ivCoupon, instance.ossUrl + data.backPic)
        // The check mark is only shown in selection mode; it is set to the checked icon when the
        // coupon is selected, and to the unchecked one otherwise, so a reused row shows its own.
        if (mIsSelect) {
            ivCouponSelect.visibility = View.VISIBLE
            if (data.isSelected) {
                ivCouponSelect.setImageResource(R.drawable.icon_coupon_check)
            } else {
                ivCouponSelect.setImageResource(R.drawable.icon_coupon_uncheck)
            }
        }

    }

}
