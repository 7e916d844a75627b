/*
 * Serializable holder for one agreement text in a single content string.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 协议
 */
public class ProtocolDTO implements Serializable {

    private String content;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
