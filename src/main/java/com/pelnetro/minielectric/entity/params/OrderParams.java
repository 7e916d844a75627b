/*
 * Adds an order id, a state filter and a remark to the paging fields, so an order request can also
 * carry page number and size.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 订单参数
 */
public class OrderParams extends PageParams {

    private String id;
    /**
     * orderState is boxed, so null leaves the state unset.
     */
    private Integer orderState;
    private String remark;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Integer getOrderState() { return orderState; }
    public void setOrderState(Integer orderState) { this.orderState = orderState; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
}
