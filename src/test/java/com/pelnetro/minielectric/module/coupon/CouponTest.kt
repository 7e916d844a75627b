/*
 * Opens the coupon list from the Me tab and visits its three pages, one per coupon state. Each
 * page must list exactly one coupon, and its picture must differ from the other pages' pictures.
 */
package com.pelnetro.minielectric.module.coupon

import android.graphics.drawable.BitmapDrawable
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CouponTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun eachStateShowsItsOwnCoupon() {
        val coupons = Phone.fromMe("rl_coupon", AllCouponActivity::class.java)
        val pictures = (0..2).map { page ->
            coupons.findViewById<ViewPager>(R.id.vp_coupon).currentItem = page
            val list = Phone.shown<RecyclerView>(coupons, "rl_all_coupon")
            // The picture loads asynchronously, so the first row is polled until its drawable is a
            // BitmapDrawable.
            Phone.waitFor("the coupon picture") { list.layoutManager?.findViewByPosition(0)?.findViewById<ImageView>(R.id.iv_coupon)?.drawable is BitmapDrawable }
            assertEquals(1, list.adapter.itemCount)
            (list.layoutManager.findViewByPosition(0)!!.findViewById<ImageView>(R.id.iv_coupon).drawable as BitmapDrawable).bitmap.getPixel(1, 1)
        }
        // The pixel at (1, 1) serves as each picture's fingerprint. Three distinct values mean no
        // two pages share an image; two equal pixels would give a set of size 2.
        assertEquals(3, pictures.toSet().size)
    }
}
