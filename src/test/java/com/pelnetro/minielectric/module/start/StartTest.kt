/*
 * Runs the launcher screen under different stored states and checks where each one leads. A first
 * run shows the welcome pages, and a later run without a session goes to login. A saved session
 * shows the start ad and then the main screen, a zero-second ad goes straight to the main screen,
 * and a user with no bike lands on the booking home. The start helper moves the clock in 100 ms
 * steps until some activity has been started.
 */
package com.pelnetro.minielectric.module.start

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.module.login.LoginActivity
import com.pelnetro.minielectric.server.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before fun backend() = Phone.startBackend()

    /** Runs the app from its launcher until it opens its next screen (after the start ad, if one shows). */
    private fun start() {
        Robolectric.buildActivity(StartActivity::class.java).setup()
        // Each poll moves the clock 100 ms and then peeks at the next started activity without
        // removing it, leaving it for Phone.follow or Phone.nextStarted to take.
        Phone.waitFor("the next screen") { Phone.advance(100); shadowOf(Phone.app).peekNextStartedActivity() != null }
    }

    @Test fun firstRunShowsWelcomePagesAndALaterRunWithoutSessionReachesLogin() {
        start()
        val welcome = Phone.follow(WelcomeActivity::class.java)
        val pages = welcome.findViewById<RecyclerView>(R.id.id_viewpager)
        // There are three welcome pages, and the go button stays hidden until the last page, index
        // 2, is reached and one second has run on the clock.
        assertEquals(3, pages.adapter.itemCount)
        val go = welcome.findViewById<View>(R.id.welcome_go_home_tv)
        assertEquals(View.GONE, go.visibility)
        pages.smoothScrollToPosition(2)
        Phone.advance(1000)
        assertEquals(View.VISIBLE, go.visibility)
        go.performClick()
        Phone.follow(LoginActivity::class.java)

        // The second start, after the welcome pages were passed and with no login, must go to
        // login.
        start()
        Phone.follow(LoginActivity::class.java)
    }

    @Test fun aSavedSessionShowsTheStartAdForItsSecondsThenLogsInByItself() {
        start()
        // The first start's screen is taken off the started queue, so later checks see only what
        // the next launch starts.
        Phone.nextStarted()
        Phone.logIn()

        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        Phone.waitFor("the start ad") { Phone.advance(100); start.findViewById<View>(R.id.adv_pic)?.isShown == true }
        assertNotNull(start.findViewById<ImageView>(R.id.adv_pic).drawable)
        // The countdown reads 3s; after 1000 ms nothing has started, and after 2000 ms more, 3
        // seconds in all, the main screen starts.
        assertEquals("3s", start.findViewById<TextView>(R.id.tv_left_time).text.toString())
        Phone.advance(1000)
        assertNull(shadowOf(Phone.app).nextStartedActivity)
        Phone.advance(2000)
        val main = Phone.follow(MainActivity::class.java)
        Phone.waitFor("the home tab") { main.findViewById<TextView>(R.id.tv_home_title)?.text == "闽C12345" }
    }

    @Test fun aStartAdOfNoSecondsEndsAtOnce() {
        start()
        Phone.nextStarted()
        Phone.logIn()
        // The backend state is saved to a temporary JSON file, the ad AD1 under db.ads is set to
        // duringSeconds 0, and the file is loaded back before the next start; first() throws if no
        // ad has that id.
        val file = File.createTempFile("backend", ".json")
        Backend.save(file.path)
        val state = JsonParser().parse(file.readText()).asJsonObject
        state["db"].asJsonObject["ads"].asJsonArray.map { it.asJsonObject }.first { it["id"].asString == "AD1" }.addProperty("duringSeconds", 0)
        file.writeText(state.toString())
        Backend.load(file.path)
        file.delete()

        start()
        // With a zero-second ad, the start leads to MainActivity.
        Phone.follow(MainActivity::class.java)
    }

    @Test fun aUserWithoutABikeStartsOnTheBookingHome() {
        start()
        Phone.nextStarted()
        // Registering a new number logs in a user who has no bike, which the next start shows as
        // the booking home.
        Phone.register("13912345678", "abc12345")

        start()
        val main = Phone.follow(MainActivity::class.java)
        Phone.waitFor("the booking home") { main.findViewById<View>(R.id.btn_book_install)?.isShown == true }
    }
}
