/*
 * Plays a tutorial video reached from the service grid's child 2 and checks that the list row's
 * view count rises by one each time a video is opened. The count goes from 128 to 129, then, after
 * a pull-to-refresh, to 130 on the second opening. A type-3 bike push is delivered first, before
 * any video is opened.
 */
package com.pelnetro.minielectric.module.service

import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.igexin.sdk.PushManager
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TutorialTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun aTutorialVideoPlaysAndItsCountRises() {
        val main = Phone.logIn()
        Phone.tap(main, "tab_service")
        main.findViewById<ViewGroup>(R.id.auto_flow_service).getChildAt(2).performClick()
        val tutorials = Phone.follow(NoviceTeachingActivity::class.java)
        val list = tutorials.findViewById<RecyclerView>(R.id.rv_list)
        PushManager.getInstance().deliverPayload("""{"messageType":3}""".toByteArray()) // the bikes changed; no video opened yet
        Phone.tapItem(list, 0)
        // Reads row 0's count label on each call, so it reflects the row after the video opens or
        // the list refreshes.
        fun count() = list.layoutManager.findViewByPosition(0)!!.findViewById<TextView>(R.id.tv_view_count).text.toString()
        // 128 is read right after the tap and before the video screen is followed, when the count
        // has not yet risen.
        assertEquals("128", count())
        val video = Phone.follow(VideoPlayActivity::class.java)
        val player = video.findViewById<JzvdStd>(R.id.video_use_guide)
        // The player must reach CURRENT_STATE_PREPARING and then carry the tutorial's title.
        Phone.waitFor("the video to start") { player.currentState == Jzvd.CURRENT_STATE_PREPARING }
        assertEquals("新手入门：查看车辆状态", player.title)
        Phone.waitFor("the count to rise") { count() == "129" }

        val pull = tutorials.findViewById<View>(R.id.refresh_layout)
        val t = SystemClock.uptimeMillis()
        // A down at y 5, a move to y 400 and an up at y 400, all stamped 50 ms after t, pull the
        // layout down 395 pixels to start a refresh.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f))
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, action, 10f, y, 0))
        Phone.waitFor("the refreshed list") { !(pull as SmartRefreshLayout).isRefreshing }
        // The tap after the refresh must raise the count to 130, so the refreshed row has to keep
        // the 129 from the first view.
        Phone.tapItem(list, 0)
        Phone.follow(VideoPlayActivity::class.java)
        Phone.waitFor("the count to rise again") { count() == "130" }
    }
}
