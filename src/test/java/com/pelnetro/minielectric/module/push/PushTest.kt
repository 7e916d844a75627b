/*
 * Drives the app's push handling through two entry points: PushAgent.deliverMessage with a JSON
 * body whose custom field is itself escaped JSON, and PushManager.deliverPayload with raw JSON
 * bytes keyed by messageType. Type 1 alerts are followed through the posted notification into
 * AlertDetailActivity. Type 2 notices are followed through the red badge beside the home bell.
 * Type 3 bike pushes are followed through the session's ebikeList growing back to two entries. The
 * remaining tests cover a bike push on the booking home, a pause before a notice, a notification
 * opened after logout, and an alert whose time window holds no track.
 */
package com.pelnetro.minielectric.module.push

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.igexin.sdk.PushManager
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.module.index.AlertDetailActivity
import com.pelnetro.minielectric.module.login.LoginActivity
import com.pelnetro.minielectric.module.me.setting.SettingActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.umeng.message.PushAgent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import q.rorbin.badgeview.QBadgeView

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun anAlertNotifiesANoticeMarksTheBellAndABikePushRefreshesTheBikes() {
        val main = Phone.logIn()
        // passTime is seven hours before now, 7 × 3,600,000 = 25,200,000 ms earlier, and it
        // travels as a number inside the escaped custom JSON.
        val passTime = System.currentTimeMillis() - 7 * 3600_000L
        PushAgent.getInstance(main).deliverMessage("""{"body":{"title":"车辆告警","custom":"{\"messageType\":1,\"type\":\"0\",""" +
            """\"ebikeId\":\"B2\",\"id\":\"PA1\",\"passTime\":$passTime,\"content\":\"车辆在设防状态下被移动\"}"}}""")
        // The shadow NotificationManager keeps the posted notifications; the single notification's
        // content intent is read back from its PendingIntent and launched directly, in place of a
        // tap.
        val notices = shadowOf(Phone.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        Phone.waitFor("the notification") { notices.allNotifications.isNotEmpty() }
        val alert = Phone.launch<AlertDetailActivity>(shadowOf(notices.allNotifications.single().contentIntent).savedIntent)
        val map = alert.findViewById<MapView>(R.id.mapView).map
        Phone.waitFor("the alert's trajectory") { map.cameraPosition.target == LatLng(24.905, 118.59) }

        val bell = main.findViewById<View>(R.id.iv_home_message)
        // The bell starts without a badge, so the later wait shows that the type-2 payload added
        // the mark.
        assertEquals(false, badged(bell))
        PushManager.getInstance().deliverPayload("""{"messageType":2,"content":"系统升级通知"}""".toByteArray())
        Phone.waitFor("the marked bell") { badged(bell) }

        // The session's bike list is cut to its first entry, so a list of two entries afterwards
        // has to come from the type-3 push reloading it.
        AppSessionUtils.getInstance().ebikeList = AppSessionUtils.getInstance().ebikeList.take(1)
        PushManager.getInstance().deliverPayload("""{"messageType":3}""".toByteArray())
        Phone.waitFor("the refreshed bikes") { AppSessionUtils.getInstance().ebikeList.size == 2 }
    }

    @Test fun theBellIsStillMarkedAfterTwoBikePushesAndAPause() {
        Phone.logIn()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val bell = screen.get().findViewById<View>(R.id.iv_home_message)
        // Two bike pushes run back to back, each starting from a list cut to one bike, before a
        // pause and resume; the notice after that must still badge the bell found on the first
        // setup.
        repeat(2) {
            AppSessionUtils.getInstance().ebikeList = AppSessionUtils.getInstance().ebikeList.take(1)
            PushManager.getInstance().deliverPayload("""{"messageType":3}""".toByteArray())
            Phone.waitFor("the refreshed bikes") { AppSessionUtils.getInstance().ebikeList.size == 2 }
        }
        screen.pause().resume()
        PushManager.getInstance().deliverPayload("""{"messageType":2,"content":"n1"}""".toByteArray())
        Phone.waitFor("the marked bell") { badged(bell) }
    }

    /** Whether the red dot shows beside [bell]. */
    private fun badged(bell: View) = (bell.parent as ViewGroup).let { box -> (0 until box.childCount).any { box.getChildAt(it) is QBadgeView && box.getChildAt(it).isShown } }

    @Test fun anAlertTappedAfterLoggingOutOpensAndAsksToLogIn() {
        val main = Phone.logIn()
        PushAgent.getInstance(main).deliverMessage("""{"body":{"title":"车辆告警","custom":"{\"messageType\":1,\"type\":\"0\",""" +
            """\"ebikeId\":\"B2\",\"id\":\"PA1\",\"passTime\":${System.currentTimeMillis()},\"content\":\"车辆在设防状态下被移动\"}"}}""")
        val notices = shadowOf(Phone.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        Phone.waitFor("the notification") { notices.allNotifications.isNotEmpty() }
        Phone.tap(main, "tab_me")
        Phone.tap(main, "rl_setting")
        val settings = Phone.follow(SettingActivity::class.java)
        Phone.tap(settings, "btn_logout")
        (Phone.dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.follow(LoginActivity::class.java)

        // The notification posted while logged in is launched after logout, and the next started
        // screen must be LoginActivity.
        Phone.launch<AlertDetailActivity>(shadowOf(notices.allNotifications.single().contentIntent).savedIntent)
        Phone.follow(LoginActivity::class.java)
    }

    @Test fun aBikePushTurnsTheBookingHomeIntoTheBikeHome() {
        Phone.logIn()
        AppSessionUtils.getInstance().ebikeList = null // the main screen as it opens before the bike is registered
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The safe call makes a missing btn_book_install count as not shown instead of throwing.
        Phone.waitFor("the booking home") { main.findViewById<View>(R.id.btn_book_install)?.isShown == true }
        PushManager.getInstance().deliverPayload("""{"messageType":3}""".toByteArray())
        // After the type-3 push the home title must show the plate in place of the booking home.
        Phone.waitFor("the bike home") { main.findViewById<TextView>(R.id.tv_home_title)?.text == "闽C12345" }
    }

    @Test fun anAlertWithNoTrackSinceOpensWithoutAnError() {
        val main = Phone.logIn()
        // passTime here is one hour before now, 3,600,000 ms earlier.
        val passTime = System.currentTimeMillis() - 3600_000L // B2's last position is from 3 hours ago
        PushAgent.getInstance(main).deliverMessage("""{"body":{"title":"车辆告警","custom":"{\"messageType\":1,\"type\":\"0\",""" +
            """\"ebikeId\":\"B2\",\"id\":\"PA9\",\"passTime\":$passTime,\"content\":\"车辆在设防状态下被移动\"}"}}""")
        val notices = shadowOf(Phone.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        Phone.waitFor("the notification") { notices.allNotifications.isNotEmpty() }
        // The toast count is taken before the launch, so any toast shown while the trajectory
        // loads breaks the equality at the end.
        val toasts = ShadowToast.shownToastCount()
        Phone.launch<AlertDetailActivity>(shadowOf(notices.allNotifications.single().contentIntent).savedIntent)
        // The condition becomes true only after one second of wall-clock time, which gives the
        // screen that long to answer before the counts are compared.
        val end = System.currentTimeMillis() + 1000
        Phone.waitFor("the trajectory's answer") { System.currentTimeMillis() > end }
        assertEquals(toasts, ShadowToast.shownToastCount())
    }
}
