/*
 * Carries what is needed to reach an OSS bucket: URL, bucket name, endpoint, access key pair,
 * directory, expiry time and security token, all nullable and unset by default.
 */
package com.pelnetro.minielectric.entity

import java.io.Serializable

/**
 * 阿里云别名访问OSS图片服务
 */
class TokenDTO : Serializable {
    /**
     * 网络路径
     */
    var url: String? = null

    /**
     * 桶名
     */
    var bucketName: String? = null

    /**
     * 位置？
     */
    var endpoint: String? = null
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var dir: String? = null

    /**
     * 过期时间
     */
    var expireTime: String? = null

    /**
     * 安全令牌
     */
    var securityToken: String? = null
}
