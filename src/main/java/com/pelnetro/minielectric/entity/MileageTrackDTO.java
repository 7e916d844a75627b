/*
 * Serializable holder for one trip's track: summary figures (begin and end seconds, duration,
 * distance, speed, energy, accuracy) plus a list of track points. Each point, a TrailMileageBean,
 * carries a time, latitude, longitude, speed, address and landmark, so the list can be walked
 * point by point.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 行程轨迹
 */
public class MileageTrackDTO implements Serializable {

    private long begin;// 秒
    private long end;// 秒
    private long duration;// 秒
    private double mile;
    private double speed;
    private double energy;
    /**
     * Primitive int, so an unset accuracy reads as 0.
     */
    private int accuracy;
    /**
     * Kept as given and null until set, so check before iterating.
     */
    private List<TrailMileageBean> trailMileage;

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
    public double getEnergy() { return energy; }
    public void setEnergy(double energy) { this.energy = energy; }
    public int getAccuracy() { return accuracy; }
    public void setAccuracy(int accuracy) { this.accuracy = accuracy; }
    public List<TrailMileageBean> getTrailMileage() { return trailMileage; }
    public void setTrailMileage(List<TrailMileageBean> trailMileage) { this.trailMileage = trailMileage; }

    /**
     * One sampled point of the track; static nested so it needs no outer instance, and
     * Serializable so the outer list can serialize with it.
     */
    public static class TrailMileageBean implements Serializable {
        /**
         * Point time; unlike begin and end, no unit is marked for it.
         */
        private long time;
        /**
         * Coordinates as doubles, whereas ServiceDTO keeps lat and lng as strings.
         */
        private double lat;
        private double lng;
        private double speed;
        private String address;
        private String landmark;
        public long getTime() { return time; }
        public void setTime(long time) { this.time = time; }
        public double getLat() { return lat; }
        public void setLat(double lat) { this.lat = lat; }
        public double getLng() { return lng; }
        public void setLng(double lng) { this.lng = lng; }
        public double getSpeed() { return speed; }
        public void setSpeed(double speed) { this.speed = speed; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getLandmark() { return landmark; }
        public void setLandmark(String landmark) { this.landmark = landmark; }
    }
}
