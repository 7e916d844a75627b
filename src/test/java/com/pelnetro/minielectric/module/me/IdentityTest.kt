/*
 * Checks identity verification for a freshly registered user, 13912345678. identityForm registers
 * through RegisterActivity with the SMS code read from the backend, logs in, and opens 证件认证 from
 * the profile; it keeps the profile in info so that a test can return the form's result to it. The
 * ID-card test primes the OCR answer, first without and then with a name, and uploads both sides.
 * It is refused for an empty name, then submits and sees the owner row change and the profile show
 * 待审核. The passport test is refused until the backend is given a passport answer, then submits it.
 */
package com.pelnetro.minielectric.module.me

import android.app.AlertDialog
import android.widget.EditText
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.model.IDCardResult
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.module.login.RegisterActivity
import com.pelnetro.minielectric.module.me.user.PersonalInfoActivity
import com.pelnetro.minielectric.module.me.verified.IdentityAuthActivity
import com.pelnetro.minielectric.module.me.verified.IdentityAuthActivity3
import com.pelnetro.minielectric.module.me.verified.ViewVerifiedActivity
import com.pelnetro.minielectric.server.Backend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IdentityTest {
    @Before fun backend() = Phone.startBackend()

    private val phone = "13912345678"
    /**
     * Set by identityForm; the ID-card test later hands the form's result back to this profile
     * screen so it reloads.
     */
    private lateinit var info: PersonalInfoActivity

    /**
     * Reads one column of the owners row whose phone is this test's number, so each assertion sees
     * what the server stored.
     */
    private fun owner(field: String) = Backend.field("owners", "phone", phone, field)

    /** A user who registered, not yet verified, logs in and opens 证件认证 from the profile. */
    private fun identityForm(): IdentityAuthActivity {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        Phone.type(register, "register_et_phone", phone)
        Phone.tap(register, "tv_get_verification")
        Phone.waitFor("the SMS code") { Backend.smsCode(phone) != null }
        Phone.type(register, "register_et_verification", Backend.smsCode(phone)!!)
        Phone.type(register, "register_et_pw", "abc12345")
        Phone.tap(register, "zc_cb_service_agreement")
        Phone.tap(register, "register_btn")
        // Registration lands on MainActivity, but the test logs in again through Phone.logIn and
        // opens the profile from that main screen.
        Phone.follow(MainActivity::class.java)
        info = openProfile(Phone.logIn(phone, "abc12345"))
        Phone.tap(info, "rl_document_auth")
        return Phone.follow(IdentityAuthActivity::class.java)
    }

    @Test fun theIdCardIsReadAfterAReadingWithoutNameAndSubmittedWithItsPhotosAndAnEmptyNameIsRefused() {
        // This first OCR answer carries the ID number but no name, so the first front upload
        // should end in the retry toast.
        OCR.setIDCardAnswer("front", IDCardResult("front", null, "350502199901010033", null))
        val form = identityForm()
        Phone.tap(form, "iv_id_card_front")
        Phone.pickPicture(form)
        Phone.waitFor("the retry notice") { ShadowToast.getTextOfLatestToast() == "身份证识别错误，请重新上传识别" }
        // Re-priming with a name lets the same tap and pick succeed and fill the form from the
        // reading.
        OCR.setIDCardAnswer("front", IDCardResult("front", "王五", "350502199901010033", null))
        Phone.tap(form, "iv_id_card_front")
        Phone.pickPicture(form)
        Phone.waitFor("the front uploaded") { Phone.showsPicked(form.findViewById(R.id.iv_id_card_front)) }
        // The ID number field is filled from the OCR answer, not typed.
        assertEquals("350502199901010033", form.findViewById<EditText>(R.id.et_identity_id).text.toString())
        Phone.tap(form, "iv_id_card_back")
        Phone.pickPicture(form)
        Phone.waitFor("the back uploaded") { Phone.showsPicked(form.findViewById(R.id.iv_id_card_back)) }

        // Clearing the name filled in by OCR checks the refusal on the device; status staying "1"
        // shows nothing reached the server.
        Phone.type(form, "et_identity_name", "")
        Phone.tap(form, "btn_complete")
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals("1", owner("status"))
        Phone.type(form, "et_identity_name", "王五")
        Phone.tap(form, "btn_complete")
        Phone.waitFor("the submission") { form.isFinishing }
        // A good submission moves status from "1" to "2". realname comes from the typed name, and
        // cardId from the OCR number.
        assertEquals(listOf("王五", "350502199901010033", "2"), listOf(owner("realname"), owner("cardId"), owner("status")))

        // Passing the form's result to the profile makes it reload and show the pending state.
        shadowOf(info).receiveResult(form.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        Phone.waitFor("the pending state") { Phone.screenTexts(info).contains("待审核") }
        Phone.tap(info, "rl_document_auth")
        val view = Phone.follow(ViewVerifiedActivity::class.java)
        for (photo in listOf(R.id.iv_card_front, R.id.iv_card_back))
            // Each card photo must load on the view screen, which shows both uploads were stored
            // with the record.
            Phone.waitFor("the uploaded card photo") { Phone.showsPicked(view.findViewById(photo)) }
    }

    @Test fun aPassportIsReadByTheRecognitionServiceElseRefused() {
        val form = identityForm()
        Phone.tap(form, "btn_right")
        // Item 1 of the card-type dialog opens the passport form.
        shadowOf(Phone.dialog() as AlertDialog).clickOnItem(1)
        val passport = Phone.follow(IdentityAuthActivity3::class.java)
        Phone.tap(passport, "iv_auth_photo")
        Phone.pickPicture(passport)
        // With no passport answer on the backend, recognition fails and the user is asked to
        // upload again or type by hand.
        Phone.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "识别失败，请重新上传或手动输入" }

        // Once the backend has an answer, the same tap and pick fill the name from it.
        Backend.setPassportAnswer(mapOf("姓名" to "JOHN SMITH", "护照号码" to "E12345678"))
        Phone.tap(passport, "iv_auth_photo")
        Phone.pickPicture(passport)
        Phone.waitFor("the passport uploaded") { Phone.showsPicked(passport.findViewById(R.id.iv_auth_photo)) }
        assertEquals("JOHN SMITH", passport.findViewById<EditText>(R.id.et_identity_name).text.toString())
        Phone.tap(passport, "btn_complete")
        Phone.waitFor("the submission") { passport.isFinishing }
        // For the passport, cardId holds the passport number and cardType is stored as "5".
        assertEquals(listOf("JOHN SMITH", "E12345678", "5"), listOf(owner("realname"), owner("cardId"), owner("cardType")))
    }
}
