/*
 * Runs face verification twice for user 13800000002. With no face image set in the face SDK,
 * detection times out, the result screen shows failure and no faceId is stored. With a 64×64
 * bitmap set, a retry from that screen succeeds and the backend stores a faceId.
 */
package com.pelnetro.minielectric.module.me

import android.graphics.Bitmap
import com.cyretor.faceplatform.idl.face.platform.FaceSDKManager
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.module.me.verified.FaceAuthActivity
import com.pelnetro.minielectric.module.me.verified.FaceAuthStateActivity
import com.pelnetro.minielectric.module.me.verified.FaceDetectExpActivity
import com.pelnetro.minielectric.server.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaceTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun noFaceSeenFailsThenRetryingWithAFacePasses() {
        // The SDK is given no face image before the camera frame is handed in, so this first round
        // cannot pass.
        FaceSDKManager.setFaceImage(null)
        Phone.tap(openProfile(Phone.logIn("13800000002", "654321")), "rl_portrait_auth")
        Phone.tap(Phone.follow(FaceAuthActivity::class.java), "btn_face_auth")
        Phone.cameraFrame(Phone.follow(FaceDetectExpActivity::class.java))
        // Advancing the clock by the SDK's own DETECT_TIMEOUT_MS lets the detection time out, so
        // the failure screen opens.
        Phone.advance(FaceSDKManager.DETECT_TIMEOUT_MS)
        val failed = Phone.follow(FaceAuthStateActivity::class.java)
        assertEquals(listOf("认证结果", "认证失败，请重新认证", "重新认证"), Phone.screenTexts(failed))
        assertNull(Backend.field("users", "phone", "13800000002", "faceId"))

        FaceSDKManager.setFaceImage(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888))
        Phone.tap(failed, "btn_re_auth")
        Phone.cameraFrame(Phone.follow(FaceDetectExpActivity::class.java))
        val passed = Phone.follow(FaceAuthStateActivity::class.java)
        assertEquals(listOf("认证结果", "认证成功", "完成"), Phone.screenTexts(passed))
        // The faceId is written after the success screen appears, so it is waited for rather than
        // asserted at once.
        Phone.waitFor("the face stored") { Backend.field("users", "phone", "13800000002", "faceId") != null }
    }
}
