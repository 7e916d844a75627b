/*
 * Shows the face authentication intro screen with a title bar; its button closes this screen, then
 * opens FaceDetectExpActivity, so Back from there does not return here.
 */
package com.pelnetro.minielectric.module.me.verified

import android.os.Bundle
import android.widget.Button

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity

class FaceAuthActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_auth)
        initTitleBar(R.id.title)
        findViewById<Button>(R.id.btn_face_auth).setOnClickListener {
            finish()
            jumpToActivity(FaceDetectExpActivity::class.java)
        }
    }
}
