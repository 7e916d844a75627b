/*
 * Walks the appointment list pages. It cancels the unpaid booking for 闽C55555 on the first page
 * and finds it again on page 4 as closed. It then opens the first booking on page 2 and checks
 * that its status screen names the service.
 */
package com.pelnetro.minielectric.module.me.appointment

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.service.OrderStatusActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppointmentTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun aCancelledAppointmentIsClosedAndABookedOneShowsItsStatus() {
        val appointments = Phone.fromMe("rl_appointment_install", AppointmentListActivity::class.java)
        val pages = appointments.findViewById<ViewPager>(R.id.vp_appointment)
        // Phone.shown is asked for rv_fragment_list again after each page change, since each page
        // shows its own list under that id.
        val unpaid = Phone.shown<RecyclerView>(appointments, "rv_fragment_list")
        Phone.waitFor("the unpaid booking") { Phone.itemTexts(unpaid, 0).contains("车牌号:闽C55555") }
        Phone.tapIn(unpaid, 0, "btn_appointment_cancel")
        Phone.waitFor("the cancel") { ShadowToast.getTextOfLatestToast() == "取消预约成功" }

        // Page 4 holds closed bookings, so the cancelled one must reappear there.
        pages.currentItem = 4
        val closed = Phone.shown<RecyclerView>(appointments, "rv_fragment_list")
        Phone.waitFor("the closed booking") { Phone.itemTexts(closed, 0).contains("车牌号:闽C55555") }

        pages.currentItem = 2
        val booked = Phone.shown<RecyclerView>(appointments, "rv_fragment_list")
        // The tap goes to cell_appointment inside row 0, not the row itself, which is the part
        // that opens OrderStatusActivity.
        Phone.tapIn(booked, 0, "cell_appointment")
        val status = Phone.follow(OrderStatusActivity::class.java)
        Phone.waitFor("the booking's status") { status.findViewById<TextView>(R.id.tv_order_success_name)?.text == "RFID防盗标签安装" }
    }
}
