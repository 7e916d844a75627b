/*
 * Walks one bike through the transfer flow against a freshly started backend: seller name, a face
 * check, seller phone and SMS code, buyer number and buyer SMS code. On the way it checks that an
 * unregistered number and the seller's own number are refused. At the end it checks that the
 * stored bike has a new owner.
 */
package com.pelnetro.minielectric.module.transfer

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.cyretor.faceplatform.idl.face.platform.FaceSDKManager
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.me.verified.FaceAuthStateActivity
import com.pelnetro.minielectric.module.me.verified.FaceDetectExpActivity
import com.pelnetro.minielectric.server.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TransferTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun theBikeGoesToAnotherUserButNotToTheOwnNumber() {
        val main = Phone.logIn()
        Phone.tap(main, "tab_service")
        // The transfer entry is found by position, as the sixth child of the service grid, so
        // reordering the services breaks this step.
        main.findViewById<ViewGroup>(R.id.auto_flow_service).getChildAt(5).performClick()
        val start = Phone.follow(VehicleTransferActivity::class.java)
        Phone.tap(start, "btn_initiate_transfer")
        val seller = Phone.follow(InitiateTransferActivity::class.java)
        assertTrue(Phone.texts(seller.window.decorView).contains("转让人信息"))
        Phone.type(seller, "cil_name", "张三")
        Phone.tap(seller, "cil_face_verification")
        // A blank 64×64 bitmap is set as the face image before the camera frame is fed to the
        // detection screen.
        FaceSDKManager.setFaceImage(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888))
        Phone.cameraFrame(Phone.follow(FaceDetectExpActivity::class.java))
        Phone.follow(FaceAuthStateActivity::class.java)
        Phone.type(seller, "cil_phone", "13900000000")
        Phone.tap(seller, "btn_verification_code")
        Phone.waitFor("the unregistered number refused") { ShadowToast.getTextOfLatestToast() == "该手机号未注册" }
        Phone.type(seller, "cil_phone", "13800000001")
        // The code button must still be enabled after the refusal, or the second request would not
        // go out.
        assertTrue(seller.findViewById<View>(R.id.btn_verification_code).isEnabled)
        Phone.tap(seller, "btn_verification_code")
        Phone.waitFor("the SMS code") { Backend.smsCode("13800000001") != null }
        // The code is read back from the backend; the wait above has just seen one exist for this
        // number.
        Phone.type(seller, "cil_verification_code", Backend.smsCode("13800000001")!!)
        Phone.tap(seller, "btn_next_step")

        val buyer = Phone.follow(InitiateTransferActivity2::class.java)
        // This is the seller's own number, entered earlier, so it must be refused.
        Phone.type(buyer, "cil_transferee_info", "13800000001")
        Phone.tap(buyer, "btn_confirm")
        Phone.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "不能过户给自己" }
        // Robolectric's nextStartedActivity takes the next queued start, so null shows that the
        // refusal opened no further screen.
        assertNull(shadowOf(Phone.app).nextStartedActivity)
        Phone.type(buyer, "cil_transferee_info", "13800000002")
        Phone.tap(buyer, "btn_confirm")
        val confirm = Phone.follow(InitiateTransferActivity3::class.java)
        Phone.tap(confirm, "btn_verification_code")
        Phone.waitFor("the buyer's SMS code") { Backend.smsCode("13800000002") != null }
        Phone.type(confirm, "cil_verification_code", Backend.smsCode("13800000002")!!)
        Phone.tap(confirm, "btn_confirm_transfer")
        Phone.follow(TransferStatusActivity::class.java)
        // first throws if no stored bike has this plate; U2 is the owner the backend must now
        // record.
        assertEquals("U2", Phone.stored("bikes").first { it["plateNo"].asString == "闽C12345" }["userId"].asString)
    }
}
