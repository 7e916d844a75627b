package com.pelnetro.minielectric.config

/**
 * App配置项
 */
enum class AppConfig(val value: String) {
    /**
     * 监控智控是否开启
     */
    MONITOR_SWITCH("MONITOR_SWITCH"),

    /**
     * 功能配置项(客户端版本强制升级/与服务端网络环境的监测时间等)
     */
    FUN_CONFIG_ANDROID( "FUN_CONFIG_ANDROID"),
    /**
     * 轨迹总开关
     */
    TRAJECTORY_SWITCH("TRAJECTORY_SWITCH"),

    /**
     * 交通安全教育开关
     */
    SAFE_EDU_SWITCH("SAFE_EDU_SWITCH"),
    /**
     * RFID监控推送文案
     */
    RFID_MONITOR_WARN_TEXT("RFID_MONITOR_WARN_TEXT"),
    /**
     * RFID监控推送链接
     */
    RFID_MONITOR_WARN_URL("RFID_MONITOR_WARN_URL"),
    /**
     * 转移登记认领已备案的新车
     */
    TRANSFER_SWITCH("TRANSFER_SWITCH"),
    /**
     * 电动自行车合格证
     */
    EBIKE_CERT_SWITCH("EBIKE_CERT_SWITCH"),
    /**
     * 摩托车合格证
     */
    MOTOR_CERT_SWITCH("MOTOR_CERT_SWITCH"),
    /**
     * 新车报备开关
     */
    MOTOR_RECORD_SWITCH("MOTOR_RECORD_SWITCH"),
    /**
     * 违章上报
     */
    VIOLATION_SWITCH("VIOLATION_SWITCH")

}
