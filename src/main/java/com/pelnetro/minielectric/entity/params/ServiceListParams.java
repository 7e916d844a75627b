/*
 * Filters the service package list by a boxed serviceType, which stays null when no type is
 * chosen.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 服务套餐查询参数
 */
public class ServiceListParams extends BaseParams {

    private Integer serviceType;

    public Integer getServiceType() { return serviceType; }
    public void setServiceType(Integer serviceType) { this.serviceType = serviceType; }
}
