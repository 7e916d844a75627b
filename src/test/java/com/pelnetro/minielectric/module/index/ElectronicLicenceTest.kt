/*
 * Follows the electronic licence flow from the home tiles. Applying creates a certificate in the
 * backend, and the licence screen then leads to its detail, the violations list and the safety
 * videos. Each Phone.follow picks up the activity that the previous tap started, so the steps must
 * run in this order. The last step checks that the open video list shows 300 after a push message.
 */
package com.pelnetro.minielectric.module.index

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.igexin.sdk.PushManager
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.license.SafeEducationActivity
import com.pelnetro.minielectric.module.license.ViolationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ElectronicLicenceTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun applyThenTheLicenceItsDetailViolationsAndSafetyVideos() {
        val main = Phone.logIn()
        // The tiles load from the backend. Waiting for all 9 makes index 3 below point at the
        // licence tile rather than into a partial row.
        Phone.waitFor("the home tiles") { main.findViewById<ViewGroup>(R.id.gps_auto_flow)?.childCount == 9 }
        main.findViewById<ViewGroup>(R.id.gps_auto_flow).getChildAt(3).performClick()
        val apply = Phone.follow(ApplyCardElectricActivity::class.java)
        Phone.tap(apply, "btn_agree_apply")
        val licence = Phone.follow(DrivingLicenseActivity::class.java)
        // Only the DZ prefix of the certificate number is fixed by this check.
        assertTrue(Phone.stored("certificates").single()["no"].asString.startsWith("DZ"))
        // The licence screen counts two violations, which matches the two rows expected in the
        // list below.
        assertEquals("2", licence.findViewById<TextView>(R.id.tv_violations_count).text.toString())

        Phone.tap(licence, "tv_insurance_detail")
        val detail = Phone.follow(DrivingLicenseDetailActivity::class.java)
        Phone.waitFor("the owner's data") { detail.findViewById<TextView>(R.id.tv_id_number).text.isNotEmpty() }
        assertEquals("已加入", detail.findViewById<TextView>(R.id.tv_insurance_status).text.toString())
        assertEquals("闽C12345", detail.findViewById<TextView>(R.id.tv_plate_num).text.toString())

        // Each button is tapped on the same licence activity, so the licence screen must stay
        // usable after detail and violations were opened from it.
        Phone.tap(licence, "iv_violation")
        val violations = Phone.follow(ViolationActivity::class.java)
        val list = violations.findViewById<RecyclerView>(R.id.rv_list)
        Phone.waitFor("the violations") { list.childCount == 2 }
        assertEquals("未戴头盔", list.getChildAt(0).findViewById<TextView>(R.id.tv_behavior).text.toString())

        Phone.tap(licence, "iv_safe_education")
        val videos = Phone.follow(SafeEducationActivity::class.java).findViewById<RecyclerView>(R.id.rv_list)
        Phone.waitFor("the videos") { Phone.texts(videos).contains("交通安全：规范佩戴头盔") }
        // A message of type 3 reaches the app through the push manager's payload delivery.
        PushManager.getInstance().deliverPayload("""{"messageType":3}""".toByteArray()) // the bikes changed; no video opened yet
        // Advancing 100 ms lets the handling the push schedules run before the list is read.
        Phone.advance(100)
        assertTrue(Phone.texts(videos).contains("300"))
    }
}
