/*
 * Maps a string describing a clicked element or an opened screen to Umeng analytics events. Each
 * event is sent through MobclickAgent.onEvent with the application instance and a fixed event id.
 * clickProcess matches fragments of the string loosely and may send several events in one call,
 * while pageProcess needs an exact string. The class keeps no state, and a string that matches
 * nothing sends no event.
 */
package com.pelnetro.minielectric.aspectJ

import com.pelnetro.minielectric.MinielectricApplication
import com.umeng.analytics.MobclickAgent

class BuriedPointProcess {
    /**
     * Tests every fragment on its own with contains, not equality and without else, so one call
     * can fire several events in the order of the checks below. For example, "iv_shop_phone" also
     * contains "iv_shop", so it sends 1058 and then 1060. An empty string contains none of the
     * fragments and sends nothing. Matching is case-sensitive, and any new fragment that appears
     * inside an existing one will fire alongside it.
     */
    fun clickProcess(argString: String) {
        // Either of the two fragments triggers this one event, and a string holding both still
        // sends it only once.
        if (argString.contains("adv_pic") || argString.contains("adv_video")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1002")
        }
        if (argString.contains("login_btn")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1004")
        }
        if (argString.contains("login_register_tv")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1006")
        }
        if (argString.contains("iv_home_ad_content")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1010")
        }
        // The four tab fragments do not contain one another, so a tab click sends only its own
        // event unless the string holds more than one tab name.
        if (argString.contains("tab_index")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1011")
        }
        if (argString.contains("tab_nearby")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1012")
        }
        if (argString.contains("tab_service")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1013")
        }
        if (argString.contains("tab_me")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1014")
        }
        if (argString.contains("layout_mask")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1022")
        }
        if (argString.contains("tv_top_tip")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1024")
        }
        if (argString.contains("tv_electricity")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1040")
        }
        if (argString.contains("btn_immediate_detection")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1046")
        }
        if (argString.contains("tv_electronic_certificate")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1047")
        }
        if (argString.contains("btn_add_safe_area")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1049")
        }
        if (argString.contains("tv_shop")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1051")
        }
        if (argString.contains("tv_repair")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1052")
        }
        if (argString.contains("tv_record")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1053")
        }
        if (argString.contains("iv_map")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1054")
        }
        if (argString.contains("rl_tool")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1055")
        }
        if (argString.contains("ll_service_point")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1056")
        }
        if (argString.contains("iv_shop")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1058")
        }
        if (argString.contains("btn_shop_go_now")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1059")
        }
        if (argString.contains("iv_shop_phone")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1060")
        }
        if (argString.contains("iv_me_avatar")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1081")
        }
        if (argString.contains("rl_document_auth")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1083")
        }
        if (argString.contains("rl_portrait_auth")) {
            MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1085")
        }
    }

    /**
     * Compares the whole string with when, so only an exact match sends an event. The expected
     * form is a return type, the fully qualified class name, then onCreate with its simple
     * parameter type. Renaming or moving one of these activities, or a string with extra spaces,
     * silently stops its event, and screens not listed here are ignored.
     */
    fun pageProcess(pageStr: String) {
        when (pageStr) {
            "void com.pelnetro.minielectric.module.start.StartActivity.onCreate(Bundle)" -> {
                MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1000")
            }
            "void com.pelnetro.minielectric.module.login.LoginActivity.onCreate(Bundle)" -> {
                MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1003")
            }
            "void com.pelnetro.minielectric.module.index.AlarmActivity.onCreate(Bundle)" -> {
                MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1043")
            }
            "void com.pelnetro.minielectric.module.tool.ShopDetailActivity.onCreate(Bundle)" -> {
                MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1057")
            }
            "void com.pelnetro.minielectric.module.service.ServiceActivity.onCreate(Bundle)" -> {
                MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1063")
            }
            "void com.pelnetro.minielectric.module.service.VideoPlayActivity.onCreate(Bundle)" -> {
                MobclickAgent.onEvent(MinielectricApplication.getInstance(), "1075")
            }
        }
    }
}
