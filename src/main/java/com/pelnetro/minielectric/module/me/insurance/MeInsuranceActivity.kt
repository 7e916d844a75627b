/*
 * Hosts three InsuranceFragment tabs in a ViewPager linked to a TabLayout. Each page gets a
 * fragment whose KEY_POSITION argument equals its page index. That fragment uses the index to
 * filter its list, and the tab titles follow the same index.
 */
package com.pelnetro.minielectric.module.me.insurance

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import kotlinx.android.synthetic.main.activity_insurance.*

/**
 * 我的保险
 */
class MeInsuranceActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance)
        initTitleBar(R.id.title)
        initView()
    }

    private fun initView() {
        vp_insurance.adapter = InsuranceFragmentAdapter(supportFragmentManager,this)
        // The adapter must be set first, because the tabs are built from its getCount and
        // getPageTitle.
        tab_insurance.setupWithViewPager(vp_insurance)
    }

    /** 我的保险Fragment适配器*/
    class  InsuranceFragmentAdapter(fm: FragmentManager?,context: Context):FragmentPagerAdapter(fm) {

        /**
         * FragmentPagerAdapter asks for a new fragment only when it holds none for that position,
         * so the argument is set once per page.
         */
        override fun getItem(position: Int): Fragment {
            val listFragment = InsuranceFragment()
            val bundle = Bundle()
            bundle.putInt("KEY_POSITION",position)
            listFragment.arguments = bundle
            return listFragment
        }

        /**
         * Indexes 0 and 1 are matched explicitly; every other index, which here is only 2, gets
         * the last title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when(position) {
                0 -> "已领取"
                1 -> "即将过期"
                else -> "已过期"
            }
        }

        override fun getCount(): Int {
            // This count must match the three titles and the positions 0 to 2 that
            // InsuranceFragment handles.
            return 3
        }
    }
}
