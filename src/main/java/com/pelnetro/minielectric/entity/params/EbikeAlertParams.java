/*
 * Holds the request values for a one-key alarm: a phone, the vehicle id and an address, each a
 * nullable string with a getter and setter.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 一键报警参数
 */
public class EbikeAlertParams extends BaseParams {

    private String phone;
    private String ebikeId;
    private String address;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEbikeId() { return ebikeId; }
    public void setEbikeId(String ebikeId) { this.ebikeId = ebikeId; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
}
