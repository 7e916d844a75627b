/*
 * Describes a safety-area request over BaseParams: which device and fence it concerns, plus the
 * fence's centre point and radius, with every value held as a String.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 安全区域参数
 */
public class ElectricFenceParams extends BaseParams {

    private String id;
    private String imei;
    /**
     * These names keep underscores, unlike the camel-case fields of the other params classes; a
     * serializer that maps by field name uses them unchanged, so renaming one changes its key.
     */
    private String fence_id;
    private String fence_name;
    private String fence_addr;
    /**
     * lat, lng and radius are strings, so no numeric parsing or range check happens here.
     */
    private String lat;
    private String lng;
    private String radius;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getFence_id() { return fence_id; }
    public void setFence_id(String fence_id) { this.fence_id = fence_id; }
    public String getFence_name() { return fence_name; }
    public void setFence_name(String fence_name) { this.fence_name = fence_name; }
    public String getFence_addr() { return fence_addr; }
    public void setFence_addr(String fence_addr) { this.fence_addr = fence_addr; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
    public String getRadius() { return radius; }
    public void setRadius(String radius) { this.radius = radius; }
}
