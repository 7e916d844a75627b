package com.pelnetro.minielectric.config

/**
 * 预约服务类型
 */
enum class ServiceType(val value:Int) {
    /**
     * 普通
     */
    ORDINARY( 1),

    /**
     * GPS装配升级业务点
     */
    GPS_UPGRADE(11),

    /**
     * 单独GPS装配点
     */
    GPS_ALONE(12),

    /**
     * 高级预约
     */
    ADVANCED( 13)


}
