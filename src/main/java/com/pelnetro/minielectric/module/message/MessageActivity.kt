/*
 * Shows two message pages in a ViewPager that stays in step with a segment control above it.
 * Tapping a segment moves the pager to that index. Swiping the pager writes the new index back to
 * the segment and shows the clear button only on the first page. The adapter supplies
 * ReminderInfoFragment at position 0 and SystemInfoFragment for any other position.
 */
package com.pelnetro.minielectric.module.message

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity

import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        initView()
    }

    private fun initView() {
        iv_message_back.setOnClickListener { finish() }
        // 创建Fragment适配器
        val messageFragmentAdapter = MessageFragmentAdapter(supportFragmentManager)
        // 设置Viewpager适配器
        vp_message.adapter = messageFragmentAdapter
        // segment初始化
        segment_message.setOnSegmentControlClickListener {

            // The segment listener passes in the tapped index, which is used directly as the page
            // position, so the segment order must match the adapter's page order.
            vp_message.currentItem = it

        }
        vp_message.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {
                // Only page 0 keeps tv_clear visible. Every other page hides it with GONE, so it
                // also takes no layout space.
                when (position) {
                    0 -> {
                        tv_clear.visibility = View.VISIBLE
                    }
                    else -> {
                        tv_clear.visibility = View.GONE
                    }
                }
                // Syncs the segment after a swipe so the highlighted segment always matches the
                // visible page.
                segment_message.selectedIndex = position
            }
        })
    }

    class MessageFragmentAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            var fragment: Fragment
            when (position) {
                // Every position other than 0 falls through to SystemInfoFragment, so getCount of
                // 2 is what keeps the pager limited to these two pages.
                0 -> fragment = ReminderInfoFragment()
                else -> fragment = SystemInfoFragment()
            }
            return fragment
        }
        override fun getCount(): Int {

            return 2

        }
    }
}
