/*
 * Exercises the message centre reached from the home bell through one helper, which logs in, picks
 * a segment tab and returns the list on the visible pager page. The alerts test loads more with a
 * pull-up gesture, opens an alert's trajectory on the map and clears the records through a confirm
 * dialog. The notices test collects the screens started by four notices, checks their classes in
 * row order, then launches each one and waits for its text.
 */
package com.pelnetro.minielectric.module.message

import android.app.AlertDialog
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.index.AlertDetailActivity
import com.pelnetro.minielectric.module.me.AlarmDetailActivity
import com.pelnetro.minielectric.module.me.record.CarDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @Before fun backend() = Phone.startBackend()

    /** The message centre, opened from the home tab's bell, on its tab [tab]; and that tab's list. */
    private fun messages(tab: Int): Pair<MessageActivity, RecyclerView> {
        Phone.tap(Phone.logIn(), "iv_home_message")
        val messages = Phone.follow(MessageActivity::class.java)
        // The segment child at [tab] is clicked, and single() then requires exactly one visible
        // pager child, so it fails if the pager shows no page or several.
        messages.findViewById<ViewGroup>(R.id.segment_message).getChildAt(tab).performClick()
        val pager = messages.findViewById<ViewPager>(R.id.vp_message)
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.visibility == View.VISIBLE }
        return messages to page.findViewById(R.id.rv_fragment_list)
    }

    @Test fun alertsListEndLoadingShowATrajectoryAndClear() {
        val (messages, list) = messages(0)
        Phone.waitFor("the alerts") { Phone.texts(list).containsAll(listOf("非法位移", "异常震动", "断电报警")) }
        val refresh = list.parent as SmartRefreshLayout
        val t = SystemClock.uptimeMillis() // a pull up at the end of the list loads more
        // A down at y 300 and an up at y 100, 100 ms later, make an upward drag of 200 pixels; the
        // wait then ends once isLoading turns false.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100f, 100f, 0))
        Phone.waitFor("the end of the alerts") { !refresh.isLoading }
        // The first alert's text must still be listed after the load-more has finished.
        assertTrue(Phone.texts(list).contains("非法位移"))
        list.layoutManager.findViewByPosition(0)!!.findViewById<View>(R.id.tv_alert_info_detail).performClick()
        val detail = Phone.follow(AlertDetailActivity::class.java)
        val map = detail.findViewById<MapView>(R.id.mapView).map
        // The wait compares the camera target with == against these exact coordinates.
        Phone.waitFor("the trajectory") { map.cameraPosition.target == LatLng(24.905, 118.59) }

        Phone.tap(messages, "tv_clear")
        (Phone.dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Clearing must leave the empty-page text on screen, the refresh layout not refreshing,
        // and the success toast as the latest toast.
        Phone.waitFor("the cleared list") { "当前页面没有内容哦" in Phone.screenTexts(messages) }
        assertFalse(refresh.isRefreshing)
        assertEquals("清除记录成功", ShadowToast.getTextOfLatestToast())
    }

    @Test fun aNoticeOfEachResourceTypeOpensItsScreen() {
        val (_, list) = messages(1)
        Phone.waitFor("the notices") { list.adapter?.itemCount == 4 }
        // Each notice is tapped in turn and the intent it started is collected at once, so all
        // four intents are gathered from the same list.
        val screens = (0 until 4).map { Phone.tapItem(list, it); Phone.nextStarted() }
        // Row order decides the screen type: message detail, feedback, car detail and alarm
        // detail, compared by class name.
        assertEquals(listOf(MessageDetailActivity::class.java, FeedbackMsgActivity::class.java, CarDetailActivity::class.java,
            AlarmDetailActivity::class.java).map { it.name }, screens.map { it.component!!.className })
        val shows = listOf("系统升级通知", "感谢您的建议，夜间模式已在规划中。", "已备案", "已追回")
        // Each collected intent is then launched on its own and must show the text paired with it
        // by position; the wait's label names the screen's short class name.
        for ((intent, text) in screens.zip(shows)) {
            val screen = Phone.launch<android.app.Activity>(intent)
            Phone.waitFor("$text on ${intent.component!!.shortClassName}") { text in Phone.texts(screen.window.decorView) }
        }
    }
}
