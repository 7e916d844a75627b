/*
 * Shows an order's outcome: a boolean from the launching intent picks whether the failure panel
 * replaces the success panel, and two buttons either jump to the main screen or close this one.
 */
package com.pelnetro.minielectric.module.service

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.module.MainActivity

class OrderStateActivity : BaseActivity() {

    private var orderState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_state)
        // Extras must be present or the not-null assertion throws; a missing "KEY_ID" reads as
        // false, which shows the failure panel.
        orderState = intent.extras!!.getBoolean("KEY_ID")
        initView()
    }

    private fun initView() {
        if (!orderState) {
            findViewById<LinearLayout>(R.id.ll_order_success).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_order_fail).visibility= View.VISIBLE
        }

        findViewById<Button>(R.id.btn_return).setOnClickListener {
            jumpToActivity(MainActivity::class.java)
        }

        // Finishing returns to whichever screen launched this one.
        findViewById<Button>(R.id.btn_reorder).setOnClickListener {
            finish()
        }
    }
}
