/*
 * Displays a title and an HTML body passed in the launching Intent's extras under the TITLE and
 * CONTENT keys, rendering the body as styled text.
 */
package com.pelnetro.minielectric.module

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.widget.CommonTitleBar

class HtmlActivity : BaseActivity(){

    /**
     * Callers put these keys into the Intent extras when starting this screen.
     */
    companion object {
        const val TITLE = "title"
        const val CONTENT = "content"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_duty)

        val titleBar = findViewById<CommonTitleBar>(R.id.title)
        titleBar.btnLeft.setOnClickListener { finish() }
        // extras!! throws if the Intent was started without any extras.
        titleBar.setTitleText(intent.extras!!.getString(TITLE))
        // Html.fromHtml turns the markup into styled text, so tags show as formatting rather than
        // literally.
        findViewById<TextView>(R.id.tv_insurance_duty).text = Html.fromHtml(intent.extras!!.getString(CONTENT))
    }
}
