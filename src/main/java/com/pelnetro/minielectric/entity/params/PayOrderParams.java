/*
 * Carries an order-creation request over BaseParams: the service package, the vehicle and a
 * coupon, each as a string id.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 创建订单参数
 */
public class PayOrderParams extends BaseParams {

    private String packageId;// 服务套餐
    private String ebikeId;
    /**
     * couponId stays null unless set; nothing in this class requires it.
     */
    private String couponId;

    public String getPackageId() { return packageId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }
    public String getEbikeId() { return ebikeId; }
    public void setEbikeId(String ebikeId) { this.ebikeId = ebikeId; }
    public String getCouponId() { return couponId; }
    public void setCouponId(String couponId) { this.couponId = couponId; }
}
