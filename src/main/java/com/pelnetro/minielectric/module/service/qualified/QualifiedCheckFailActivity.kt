/*
 * Shows the screen opened when the lookup for a scanned code fails; its only action is a back
 * button that closes it.
 */
package com.pelnetro.minielectric.module.service.qualified

import android.os.Bundle

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity

import kotlinx.android.synthetic.main.activity_qualified_fail.*

class QualifiedCheckFailActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qualified_fail)
        initTitleBar(R.id.title)
        initView()
    }

    private fun initView() {
        btn_back.setOnClickListener {

            // The scanner already finished itself, so closing this screen does not return to
            // scanning.
            finish()
        }
    }
}
