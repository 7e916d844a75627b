/*
 * Serializable location point for a vehicle pass: longitude, latitude, address and preformatted
 * time text.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 过车（定位）记录
 */
public class EbikePassRecordDTO implements Serializable {

    /**
     * Coordinates are strings, so they need parsing, for example with Double.parseDouble, before
     * any numeric use.
     */
    private String lng;
    private String lat;
    private String address;
    private String passTimeStr;

    public EbikePassRecordDTO() {
    }

    /**
     * Sets position and address only; passTimeStr stays null.
     */
    public EbikePassRecordDTO(String lng, String lat, String address) {
        this.lng = lng;
        this.lat = lat;
        this.address = address;
    }

    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPassTimeStr() { return passTimeStr; }
    public void setPassTimeStr(String passTimeStr) { this.passTimeStr = passTimeStr; }
}
