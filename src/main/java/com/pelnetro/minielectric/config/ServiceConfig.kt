/*
 * Picks the server base URL from app resources. When isArea is true and the session's area index
 * fits the area URL array, it returns that array entry; otherwise it returns the default service
 * URL.
 */
package com.pelnetro.minielectric.config

import com.pelnetro.minielectric.MinielectricApplication
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.utils.AppSessionUtils

/**
 * 服务地址，取自设置 R.string.service_url 与 R.array.area_service_urls
 */
object ServiceConfig {

    /**
     * @param isArea true：所选地区的服务地址；false：默认服务地址
     */
    @JvmStatic
    fun getServiceUrl(isArea: Boolean): String {
        val resources = MinielectricApplication.getInstance().resources
        if (isArea) {
            val urls = resources.getStringArray(R.array.area_service_urls)
            val area = AppSessionUtils.getInstance().area
            // For example, with three area URLs, area 2 returns the third one and area 3 falls
            // through to the default.
            if (area < urls.size) return urls[area]
        }
        return resources.getString(R.string.service_url)
    }
}
