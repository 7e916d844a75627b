/*
 * Carries a vehicle id and a time window for a trajectory query over BaseParams.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 轨迹查询参数
 */
public class TrajectoryParams extends BaseParams {

    private String ebikeId;
    /**
     * Primitive longs default to 0, so an unset bound reads as 0 rather than null.
     */
    private long startTime;
    private long endTime;

    public String getEbikeId() { return ebikeId; }
    public void setEbikeId(String ebikeId) { this.ebikeId = ebikeId; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
}
