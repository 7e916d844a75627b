package com.pelnetro.minielectric.module.coupon

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.CouponAdapter
import com.pelnetro.minielectric.base.LazyLoadFragment
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.PayCouponDetailDTO

/**
 * 优惠券列表
 */
class CouponFragment : LazyLoadFragment() {

    /**
     * Supplies the layout whose views init looks up through contentView below.
     */
    override fun setContentView() = R.layout.fragment_coupon

    /**
     * Reads the flag and coupon list from the fragment arguments, so both keys must be set before
     * this runs or the non-null assertions throw.
     */
    override fun init() {
        val isUseId = arguments!!.getBoolean("KEY_ID")
        @Suppress("UNCHECKED_CAST")
        val data = arguments!!.getSerializable("KEY_DATA") as List<PayCouponDetailDTO>
        // With coupons, the list is shown; with an empty list, only the empty-state view and its
        // message appear.
        if (data.isNotEmpty()) {
            val rl_all_coupon = contentView!!.findViewById<RecyclerView>(R.id.rl_all_coupon)
            rl_all_coupon!!.visibility = View.VISIBLE
            rl_all_coupon.layoutManager = LinearLayoutManager(context)
            rl_all_coupon.adapter = CouponAdapter(context!!, data, isUseId)
            // Only when the flag is true does the screen act as a picker: tapping a row or the
            // no-coupon option ends the activity with a result.
            if (isUseId) {
                contentView!!.findViewById<TextView>(R.id.tv_no_use_coupon).visibility = View.VISIBLE
                contentView!!.findViewById<TextView>(R.id.tv_no_use_coupon).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Returns RESULT_OK without data, so the caller sees that no coupon was
                        // chosen.
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                })
                rl_all_coupon.addOnItemTouchListener(object : OnRecyclerItemClickListener(rl_all_coupon) {
                    override fun onItemClick(view: View?, position: Int) {
                        // Puts the tapped coupon into the activity's own intent and returns that
                        // intent as the result.
                        activity.intent.putExtra("KEY_DATA", data[position])
                        activity.setResult(Activity.RESULT_OK, activity.intent)
                        activity.finish()
                    }

                })
            }
        } else {
            contentView!!.findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
            contentView!!.findViewById<TextView>(R.id.tv_empty).text = "暂无优惠券信息"
        }
    }

    override fun onUserVisible() {
    }
}
