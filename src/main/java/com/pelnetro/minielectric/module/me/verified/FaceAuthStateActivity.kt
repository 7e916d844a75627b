/*
 * Shows a face authentication result taken from the launching intent: the success layout by
 * default, or the fail layout when KEY_STATUS is false. The retry button reads KEY_ID to choose
 * the next screen.
 */
package com.pelnetro.minielectric.module.me.verified

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.module.index.RemoteLockActivity

class FaceAuthStateActivity : BaseActivity() {

    private var authState = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_auth_state)
        initTitleBar(R.id.title)
        // extras!! throws if the intent has no extras bundle, and getBoolean returns false when
        // KEY_STATUS is absent, which shows the fail layout.
        authState = intent.extras!!.getBoolean("KEY_STATUS")
        initView()
    }

    private fun initView() {
        if (!authState) {
            findViewById<LinearLayout>(R.id.ll_auth_success).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_auth_fail).visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.btn_finish).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_re_auth).setOnClickListener {
            finish()
            // getInt returns 0 when KEY_ID is absent, so a missing id also opens
            // RemoteLockActivity, and any other value restarts face detection.
            if (intent.extras!!.getInt("KEY_ID") == 0) {
                jumpToActivity(RemoteLockActivity::class.java)
            } else {
                jumpToActivity(FaceDetectExpActivity::class.java)
            }
        }
    }
}
