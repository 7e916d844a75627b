/*
 * Logs in through the real LoginActivity and checks both outcomes for 13800000001. The right
 * password reaches MainActivity, with the session holding that user's two bikes in order. A wrong
 * one leaves the session logged out and shows the server's message as a toast.
 */
package com.pelnetro.minielectric.module.login

import android.widget.TextView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before fun backend() = Phone.startBackend()

    /**
     * Builds a fresh LoginActivity and fills it in the order a user would: protocol agreement,
     * then phone and password, the service-agreement checkbox, and finally the login button. Each
     * caller decides what to wait for afterwards.
     */
    private fun login(password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Phone.tap(login, "protocol_tv_agree")
        Phone.type(login, "login_et_name", "13800000001")
        Phone.type(login, "login_et_pw", password)
        Phone.tap(login, "cb_service_agreement")
        Phone.tap(login, "login_btn")
        return login
    }

    @Test fun logInReachesTheMainTabsWithTheUsersBikes() {
        login("123456")
        val main = Phone.follow(MainActivity::class.java)
        assertEquals(listOf("闽C12345", "闽C67890"), AppSessionUtils.getInstance().ebikeList.map { it.plateNo })
        // The home title is expected to show the first bike in the session list, which is why the
        // order asserted above matters.
        Phone.waitFor("the home tab") { main.findViewById<TextView>(R.id.tv_home_title)?.text == "闽C12345" }
    }

    @Test fun aWrongPasswordShowsTheServersMessage() {
        login("654321")
        // Waiting for any toast first keeps the assertion below from reading before the server has
        // answered.
        Phone.waitFor("the server's answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(AppSessionUtils.getInstance().isLogin)
    }
}
