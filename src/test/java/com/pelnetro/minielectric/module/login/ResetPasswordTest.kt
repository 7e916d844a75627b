/*
 * Resets the password of 13800000002 with the code the backend issued by SMS. It then proves the
 * new password works by logging in with it and seeing MainActivity started.
 */
package com.pelnetro.minielectric.module.login

import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.server.Backend
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun theNewPasswordLogsIn() {
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        Phone.type(reset, "register_et_phone", "13800000002")
        Phone.tap(reset, "tv_get_verification")
        // The code is read straight from the backend, so the test must wait until the request sent
        // by tv_get_verification has reached it.
        Phone.waitFor("the SMS code") { Backend.smsCode("13800000002") != null }
        Phone.type(reset, "register_et_verification", Backend.smsCode("13800000002")!!)
        Phone.type(reset, "register_et_pw", "newpass88")
        Phone.tap(reset, "register_btn")
        // The reset screen finishing is the sign that the server accepted the change; logging in
        // before that could still meet the old password.
        Phone.waitFor("the reset screen to close") { reset.isFinishing }

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Phone.tap(login, "protocol_tv_agree")
        Phone.type(login, "login_et_name", "13800000002")
        Phone.type(login, "login_et_pw", "newpass88")
        Phone.tap(login, "cb_service_agreement")
        Phone.tap(login, "login_btn")
        // Only the started intent is checked here, not that MainActivity goes on to load.
        assertTrue(Phone.nextStarted().component!!.className == MainActivity::class.java.name)
    }
}
