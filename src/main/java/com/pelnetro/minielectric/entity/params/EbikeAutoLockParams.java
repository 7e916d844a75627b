/*
 * Carries auto-lock settings for one bike, built on BaseParams: two ints, autoLock and interval,
 * plus the target ebikeId. Both ints read 0 when never set, so an omitted value looks the same as
 * an explicit zero.
 */
package com.pelnetro.minielectric.entity.params;

public class EbikeAutoLockParams extends BaseParams {

    /**
     * Fixed identifier. Serialized instances stay compatible only while it is kept.
     */
    private static final long serialVersionUID = 184310756147672730L;
    private int autoLock;

    private int interval;

    private String ebikeId;

    public String getEbikeId() {
        return ebikeId;
    }

    public void setEbikeId(String ebikeId) {
        this.ebikeId = ebikeId;
    }

    public int getAutoLock() {
        return autoLock;
    }

    public void setAutoLock(int autoLock) {
        this.autoLock = autoLock;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
