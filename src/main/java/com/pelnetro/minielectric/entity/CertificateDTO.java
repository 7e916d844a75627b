/*
 * Serializable electronic licence summary: number, order status, update time and a violation
 * count, behind plain accessors.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 电子行驶证
 */
public class CertificateDTO implements Serializable {

    private String no;
    /**
     * Held as a String, so the unclaimed states match the text "-1" or "4" via equals, not through
     * a numeric comparison.
     */
    private String orderStatus;// -1、4 未申领
    private long updateTime;
    /**
     * Boxed Integer that stays null when absent; unbox it only after a null check.
     */
    private Integer violatoinCount;

    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public String getOrderStatus() { return orderStatus; }
    public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public Integer getViolatoinCount() { return violatoinCount; }
    public void setViolatoinCount(Integer violatoinCount) { this.violatoinCount = violatoinCount; }
}
