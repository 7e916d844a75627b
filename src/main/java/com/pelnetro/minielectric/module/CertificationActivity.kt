/*
 * Shows a certification menu screen whose buttons send the user elsewhere: progress check opens
 * BrandBusinessActivity, scan opens QualifiedCheckActivity, back closes the screen, and the brand
 * button does nothing.
 */
package com.pelnetro.minielectric.module

import android.os.Bundle
import com.allen.library.SuperButton
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.module.service.brand.BrandBusinessActivity
import com.pelnetro.minielectric.module.service.qualified.QualifiedCheckActivity

class CertificationActivity : BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or the lookups would fail.
        setContentView(R.layout.activity_certification)

        // The brand button has no action
        findViewById<SuperButton>(R.id.sbt_brand).setOnClickListener { }
        // The progress-check button opens the brand-bike business progress list.
        findViewById<SuperButton>(R.id.sbt_progress_check).setOnClickListener { jumpToActivity(BrandBusinessActivity::class.java) }
        // The scan button passes QualifiedCheckActivity to the base class's jumpToActivity helper.
        findViewById<SuperButton>(R.id.sbt_scan).setOnClickListener { jumpToActivity(QualifiedCheckActivity::class.java) }
        // finish() closes this screen, returning to the one beneath it.
        findViewById<SuperButton>(R.id.sbt_back).setOnClickListener { finish() }
    }
}
