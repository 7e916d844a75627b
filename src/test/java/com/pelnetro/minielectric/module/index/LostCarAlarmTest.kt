/*
 * Files a lost-bike alarm from the home tiles and checks that confirming dials 110 and reports
 * success. A second alarm for the same bike must be refused. The alarm history must then list two
 * records, marked 待受理 and 已结案.
 */
package com.pelnetro.minielectric.module.index

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.AutoFlowLayout
import com.pelnetro.minielectric.module.me.HistoryAlarmActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LostCarAlarmTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun anAlarmIsFiledOnceAndShowsInTheHistory() {
        val main = Phone.logIn()
        // The tile list is read straight away without waiting, so tile 1 must already be in place
        // right after login.
        main.findViewById<AutoFlowLayout>(R.id.gps_auto_flow).getChildAt(1).performClick() // 丢车报警
        val alarm = Phone.follow(AlarmActivity::class.java)
        Phone.tap(alarm, "btn_confirm_alarm")
        Phone.tap(alarm, "btn_custom_confirm")
        val dial = Phone.nextStarted()
        // Action and number are compared as one pair, so a failure shows both values.
        assertEquals(Intent.ACTION_DIAL to "tel:110", dial.action to dial.dataString)
        assertEquals("报警成功", ShadowToast.getTextOfLatestToast())

        Phone.tap(alarm, "btn_confirm_alarm")
        Phone.tap(alarm, "btn_custom_confirm")
        // This toast is waited for, unlike the first one, because it comes only after the repeat
        // request is answered.
        Phone.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "该车辆已报警，请等待公安机关处理" }

        // btn_right opens the alarm history.
        Phone.tap(alarm, "btn_right")
        val history = Phone.follow(HistoryAlarmActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.rv_list)
        // Rows are read only after the adapter holds both records, since the texts appear after
        // loading.
        Phone.waitFor("the history") { list.adapter?.itemCount == 2 }
        Phone.waitFor("the rows") { Phone.texts(list).containsAll(listOf("待受理", "已结案")) }
    }
}
