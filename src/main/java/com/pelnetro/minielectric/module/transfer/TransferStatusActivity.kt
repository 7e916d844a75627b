/*
 * Confirmation screen shown after a transfer succeeds. onCreate sets the layout and routes both
 * the title bar's left button and the layout's back button to MainActivity. It then sends a
 * broadcast with the action "ACTION_REFRESH_BIKES". onKeyDown sends the back key to MainActivity
 * as well, so every exit leads there.
 */
package com.pelnetro.minielectric.module.transfer

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Button
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.widget.CommonTitleBar

/**
 * 过户成功
 */
class TransferStatusActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_success)
        findViewById<CommonTitleBar>(R.id.title).btnLeft.setOnClickListener { jumpToActivity(MainActivity::class.java) }
        initView()
        // Sent on each onCreate, so the broadcast goes out again whenever the activity is
        // recreated.
        sendBroadcast(Intent("ACTION_REFRESH_BIKES"))
    }

    private fun initView() {
        val btnBack = findViewById<Button>(R.id.btn_back)
        btnBack.setOnClickListener { jumpToActivity(MainActivity::class.java) }
    }

    /**
     * Returns true for every key, so only KEYCODE_BACK on ACTION_DOWN navigates and all other keys
     * are consumed without any default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            jumpToActivity(MainActivity::class.java)
        }

        return true
    }
}
