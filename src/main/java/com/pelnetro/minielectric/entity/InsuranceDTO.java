/*
 * Serializable holder for one insurance service record of a vehicle: order id, name, picture URL,
 * start and end times, plate number and an integer status. Every field is a plain value behind an
 * unchecked getter and setter.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 服务（保险）
 */
public class InsuranceDTO implements Serializable {

    private String insuranceOrderId;
    private String insuranceName;
    private String picUrl;
    /**
     * Start and end times are strings, so any ordering or date math needs the caller to parse them
     * first.
     */
    private String startTime;
    private String endTime;
    private String plateNo;
    /**
     * Primitive int, so an unset status reads as 0 rather than null.
     */
    private int status;

    public String getInsuranceOrderId() { return insuranceOrderId; }
    public void setInsuranceOrderId(String insuranceOrderId) { this.insuranceOrderId = insuranceOrderId; }
    public String getInsuranceName() { return insuranceName; }
    public void setInsuranceName(String insuranceName) { this.insuranceName = insuranceName; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getPlateNo() { return plateNo; }
    public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
