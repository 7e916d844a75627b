/*
 * Shows a web page under a title, both taken from the launching intent's extras: the title goes
 * into the title bar and the URL is loaded into the layout's WebView through
 * CommonUtils.webViewLoadUrl. The left title-bar button closes the screen.
 */
package com.pelnetro.minielectric.module.start

import android.os.Bundle
import android.webkit.WebView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.widget.CommonTitleBar

class AdvertisingActivity : BaseActivity() {

    /**
     * Extra keys a caller must use when starting this activity.
     */
    companion object {
        const val TITLE = "title"
        const val URL = "url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val titleBar = findViewById<CommonTitleBar>(R.id.title)
        titleBar.btnLeft.setOnClickListener {
            finish()
        }
        titleBar.titleText = intent.getStringExtra(TITLE)
        CommonUtils.webViewLoadUrl(findViewById<WebView>(R.id.web_view), intent.getStringExtra(URL))
    }
}
