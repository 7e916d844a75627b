/*
 * Serves a fixed fragment list to a pager. The page count is the list size, and each page is the
 * fragment at that index, so the list order is the page order.
 */
package com.pelnetro.minielectric.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MainFragmentAdapter(fm: FragmentManager?, fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    private val mFragments: List<Fragment> = fragments

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }
}
