/*
 * Request parameters for an e-bike appointment record, built on BaseParams. They carry user, bike,
 * plate and department identifiers, a status code, coupon, package and insurance ids and a fee,
 * each stored as passed without checks. The numeric fields status, bikeType, totalFee and
 * serviceType are boxed, so each can be null when the caller leaves it out.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 电动车接口参数
 */
public class EbikeAppointRecordParams extends BaseParams{

    private String userId;

    private String ebikeId;

    private String plateNo;

    private String depId;

    private String remark;

    /**
     * 0 - 排队  1 - 预约 2 - 领取 3- 上牌中 4 - 已取消 5- 已领取
     */
    private Integer status;

    /**
     * The picture reference is plain text; no format check is made.
     */
    private String drivingLicPic;

    private String vinNo;

    /**
     * Optional id stored as a string and null when no coupon is given.
     */
    private String couponId;

    private Integer bikeType;

    /**
     * Like couponId, packageId and insuranceId are plain strings that stay null unless set.
     */
    private String packageId;

    private String insuranceId;

    /**
     * Whole numbers only. A null totalFee must be checked before any arithmetic, or unboxing
     * throws NullPointerException.
     */
    private Integer totalFee;

    /**
     * Boxed like bikeType, so a value the caller leaves out is null.
     */
    private Integer serviceType;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getInsuranceId() {
        return insuranceId;
    }

    public void setInsuranceId(String insuranceId) {
        this.insuranceId = insuranceId;
    }

    public Integer getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Integer totalFee) {
        this.totalFee = totalFee;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getEbikeId() {
        return ebikeId;
    }

    public void setEbikeId(String ebikeId) {
        this.ebikeId = ebikeId;
    }


    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDrivingLicPic() {
        return drivingLicPic;
    }

    public void setDrivingLicPic(String drivingLicPic) {
        this.drivingLicPic = drivingLicPic;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public Integer getBikeType() {
        return bikeType;
    }

    public void setBikeType(Integer bikeType) {
        this.bikeType = bikeType;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }
}
