/*
 * Carries the values for a vehicle request over BaseParams as nullable fields, with no validation
 * or defaults, so callers fill only what a given request needs.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 电动车参数
 */
public class EbikeParams extends BaseParams {

    private String id;
    /**
     * status is boxed, so null means unset rather than 0.
     */
    private Integer status;
    /**
     * volt is a String and separate from the Integer ratedVoltage; nothing here converts between
     * or links the two.
     */
    private String volt;
    private String recordId;
    private String plateNo;
    private String vinNo;
    /**
     * Both picture fields are plain strings, each set independently.
     */
    private String ebikeFrontPic;
    private String drivingLicPic;
    /**
     * brandName and brandId are separate fields, so a caller may send either or both without this
     * class keeping them consistent.
     */
    private String brandName;
    private String brandId;
    private String modelId;
    private Integer ratedVoltage;
    /**
     * A boxed Long, null until set; this class attaches no unit or range to it.
     */
    private Long batteryBuyTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getVolt() { return volt; }
    public void setVolt(String volt) { this.volt = volt; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getPlateNo() { return plateNo; }
    public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
    public String getVinNo() { return vinNo; }
    public void setVinNo(String vinNo) { this.vinNo = vinNo; }
    public String getEbikeFrontPic() { return ebikeFrontPic; }
    public void setEbikeFrontPic(String ebikeFrontPic) { this.ebikeFrontPic = ebikeFrontPic; }
    public String getDrivingLicPic() { return drivingLicPic; }
    public void setDrivingLicPic(String drivingLicPic) { this.drivingLicPic = drivingLicPic; }
    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public String getBrandId() { return brandId; }
    public void setBrandId(String brandId) { this.brandId = brandId; }
    public String getModelId() { return modelId; }
    public void setModelId(String modelId) { this.modelId = modelId; }
    public Integer getRatedVoltage() { return ratedVoltage; }
    public void setRatedVoltage(Integer ratedVoltage) { this.ratedVoltage = ratedVoltage; }
    public Long getBatteryBuyTime() { return batteryBuyTime; }
    public void setBatteryBuyTime(Long batteryBuyTime) { this.batteryBuyTime = batteryBuyTime; }
}
