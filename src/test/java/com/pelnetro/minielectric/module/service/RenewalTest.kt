/*
 * Checks anti-theft renewal from two entry points. The first is the service grid's renewal screen,
 * bought with a coupon and paid only once the backend marks the order. The second is the home
 * recommendation leading to the package detail. The renewal test reads the current bike's
 * insuranceRemainDay before and after, and expects exactly 365 days more.
 */
package com.pelnetro.minielectric.module.service

import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.coupon.CouponActivity
import com.pelnetro.minielectric.server.Backend
import com.pelnetro.minielectric.utils.AppSessionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RenewalTest {
    @Before fun backend() = Phone.startBackend()

    /**
     * Reads the bike at AppSessionUtils.CURRENT_CAR again on each call, so the final wait sees
     * whatever list the session holds at that moment.
     */
    private fun currentBike() = AppSessionUtils.getInstance().ebikeList[AppSessionUtils.CURRENT_CAR]

    @Test fun renewalWithACouponIsPaidOnlyWhenMarkedAndExtendsTheService() {
        val renewal = Phone.fromService(1, NewAntiTheftActivity::class.java)
        val daysBefore = currentBike().insuranceRemainDay
        Phone.waitFor("the packages") { renewal.findViewById<TextView>(R.id.tv_service_real_price).text == "￥60.00" }
        // A false result means the renewal screen left the volume-up key unconsumed.
        assertFalse(renewal.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        Phone.tap(renewal, "btn_insurance_buy")

        val order = Phone.follow(OrderDetailActivity::class.java)
        // The coupon row must read one usable coupon before it is opened.
        Phone.waitFor("the coupons") { order.findViewById<TextView>(R.id.tv_coupon).text == "1张可用" }
        Phone.tap(order, "rl_select_coupon")
        // The coupon picker is launched from the intent the order screen started, and its result
        // code and intent are handed back to the order screen by hand, as a return from the picker
        // would deliver them.
        val pick = Phone.nextStarted()
        val coupons = Phone.launch<CouponActivity>(pick)
        Phone.tapItem(Phone.shown(coupons, "rl_all_coupon"), 0)
        shadowOf(order).receiveResult(pick, shadowOf(coupons).resultCode, shadowOf(coupons).resultIntent)
        // With the coupon applied, the payable price must read ￥50.00, against the ￥60.00 the
        // package showed.
        assertEquals("￥50.00", order.findViewById<TextView>(R.id.tv_real_price).text.toString())
        Phone.tap(order, "btn_submit")

        val payIntent = Phone.nextStarted()
        val pay = Robolectric.buildActivity(OrderActivity::class.java, payIntent).setup()
        Phone.payAndReturn(pay, "btn_pay")
        Phone.waitFor("the unpaid answer") { ShadowToast.showedToast("订单支付失败") }
        // Here KEY_ID is a plain string, the pay order id passed to Backend.markPaid.
        Phone.payAndReturn(pay, "btn_pay") { assertTrue(Backend.markPaid(payIntent.getStringExtra("KEY_ID"))) }
        Phone.follow(PaySuccessActivity::class.java)
        // The remaining days must grow by exactly 365; for example, 30 days before must become
        // 395.
        Phone.waitFor("the renewed service") { currentBike().insuranceRemainDay == daysBefore + 365 }
    }

    @Test fun theRecommendedRenewalPackageLeavesTheVolumeKeysToThePhone() {
        val main = Phone.logIn()
        val ads = main.findViewById<RecyclerView>(R.id.gps_rv_ad_list)
        Phone.waitFor("the recommendations") { (ads.layoutManager.findViewByPosition(0)?.height ?: 0) > 0 }
        ads.layoutManager.findViewByPosition(0)!!.findViewById<View>(R.id.iv_image).performClick() // 为你推荐: 防盗服务续费
        Phone.tapItem(Phone.follow(ServiceDirectoryActivity::class.java).findViewById(R.id.rv_list), 0)
        val detail = Phone.follow(AntiTheftActivity::class.java)
        Phone.waitFor("the package") { detail.findViewById<TextView>(R.id.tv_service_real_price).text == "￥60.00" }
        // The package detail reached through the first recommendation and the directory's first
        // row must also leave the volume-up key unconsumed.
        assertFalse(detail.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
    }
}
