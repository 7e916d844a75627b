package com.pelnetro.minielectric.module.start

import android.support.v7.widget.RecyclerView
import android.view.View
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun firstRunShowsWelcomePagesAndALaterRunWithoutSessionReachesLogin() {
        Robolectric.buildActivity(StartActivity::class.java).setup()
        Phone.advance(100)
        val welcome = Phone.follow(WelcomeActivity::class.java)
        val pages = welcome.findViewById<RecyclerView>(R.id.id_viewpager)
        assertEquals(3, pages.adapter.itemCount)
        val go = welcome.findViewById<View>(R.id.welcome_go_home_tv)
        assertEquals(View.GONE, go.visibility)
        pages.smoothScrollToPosition(2)
        Phone.advance(1000)
        assertEquals(View.VISIBLE, go.visibility)
        go.performClick()
        Phone.follow(LoginActivity::class.java)

        Robolectric.buildActivity(StartActivity::class.java).setup()
        Phone.advance(100)
        Phone.follow(LoginActivity::class.java)
    }
}
