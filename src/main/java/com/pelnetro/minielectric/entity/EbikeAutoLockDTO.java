/*
 * Serializable auto-lock timing option: a display name plus two int settings, autoLock and
 * interval, each reading 0 when never set.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 自动设防时间选项
 */
public class EbikeAutoLockDTO implements Serializable {

    private String name;
    private int autoLock;
    private int interval;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getAutoLock() { return autoLock; }
    public void setAutoLock(int autoLock) { this.autoLock = autoLock; }
    public int getInterval() { return interval; }
    public void setInterval(int interval) { this.interval = interval; }
}
