/*
 * Bundles one ride's statistics (duration, distance, speed, energy and the previous order's
 * distance) into an object. It is filled by a single constructor call, and setters can adjust it
 * afterwards.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 骑行统计
 */
public class MileageStatisticsDTO implements Serializable {

    /**
     * 骑行时长
     */
    private int time;
    /**
     * 骑行距离
     */
    private double mile;

    /**
     * Stored exactly as passed; nothing here computes speed from mile and time, so the three can
     * disagree.
     */
    private double speed;

    private double energy;

    /**
     * 上一单的距离
     */
    private double oldDistance;

    /**
     * Because this is the only constructor, the class has no no-arg constructor, and callers must
     * pass all five values in this order. mile, speed, energy and oldDistance are all doubles, so
     * swapping two of them still compiles.
     */
    public MileageStatisticsDTO(int time, double mile, double speed, double energy, double oldDistance) {
        this.time = time;
        this.mile = mile;
        this.speed = speed;
        this.energy = energy;
        this.oldDistance = oldDistance;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getMile() {
        return mile;
    }

    public void setMile(double mile) {
        this.mile = mile;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getEnergy() {
        return energy;
    }

    public void setEnergy(double energy) {
        this.energy = energy;
    }

    public double getOldDistance() {
        return oldDistance;
    }

    public void setOldDistance(double oldDistance) {
        this.oldDistance = oldDistance;
    }
}
