/*
 * Settings screen for the signed-in user. On creation it shows the current image cache size and
 * app version, and hides the auto-alert row when the session has no ebike list. Each row then
 * opens another screen or runs an action: clearing the image cache, checking for updates, or
 * showing the privacy policy. Logout is a two-step flow: a confirmation dialog, then a logout
 * request. Local push and session cleanup happens only after that request succeeds.
 */
package com.pelnetro.minielectric.module.me.setting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyDialogListener
import com.pelnetro.minielectric.MinielectricApplication
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.UserApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.Constants
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.ProtocolActivity
import com.pelnetro.minielectric.module.login.LoginActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.UpdateVersionUtils
import com.pelnetro.minielectric.widget.OnMultiClickListener
import com.igexin.sdk.PushManager
import com.cyretor.base.utils.FileUtils
import com.cyretor.base.utils.SystemUtils
import com.cyretor.base.utils.ToastUtils

/**
 * 设置
 */
class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initTitleBar, initView and initEvent, because all of them
        // look up views by id in it.
        setContentView(R.layout.activity_setting)
        initTitleBar(R.id.title)
        initView()
        initEvent()
    }

    private fun initView() {
        // A null ebikeList hides the auto-alert row, so its click listener added in initEvent
        // cannot be reached in that case.
        if (appSession.ebikeList == null) {
            findViewById<RelativeLayout>(R.id.rl_auto_alert).visibility = View.GONE
        }
        // This size text is recomputed after a successful cache clear in the dialog below.
        findViewById<TextView>(R.id.tv_clear_cache).text = FileUtils.getDirSize(Constants.IMAGE)
        // The version name gets a "V" prefix, so a version name of 1.2.0 is shown as V1.2.0.
        findViewById<TextView>(R.id.tv_check_update).text = "V" + SystemUtils.getVersionName()
    }

    private fun initEvent() {
        findViewById<RelativeLayout>(R.id.rl_auto_alert).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                jumpToActivity(AutoAlertActivity::class.java)
            }
        })

        findViewById<RelativeLayout>(R.id.rl_notification).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // This uses the same ebikeList null check as initView. Without a list, the user
                // gets a toast saying there is no registered vehicle instead of opening the
                // screen.
                if (appSession.ebikeList != null) {
                    jumpToActivity(MessageSettingActivity::class.java)
                } else {
                    ToastUtils.showShort("暂无备案车辆")
                }
            }
        })

        findViewById<RelativeLayout>(R.id.rl_account_security).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                jumpToActivity(AccountSecurityActivity::class.java)
            }
        })

        findViewById<RelativeLayout>(R.id.rl_clear_cache).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                StyledDialog.buildMdAlert(resources.getString(R.string.clear_cache), resources.getString(R.string.clear_cache_tip), object : MyDialogListener() {
                    // onSecond takes no action, so only the first dialog button clears anything.
                    override fun onSecond() {
                    }

                    override fun onFirst() {
                        // The size label is refreshed only when deleteFilesInDir reports success;
                        // on failure the old size stays on screen.
                        if (FileUtils.deleteFilesInDir(Constants.IMAGE)) {
                            findViewById<TextView>(R.id.tv_clear_cache).text = FileUtils.getDirSize(Constants.IMAGE)
                        }
                    }
                }).show()
            }
        })

        findViewById<RelativeLayout>(R.id.rl_update_version).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                UpdateVersionUtils(this@SettingActivity).checkUpdate(true)
            }
        })

        // The privacy row uses a plain View.OnClickListener instead of OnMultiClickListener like
        // the other rows.
        findViewById<RelativeLayout>(R.id.rl_privacy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var bundle = Bundle()
                // ProtocolActivity receives the page title, meaning privacy policy, and a type
                // value of "1" through this bundle.
                bundle.putString("title", "隐私政策")
                bundle.putString("type", "1")
                jumpToActivity(ProtocolActivity::class.java, bundle)
            }

        })

        findViewById<RelativeLayout>(R.id.rl_about).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                jumpToActivity(AboutActivity::class.java)
            }
        })

        // Tapping logout does not sign out directly; exitLogin first asks for confirmation.
        findViewById<Button>(R.id.btn_logout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                exitLogin()
            }
        })

    }

    /**
     * 退出登录
     */
    fun exitLogin() {
        // The dialog has an empty title, and its message asks the user to confirm logging out.
        StyledDialog.buildMdAlert("", "确定退出登录？", object : MyDialogListener() {
            override fun onSecond() {

            }

            override fun onFirst() {
                // The logout request sends an empty BaseParams. Cleanup runs only in
                // onHandleSuccess, so if the request fails the local session and push binding are
                // left as they were.
                HttpHelper.create(UserApi::class.java)
                    .logout(BaseParams())
                    .compose(BaseObservable())
                    .subscribe(object : ProgressObserver<String>(this@SettingActivity) {
                        override fun onHandleSuccess(data: String) {
                            //解绑个推别名
                            PushManager.getInstance().unBindAlias(this@SettingActivity, appSession.phone, true)
                            //停止个推服务
                            PushManager.getInstance().stopService(this@SettingActivity)
                            // The push alias is unbound with appSession.phone before the session
                            // is invalidated on the next line. After that, the existing activities
                            // are finished and the login screen is opened.
                            MinielectricApplication.getInstance().finishAllActivities()
                            AppSessionUtils.getInstance().invalidate()
                            jumpToActivity(LoginActivity::class.java)
                        }
                    })
            }
        }).show()
    }
}
