/*
 * Serializable holder for one service outlet: id, name, picture, type, notice, contact address and
 * phone, office hours, distance text, coordinates, and the names of the services it offers.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务网点
 */
public class ServiceDTO implements Serializable {

    private String id;
    private String name;
    private String orgPic;
    /**
     * Boxed Integer, so null means the type was not given.
     */
    private Integer orgType;
    private String orgNotice;
    private String contactAddress;
    private String contactPhone;
    /**
     * Office hours as one free-text string.
     */
    private String officeTime;
    /**
     * Distance arrives preformatted as text, so it cannot be compared or sorted numerically
     * without parsing.
     */
    private String distanceStr;
    /**
     * Coordinates are strings, not doubles; parse them, e.g. with Double.parseDouble, before any
     * numeric use, and expect null.
     */
    private String lat;
    private String lng;
    /**
     * Returned as the same reference; null until a list is set.
     */
    private List<String> serviceList;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOrgPic() { return orgPic; }
    public void setOrgPic(String orgPic) { this.orgPic = orgPic; }
    public Integer getOrgType() { return orgType; }
    public void setOrgType(Integer orgType) { this.orgType = orgType; }
    public String getOrgNotice() { return orgNotice; }
    public void setOrgNotice(String orgNotice) { this.orgNotice = orgNotice; }
    public String getContactAddress() { return contactAddress; }
    public void setContactAddress(String contactAddress) { this.contactAddress = contactAddress; }
    public String getContactPhone() { return contactPhone; }
    public void setContactPhone(String contactPhone) { this.contactPhone = contactPhone; }
    public String getOfficeTime() { return officeTime; }
    public void setOfficeTime(String officeTime) { this.officeTime = officeTime; }
    public String getDistanceStr() { return distanceStr; }
    public void setDistanceStr(String distanceStr) { this.distanceStr = distanceStr; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
    public List<String> getServiceList() { return serviceList; }
    public void setServiceList(List<String> serviceList) { this.serviceList = serviceList; }
}
