/*
 * Reports two unread counts, pass alerts and notices. Both are ints, so they read 0 until set.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

public class UnReadCountDTO implements Serializable {

    /**
     * Fixed identifier. Serialized instances remain compatible only while it stays the same.
     */
    private static final long serialVersionUID = -5206684619662990835L;

    /**
     * 过车提醒数量
     */
    private int passAlert;

    /**
     * 公告/消息
     */
    private int notify;

    public int getPassAlert() {
        return passAlert;
    }

    public void setPassAlert(int passAlert) {
        this.passAlert = passAlert;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }
}
