/*
 * Serializable holder for one catalog entry: a cover picture URL and an integer service type.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 服务目录
 */
public class ServiceCatalogDTO implements Serializable {

    private String coverPic;
    /**
     * Primitive int, so an unset type reads as 0.
     */
    private int serviceType;

    public String getCoverPic() { return coverPic; }
    public void setCoverPic(String coverPic) { this.coverPic = coverPic; }
    public int getServiceType() { return serviceType; }
    public void setServiceType(int serviceType) { this.serviceType = serviceType; }
}
