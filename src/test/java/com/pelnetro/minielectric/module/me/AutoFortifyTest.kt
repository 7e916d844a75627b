/*
 * Sets the auto-fortify delay of one bike from Settings and checks that only that bike's time
 * changes in the session. The bike list opens AutoLockTimeActivity for a result. The test launches
 * that screen itself from the captured intent and picks a time. It then hands RESULT_OK back to
 * the list so the list refreshes.
 */
package com.pelnetro.minielectric.module.me

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.me.setting.AutoAlertActivity
import com.pelnetro.minielectric.module.me.setting.AutoLockTimeActivity
import com.pelnetro.minielectric.module.me.setting.SettingActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AutoFortifyTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun theChosenBikeGetsTheChosenTime() {
        Phone.tap(Phone.fromMe("rl_setting", SettingActivity::class.java), "rl_auto_alert")
        val bikes = Phone.follow(AutoAlertActivity::class.java)
        val list = bikes.findViewById<RecyclerView>(R.id.rl_auto_alert)
        Phone.tapItem(list, 0) // 闽C67890, the RFID bike, second in the session's list
        val opened = Phone.nextStarted()
        // Launching from the captured intent gives the time screen the same extras the bike list
        // put in.
        val times = Phone.launch<AutoLockTimeActivity>(opened)
        Phone.tapItem(times.mList, 3) // 10分钟
        Phone.waitFor("the time to be saved") { ShadowToast.getTextOfLatestToast() == "自动设防成功" }
        // The result is passed back by hand so the list's result handling runs and reloads the
        // rows.
        shadowOf(bikes).receiveResult(opened, Activity.RESULT_OK, null)
        Phone.waitFor("the refreshed list") { Phone.texts(list) == listOf("闽C67890", "10分钟") }
        val saved = AppSessionUtils.getInstance().ebikeList.associate { it.plateNo to it.autoLockStr }
        // The other bike keeps 5分钟, which shows the save went only to the tapped bike.
        assertEquals(mapOf("闽C12345" to "5分钟", "闽C67890" to "10分钟"), saved)
    }
}
