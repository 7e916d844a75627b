/*
 * Plain serializable holder for a titled entry: a title, a subtitle and a body text, each a
 * nullable string set and read through its accessor pair with no checks.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 常见问题
 */
public class FeedbackDTO implements Serializable {

    private String title;
    private String subTitle;
    /**
     * Body text; nothing here limits its length or format.
     */
    private String content;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
