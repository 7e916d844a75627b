/*
 * Converts map coordinates to another coordinate system, either through the AMap
 * CoordinateConverter for a given source type or through a closed-form formula applied to
 * longitude and latitude.
 */
package com.pelnetro.minielectric.utils

import android.content.Context

import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng

/**
 * 坐标系统工具，目前高德坐标系 转中国传统的百度坐标系
 */
object MapUtils {

    private var xPi = Math.PI * 3000.0 / 180.0

    fun converter(context: Context, sourceLatLng: LatLng, coordType: CoordinateConverter.CoordType): LatLng {
        val converter = CoordinateConverter(context)
        converter.from(coordType)
        converter.coord(sourceLatLng)
        return converter.convert()
    }

    /**
     * 高德转百度坐标  不建议使用这种转换
     * */
    fun gdToBDGeo(ggLon: Double, ggLat: Double): LatLng {
        val z = Math.sqrt(ggLon * ggLon + ggLat * ggLat) + 0.00002 * Math.sin(ggLat * xPi)
        val theta = Math.atan2(ggLat, ggLon) + 0.000003 * Math.cos(ggLon * xPi)
        // Parameters arrive longitude first, but LatLng takes latitude first, so the sine term
        // becomes the latitude and the cosine term the longitude.
        return LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065)
    }
}
