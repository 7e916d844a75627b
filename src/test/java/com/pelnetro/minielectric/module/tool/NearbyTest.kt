/*
 * Drives the nearby tab under Robolectric against a backend started before each test. It covers
 * the service-point list and its keyboard search, a point's detail page, the notice shown when
 * locating fails, and marker taps on the service-point map. Each test logs in afresh and reaches
 * its screen by tapping.
 */
package com.pelnetro.minielectric.module.tool

import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NearbyTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun nearbyServicePointsListSearchAndDetail() {
        val main = Phone.logIn()
        Phone.tap(main, "tab_nearby")
        val list = main.findViewById<RecyclerView>(R.id.rl_tool_content)
        // Reads names from the rows the RecyclerView has attached, not from its adapter, so it
        // reflects what is laid out and is read again on every call inside the waits below.
        fun names() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_tool_name).text.toString() }
        Phone.waitFor("the nearby list") { names().isNotEmpty() }
        assertEquals(listOf("鲤城备案服务点", "东海北斗安装服务中心", "洛江便民服务点"), names())

        val search = main.findViewById<EditText>(R.id.et_list_search)
        shadowOf(main).setCurrentFocus(search)
        search.setText("东海")
        // The search is started by the keyboard's search action, so the text is set first and the
        // action is sent after it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Phone.waitFor("the search result") { names() == listOf("东海北斗安装服务中心") }

        Phone.tapItem(list, 0)
        val shop = Phone.follow(ShopDetailActivity::class.java)
        assertEquals("泉州市丰泽区东海大街100号", shop.findViewById<TextView>(R.id.tv_shop_address).text.toString())
        assertEquals("0595-22000003", shop.findViewById<TextView>(R.id.tv_shop_phone).text.toString())

        search.setText("洛江")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Phone.waitFor("a shop without services") { names() == listOf("洛江便民服务点") }
        assertEquals("", list.getChildAt(0).findViewById<TextView>(R.id.tv_service_tag).text.toString())
    }

    @Test fun withTheLocationServiceOffTheNearbyTabSaysSo() {
        // The error code is set on the client class, not on an instance, so it outlives this test;
        // the finally block puts it back to 0 even when the wait fails.
        AMapLocationClient.setErrorCode(12)
        try {
            Phone.tap(Phone.logIn(), "tab_nearby")
            Phone.waitFor("the notice") { ShadowToast.getTextOfLatestToast() == "定位服务没有开启，请在设置中打开定位服务开关" }
        } finally {
            AMapLocationClient.setErrorCode(0)
        }
    }

    @Test fun theServicePointMapKeepsTheTappedPointWhenTheUserTapsTheirOwnMarker() {
        val main = Phone.logIn()
        Phone.tap(main, "tab_nearby")
        Phone.tap(main, "iv_map")
        val points = Phone.follow(ServicePointActivity::class.java)
        val map = points.findViewById<MapView>(R.id.map_view)
        val name = points.findViewById<TextView>(R.id.tv_servicie_name)
        // Also waits for the map to have a width, because tapCentre takes its tap point from the
        // map's size; on a 0×0 map it would tap at (0, -5).
        Phone.waitFor("the nearest point") { name.text == "鲤城备案服务点" && map.width > 0 }
        val me = map.map.cameraPosition
        // Only the centre moves, with zoom, tilt and bearing kept, so a tap at the middle now
        // falls on the other point's marker.
        map.map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(24.896, 118.623), me.zoom, me.tilt, me.bearing)))
        tapCentre(map) // 东海北斗安装服务中心's marker
        assertEquals("东海北斗安装服务中心", name.text.toString())
        map.map.moveCamera(CameraUpdateFactory.newCameraPosition(me))
        tapCentre(map) // the user's own marker
        assertEquals("东海北斗安装服务中心", name.text.toString())
    }

    private fun tapCentre(map: View) {
        val t = SystemClock.uptimeMillis()
        val x = map.width / 2f
        // For a 400 px tall map, y is 400 / 2 - 5 = 195.
        val y = map.height / 2f - 5 // just above the point a marker stands on
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        Phone.advance(10)
    }
}
