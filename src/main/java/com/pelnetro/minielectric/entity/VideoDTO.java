/*
 * Serializable holder for one video: id, name, video and cover URLs, a remark and a play count.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 视频
 */
public class VideoDTO implements Serializable {

    private String id;
    private String videoName;
    /**
     * Video and cover are separate URLs; nothing here checks either one.
     */
    private String videoUrl;
    private String coverUrl;
    private String remark;
    /**
     * Boxed play count, so null means no count was supplied, distinct from 0.
     */
    private Integer playTimes;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getVideoName() { return videoName; }
    public void setVideoName(String videoName) { this.videoName = videoName; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public Integer getPlayTimes() { return playTimes; }
    public void setPlayTimes(Integer playTimes) { this.playTimes = playTimes; }
}
