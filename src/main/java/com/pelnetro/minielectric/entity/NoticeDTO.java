/*
 * Serializable holder for one notification: the id of the resource it refers to, its resource type
 * code, title, content, and creation time both as a number and as preformatted text.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 通知
 */
public class NoticeDTO implements Serializable {

    /**
     * Id of the item the notice points at; read it together with notifyResourceType to know which
     * kind of item.
     */
    private String resourceId;
    private Integer notifyResourceType;// 1 告示 2 告警 3 车辆 4 反馈
    private String title;
    private String content;
    /**
     * createTime and createTimeStr are set separately; nothing keeps the text in step with the
     * number.
     */
    private long createTime;
    private String createTimeStr;

    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public Integer getNotifyResourceType() { return notifyResourceType; }
    public void setNotifyResourceType(Integer notifyResourceType) { this.notifyResourceType = notifyResourceType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public String getCreateTimeStr() { return createTimeStr; }
    public void setCreateTimeStr(String createTimeStr) { this.createTimeStr = createTimeStr; }
}
