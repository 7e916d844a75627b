/*
 * Share request parameters built on BaseParams: the share way, a service package id, service name,
 * service link, service type and department id. All are stored unchanged, with no validation.
 */
package com.pelnetro.minielectric.entity.params;

public class ShareRecordParams extends BaseParams{

    private String shareWay;

    private String servicePackageId;

    private String serviceName;

    /**
     * The link is kept as text; nothing here checks that it is well formed.
     */
    private String serviceUrl;

    /**
     * Boxed, so it is null when the caller omits it and must be checked before unboxing.
     */
    private Integer serviceType;

    private String depId;


    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getShareWay() {
        return shareWay;
    }

    public void setShareWay(String shareWay) {
        this.shareWay = shareWay;
    }

    public String getServicePackageId() {
        return servicePackageId;
    }

    public void setServicePackageId(String servicePackageId) {
        this.servicePackageId = servicePackageId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }
}
