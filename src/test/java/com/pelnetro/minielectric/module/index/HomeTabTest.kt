/*
 * Exercises the home tab's bike controls and the screens reached from it. Each test starts from
 * home(), which logs in, closes the two start-up dialogs and waits for the fortified state.
 * Screens are reached by a tap followed by Phone.follow, and results come back through
 * Phone.handBack, so taps run in the order activities start. Failed loads come from offline(),
 * which saves the backend's data, stops it and restores it afterwards. Raw MotionEvents build the
 * long press, slider drag and map tap.
 */
package com.pelnetro.minielectric.module.index

import android.app.Activity
import android.graphics.Bitmap
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.cyretor.faceplatform.idl.face.platform.FaceSDKManager
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.module.SearchActivity
import com.pelnetro.minielectric.module.me.verified.FaceAuthStateActivity
import com.pelnetro.minielectric.server.Backend
import com.pelnetro.minielectric.widget.seekBar.BubbleSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The home tab (车况) of user 13800000001 with its GPS bike 闽C12345 (fortified, online) and what it leads to. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    @Before fun backend() = Phone.startBackend()

    private fun home(): MainActivity {
        val main = Phone.logIn()
        Phone.inDialog("iv_close").performClick()
        Phone.inDialog("iv_index_ad_close").performClick()
        // Waiting for 关闭设防 makes sure the bike's fortified state has arrived, so later taps act on
        // loaded data.
        Phone.waitFor("the bike's state") { main.findViewById<TextView>(R.id.gps_tv_fortification).text == "关闭设防" }
        return main
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Only the latest toast is compared. An expected toast that is followed by another before the
     * check passes would be missed.
     */
    private fun toast(text: String) = Phone.waitFor("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    @Test fun fortifyStartAndHorn() {
        val main = home()
        Phone.tap(main, "gps_tv_start_up")
        // Starting a fortified bike is refused, and the button keeps its 启动 label.
        toast("车辆启动失败")
        assertEquals("启动", text(main, R.id.gps_tv_start_up))

        // Unfortifying first lets the start succeed, after which the button reads 熄火.
        Phone.tap(main, "gps_tv_fortification")
        Phone.waitFor("the bike unfortified") { text(main, R.id.gps_tv_fortification) == "开启设防" }
        Phone.tap(main, "gps_tv_start_up")
        Phone.waitFor("the bike started") { text(main, R.id.gps_tv_start_up) == "熄火" }
        // Fortifying while the bike runs still succeeds and restores the 关闭设防 label.
        Phone.tap(main, "gps_tv_fortification")
        toast("设防成功")
        assertEquals("关闭设防", text(main, R.id.gps_tv_fortification))
        Phone.tap(main, "gps_tv_search_car")
        toast("寻车已打开")
    }

    @Test fun lastPositionAndLiveTracking() {
        val main = home()
        Phone.tapText(main, "最后位置")
        val monitor = Phone.follow(MonitorActivity::class.java)
        val map = monitor.findViewById<MapView>(R.id.mapView).map
        // The camera target is compared by exact LatLng equality, so the map must move to exactly
        // this stored position.
        val bike = LatLng(24.913, 118.587)
        Phone.waitFor("the bike's last position") { map.cameraPosition.target == bike }

        // Centring on the user moves the camera off the bike, so the next wait proves that
        // tracking brings it back.
        Phone.tap(monitor, "iv_location_user")
        assertFalse(map.cameraPosition.target == bike)
        Phone.tap(monitor, "rl_refresh")
        toast("开启实时追踪模式")
        Phone.waitFor("tracking to show the bike") { map.cameraPosition.target == bike }
        Phone.tap(monitor, "iv_location_user")
        assertFalse(map.cameraPosition.target == bike)
        // Five seconds later tracking must pull the camera back again, which shows that it repeats
        // rather than running once.
        Phone.advance(5000)
        Phone.waitFor("tracking to show the bike again") { map.cameraPosition.target == bike }
    }

    @Test fun myMarkerTappedBeforeTheBikesPositionCame() {
        val main = home()
        // The position request fails while the backend is offline, so the monitor opens without a
        // bike position and shows the 暂无过车数据 toast.
        val monitor = offline {
            Phone.tapText(main, "最后位置")
            Phone.follow(MonitorActivity::class.java).also { toast("暂无过车数据") }
        }
        val view = monitor.findViewById<MapView>(R.id.mapView)
        val me = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_me) // drawn up and left of me (anchor 2, 2)
        // With that anchor, the icon spans from two icon sizes to one icon size up-left of the map
        // centre, so 1.5 sizes hits its middle. For example, a 40 px icon on a 1080 px wide map
        // gives x = 540 - 60 = 480, inside 460 to 500.
        val x = view.width / 2f - 1.5f * me.width
        val y = view.height / 2f - 1.5f * me.height
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // With the backend back, tracking must still move the camera to the bike after the marker
        // tap.
        Phone.tap(monitor, "rl_refresh")
        Phone.waitFor("tracking to show the bike") { view.map.cameraPosition.target == LatLng(24.913, 118.587) }
    }

    @Test fun remoteLockAfterAFailedAndAPassedFaceCheck() {
        val main = home()
        // With no face image, the camera frame finds no face. Advancing past DETECT_TIMEOUT_MS
        // then fails the check and opens the failure screen.
        FaceSDKManager.setFaceImage(null)
        Phone.tapText(main, "远程锁车")
        var lock = Phone.follow(RemoteLockActivity::class.java)
        Phone.tap(lock, "btn_remote_lock")
        Phone.cameraFrame(lock)
        Phone.advance(FaceSDKManager.DETECT_TIMEOUT_MS)
        val failed = Phone.follow(FaceAuthStateActivity::class.java)
        assertTrue(Phone.screenTexts(failed).contains("认证失败，请重新认证"))

        // An 8 by 8 bitmap lets a face be found. Re-auth reopens the lock screen, whose button
        // turns into 确认锁车 once the face passes.
        FaceSDKManager.setFaceImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        Phone.tap(failed, "btn_re_auth")
        lock = Phone.follow(RemoteLockActivity::class.java)
        Phone.tap(lock, "btn_remote_lock")
        Phone.cameraFrame(lock)
        Phone.waitFor("确认锁车") { lock.findViewById<TextView>(R.id.btn_remote_lock).let { it.isShown && it.text == "确认锁车" } }
        Phone.tap(lock, "btn_remote_lock")
        Phone.waitFor("锁车成功") { Phone.screenTexts(lock).contains("锁车成功") }
    }

    @Test fun remoteLockLeftWhileTheFaceIsChecked() {
        val main = home()
        FaceSDKManager.setFaceImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        Phone.tapText(main, "远程锁车")
        // The activity is built through its controller rather than follow(), so the test can drive
        // it to destroy while the face check is pending.
        val lock = Robolectric.buildActivity(RemoteLockActivity::class.java, Phone.nextStarted()).setup()
        Phone.tap(lock.get(), "btn_remote_lock")
        Phone.cameraFrame(lock.get())
        lock.pause().stop().destroy()
        // Real time is waited, not the scheduler's clock, so the check's answer arrives after the
        // screen is gone. The test passes only if that late answer is handled without throwing and
        // leaves the 采集成功 toast.
        val end = System.currentTimeMillis() + 1000
        Phone.waitFor("the check's answer") { System.currentTimeMillis() > end }
        assertEquals("采集成功", ShadowToast.getTextOfLatestToast())
    }

    @Test fun deleteAddAndEditASafeArea() {
        val main = home()
        Phone.tapText(main, "安全区域")
        val areas = Phone.follow(SafeAreaListActivity::class.java)
        val list = areas.findViewById<RecyclerView>(R.id.rv_list)
        Phone.waitFor("the seeded area") { Phone.screenTexts(areas).contains("家") }
        // A long press on row 0 opens the delete confirmation. Confirming empties the list down to
        // its 暂无安全区域 text.
        longPress(list, 0)
        Phone.tapText(areas, "确定")
        Phone.waitFor("the empty list") { Phone.screenTexts(areas).contains("暂无安全区域") }
        assertFalse(Phone.screenTexts(areas).contains("家"))

        Phone.tap(areas, "btn_add_safe_area")
        var area = Phone.follow(SafeAreaActivity::class.java)
        Phone.type(area, "et_area_name", "寺")
        Phone.tapText(area, "搜索")
        val search = Phone.follow(SearchActivity::class.java)
        val box = search.findViewById<EditText>(R.id.et_search)
        box.setText("开元寺")
        box.requestFocus()
        shadowOf(search).setCurrentFocus(box) // Robolectric keeps the activity's focus apart from its views
        // The search runs with 开元寺. Its first result is picked and handed back to the area screen,
        // which then fills in the address.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Phone.tapItem(search.findViewById(R.id.rv_search), 0)
        Phone.handBack(area, search)
        Phone.waitFor("the place's address") { text(area, R.id.tv_area_address).isNotEmpty() }
        Phone.tap(area, "tv_save_safe_area")
        // Saving finishes the area screen. handBack then delivers its result so the list reloads
        // with the new row.
        Phone.waitFor("the area saved") { area.isFinishing }
        Phone.handBack(areas, area)
        Phone.waitFor("the new area") { Phone.screenTexts(areas).contains("寺") }

        Phone.tapItem(list, 0)
        area = Phone.follow(SafeAreaActivity::class.java)
        // Dragging to the full width sets the slider to its top value, which is read back below as
        // progress 4.
        drag(area.findViewById(R.id.seek_bar), 1f)
        Phone.tap(area, "tv_save_safe_area")
        Phone.waitFor("the area saved") { area.isFinishing }
        // A reload replaces the list's adapter, so a change in identity marks that the reload
        // happened.
        val before = list.adapter
        Phone.handBack(areas, area)
        Phone.waitFor("the list reloaded") { list.adapter !== before }
        Phone.advance(1000)
        Phone.tapItem(list, 0)
        area = Phone.follow(SafeAreaActivity::class.java)
        // The edited radius must persist as 4. The map centre must be the searched place, within
        // 1e-5 degrees.
        assertEquals(4, area.findViewById<BubbleSeekBar>(R.id.seek_bar).progress)
        val centre = area.findViewById<MapView>(R.id.map_view).map.cameraPosition.target
        assertEquals(24.914617, centre.latitude, 1e-5)
        assertEquals(118.585748, centre.longitude, 1e-5)
    }

    @Test fun lastTripAndAChosenTrip() {
        val main = home()
        Phone.tapText(main, "上次里程")
        val trip = Phone.follow(ItineraryActivity::class.java)
        // The last-trip screen first shows the newest trip, T3, known by its start address.
        Phone.waitFor("the newest trip (T3)") { text(trip, R.id.tv_start_address) == "中山路1号" }
        chooseT2(trip)
    }

    @Test fun aTripChosenAfterTheLastTripFailedToLoad() {
        val main = home()
        // Loading the last trip while offline leaves the screen on its 暂无上次行程 text.
        val trip = offline {
            Phone.tapText(main, "上次里程")
            Phone.follow(ItineraryActivity::class.java).also { Phone.waitFor("暂无上次行程") { text(it, R.id.tv_empty) == "暂无上次行程" } }
        }
        chooseT2(trip)
        // Even after that failed load, choosing a trip must show the trip panel.
        assertTrue(trip.findViewById<View>(R.id.rl_itinerary).isShown)
    }

    @Test fun mileageStatistics() {
        val main = home()
        // The home total is read first. The statistics screen must show the same number with km
        // appended, so 12.5 becomes 12.5km.
        val total = text(main, R.id.gps_tv_total_mileage)
        Phone.tapText(main, "累积里程")
        val stats = Phone.follow(MileageStatisticsActivity::class.java)
        Phone.waitFor("the chart") { stats.findViewById<View>(R.id.ll_graph).isShown }
        assertEquals("${total}km", text(stats, R.id.tv_cumulative_mileage))
    }

    /** Picks trip T2 (the second day's first trip) in the driving record opened from [trip]. */
    private fun chooseT2(trip: ItineraryActivity) {
        Phone.tapText(trip, "行车记录")
        val record = Phone.follow(DrivingRecordActivity::class.java)
        val days = record.findViewById<ExpandableListView>(R.id.expand_list)
        // Row 1 is the second day's group. Once it is expanded, that day's first trip sits at flat
        // row 2.
        clickRow(days, 1)
        Phone.waitFor("the day's trips") { days.isGroupExpanded(1) }
        clickRow(days, 2)
        // handBack returns the record's result to the trip screen, which must then show T2's start
        // address.
        Phone.handBack(trip, record)
        Phone.waitFor("the chosen trip (T2)") { text(trip, R.id.tv_start_address) == "泉秀路" }
    }

    /** Runs [steps] with the backend out of reach, as with no network, then brings it back as it was. */
    private fun <T> offline(steps: () -> T): T {
        // The data is saved before stopping. After the restart, Backend.load restores what earlier
        // steps stored.
        val state = File.createTempFile("backend", ".json")
        Backend.save(state.path)
        Backend.stop()
        // Because of finally, the backend is restarted and reloaded even when a step throws, so
        // the test's later steps still reach it.
        try {
            return steps()
        } finally {
            Phone.startBackend()
            Backend.load(state.path)
            state.delete()
        }
    }

    private fun longPress(list: RecyclerView, position: Int) {
        // Before the first layout, findViewByPosition gives null or a zero-height row, so the test
        // waits for a real height.
        Phone.waitFor("item $position") { (list.layoutManager.findViewByPosition(position)?.height ?: 0) > 0 }
        val item = list.layoutManager.findViewByPosition(position)!!
        val t = SystemClock.uptimeMillis()
        // The touch lands 10 px inside the row's top-left corner, so it hits the row itself.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, item.left + 10f, item.top + 10f, 0))
        // Holding for 1000 ms of scheduler time, longer than the platform's long-press timeout,
        // fires the long click before the up event.
        Phone.advance(1000)
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, item.left + 10f, item.top + 10f, 0))
        Phone.advance(10)
    }

    private fun drag(bar: View, fraction: Float) {
        Phone.waitFor("the slider laid out") { bar.width > 0 }
        val t = SystemClock.uptimeMillis()
        // x is a fraction of the bar's width. Fraction 1 on a 600 px bar touches x = 600, the far
        // end.
        val x = bar.width * fraction
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10f, 0))
        // The short advance lets the slider's handling of the up event run before saving.
        Phone.advance(10)
    }

    private fun clickRow(list: ExpandableListView, position: Int) {
        // The list holds views only for visible rows, so the flat position minus
        // firstVisiblePosition gives the child index. Position 2 with first visible 0 needs at
        // least 3 children.
        Phone.waitFor("row $position") { list.childCount > position - list.firstVisiblePosition }
        // performItemClick goes through the list's own item-click handling, so a group row expands
        // as it would on a real tap.
        list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, list.getItemIdAtPosition(position))
        Phone.advance(10)
    }
}
