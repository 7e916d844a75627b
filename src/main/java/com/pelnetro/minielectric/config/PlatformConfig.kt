/*
 * Process-wide singleton holding a mutable experience-mode flag that any caller can change at
 * runtime. It also has nested objects with compile-time constant ids and keys for each third-party
 * platform, plus one analytics event name.
 */
package com.pelnetro.minielectric.config

/**
 * 平台配置：体验模式开关，第三方平台（微信、微博、QQ、友盟）的 appId 与 key。
 * 此处为占位值，发布时换成各平台申请的值。
 */
object PlatformConfig {

    /**
     * 体验模式（未登录浏览示例数据）
     */
    var isExperienceMode = false

    object WEXIN {
        const val APP_ID = "wx_app_id_placeholder"
        const val APP_SECRET = "wx_app_secret_placeholder"
    }

    object WEIBO {
        const val APP_KEY = "weibo_app_key_placeholder"
        const val APP_SECRET = "weibo_app_secret_placeholder"
        const val APP_URL = "http://127.0.0.1/"
    }

    object QQ {
        const val APP_ID = "qq_app_id_placeholder"
        const val APP_KEY = "qq_app_key_placeholder"
    }

    object UMENG {
        /**
         * 统计事件：密码登录
         */
        const val LOGIN_BY_PWD_EVENT = "login_by_pwd"
    }
}
