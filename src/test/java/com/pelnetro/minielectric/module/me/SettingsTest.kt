/*
 * Changes the password of 13800000002 from Settings. A wrong current password is tried first, to
 * see 原密码错误, then the right one. The test then logs out through the confirm dialog and logs in
 * with the new password on the LoginActivity that the logout opened.
 */
package com.pelnetro.minielectric.module.me

import android.app.AlertDialog
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.module.login.LoginActivity
import com.pelnetro.minielectric.module.me.setting.AccountSecurityActivity
import com.pelnetro.minielectric.module.me.setting.ChangePasswordActivity
import com.pelnetro.minielectric.module.me.setting.SettingActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun aWrongOldPasswordIsRefusedTheNewOneLogsInAfterLoggingOut() {
        val main = Phone.logIn("13800000002", "654321")
        Phone.tap(main, "tab_me")
        Phone.tap(main, "rl_setting")
        val settings = Phone.follow(SettingActivity::class.java)
        Phone.tap(settings, "rl_account_security")
        Phone.tap(Phone.follow(AccountSecurityActivity::class.java), "rl_change_password")
        val change = Phone.follow(ChangePasswordActivity::class.java)
        Phone.type(change, "et_current_pw", "123456")
        Phone.type(change, "et_new_pw", "newpass88")
        Phone.tap(change, "btn_change_pw")
        Phone.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "原密码错误" }
        // Only the current password is retyped; the new one is still in its field from the refused
        // attempt.
        Phone.type(change, "et_current_pw", "654321")
        Phone.tap(change, "btn_change_pw")
        Phone.waitFor("the change") { change.isFinishing }

        // The change screen has finished; backTo brings the settings screen forward so that
        // btn_logout is tapped there.
        Phone.backTo(settings)
        Phone.tap(settings, "btn_logout")
        (Phone.dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val login = Phone.follow(LoginActivity::class.java)
        // The logout must clear the session before the new password is tried, or the login below
        // would prove nothing.
        assertFalse(AppSessionUtils.getInstance().isLogin)
        // The login reuses the LoginActivity the logout opened instead of building a new one.
        Phone.logIn("13800000002", "newpass88", login)
    }
}
