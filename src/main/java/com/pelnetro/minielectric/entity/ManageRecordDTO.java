/*
 * Serializable holder for the details of one vehicle filing record: a numeric status with its
 * display text, department, plate and VIN, brand and model, owner contact data, pictures, rated
 * voltage, battery purchase time and record time.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 备案记录详情
 */
public class ManageRecordDTO implements Serializable {

    /**
     * Boxed numeric status; statusCN carries the text to show, and nothing here keeps the two in
     * step.
     */
    private Integer status;
    private String statusCN;
    private String depName;
    private String plateNo;
    private String vinNo;
    private String brand;
    private String model;
    private String ownerName;
    private String phone;
    private String address;
    /**
     * Several URLs packed in one string; splitting on that separator gives the list, e.g. "a^_^b"
     * yields two URLs.
     */
    private String picUrls;// 以 ^_^ 分隔
    /**
     * Boxed Double, so null marks a voltage that was not supplied.
     */
    private Double ratedVoltage;
    /**
     * Boxed numeric time that can be null, unlike recordTime, which is already text.
     */
    private Long batteryBuyTime;
    private String recordTime;

    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getStatusCN() { return statusCN; }
    public void setStatusCN(String statusCN) { this.statusCN = statusCN; }
    public String getDepName() { return depName; }
    public void setDepName(String depName) { this.depName = depName; }
    public String getPlateNo() { return plateNo; }
    public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
    public String getVinNo() { return vinNo; }
    public void setVinNo(String vinNo) { this.vinNo = vinNo; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getOwnerName() { return ownerName; }
    public void setOwnerName(String ownerName) { this.ownerName = ownerName; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPicUrls() { return picUrls; }
    public void setPicUrls(String picUrls) { this.picUrls = picUrls; }
    public Double getRatedVoltage() { return ratedVoltage; }
    public void setRatedVoltage(Double ratedVoltage) { this.ratedVoltage = ratedVoltage; }
    public Long getBatteryBuyTime() { return batteryBuyTime; }
    public void setBatteryBuyTime(Long batteryBuyTime) { this.batteryBuyTime = batteryBuyTime; }
    public String getRecordTime() { return recordTime; }
    public void setRecordTime(String recordTime) { this.recordTime = recordTime; }
}
