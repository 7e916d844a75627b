package com.pelnetro.minielectric.module.tool

import android.support.v7.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.amap.api.location.AMapLocationClient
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
        fun names() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_tool_name).text.toString() }
        Phone.waitFor("the nearby list") { names().isNotEmpty() }
        assertEquals(listOf("鲤城备案服务点", "东海北斗安装服务中心", "洛江便民服务点"), names())

        val search = main.findViewById<EditText>(R.id.et_list_search)
        shadowOf(main).setCurrentFocus(search)
        search.setText("东海")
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
        AMapLocationClient.setErrorCode(12)
        try {
            Phone.tap(Phone.logIn(), "tab_nearby")
            Phone.waitFor("the notice") { ShadowToast.getTextOfLatestToast() == "定位服务没有开启，请在设置中打开定位服务开关" }
        } finally {
            AMapLocationClient.setErrorCode(0)
        }
    }
}
