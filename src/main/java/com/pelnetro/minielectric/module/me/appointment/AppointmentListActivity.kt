/*
 * Hosts five AppointmentFragment pages in a ViewPager bound to a TabLayout. Each page receives its
 * index as "KEY_POSITION", which the fragment turns into a status filter, and the tab titles
 * follow the same index order.
 */
package com.pelnetro.minielectric.module.me.appointment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity

class AppointmentListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment_list)
        initTitleBar(R.id.title)
        initView()
    }

    private fun initView() {
        // The adapter is set before setupWithViewPager so the tabs are built from its count and
        // titles.
        findViewById<ViewPager>(R.id.vp_appointment).adapter = AppointmentFragmentAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tab_appointment).setupWithViewPager(findViewById(R.id.vp_appointment))
    }

    class AppointmentFragmentAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so the arguments are set once per page.
            val fragment = AppointmentFragment()
            val bundle = Bundle()
            bundle.putInt("KEY_POSITION", position)
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            // Must match the five title cases below and the five status cases in
            // AppointmentFragment.
            return 5
        }

        override fun getPageTitle(position: Int): CharSequence? {
            var title: CharSequence
            // Position 4, and any index above it, falls through to the else title.
            when (position) {
                0 -> title = "待支付"
                1 -> title = "待审核"
                2 -> title = "已预约"
                3 -> title = "已完成"
                else -> title = "已关闭"
            }
            return title
        }
    }

}
