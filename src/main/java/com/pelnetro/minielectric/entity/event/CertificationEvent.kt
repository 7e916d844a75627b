package com.pelnetro.minielectric.entity.event

/**
 * 认证事件（EventBus），type 为 1 时前往认证
 */
class CertificationEvent(val type: Int, val message: String)
