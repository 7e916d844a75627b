/*
 * Shows two tabs of coupons that the caller passes in, one for available and one for unavailable,
 * with no network request. The lists arrive as the Serializable extras KEY_DATA and KEY_DATA2 and
 * go to the adapter. The adapter hands each list to a CouponFragment under KEY_DATA, together with
 * a KEY_ID flag that is true only for the first tab. The layout is the same one AllCouponActivity
 * uses.
 */
package com.pelnetro.minielectric.module.coupon

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.PayCouponDetailDTO
import kotlinx.android.synthetic.main.activity_all_coupon.*
import java.io.Serializable

class CouponActivity : BaseActivity() {
    /**
     * These empty defaults are replaced in onCreate by the lists from the extras.
     */
    private var availableCoupons: MutableList<PayCouponDetailDTO> = ArrayList()
    private var unavailableCoupons: MutableList<PayCouponDetailDTO> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_coupon)
        initTitleBar(R.id.title)
        // The cast is unchecked, so the caller must put a serializable list such as an ArrayList
        // of PayCouponDetailDTO.
        availableCoupons = intent.extras.getSerializable("KEY_DATA") as MutableList<PayCouponDetailDTO>
        unavailableCoupons = intent.extras.getSerializable("KEY_DATA2") as MutableList<PayCouponDetailDTO>
        initView()
    }

    private fun initView() {
        vp_coupon.adapter = CouponFragmentAdapter(supportFragmentManager, availableCoupons, unavailableCoupons)
        tab_coupon.setupWithViewPager(vp_coupon)
    }

    class CouponFragmentAdapter(fm: FragmentManager?, availableCoupons: List<PayCouponDetailDTO>, unavailableCoupons: List<PayCouponDetailDTO>) : FragmentPagerAdapter(fm) {
        private var mAvailableCoupons: List<PayCouponDetailDTO> = availableCoupons
        private var mUnavailableCoupons: List<PayCouponDetailDTO> = unavailableCoupons

        override fun getItem(position: Int): Fragment {
            val allCouponFragment = CouponFragment()
            val bundle = Bundle()
            // Position 0 gets the available list with the flag set to true. Every other position
            // gets the unavailable list with the flag set to false.
            if (0 == position) {
                bundle.putBoolean("KEY_ID", true)
                // The cast is needed because putSerializable takes a Serializable, and it holds
                // when the list came from the extras as a serializable list.
                bundle.putSerializable("KEY_DATA", mAvailableCoupons as Serializable)
            } else {
                bundle.putBoolean("KEY_ID", false)
                bundle.putSerializable("KEY_DATA", mUnavailableCoupons as Serializable)
            }
            allCouponFragment.arguments = bundle
            return allCouponFragment
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Each title carries its list's size. For example, three available coupons put "(3)"
            // in the first title.
            return if (0 == position)
                "可用优惠券(${mAvailableCoupons.size})"
            else "不可用优惠券(${mUnavailableCoupons.size})"
        }

        override fun getCount(): Int {
            // Two tabs, matching the two branches in getItem.
            return 2
        }
    }
}
