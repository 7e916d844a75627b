/*
 * Drives the order list opened from the Me tab, tapping buttons inside its rows and then checking
 * the rows, the stored orders, the dialogs and the toasts that follow. The first test cancels the
 * first two rows through the reason popup, deletes one order and buys a completed order again. The
 * second test fails a payment, then reads the payment line in the order detail before and after
 * the backend marks that order paid.
 */
package com.pelnetro.minielectric.module.me.order

import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.service.NewInstallActivity
import com.pelnetro.minielectric.module.service.OrderActivity
import com.pelnetro.minielectric.server.Backend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    /**
     * Runs before each test method, so the backend is started before any screen the test opens.
     */
    @Before fun backend() = Phone.startBackend()

    @Test fun twoOrdersAreCancelledOneDeletedAndAPaidOneBoughtAgain() {
        val list = Phone.shown<RecyclerView>(Phone.fromMe("tv_me_order", MeOrderActivity::class.java), "rv_fragment_list")
        Phone.waitFor("the orders") { Phone.itemTexts(list, 0).containsAll(listOf("防盗服务续费一年", "等待付款")) }
        // Rows 0 and 1 are cancelled one at a time, and each pass waits for its own row's status
        // text before the next popup opens, so the latest popup read on the next pass belongs to
        // that row.
        for (item in 0..1) {
            Phone.tapIn(list, item, "btn_cancel")
            val reasons = shadowOf(Phone.app).latestPopupWindow.contentView
            (reasons.findViewById<RadioGroup>(R.id.radio_group).getChildAt(0) as RadioButton).performClick()
            reasons.findViewById<TextView>(R.id.btn_sure).performClick()
            Phone.waitFor("the cancelled order") { Phone.itemTexts(list, item).contains("已取消") }
        }
        // The stored orders, in stored order, must read states 3, 3 and 2, so the two
        // cancellations and the untouched order are told apart by state.
        assertEquals(listOf(3, 3, 2), Phone.stored("orders").map { it["orderState"].asInt })

        // Deleting needs the positive button of the confirm dialog, and the wait needs both the
        // deletion toast and the list dropping to two rows.
        Phone.tapIn(list, 0, "btn_delete")
        (Phone.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.waitFor("the order gone") { ShadowToast.getTextOfLatestToast() == "您的订单已删除" && list.adapter.itemCount == 2 }

        // After the deletion the completed order is expected at row 1, and its buy-again button
        // must start the install screen with KEY_ID 3; the default 0 passed to getIntExtra would
        // show the extra was missing.
        Phone.waitFor("the paid order") { Phone.itemTexts(list, 1).contains("交易完成") }
        Phone.tapIn(list, 1, "btn_buy_again")
        assertEquals(3, Phone.follow(NewInstallActivity::class.java).intent.getIntExtra("KEY_ID", 0))
    }

    @Test fun aPaymentThatDidNotGoThroughShowsNoPaymentMethod() {
        val list = Phone.shown<RecyclerView>(Phone.fromMe("tv_me_order", MeOrderActivity::class.java), "rv_fragment_list")
        // Paying the first row opens OrderActivity from the intent it started, and the attempt
        // must end in the failure toast because the backend has not been told the order is paid.
        Phone.tapIn(list, 0, "btn_payment")
        val pay = Robolectric.buildActivity(OrderActivity::class.java, Phone.nextStarted()).setup()
        Phone.payAndReturn(pay, "btn_pay")
        Phone.waitFor("the unpaid answer") { ShadowToast.showedToast("订单支付失败") }

        // Opens the first row's detail afresh on each call and waits for its order number, so the
        // payment line read afterwards belongs to that order and shows the backend's state at that
        // moment.
        fun payWay(): String {
            Phone.tapIn(list, 0, "layout_item")
            val detail = Phone.follow(MeOrderDetailActivity::class.java)
            Phone.waitFor("the order detail") { detail.findViewById<TextView>(R.id.tv_order_no).text == "订单号：20240301100003" }
            return detail.findViewById<TextView>(R.id.tv_order_pay_way).text.toString()
        }
        // While unpaid, the payment label keeps only its prefix; after Backend.markPaid on PO1, a
        // newly opened detail shows the method after it.
        assertEquals("支付方式：", payWay())
        Backend.markPaid("PO1")
        assertEquals("支付方式：微信支付", payWay())
    }
}
