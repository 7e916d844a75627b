/*
 * Serializable holder for the detail view of one order: the ids it links, order code, service name
 * and icon, plate number, creation and finish times as text, the money amounts, state, type,
 * payment method and a business status text. It repeats the fields of PayOrderDTO and adds coupon,
 * payment and time data, but does not inherit from that class.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单详情
 */
public class PayOrderDetailDTO implements Serializable {

    private String id;
    private String recordId;
    /**
     * ebikeRecordId is a third id beside id and recordId; the three are independent strings.
     */
    private String ebikeRecordId;
    private String orderCode;
    private String serviceName;
    private String serviceIco;
    private String plateNo;
    private String createTimeStr;
    /**
     * Finish time as preformatted text; it stays null until set.
     */
    private String finishTimeStr;
    /**
     * Three exact BigDecimal amounts, each set on its own; none is computed from the others here.
     */
    private BigDecimal orderMoney;
    private BigDecimal couponMoney;
    private BigDecimal realMoney;
    /**
     * Primitive state reads 0 when unset; orderType and payType are boxed and read null.
     */
    private int orderState;
    private Integer orderType;
    private Integer payType;// 1 钱包 2 微信 3 支付宝 4 线下
    /**
     * Business status is free text, unlike the numeric orderState.
     */
    private String businessStatus;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getEbikeRecordId() { return ebikeRecordId; }
    public void setEbikeRecordId(String ebikeRecordId) { this.ebikeRecordId = ebikeRecordId; }
    public String getOrderCode() { return orderCode; }
    public void setOrderCode(String orderCode) { this.orderCode = orderCode; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getServiceIco() { return serviceIco; }
    public void setServiceIco(String serviceIco) { this.serviceIco = serviceIco; }
    public String getPlateNo() { return plateNo; }
    public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
    public String getCreateTimeStr() { return createTimeStr; }
    public void setCreateTimeStr(String createTimeStr) { this.createTimeStr = createTimeStr; }
    public String getFinishTimeStr() { return finishTimeStr; }
    public void setFinishTimeStr(String finishTimeStr) { this.finishTimeStr = finishTimeStr; }
    public BigDecimal getOrderMoney() { return orderMoney; }
    public void setOrderMoney(BigDecimal orderMoney) { this.orderMoney = orderMoney; }
    public BigDecimal getCouponMoney() { return couponMoney; }
    public void setCouponMoney(BigDecimal couponMoney) { this.couponMoney = couponMoney; }
    public BigDecimal getRealMoney() { return realMoney; }
    public void setRealMoney(BigDecimal realMoney) { this.realMoney = realMoney; }
    public int getOrderState() { return orderState; }
    public void setOrderState(int orderState) { this.orderState = orderState; }
    public Integer getOrderType() { return orderType; }
    public void setOrderType(Integer orderType) { this.orderType = orderType; }
    public Integer getPayType() { return payType; }
    public void setPayType(Integer payType) { this.payType = payType; }
    public String getBusinessStatus() { return businessStatus; }
    public void setBusinessStatus(String businessStatus) { this.businessStatus = businessStatus; }
}
