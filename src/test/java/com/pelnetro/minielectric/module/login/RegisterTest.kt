package com.pelnetro.minielectric.module.login

import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.server.Backend
import com.pelnetro.minielectric.utils.AppSessionUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun registerWithTheSmsCodeReachesTheMainTabs() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        Phone.type(register, "register_et_phone", "13912345678")
        Phone.tap(register, "tv_get_verification")
        Phone.waitFor("the SMS code") { Backend.smsCode("13912345678") != null }
        Phone.type(register, "register_et_verification", Backend.smsCode("13912345678")!!)
        Phone.type(register, "register_et_pw", "abc12345")
        Phone.tap(register, "zc_cb_service_agreement")
        Phone.tap(register, "register_btn")
        Phone.follow(MainActivity::class.java)
        assertEquals("13912345678", AppSessionUtils.getInstance().phone)
        assert(AppSessionUtils.getInstance().isLogin)
    }
}
