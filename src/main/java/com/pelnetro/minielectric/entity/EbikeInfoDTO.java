/*
 * Serializable profile of one electric vehicle. It covers identity (id, plate, device type, brand,
 * model, colour, VIN, GPS device number, first picture), owner name and registration state, lock
 * state, battery voltage and purchase time, insurance status, end time and remaining days, and the
 * auto-lock setting as text. Numeric fields mix boxed and primitive types, so some read null when
 * absent while others read 0. The five-argument constructor fills only plate, device type, brand,
 * model and remaining insurance days.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 我的电动车
 */
public class EbikeInfoDTO implements Serializable {

    private String id;
    private String plateNo;
    /**
     * Boxed, so a null deviceType matches neither 0 nor 1; compare with equals or null-check
     * before unboxing.
     */
    private Integer deviceType;// 0 RFID 1 GPS
    private String brand;
    private String model;
    private String color;
    private String vinNo;
    private String gpsDeviceNo;
    private String firstPic;
    private String ownerName;
    private String recordTimeStr;
    /**
     * recordStatus is a nullable Integer, while statusForRecord below is a primitive int that
     * reads 0 when unset. Neither is derived from the other in this class.
     */
    private Integer recordStatus;
    private int statusForRecord;
    private Integer bikeType;
    /**
     * Primitive int, so a lock state that was never set reads as 0.
     */
    private int locked;
    /**
     * Nullable Double, so a missing voltage stays null rather than 0.0.
     */
    private Double ratedVoltage;
    /**
     * Nullable Long, unlike insuranceEndTime, which is a primitive long and reads 0 when absent.
     */
    private Long batteryBuyTime;
    private Integer insuranceStatus;
    private long insuranceEndTime;
    /**
     * Stored independently of insuranceEndTime; this class never computes one from the other.
     */
    private Integer insuranceRemainDay;
    private String autoLockStr;

    public EbikeInfoDTO() {
    }

    /**
     * Leaves id, colour, VIN and every other field at null or 0.
     */
    public EbikeInfoDTO(String plateNo, Integer deviceType, String brand, String model, Integer insuranceRemainDay) {
        this.plateNo = plateNo;
        this.deviceType = deviceType;
        this.brand = brand;
        this.model = model;
        this.insuranceRemainDay = insuranceRemainDay;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPlateNo() { return plateNo; }
    public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
    public Integer getDeviceType() { return deviceType; }
    public void setDeviceType(Integer deviceType) { this.deviceType = deviceType; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getVinNo() { return vinNo; }
    public void setVinNo(String vinNo) { this.vinNo = vinNo; }
    public String getGpsDeviceNo() { return gpsDeviceNo; }
    public void setGpsDeviceNo(String gpsDeviceNo) { this.gpsDeviceNo = gpsDeviceNo; }
    public String getFirstPic() { return firstPic; }
    public void setFirstPic(String firstPic) { this.firstPic = firstPic; }
    public String getOwnerName() { return ownerName; }
    public void setOwnerName(String ownerName) { this.ownerName = ownerName; }
    public String getRecordTimeStr() { return recordTimeStr; }
    public void setRecordTimeStr(String recordTimeStr) { this.recordTimeStr = recordTimeStr; }
    public Integer getRecordStatus() { return recordStatus; }
    public void setRecordStatus(Integer recordStatus) { this.recordStatus = recordStatus; }
    public int getStatusForRecord() { return statusForRecord; }
    public void setStatusForRecord(int statusForRecord) { this.statusForRecord = statusForRecord; }
    public Integer getBikeType() { return bikeType; }
    public void setBikeType(Integer bikeType) { this.bikeType = bikeType; }
    public int getLocked() { return locked; }
    public void setLocked(int locked) { this.locked = locked; }
    public Double getRatedVoltage() { return ratedVoltage; }
    public void setRatedVoltage(Double ratedVoltage) { this.ratedVoltage = ratedVoltage; }
    public Long getBatteryBuyTime() { return batteryBuyTime; }
    public void setBatteryBuyTime(Long batteryBuyTime) { this.batteryBuyTime = batteryBuyTime; }
    public Integer getInsuranceStatus() { return insuranceStatus; }
    public void setInsuranceStatus(Integer insuranceStatus) { this.insuranceStatus = insuranceStatus; }
    public long getInsuranceEndTime() { return insuranceEndTime; }
    public void setInsuranceEndTime(long insuranceEndTime) { this.insuranceEndTime = insuranceEndTime; }
    public Integer getInsuranceRemainDay() { return insuranceRemainDay; }
    public void setInsuranceRemainDay(Integer insuranceRemainDay) { this.insuranceRemainDay = insuranceRemainDay; }
    public String getAutoLockStr() { return autoLockStr; }
    public void setAutoLockStr(String autoLockStr) { this.autoLockStr = autoLockStr; }
}
