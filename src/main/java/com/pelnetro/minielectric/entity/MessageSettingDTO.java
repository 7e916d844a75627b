/*
 * Serializable holder for push settings: an on/off status and the set of enabled message types.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 推送设置
 */
public class MessageSettingDTO implements Serializable {

    /**
     * Boxed, so null stays distinct from any status code.
     */
    private Integer status;// 1 接收推送
    private String configValue;// 开启的消息类型，逗号分隔，null 为全部

    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getConfigValue() { return configValue; }
    public void setConfigValue(String configValue) { this.configValue = configValue; }
}
