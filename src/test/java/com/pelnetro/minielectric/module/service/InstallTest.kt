/*
 * Walks an install booking from the service catalogue through the fill-order and process screens
 * to payment and the order status that results. The process screen is first checked for refusing
 * an empty plate, then given a plate, a VIN and a licence photo before the order step. Payment is
 * tried once while unpaid and once after Backend.markPaid on the order's payOrderId.
 */
package com.pelnetro.minielectric.module.service

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.widget.TextView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.entity.AppointDTO
import com.pelnetro.minielectric.server.Backend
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InstallTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun bookingWithAChosenPlateIsPaidOnlyWhenMarkedThenShowsItsStatus() {
        val catalogue = Phone.fromService(0, ServiceActivity::class.java)
        Phone.tapItem(catalogue.findViewById(R.id.rv_service_catalog), 0)
        val install = Phone.follow(NewInstallActivity::class.java)
        // A false result from dispatchKeyEvent means the install screen did not consume the
        // volume-up key.
        assertFalse(install.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        Phone.tap(install, "btn_install_buy")
        Phone.tap(Phone.follow(FillOrderActivity::class.java), "btn_submit")
        val process = Phone.follow(InstallProcessActivity::class.java)

        Phone.tap(process, "btn_commit")
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast())
        Phone.tap(process, "tv_plate_no")
        // Only the digits 88888 are typed; the order step is expected to show them after the
        // prefix 闽A.
        Phone.type(process, "et_car_plate_number", "88888")
        Phone.tap(process, "btn_sure")
        Phone.type(process, "et_vin_no", "LVIN2020X0088888")
        Phone.tap(process, "iv_car_certificate")
        // A 64-byte file holding the bytes 0 to 63 is written to the cache and returned as the
        // picker's result URI; the test waits for the upload dialog to close before committing.
        val photo = File(process.cacheDir, "licence.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(process).receiveResult(Phone.nextStarted(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        Phone.waitFor("the licence upload") { Phone.dialog() == null }
        Phone.tap(process, "btn_commit")
        Phone.waitFor("the order step") { process.findViewById<TextView>(R.id.tv_order_plate).text == "闽A88888" }
        Phone.tap(process, "cb_install_protocol")
        Phone.tap(process, "btn_apply")

        val payIntent = Phone.nextStarted()
        // The pay intent carries an AppointDTO under KEY_ID, and its payOrderId is the id marked
        // paid later.
        val orderId = (payIntent.getSerializableExtra("KEY_ID") as AppointDTO).payOrderId
        val pay = Robolectric.buildActivity(InstallPayOrderActivity::class.java, payIntent).setup()
        Phone.payAndReturn(pay, "btn_pay_immediately")
        Phone.waitFor("the unpaid answer") { ShadowToast.showedToast("订单支付失败") }
        // The second attempt marks the order paid inside the block given to payAndReturn, and
        // markPaid must return true.
        Phone.payAndReturn(pay, "btn_pay_immediately") { assertTrue(Backend.markPaid(orderId)) }
        val status = Phone.follow(OrderStatusActivity::class.java)
        Phone.waitFor("the status") { status.findViewById<TextView>(R.id.tv_order_wait_name)?.text == "RFID防盗标签安装" }
        // The status screen must show the price as 99元 and must not show the order-time label.
        assertEquals("99元", status.findViewById<TextView>(R.id.tv_order_price).text.toString())
        assertFalse(Phone.screenTexts(status).contains("下单时间"))
    }
}
