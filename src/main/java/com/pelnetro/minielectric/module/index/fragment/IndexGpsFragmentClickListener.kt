/*
 * Opens BatteryInfoActivity when an IndexGpsFragment view is clicked, but only while that
 * fragment's mIsOnline flag is set.
 */
package com.pelnetro.minielectric.module.index.fragment

import android.view.View
import com.pelnetro.minielectric.module.index.BatteryInfoActivity

class IndexGpsFragmentClickListener(
        private val fragment: IndexGpsFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (fragment.mIsOnline) {
            fragment.jumpToActivity(BatteryInfoActivity::class.java)
        }
    }
}
