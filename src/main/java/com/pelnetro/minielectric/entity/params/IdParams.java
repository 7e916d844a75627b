/*
 * Adds an id and a protocol type to the fields of PageParams, so an id lookup can also carry page
 * number and size.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * ID 参数
 */
public class IdParams extends PageParams {

    private String id;
    private String protocolType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getProtocolType() { return protocolType; }
    public void setProtocolType(String protocolType) { this.protocolType = protocolType; }
}
