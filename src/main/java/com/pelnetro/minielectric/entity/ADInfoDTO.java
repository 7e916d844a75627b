/*
 * Serializable holder for one advertisement slot with plain accessors. Being Serializable lets an
 * instance travel inside an Intent or Bundle as a single extra.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 广告位内容
 */
public class ADInfoDTO implements Serializable {

    private String id;
    private String adsName;
    private String coverPic;// 图片或视频地址（OSS 相对路径）
    private String linkUrl;
    /**
     * Primitive int, so an ad whose duration is never set reads as 0 seconds.
     */
    private int duringSeconds;// 启动页展示秒数

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAdsName() { return adsName; }
    public void setAdsName(String adsName) { this.adsName = adsName; }
    public String getCoverPic() { return coverPic; }
    public void setCoverPic(String coverPic) { this.coverPic = coverPic; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public int getDuringSeconds() { return duringSeconds; }
    public void setDuringSeconds(int duringSeconds) { this.duringSeconds = duringSeconds; }
}
