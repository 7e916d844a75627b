/*
 * Serializable feedback entry: a type code, content, attachment list, creation time, status code,
 * reply content and update time, with plain accessors.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 反馈详情
 */
public class FeedBackDetailDTO implements Serializable {

    private Integer feedbackType;
    private String feedbackContent;
    /**
     * Split on commas to get each picture; for example "a.jpg,b.jpg" yields two entries.
     */
    private String feedbackAttach;// 图片地址，逗号分隔
    /**
     * Both times are held as text and not parsed here.
     */
    private String createTime;
    /**
     * Boxed Integer where only 2 is named, so check for null before unboxing.
     */
    private Integer status;// 2 已回复
    private String replyContent;
    private String updateTime;

    public Integer getFeedbackType() { return feedbackType; }
    public void setFeedbackType(Integer feedbackType) { this.feedbackType = feedbackType; }
    public String getFeedbackContent() { return feedbackContent; }
    public void setFeedbackContent(String feedbackContent) { this.feedbackContent = feedbackContent; }
    public String getFeedbackAttach() { return feedbackAttach; }
    public void setFeedbackAttach(String feedbackAttach) { this.feedbackAttach = feedbackAttach; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getReplyContent() { return replyContent; }
    public void setReplyContent(String replyContent) { this.replyContent = replyContent; }
    public String getUpdateTime() { return updateTime; }
    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
}
