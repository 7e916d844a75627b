/*
 * Serializable id-and-name pair for one vehicle model; both are plain strings with no checks.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 车辆型号
 */
public class ModelDTO implements Serializable {

    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
