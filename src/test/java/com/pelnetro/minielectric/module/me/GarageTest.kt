/*
 * Activates a bike from the garage list for user 13800000002. The test picks plate digits, types a
 * frame number, uploads the licence and vehicle pictures and confirms. It then checks that backend
 * bike B3 holds the plate and VIN. The fill screen's result is handed back to the garage so the
 * list reloads, and the record detail must show the plate, the VIN and 已备案.
 */
package com.pelnetro.minielectric.module.me

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.me.record.CarDetailActivity
import com.pelnetro.minielectric.module.me.record.FillInformationActivity
import com.pelnetro.minielectric.module.me.record.RecordActivity
import com.pelnetro.minielectric.server.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GarageTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun theChosenPlateAndTypedFrameNumberAreActivatedAndTheRecordDetailShowsThem() {
        val main = Phone.logIn("13800000002", "654321")
        Phone.tap(main, "tab_me")
        Phone.tap(main, "tv_me_garage")
        val garage = Phone.follow(RecordActivity::class.java)
        val list = garage.findViewById<RecyclerView>(R.id.rv_list)
        Phone.tapItem(list, 0)
        val fill = Phone.follow(FillInformationActivity::class.java)
        // Only the digits 12345 are typed, yet the stored plate is 泉州-鲤城12345, so the prefix comes
        // from the plate selection itself.
        Phone.tap(fill, "cil_plate_no")
        Phone.type(fill, "et_number_select", "12345")
        Phone.tap(fill, "btn_sure")
        Phone.type(fill, "cil_frame_no", "LYDMA2021C0000888")
        // Each picture is picked and shown before the next click, so the second pick starts only
        // after the first upload has landed.
        for (picture in listOf(R.id.iv_driving_license_picture, R.id.iv_vehicle_picture)) {
            fill.findViewById<ImageView>(picture).performClick()
            Phone.pickPicture(fill)
            Phone.waitFor("the uploaded picture") { Phone.showsPicked(fill.findViewById(picture)) }
        }
        Phone.tap(fill, "btn_confirm_activation")
        Phone.waitFor("the activation") { fill.isFinishing }
        // B3 is the backend bike behind the first garage row for this user.
        assertEquals(listOf("泉州-鲤城12345", "LYDMA2021C0000888"), listOf("plateNo", "vinNo").map { Backend.field("bikes", "id", "B3", it) })

        // The fill screen's own result code and intent are passed on, so the garage receives
        // exactly what that screen set.
        shadowOf(garage).receiveResult(fill.intent, shadowOf(fill).resultCode, shadowOf(fill).resultIntent)
        Phone.waitFor("the list reloaded") { Phone.texts(list).contains("泉州-鲤城12345") }
        // By the wait above, the list already holds the new plate, so row 0 opens the activated
        // bike's record.
        Phone.tapItem(list, 0)
        val detail = Phone.follow(CarDetailActivity::class.java)
        Phone.waitFor("the record") { Phone.screenTexts(detail).contains("泉州-鲤城12345") }
        assertTrue(Phone.screenTexts(detail).containsAll(listOf("LYDMA2021C0000888", "已备案")))
    }
}
