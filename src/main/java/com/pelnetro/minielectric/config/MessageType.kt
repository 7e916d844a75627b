package com.pelnetro.minielectric.config

/**
 * 告警消息类型（与推送、告警记录中的 type 及推送设置中的 configValue 对应）
 */
enum class MessageType(val value: Int) {
    /**
     * 非法位移（越界）
     */
    ILLEGAL_DISPLACEMENT(0),

    /**
     * 异常震动
     */
    ABNORMAL_VIBRATION(104),

    /**
     * 安全区域
     */
    SAFE_AREA(105),

    /**
     * 断电告警
     */
    POWER_OFF(107),

    /**
     * 盗车告警
     */
    CAR_THEFT_ALARM(110),

    /**
     * 非法启动
     */
    ILLEGAL_START(111)
}
