/*
 * Serializable safe area: a circle centred on lat and lng with a radius in metres, plus a name and
 * address text.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 安全区域（电子围栏）
 */
public class ElectricFenceDTO implements Serializable {

    private String id;
    private String areaName;
    private String areaAddr;
    private int radius;// 米
    /**
     * Primitive doubles that read 0.0 when unset, unlike the string coordinates of
     * EbikePassRecordDTO.
     */
    private double lat;
    private double lng;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public String getAreaAddr() { return areaAddr; }
    public void setAreaAddr(String areaAddr) { this.areaAddr = areaAddr; }
    public int getRadius() { return radius; }
    public void setRadius(int radius) { this.radius = radius; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
}
