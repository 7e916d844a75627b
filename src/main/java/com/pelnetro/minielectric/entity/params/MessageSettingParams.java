/*
 * Carries one push-setting change over BaseParams: which setting it is, plus its status, config
 * and switch values.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 推送设置参数
 */
public class MessageSettingParams extends BaseParams {

    private String id;
    /**
     * All three values are boxed Integers, so a field left null stays distinct from one set to 0.
     */
    private Integer status;
    private Integer configValue;
    private Integer switchValue;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Integer getConfigValue() { return configValue; }
    public void setConfigValue(Integer configValue) { this.configValue = configValue; }
    public Integer getSwitchValue() { return switchValue; }
    public void setSwitchValue(Integer switchValue) { this.switchValue = switchValue; }
}
