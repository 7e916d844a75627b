/*
 * Serializable progress entry for a plate registration: id, appointment number, status text,
 * vehicle model, VIN and creation time text, with plain accessors.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 上牌业务办理进度
 */
public class BrandBusinessDTO implements Serializable {

    private String id;
    private String appointmentNo;
    /**
     * Status is stored only as display text with no numeric code, so it is shown as held rather
     * than mapped.
     */
    private String statusStr;
    private String model;
    private String vinNo;
    /**
     * Creation time is kept as a preformatted string; nothing here parses it.
     */
    private String createTimeStr;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAppointmentNo() { return appointmentNo; }
    public void setAppointmentNo(String appointmentNo) { this.appointmentNo = appointmentNo; }
    public String getStatusStr() { return statusStr; }
    public void setStatusStr(String statusStr) { this.statusStr = statusStr; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getVinNo() { return vinNo; }
    public void setVinNo(String vinNo) { this.vinNo = vinNo; }
    public String getCreateTimeStr() { return createTimeStr; }
    public void setCreateTimeStr(String createTimeStr) { this.createTimeStr = createTimeStr; }
}
