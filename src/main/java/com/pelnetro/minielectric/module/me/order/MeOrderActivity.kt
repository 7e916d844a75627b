/*
 * Shows the user's orders as four swipeable tabs: a ViewPager whose pages are OrderFragment
 * instances, each told its tab index through arguments. The TabLayout takes its tab count and
 * labels from the adapter's getCount and getPageTitle.
 */
package com.pelnetro.minielectric.module.me.order

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity

import kotlinx.android.synthetic.main.activity_me_order.*

/**
 * 我的订单
 *
 */
class MeOrderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me_order)
        initTitleBar(R.id.title)
        initView()
    }

    private fun initView() {
        vp_order.adapter = OrderFragmentAdapter(supportFragmentManager)
        tab_order.setupWithViewPager(vp_order)
    }

    class OrderFragmentAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            val fragment = OrderFragment()
            val bundle = Bundle()
            // OrderFragment reads this index in loadData: index 0 sets no state filter, and 1 to 3
            // are sent as orderState. So the tab order here decides which state each page
            // requests.
            bundle.putInt("KEY_POSITION", position)
            fragment.arguments = bundle
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "全部"
                1 -> "待付款"
                2 -> "已完成"
                3 -> "已关闭"
                else -> "已关闭"
            }
        }

        override fun getCount(): Int {
            return 4
        }
    }
}
