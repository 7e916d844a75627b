/*
 * Registers a new phone number through the SMS-code flow in Phone.register, then checks that the
 * session holds that number and is logged in.
 */
package com.pelnetro.minielectric.module.login

import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.utils.AppSessionUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun registerWithTheSmsCodeReachesTheMainTabs() {
        Phone.register("13912345678", "abc12345")
        assertEquals("13912345678", AppSessionUtils.getInstance().phone)
        assert(AppSessionUtils.getInstance().isLogin)
    }
}
