/*
 * Wraps a single plate number over BaseParams; IndexFragment sends it for certificate lookups.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 车牌参数
 */
public class PlateParams extends BaseParams {

    private String plateNo;

    public String getPlateNo() { return plateNo; }
    public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
}
