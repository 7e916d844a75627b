/*
 * Serializable holder for one trip's summary: trip id, begin and end times, duration, distance,
 * average and top speed, and start and end addresses.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 单次行程
 */
public class MileageDetailDTO implements Serializable {

    private String tripid;
    /**
     * Begin, end and duration are set separately; nothing here derives duration from end minus
     * begin, so with begin 1000 and end 1600 a stored duration other than 600 is kept as given.
     */
    private long begin;// 秒
    private long end;// 秒
    private long duration;// 秒
    /**
     * Distance and both speeds are doubles with no unit fixed by this class.
     */
    private double mile;
    private double speed;
    private double maxSpeed;
    private String addressBegin;
    private String addressEnd;

    public String getTripid() { return tripid; }
    public void setTripid(String tripid) { this.tripid = tripid; }
    public long getBegin() { return begin; }
    public void setBegin(long begin) { this.begin = begin; }
    public long getEnd() { return end; }
    public void setEnd(long end) { this.end = end; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public double getMile() { return mile; }
    public void setMile(double mile) { this.mile = mile; }
    public double getSpeed() { return speed; }
    public void setSpeed(double speed) { this.speed = speed; }
    public double getMaxSpeed() { return maxSpeed; }
    public void setMaxSpeed(double maxSpeed) { this.maxSpeed = maxSpeed; }
    public String getAddressBegin() { return addressBegin; }
    public void setAddressBegin(String addressBegin) { this.addressBegin = addressBegin; }
    public String getAddressEnd() { return addressEnd; }
    public void setAddressEnd(String addressEnd) { this.addressEnd = addressEnd; }
}
