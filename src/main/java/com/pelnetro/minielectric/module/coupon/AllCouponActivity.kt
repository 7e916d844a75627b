/*
 * Hosts three coupon tabs in a ViewPager linked to a TabLayout. Each page is an AllCouponFragment
 * that is told which status to load.
 */
package com.pelnetro.minielectric.module.coupon

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import kotlinx.android.synthetic.main.activity_all_coupon.*

class AllCouponActivity : BaseActivity() {
    private var type: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_coupon)
        initTitleBar(R.id.title)
        initView()
    }

    private fun initView() {
        vp_coupon.adapter = CouponFragmentAdapter(supportFragmentManager, this)
        tab_coupon.setupWithViewPager(vp_coupon)
    }

    class CouponFragmentAdapter(fm: FragmentManager?, context: Context) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            val allCouponFragment = AllCouponFragment()
            val bundle = Bundle()
            // Shifts the position by one, so tabs 0, 1 and 2 pass statuses 1, 2 and 3. For
            // example, the last tab sends status 3 as its query.
            bundle.putInt("KEY_POSITION", position + 1)
            allCouponFragment.arguments = bundle
            return allCouponFragment
        }

        /**
         * Titles follow the same order as getItem, and any position past 1 gets the last title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "未使用"
                1 -> "已使用"
                else -> "已过期"
            }
        }

        override fun getCount(): Int {
            // Fixed at three, which matches the three titles.
            return 3
        }

    }
}
