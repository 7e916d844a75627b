/*
 * Checks two ways out of a logged-in home screen. The first recommendation card opens the service
 * directory, and the Me tab's activity centre opens a web page whose loaded URL must serve the
 * expected text. The test ends by driving the page's file chooser and cancelling the picker, and
 * the callback must still be answered.
 */
package com.pelnetro.minielectric.module.message

import android.app.Activity
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.WebViewActivity
import com.pelnetro.minielectric.module.service.ServiceDirectoryActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ActivityCentreTest {
    @Before fun backend() = Phone.startBackend()

    /**
     * Always looks in row 0, whatever list is passed; waiting for a positive height keeps the
     * lookup from running before layout, when findViewByPosition can return null.
     */
    private fun item(list: RecyclerView, id: Int): View {
        Phone.waitFor("the first item") { (list.layoutManager.findViewByPosition(0)?.height ?: 0) > 0 }
        return list.layoutManager.findViewByPosition(0)!!.findViewById(id)
    }

    @Test fun anActivityOpensItsPageAndARecommendationItsScreen() {
        val main = Phone.logIn()
        item(main.findViewById(R.id.gps_rv_ad_list), R.id.iv_image).performClick() // 为你推荐: 防盗服务续费
        Phone.follow(ServiceDirectoryActivity::class.java)

        Phone.tap(main, "tab_me")
        Phone.tap(main, "iv_activity_center")
        val centre = Phone.follow(MsgCenterActivity::class.java)
        item(centre.findViewById(R.id.rv_list), R.id.iv_activity).performClick()
        val page = Phone.follow(WebViewActivity::class.java)
        val url = shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        // The URL is fetched with java.net.URL, so the page must really be served at that address
        // for the text check to pass.
        assertTrue(URL(url).readText().contains("小电卫士活动"))

        // The chrome client gets a callback that only sets answered, and the picker the page
        // started then receives RESULT_CANCELED with no data; answered must still become true,
        // although nothing was picked.
        var answered = false
        val web = page.findViewById<WebView>(R.id.web_view)
        shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback<Array<Uri>> { answered = true }, null) // the page's file input
        shadowOf(page).receiveResult(Phone.nextStarted(), Activity.RESULT_CANCELED, null) // backed out of the picker
        assertTrue(answered)
    }
}
