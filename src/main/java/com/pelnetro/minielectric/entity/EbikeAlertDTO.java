/*
 * Lost-vehicle alarm report that extends AppBaseDTO. It adds an alarm id, a status code with its
 * display text, type text, creation time and address, a found-vehicle code, owner name and phone,
 * plate, model, colour, and a recordTime and recordAddress pair. Times are held as strings, and
 * every code is a boxed Integer.
 */
package com.pelnetro.minielectric.entity;

/**
 * 丢车报警记录
 */
public class EbikeAlertDTO extends AppBaseDTO {

    private String alertId;
    /**
     * Nullable Integer, so compare with equals or null-check before unboxing. Only 0, 1 and 3 are
     * named.
     */
    private Integer status;// 0 已立案 1 按是否找回 3 已撤销
    /**
     * Display text is kept beside the code; this class does not derive one from the other.
     */
    private String statusCn;
    private String typeCn;
    /**
     * Held as text and never parsed here.
     */
    private String createTime;
    private String address;
    /**
     * Nullable Integer whose values this class does not define.
     */
    private Integer findEbike;
    private String ownerName;
    private String phone;
    private String plateNo;
    private String model;
    private String color;
    private String recordTime;
    private String recordAddress;

    public String getAlertId() { return alertId; }
    public void setAlertId(String alertId) { this.alertId = alertId; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getStatusCn() { return statusCn; }
    public void setStatusCn(String statusCn) { this.statusCn = statusCn; }
    public String getTypeCn() { return typeCn; }
    public void setTypeCn(String typeCn) { this.typeCn = typeCn; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public Integer getFindEbike() { return findEbike; }
    public void setFindEbike(Integer findEbike) { this.findEbike = findEbike; }
    public String getOwnerName() { return ownerName; }
    public void setOwnerName(String ownerName) { this.ownerName = ownerName; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPlateNo() { return plateNo; }
    public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getRecordTime() { return recordTime; }
    public void setRecordTime(String recordTime) { this.recordTime = recordTime; }
    public String getRecordAddress() { return recordAddress; }
    public void setRecordAddress(String recordAddress) { this.recordAddress = recordAddress; }
}
