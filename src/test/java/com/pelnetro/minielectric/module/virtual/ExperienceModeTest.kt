/*
 * Covers experience mode, which is entered from the login screen without logging in. It tests the
 * home screen's two demo bikes and page layout, the demo dialog that other features show, the
 * battery page and the demo RFID bike's map marker. demo() drives the login screen into
 * MainActivity, and each test starts from it against a freshly started backend.
 */
package com.pelnetro.minielectric.module.virtual

import android.app.AlertDialog
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.index.BatteryInfoActivity
import com.pelnetro.minielectric.module.login.LoginActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ExperienceModeTest {
    @Before fun backend() = Phone.startBackend()

    /** Agrees to the privacy notice on the login screen and enters experience mode. */
    private fun demo(): MainActivity {
        // Built directly with Robolectric rather than through Phone.logIn, because experience mode
        // starts from the login screen itself.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Phone.tap(login, "protocol_tv_agree")
        Phone.tap(login, "tv_experience_mode")
        return Phone.follow(MainActivity::class.java)
    }

    @Test fun demoHomeShowsItsTwoBikesAndOtherTabsShowTheDemoDialog() {
        val demo = demo()
        assertEquals(2, AppSessionUtils.getInstance().ebikeList.size)
        assertEquals("泉州-鲤城M77888", demo.findViewById<TextView>(R.id.tv_home_title).text.toString())
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null)
        // Child count of every view with the monitor container id. Each must hold exactly one
        // child, so two pages give [1, 1], while a monitor added twice to one page gives a 2. With
        // no such view, both lists are empty and the check passes.
        val monitors = Phone.views(demo.window.decorView).filter { it.id == R.id.fragment_monitor }.map { (it as ViewGroup).childCount }
        assertEquals(List(monitors.size) { 1 }, monitors) // each page's monitor in its own page
        // The activity must return false for a volume key, leaving it unconsumed.
        assertFalse(demo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))

        val bar = demo.findViewById<BottomNavigationViewEx>(R.id.bnve_home)
        // Picks the bar's child at index 2, so this depends on the bar's child order.
        bar.getChildAt(2).performClick()
        Phone.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(demo.getString(R.string.experience_mode_tip), (dialog.findViewById<TextView>(android.R.id.message)).text.toString())
    }

    @Test fun batteryInfoShowsTheDemoBatteryAndItsRangeShowsTheDemoDialog() {
        val demo = demo()
        Phone.tap(demo, "tv_electricity")
        val battery = Phone.follow(BatteryInfoActivity::class.java)
        // isShown needs the graph and all of its ancestors to be visible.
        assertTrue(battery.findViewById<View>(R.id.ll_line_graph).isShown)
        Phone.tap(battery, "tv_distance")
        Phone.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(demo.getString(R.string.experience_mode_tip),
            ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test fun theDemoRfidBikeIsMarkedInTheMiddleOfItsMap() {
        val demo = demo()
        Phone.tap(demo, "tv_home_title")
        val plates = shadowOf(Phone.app).latestPopupWindow.contentView.findViewById<ListView>(R.id.lv_pop_plate)
        // getView builds a fresh row for position 1, and the item click is sent with id 1, which
        // picks the second plate in the popup list.
        plates.performItemClick(plates.adapter.getView(1, null, plates), 1, 1L) // 泉州-鲤城M99888, the RFID bike with the map
        Phone.advance(100) // the next frame lays the map out
        val view = demo.findViewById<MapView>(R.id.mapView)
        Phone.waitFor("the demo bike's place") { demo.findViewById<View>(R.id.tv_map_address).isShown }
        var tapped: Marker? = null
        // Replacing the listener makes a marker click land in tapped and report itself handled by
        // returning true.
        view.map.setOnMarkerClickListener { tapped = it; true }
        val t = SystemClock.uptimeMillis()
        // Taps the exact centre of the map, with no offset, where the demo bike's marker must
        // fall.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
        assertNotNull("a tap in the middle of the map lands on the bike", tapped)
    }
}
