/*
 * Serializable vehicle-pass alert: alert id, vehicle id, a type code with its display text, a
 * reason, and the pass time both as a long and as preformatted text.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 过车提醒
 */
public class EbikePassAlertListDTO implements Serializable {

    private String passAlertId;
    private String ebikeId;
    /**
     * Nullable Integer code; typeCn holds its readable form and is set separately.
     */
    private Integer type;
    private String typeCn;
    private String reason;
    /**
     * The raw long and passTimeStr are set independently, so this class does not keep them
     * consistent.
     */
    private long passTime;
    private String passTimeStr;

    public String getPassAlertId() { return passAlertId; }
    public void setPassAlertId(String passAlertId) { this.passAlertId = passAlertId; }
    public String getEbikeId() { return ebikeId; }
    public void setEbikeId(String ebikeId) { this.ebikeId = ebikeId; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public String getTypeCn() { return typeCn; }
    public void setTypeCn(String typeCn) { this.typeCn = typeCn; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public long getPassTime() { return passTime; }
    public void setPassTime(long passTime) { this.passTime = passTime; }
    public String getPassTimeStr() { return passTimeStr; }
    public void setPassTimeStr(String passTimeStr) { this.passTimeStr = passTimeStr; }
}
