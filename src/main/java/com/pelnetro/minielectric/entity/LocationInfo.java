/*
 * Serializable holder for a position: latitude and longitude as doubles, plus address, city and
 * district text.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 定位信息
 */
public class LocationInfo implements Serializable {

    /**
     * Primitive doubles, so an unset coordinate reads as 0.0, not null.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String city;
    private String district;

    public LocationInfo() {
    }

    /**
     * Builds a location from an address alone; the coordinates stay 0.0 and city and district stay
     * null.
     */
    public LocationInfo(String address) {
        this.address = address;
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
}
