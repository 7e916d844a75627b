/*
 * Carries only the vehicle id for an arming request, on top of BaseParams.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 设防参数
 */
public class FortifyParams extends BaseParams {

    private String ebikeId;

    public String getEbikeId() { return ebikeId; }
    public void setEbikeId(String ebikeId) { this.ebikeId = ebikeId; }
}
