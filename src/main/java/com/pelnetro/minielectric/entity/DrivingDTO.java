/*
 * Serializable record of one day's riding totals: date, total distance and trip count, stored as
 * given with no checks.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

public class DrivingDTO implements Serializable {
    /**
     * An int, so any date encoding must fit in int range; nothing here parses it.
     */
    private int date;//	骑行日期
    private double totalMile;//	骑行总公里
    private int tripCount;//	骑行次数

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public double getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(double totalMile) {
        this.totalMile = totalMile;
    }

    public int getTripCount() {
        return tripCount;
    }

    public void setTripCount(int tripCount) {
        this.tripCount = tripCount;
    }
}
