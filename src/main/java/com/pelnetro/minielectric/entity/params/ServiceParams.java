/*
 * Extends the paging fields for a service-outlet search by type, keyword and the caller's
 * position.
 */
package com.pelnetro.minielectric.entity.params;

import java.math.BigDecimal;

/**
 * 服务网点查询参数
 */
public class ServiceParams extends PageParams {

    private Integer serviceType;
    private String keyword;
    /**
     * lat and lng are BigDecimal and null until set; nothing here checks that both are given
     * together.
     */
    private BigDecimal lat;
    private BigDecimal lng;

    public Integer getServiceType() { return serviceType; }
    public void setServiceType(Integer serviceType) { this.serviceType = serviceType; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public BigDecimal getLat() { return lat; }
    public void setLat(BigDecimal lat) { this.lat = lat; }
    public BigDecimal getLng() { return lng; }
    public void setLng(BigDecimal lng) { this.lng = lng; }
}
