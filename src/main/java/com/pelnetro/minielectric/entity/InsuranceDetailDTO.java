/*
 * Serializable holder for the detail view of one insurance service: its name, validity period as
 * start and end strings, and a brief and a detailed description.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 服务（保险）详情
 */
public class InsuranceDetailDTO implements Serializable {

    private String insuranceName;
    private String startTime;
    private String endTime;
    /**
     * Brief and detailed descriptions are separate fields; neither is derived from the other here.
     */
    private String briefDesc;
    private String detailDesc;

    public String getInsuranceName() { return insuranceName; }
    public void setInsuranceName(String insuranceName) { this.insuranceName = insuranceName; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getBriefDesc() { return briefDesc; }
    public void setBriefDesc(String briefDesc) { this.briefDesc = briefDesc; }
    public String getDetailDesc() { return detailDesc; }
    public void setDetailDesc(String detailDesc) { this.detailDesc = detailDesc; }
}
