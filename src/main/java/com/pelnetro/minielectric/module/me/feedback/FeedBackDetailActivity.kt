/*
 * Shows one feedback entry passed in the intent extras under "KEY_DATA": its title in a text view
 * and its HTML content in a web view.
 */
package com.pelnetro.minielectric.module.me.feedback

import android.os.Bundle

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.FeedbackDTO

import kotlinx.android.synthetic.main.activity_feedback_detail.*

class FeedBackDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_detail)
        initTitleBar(R.id.title)
        initView()
    }

    private fun initView(){
        // The extras must be present and hold a FeedbackDTO under this key, or the !! or the cast
        // throws.
        val dto = intent.extras!!.getSerializable("KEY_DATA") as FeedbackDTO
        tv_feedback_title.text = dto.title
        web_view.loadDataWithBaseURL(null, dto.content, "text/html", "UTF-8", null)
    }

}
