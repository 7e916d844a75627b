/*
 * Shows the about screen: after setting up the layout and title bar, it fills the version label
 * with a fixed string and opens ProtocolActivity when the service agreement row is tapped.
 */
package com.pelnetro.minielectric.module.me.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.module.ProtocolActivity

/**
 * 关于小程
 *
 */
class AboutActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initTitleBar(R.id.title)
        val tvVersionName = findViewById<TextView>(R.id.tv_version_name)
        tvVersionName.setText("3.3.4")
        findViewById<RelativeLayout>(R.id.rl_service_pact).setOnClickListener {
            val bundle = Bundle()
            // ProtocolActivity gets the title and a type code in the bundle. Both are stored as
            // strings, so the type goes in as "2" and not as an int.
            bundle.putString("title", "服务协议")
            bundle.putString("type", "2")
            jumpToActivity(ProtocolActivity::class.java,bundle)
        }
    }

}
