/*
 * Serializable name/value pair for one app configuration parameter, with an empty constructor and
 * one that sets both fields.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * App 配置项
 */
public class EbikeAppConfigDTO implements Serializable {

    private String paramName;
    /**
     * Both name and value are strings, so a caller that needs a number or flag parses the value
     * itself.
     */
    private String paramValue;

    public EbikeAppConfigDTO() {
    }

    public EbikeAppConfigDTO(String paramName, String paramValue) {
        this.paramName = paramName;
        this.paramValue = paramValue;
    }

    public String getParamName() { return paramName; }
    public void setParamName(String paramName) { this.paramName = paramName; }
    public String getParamValue() { return paramValue; }
    public void setParamValue(String paramValue) { this.paramValue = paramValue; }
}
