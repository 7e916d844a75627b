/*
 * Shows how many items the session reports as awaiting optimization, both as a dial value and as
 * highlighted text, and leads into the next inspection step. In experience mode the detection
 * button only shows a dialog. Otherwise it opens SafetyInspectionActivity2 and finishes this
 * screen, so going back skips it.
 */
package com.pelnetro.minielectric.module.index

import android.os.Bundle
import android.text.Html

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.PlatformConfig
import com.pelnetro.minielectric.utils.CommonUtils

import kotlinx.android.synthetic.main.activity_safety_inspection.*

class SafetyInspectionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safety_inspection)
        initTitleBar(R.id.title)
        initView()
    }

    private fun initView() {
        val waitOptimized = appSession.waitOptimized

        // Each pending item lowers the dial by 10: 3 items give 70 and 10 items give 0, while more
        // than 10 would give a negative value.
        dial_progress.value = 100 - waitOptimized * 10
        tv_safety_inspection_tip.text =
                Html.fromHtml("存在<font color=\'#04c3d9\'><big><big>$waitOptimized</big></big></font>个选项需要优化")

        btn_immediate_detection.setOnClickListener {
            if (PlatformConfig.isExperienceMode) {
                CommonUtils.showExperienceModeDialog(this@SafetyInspectionActivity)
            } else {
                jumpToActivity(SafetyInspectionActivity2::class.java)
                finish()
            }
        }
    }
}
