/*
 * Application that, on start, initialises the shared utilities, the session, dialogs, Bugly crash
 * reporting, the WeChat API and push, and keeps a list of live activities. Lifecycle callbacks add
 * each activity when it is created and remove it when it is destroyed. finishAllActivities
 * finishes everything in that list. getInstance and mIWXApi become usable only once onCreate has
 * run, because both are set there.
 */
package com.pelnetro.minielectric

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cyretor.base.utils.AppUtils
import com.cyretor.base.utils.Utils
import com.hss01248.dialog.StyledDialog
import com.igexin.sdk.PushManager
import com.pelnetro.minielectric.config.PlatformConfig
import com.pelnetro.minielectric.push.GetuiIntentService
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.tencent.bugly.Bugly
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 应用：启动时初始化工具类、会话与第三方SDK，并记录已打开的页面以便全部关闭
 */
class MinielectricApplication : Application() {

    /**
     * Live activities in creation order, kept up to date by the callbacks registered in onCreate.
     */
    private val mActivities = mutableListOf<Activity>()

    override fun onCreate() {
        super.onCreate()
        // sInstance is lateinit, so calling getInstance before this line throws.
        sInstance = this
        Utils.init(this)
        AppSessionUtils.init(this)
        StyledDialog.init(this)
        // The third argument is whether the APK is a debug build.
        Bugly.init(this, BUGLY_APP_ID, AppUtils.isApkInDebug())
        mIWXApi = WXAPIFactory.createWXAPI(this, PlatformConfig.WEXIN.APP_ID, true)
        // The app id must be registered on the API created just above, with the same id, before
        // the API is used.
        mIWXApi!!.registerApp(PlatformConfig.WEXIN.APP_ID)
        PushManager.getInstance().initialize(this)
        PushManager.getInstance().registerPushIntentService(this, GetuiIntentService::class.java)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                mActivities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                mActivities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * 关闭所有页面（退出应用）
     */
    fun finishAllActivities() {
        // Iterates over a copy, so the loop stays valid if the lifecycle callbacks change the list
        // while activities finish.
        for (activity in mActivities.toList()) {
            activity.finish()
        }
        mActivities.clear()
    }

    companion object {
        private const val BUGLY_APP_ID = "bugly_app_id_placeholder"

        private lateinit var sInstance: MinielectricApplication

        /**
         * 微信开放平台接口，支付时使用
         */
        @JvmField
        var mIWXApi: IWXAPI? = null

        fun getInstance(): MinielectricApplication = sInstance
    }
}
