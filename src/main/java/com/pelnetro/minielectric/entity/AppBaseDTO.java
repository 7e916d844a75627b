/*
 * Serializable holder of one long value, lastdate, which reads as 0 until setLastdate stores
 * another.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

public class AppBaseDTO implements Serializable {
    private static final long serialVersionUID = 1159999443200127212L;

    private long lastdate;
    public long getLastdate() {
        return lastdate;
    }

    public void setLastdate(long lastdate) {
        this.lastdate = lastdate;
    }
}
