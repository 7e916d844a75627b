/*
 * Shows a tip page after feedback that offers to write more feedback or go back, and both buttons
 * close this screen.
 */
package com.pelnetro.minielectric.module.me.feedback

import android.os.Bundle
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback_tip.*

//意见反馈提示页面
class FeedBackTipActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_tip)
        initTitleBar(R.id.title)
        initEvent()
    }

    private fun initEvent() {
        btn_continue_feedback.setOnClickListener {
            jumpToActivity(FeedBackActivity::class.java)
            // Finishing after the jump keeps this tip page out of the back stack.
            finish()
        }

        btn_back_index.setOnClickListener {
            finish()
        }
    }
}
