/*
 * Toggles, for 闽C12345, the abnormal-vibration alert and then push itself in
 * MessageSettingActivity. It checks that turning push off hides every alert row. It then reopens
 * the screen to see both switches come back off from the saved settings.
 */
package com.pelnetro.minielectric.module.me

import android.content.Intent
import com.cyretor.base.widget.SlideSwitch
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.AutoFlowLayout
import com.pelnetro.minielectric.module.me.setting.MessageSettingActivity
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlertSettingsTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun switchesChangeTheBikesPushConfigAndPushOffHidesTheAlertRows() {
        val main = Phone.logIn()
        main.findViewById<AutoFlowLayout>(R.id.gps_auto_flow).getChildAt(4).performClick() // 预警设置
        val settings = Phone.follow(MessageSettingActivity::class.java)
        val vibration = settings.findViewById<SlideSwitch>(R.id.switch_abnormal_reminder)
        // The vibration switch reads on once the bike's settings arrive, which is the cue that the
        // screen is ready for a click.
        Phone.waitFor("闽C12345's settings") { vibration.state }
        vibration.performClick()
        // Waiting until no dialog is showing keeps the second toggle from starting while the first
        // is still being saved.
        Phone.waitFor("the switch to be saved") { Phone.dialog() == null }
        settings.findViewById<SlideSwitch>(R.id.switch_receive_message_push).performClick()
        Phone.waitFor("push to be turned off") { Phone.dialog() == null }
        val shown = Phone.screenTexts(settings)
        assertFalse(listOf("被盗预警", "非法启动", "断电报警", "异常震动", "安全区域").any { it in shown })

        val again = Phone.launch<MessageSettingActivity>(Intent(Phone.app, MessageSettingActivity::class.java))
        // The safe-area switch is left on, so it reads true only after the reloaded settings
        // arrive; that makes the two false checks below meaningful.
        Phone.waitFor("the saved settings") { again.findViewById<SlideSwitch>(R.id.switch_safe_area).state }
        assertFalse(again.findViewById<SlideSwitch>(R.id.switch_receive_message_push).state)
        assertFalse(again.findViewById<SlideSwitch>(R.id.switch_abnormal_reminder).state)
    }
}
