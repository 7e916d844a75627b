/*
 * Drives the safety check from the home grid twice, before and after one alert setting is turned
 * off, and asserts the dial score and the count of items needing optimisation. The private inspect
 * helper runs the whole check from the main activity and returns the result screen, so both rounds
 * read the same views. Between the rounds, the power-failure switch is turned off in
 * MessageSettingActivity and its save is awaited.
 */
package com.pelnetro.minielectric.module.index

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.cyretor.base.widget.SlideSwitch
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.AutoFlowLayout
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.module.me.setting.MessageSettingActivity
import com.pelnetro.minielectric.widget.DialProgress
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SafetyInspectionTest {
    @Before fun backend() = Phone.startBackend()

    /**
     * Opens the check from the grid and starts an immediate detection. It then waits until the
     * result list has an adapter and advances the clock by 10_000 ms, so timed updates on the
     * result screen run before the caller reads the dial.
     */
    private fun inspect(main: MainActivity): Activity {
        main.findViewById<AutoFlowLayout>(R.id.gps_auto_flow).getChildAt(2).performClick() // 安全检测
        Phone.tap(Phone.follow(SafetyInspectionActivity::class.java), "btn_immediate_detection")
        val check = Phone.follow(SafetyInspectionActivity2::class.java)
        Phone.waitFor("the check's answer") { check.findViewById<RecyclerView>(R.id.rl_safe_inspection).adapter != null }
        Phone.advance(10_000)
        return check
    }

    @Test fun aSettingTurnedOffLowersTheScore() {
        val main = Phone.logIn()
        var check = inspect(main)
        assertEquals(100, check.findViewById<DialProgress>(R.id.dial_progress).value)
        assertEquals("存在0个选项需要优化", Phone.texts(check.findViewById(R.id.tv_safety_inspection)).single())

        main.findViewById<AutoFlowLayout>(R.id.gps_auto_flow).getChildAt(4).performClick() // 预警设置
        val power = Phone.follow(MessageSettingActivity::class.java).findViewById<SlideSwitch>(R.id.switch_power_failure_alarm)
        // The switch reads on only once the saved settings have loaded, so clicking before that
        // could act on a state that is not yet the user's.
        Phone.waitFor("the settings") { power.state }
        power.performClick()
        Phone.waitFor("the switch to be saved") { Phone.dialog() == null }

        check = inspect(main)
        // With one switch off, the score drops from 100 to 90 and the count goes from 0 to 1, so
        // on this backend's data this setting costs 10 points.
        assertEquals(90, check.findViewById<DialProgress>(R.id.dial_progress).value)
        assertEquals("存在1个选项需要优化", Phone.texts(check.findViewById(R.id.tv_safety_inspection)).single())
    }
}
