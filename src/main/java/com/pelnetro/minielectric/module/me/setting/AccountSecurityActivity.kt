/*
 * Serves as an account security menu: after setting up the layout and title bar, it wires two rows
 * to open ChangePasswordActivity and LogoutActivity without passing any data.
 */
package com.pelnetro.minielectric.module.me.setting

import android.os.Bundle
import android.widget.RelativeLayout
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity

/**
 * 账号安全
 *
 */
class AccountSecurityActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_security)
        initTitleBar(R.id.title)
        //修改密码
        findViewById<RelativeLayout>(R.id.rl_change_password).setOnClickListener{
            // No bundle or request code is passed, so nothing comes back to this screen from
            // either target.
            jumpToActivity(ChangePasswordActivity::class.java)
        }
        //退出登录
        findViewById<RelativeLayout>(R.id.rl_logout).setOnClickListener{
            jumpToActivity(LogoutActivity::class.java)
        }
    }

}
