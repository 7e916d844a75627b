/*
 * Covers the help-and-feedback screens reached from the Me tab. The first test opens the first FAQ
 * answer and sends an empty form to see it refused. It then attaches a picture through a picker
 * result the test delivers, submits text, and checks the stored record's content and that its
 * attachment downloads byte for byte as the picture. The second test stops the backend before the
 * picture comes back, so the upload fails. It checks that the user is told and that the grid holds
 * only its add cell.
 */
package com.pelnetro.minielectric.module.me

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.me.feedback.FeedBackActivity
import com.pelnetro.minielectric.module.me.feedback.FeedBackDetailActivity
import com.pelnetro.minielectric.module.me.feedback.FeedBackListActivity
import com.pelnetro.minielectric.module.me.feedback.FeedBackTipActivity
import com.pelnetro.minielectric.server.Backend
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun faqAnswersAndFeedbackNeedsContentAndKeepsItsPicture() {
        val help = Phone.fromMe("rl_feedback", FeedBackListActivity::class.java)
        Phone.tapItem(help.findViewById<RecyclerView>(R.id.rl_common_problem), 0)
        val answer = Phone.follow(FeedBackDetailActivity::class.java)
        assertEquals("如何绑定车辆？", answer.findViewById<TextView>(R.id.tv_feedback_title).text.toString())

        Phone.tap(help, "btn_feedback")
        val form = Phone.follow(FeedBackActivity::class.java)
        Phone.tap(form, "btn_feedback")
        // The empty submit is refused on the device with a toast, before any picture or text has
        // been added.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast())
        // Cell 0 of the picture grid opens the picker; its intent is captured so the result can be
        // answered by hand.
        Phone.tapItem(form.findViewById<RecyclerView>(R.id.rv_feedback_image), 0)
        val picker = Phone.nextStarted()
        val picture = File(form.cacheDir, "photo.png")
        // A 40×30 PNG is written to the cache so the result Uri points at a real file the app can
        // read and upload.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // form.imageList gaining an entry means the upload finished and the picture is kept for
        // the submission.
        Phone.waitFor("the upload") { form.imageList.isNotEmpty() }
        Phone.type(form, "et_feedback_content", "设防后收不到预警")
        Phone.tap(form, "btn_feedback")
        Phone.follow(FeedBackTipActivity::class.java)

        val stored = Phone.stored("feedback").last()
        assertEquals("设防后收不到预警", stored["feedbackContent"].asString)
        // The stored attachment is a relative path; joined with the backend base URL and
        // "minielectric/", it must serve exactly the bytes of the picked file.
        assertArrayEquals(picture.readBytes(), URL(Backend.baseUrl() + "minielectric/" + stored["feedbackAttach"].asString).readBytes())
    }

    @Test fun aPictureWhoseUploadFailsIsNotKeptAndTheUserIsTold() {
        Phone.tap(Phone.fromMe("rl_feedback", FeedBackListActivity::class.java), "btn_feedback")
        val form = Phone.follow(FeedBackActivity::class.java)
        val grid = form.findViewById<RecyclerView>(R.id.rv_feedback_image)
        Phone.tapItem(grid, 0)
        val picture = File(form.cacheDir, "photo.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Stopping the backend after the file is written but before the result is delivered makes
        // the upload fail, not the picking.
        Backend.stop() // the network is gone
        shadowOf(form).receiveResult(Phone.nextStarted(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        Phone.waitFor("the failed upload") { ShadowToast.showedToast("图片上传失败,请重新上传") }
        assertEquals(1, grid.adapter.itemCount) // only the add button
    }
}
