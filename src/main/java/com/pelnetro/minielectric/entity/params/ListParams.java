/*
 * Extends the paging fields with an optional time window and a video type for list queries.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 列表查询参数
 */
public class ListParams extends PageParams {

    /**
     * Boxed bounds stay null when unset; nothing here checks that start precedes end.
     */
    private Long startTime;
    private Long endTime;
    private Integer videoType;

    public Long getStartTime() { return startTime; }
    public void setStartTime(Long startTime) { this.startTime = startTime; }
    public Long getEndTime() { return endTime; }
    public void setEndTime(Long endTime) { this.endTime = endTime; }
    public Integer getVideoType() { return videoType; }
    public void setVideoType(Integer videoType) { this.videoType = videoType; }
}
