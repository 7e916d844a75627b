/*
 * Carries the order to pay and the payment channel, whose codes are noted beside payType.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 支付参数
 */
public class PayParams extends BaseParams {

    private String orderId;
    private Integer payType;// 2 微信 3 支付宝

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public Integer getPayType() { return payType; }
    public void setPayType(Integer payType) { this.payType = payType; }
}
