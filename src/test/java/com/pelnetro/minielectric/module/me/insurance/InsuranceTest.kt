/*
 * Files a claim on the first policy in the insurance list. Once the claim screen's result is
 * returned, the same row must show 理赔处理中.
 */
package com.pelnetro.minielectric.module.me.insurance

import android.support.v7.widget.RecyclerView
import com.pelnetro.minielectric.Phone
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InsuranceTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun aClaimFiledFromTheListShowsThePolicyClaimed() {
        val insurance = Phone.fromMe("tv_me_insurance", MeInsuranceActivity::class.java)
        val list = Phone.shown<RecyclerView>(insurance, "rv_fragment_list")
        Phone.waitFor("the policies") { Phone.itemTexts(list, 0).containsAll(listOf("电动车盗抢险", "闽C12345", "我要理赔")) }
        Phone.tapIn(list, 0, "btn_insurance_state")

        val claimIntent = Phone.nextStarted()
        // The claim screen is launched from the captured intent, so it gets the same extras the
        // list put in.
        val claim = Phone.launch<InsuranceClaimActivity>(claimIntent)
        Phone.tap(claim, "btn_apply_claim")
        Phone.waitFor("the claim") { claim.isFinishing }
        // Handing the claim screen's result back to the list is what makes the first row reload
        // with the new state.
        shadowOf(insurance).receiveResult(claimIntent, shadowOf(claim).resultCode, shadowOf(claim).resultIntent)
        Phone.waitFor("the claimed policy") { Phone.itemTexts(list, 0).contains("理赔处理中") }
    }
}
