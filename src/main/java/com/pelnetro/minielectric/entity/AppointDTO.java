/*
 * Serializable record of one appointment. It holds its id, the payment order id and order code,
 * the package name and picture, the plate number, the fee, a preformatted creation time, a related
 * e-bike record id and a service type code.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 预约记录
 */
public class AppointDTO implements Serializable {

    private String id;
    private String payOrderId;
    private String orderCode;
    private String packageName;
    private String packagePicUrl;
    private String plateNo;
    private int totalFee;// 分
    /**
     * Held as ready-made text and never parsed here.
     */
    private String createTimeStr;
    private String ebikeRecordId;
    /**
     * Boxed Integer, unlike totalFee, so a missing service type stays null; check before unboxing.
     */
    private Integer serviceType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPayOrderId() { return payOrderId; }
    public void setPayOrderId(String payOrderId) { this.payOrderId = payOrderId; }
    public String getOrderCode() { return orderCode; }
    public void setOrderCode(String orderCode) { this.orderCode = orderCode; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getPackagePicUrl() { return packagePicUrl; }
    public void setPackagePicUrl(String packagePicUrl) { this.packagePicUrl = packagePicUrl; }
    public String getPlateNo() { return plateNo; }
    public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
    /**
     * totalFee is counted in fen, so a value of 1999 displays as 19.99 after dividing by 100.
     */
    public int getTotalFee() { return totalFee; }
    public void setTotalFee(int totalFee) { this.totalFee = totalFee; }
    public String getCreateTimeStr() { return createTimeStr; }
    public void setCreateTimeStr(String createTimeStr) { this.createTimeStr = createTimeStr; }
    public String getEbikeRecordId() { return ebikeRecordId; }
    public void setEbikeRecordId(String ebikeRecordId) { this.ebikeRecordId = ebikeRecordId; }
    public Integer getServiceType() { return serviceType; }
    public void setServiceType(Integer serviceType) { this.serviceType = serviceType; }
}
