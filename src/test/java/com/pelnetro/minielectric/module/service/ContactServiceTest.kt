/*
 * Checks that the service tab's contact tile starts a dial intent for the app's service_phone
 * number, with CALL_PHONE granted to the application before logging in.
 */
package com.pelnetro.minielectric.module.service

import android.Manifest
import android.content.Intent
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.AutoFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactServiceTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun contactServiceDialsTheServiceNumber() {
        shadowOf(Phone.app).grantPermissions(Manifest.permission.CALL_PHONE)
        val main = Phone.logIn("13800000001", "123456")
        Phone.tap(main, "tab_service")
        val grid = main.findViewById<AutoFlowLayout>(R.id.auto_flow_service)
        Phone.waitFor("the service grid") { grid.childCount > 0 }
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { Phone.texts(it).contains("联系客服") }.performClick()
        val dial = Phone.nextStarted()
        // The intent must be ACTION_DIAL with a tel: URI of the service number, compared as the
        // whole data string.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + main.getString(R.string.service_phone), dial.dataString)
    }
}
