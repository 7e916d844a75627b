/*
 * Drives the main screen under Robolectric against the backend that each test's @Before starts.
 * The first test closes the start-up dialogs in the order they stack: the update notice, the ad,
 * then the permission notice. It grants location by hand, since the shadow only records the
 * request. It then checks that each of the four tabs shows a known text and that volume-up is not
 * consumed. The second test finds the floating voice bubble among the windows the window manager
 * holds, and checks that a drag does not open the assistant while a tap does.
 */
package com.pelnetro.minielectric.module

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.amap.api.location.AMapLocationClient
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.aiui.AiuiActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.window.FloatWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun updateDialogPermissionNoticeAndTheFourTabs() {
        AMapLocationClient.setErrorCode(12) // no location permission yet
        val main = Phone.logIn()
        // The update dialog must be up first. Closing it with iv_close is what lets the ad dialog,
        // and after it the permission notice, be reached.
        assertEquals("2.1.0", (Phone.inDialog("update_version_name") as TextView).text.toString())
        Phone.inDialog("iv_close").performClick()
        Phone.inDialog("iv_index_ad_close").performClick()

        Phone.inDialog("permission_tv_agree").performClick()
        // Agreeing shows up as a started intent carrying the request-permissions action. The
        // shadow also records the request, so its permissions and request code can be reused
        // below.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Phone.nextStarted().action)
        val asked = shadowOf(main).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Location errors are cleared before the grant so the next location fix can succeed.
        // Without this, the city condition below could not be met.
        AMapLocationClient.setErrorCode(0)
        // Both sides are fed. The shadow grant makes later permission checks pass, and the direct
        // onRequestPermissionsResult call plays the system's reply, with one PERMISSION_GRANTED
        // for every requested permission.
        shadowOf(Phone.app).grantPermissions(*asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        Phone.waitFor("the phone's location") { AppSessionUtils.getInstance().locationInfo.city == "泉州市" }
        // Tapping 去开启 must open the settings screen for drawing over other apps.
        Phone.tapText(main, "去开启")
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Phone.nextStarted().action)

        // Each pair is a tab id and a text that tab's screen is expected to show. The wait per tab
        // lets the tab load from the backend before its text is checked.
        for ((tab, text) in listOf("tab_nearby" to "维修点", "tab_service" to "服务续费", "tab_me" to "我的车库", "tab_vehicle" to "闽C12345")) {
            Phone.tap(main, tab)
            Phone.waitFor("$text on $tab") { Phone.screenTexts(main).contains(text) }
        }
        // A false result means the main screen lets volume-up pass on instead of consuming it.
        assertFalse(main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
    }

    @Test fun theVoiceBubbleOpensTheAssistantOnATapButNotAfterADrag() {
        val main = Phone.logIn()
        FloatWindow.getInstance().dismissWindow() // one bubble per process: drop an earlier test's, as the app's exit does
        Phone.backTo(main) // builds this app's bubble, hidden
        Phone.backTo(main) // shows it
        // The bubble is the one added view holding iv_float. single() fails if a second bubble
        // exists, which is why any earlier one is dismissed above.
        val bubble = Shadow.extract<ShadowWindowManagerImpl>(main.windowManager).views.single { it.findViewById<View>(R.id.iv_float) != null }
        assertTrue(bubble.isShown)
        // The window follows the finger, so the touch stays at the same spot of the bubble while the screen point moves.
        fun touch(action: Int, screenX: Float, screenY: Float) =
            bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, screenX, screenY, 0).apply { setLocation(40f, 40f) })
        // The down, two moves and up travel 500 px across and down in all. That is far enough to
        // count as a drag rather than a tap.
        touch(MotionEvent.ACTION_DOWN, 1000f, 1400f)
        touch(MotionEvent.ACTION_MOVE, 600f, 1000f)
        touch(MotionEvent.ACTION_UP, 500f, 900f)
        // Advancing one second lets any delayed click handling run before the check.
        Phone.advance(1000)
        // generateSequence drains every started intent until nextStartedActivity returns null. The
        // check therefore covers all of them, not just the latest.
        assertTrue(generateSequence { shadowOf(Phone.app).nextStartedActivity }.none { it.component?.className == AiuiActivity::class.java.name })

        // A down and up at one point with no move is a tap, which must start the assistant.
        touch(MotionEvent.ACTION_DOWN, 500f, 900f)
        touch(MotionEvent.ACTION_UP, 500f, 900f)
        assertEquals(AiuiActivity::class.java.name, Phone.nextStarted().component?.className)
    }
}
