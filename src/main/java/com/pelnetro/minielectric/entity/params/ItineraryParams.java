/*
 * Carries a trip query over BaseParams, identified by id, date or trip id and bounded by begin and
 * end.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 行程查询参数
 */
public class ItineraryParams extends BaseParams {

    private String id;
    private Integer date;
    private String tripid;
    /**
     * begin and end are boxed, so either may be null; no ordering between them is checked here.
     */
    private Long begin;
    private Long end;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Integer getDate() { return date; }
    public void setDate(Integer date) { this.date = date; }
    public String getTripid() { return tripid; }
    public void setTripid(String tripid) { this.tripid = tripid; }
    public Long getBegin() { return begin; }
    public void setBegin(Long begin) { this.begin = begin; }
    public Long getEnd() { return end; }
    public void setEnd(Long end) { this.end = end; }
}
