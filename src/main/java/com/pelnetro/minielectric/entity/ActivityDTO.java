/*
 * Serializable holder for one promotional activity: id, name, cover picture, link and a saveTime
 * the app records locally, all behind plain accessors.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 活动
 */
public class ActivityDTO implements Serializable {

    private String id;
    private String name;
    private String coverPic;
    private String linkUrl;
    /**
     * Primitive long, so an activity never marked locally reads 0 rather than null.
     */
    private long saveTime;// 本地记录弹出时间

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCoverPic() { return coverPic; }
    public void setCoverPic(String coverPic) { this.coverPic = coverPic; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public long getSaveTime() { return saveTime; }
    public void setSaveTime(long saveTime) { this.saveTime = saveTime; }
}
