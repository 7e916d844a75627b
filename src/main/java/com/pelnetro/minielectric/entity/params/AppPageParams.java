/*
 * Request parameters for time-cursor paging, adding only the lastdate cursor to BaseParams.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 按时间游标分页（lastdate 为上一页最后一条的时间，0 为首页）
 */
public class AppPageParams extends BaseParams {

    /**
     * Primitive long, so a fresh instance already asks for the first page with 0.
     */
    private long lastdate;

    public long getLastdate() { return lastdate; }
    public void setLastdate(long lastdate) { this.lastdate = lastdate; }
}
