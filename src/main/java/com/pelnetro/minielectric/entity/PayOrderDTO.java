/*
 * Serializable holder for one order in a list: ids, order code, service name, plate number, order
 * and real amounts, state and type.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单
 */
public class PayOrderDTO implements Serializable {

    private String id;
    /**
     * recordId is separate from id; both are opaque strings here.
     */
    private String recordId;
    private String orderCode;
    private String serviceName;
    private String plateNo;
    /**
     * orderMoney and realMoney are separate exact BigDecimals; nothing here derives one from the
     * other.
     */
    private BigDecimal orderMoney;
    private BigDecimal realMoney;
    /**
     * orderState is a primitive int that reads 0 when unset, while orderType is a boxed Integer
     * that can be null.
     */
    private int orderState;
    private Integer orderType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getOrderCode() { return orderCode; }
    public void setOrderCode(String orderCode) { this.orderCode = orderCode; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getPlateNo() { return plateNo; }
    public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
    public BigDecimal getOrderMoney() { return orderMoney; }
    public void setOrderMoney(BigDecimal orderMoney) { this.orderMoney = orderMoney; }
    public BigDecimal getRealMoney() { return realMoney; }
    public void setRealMoney(BigDecimal realMoney) { this.realMoney = realMoney; }
    public int getOrderState() { return orderState; }
    public void setOrderState(int orderState) { this.orderState = orderState; }
    public Integer getOrderType() { return orderType; }
    public void setOrderType(Integer orderType) { this.orderType = orderType; }
}
