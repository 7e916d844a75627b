/*
 * Serializable holder for one traffic violation record: plate number, status, code, pass time,
 * location, violation type text and how it was handled.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 违章记录
 */
public class ViolationDTO implements Serializable {

    private String plateNo;
    /**
     * Boxed status can be null, while passTime is a primitive long that reads 0 when unset.
     */
    private Integer status;
    private String code;
    /**
     * Numeric time with no unit marked here, unlike the times marked as seconds in the trip
     * classes.
     */
    private long passTime;
    private String setupLocation;
    private String violationType;
    /**
     * Handling mode as free text.
     */
    private String processMode;

    public String getPlateNo() { return plateNo; }
    public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public long getPassTime() { return passTime; }
    public void setPassTime(long passTime) { this.passTime = passTime; }
    public String getSetupLocation() { return setupLocation; }
    public void setSetupLocation(String setupLocation) { this.setupLocation = setupLocation; }
    public String getViolationType() { return violationType; }
    public void setViolationType(String violationType) { this.violationType = violationType; }
    public String getProcessMode() { return processMode; }
    public void setProcessMode(String processMode) { this.processMode = processMode; }
}
