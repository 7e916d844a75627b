/*
 * Serializable holder for one service package: id, name, current and original price, cover
 * picture, gallery pictures, icon, content and details text, an integer service type and an
 * insurance id.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 服务套餐
 */
public class ServiceListDTO implements Serializable {

    private String id;
    private String name;
    /**
     * price and origPrice are exact BigDecimals set separately; nothing here relates them.
     */
    private BigDecimal price;
    private BigDecimal origPrice;
    private String coverPic;
    /**
     * Several picture URLs packed in one string; splitting "a^_^b^_^c" on the separator gives
     * three URLs.
     */
    private String servicePic;// 以 ^_^ 分隔
    private String serviceIco;
    private String serviceContent;
    private String details;
    /**
     * Primitive int, reading 0 when unset.
     */
    private int serviceType;
    /**
     * Insurance id attached to the package; null when not set.
     */
    private String insuranceId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public BigDecimal getPrice() { return price; }
    public void setPrice(BigDecimal price) { this.price = price; }
    public BigDecimal getOrigPrice() { return origPrice; }
    public void setOrigPrice(BigDecimal origPrice) { this.origPrice = origPrice; }
    public String getCoverPic() { return coverPic; }
    public void setCoverPic(String coverPic) { this.coverPic = coverPic; }
    public String getServicePic() { return servicePic; }
    public void setServicePic(String servicePic) { this.servicePic = servicePic; }
    public String getServiceIco() { return serviceIco; }
    public void setServiceIco(String serviceIco) { this.serviceIco = serviceIco; }
    public String getServiceContent() { return serviceContent; }
    public void setServiceContent(String serviceContent) { this.serviceContent = serviceContent; }
    public String getDetails() { return details; }
    public void setDetails(String details) { this.details = details; }
    public int getServiceType() { return serviceType; }
    public void setServiceType(int serviceType) { this.serviceType = serviceType; }
    public String getInsuranceId() { return insuranceId; }
    public void setInsuranceId(String insuranceId) { this.insuranceId = insuranceId; }
}
