/*
 * Carries a snapshot of a bike's reported state: battery, range, mileage, several status flags and
 * speed. Every field is a primitive, so a value that was never set reads as 0 (0.0 for the two
 * mileage fields) and cannot be told apart from a reported zero.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * gps拓展数据
 */
public class GpsBikeInfoDTO implements Serializable {
    //电量百分比
    private int battery;
    //续航里程
    private int expect_mile;
    //累计行驶里程
    private double total_mile;
    //最近累计里程
    private double last_mile;
    //锁车状态
    private int is_lock;
    //在线状态
    private int is_online;
    //电门是否开启
    private int is_turnon;
    //休眠模式
    private int is_defence;
    //是否有喇叭
    private int is_trumpet;
    //行驶速度
    private int speed;

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /**
     * The getter names keep the fields' underscores, so bean tools that derive property names from
     * getters see names such as expect_mile and total_mile.
     */
    public int getExpect_mile() {
        return expect_mile;
    }

    public void setExpect_mile(int expect_mile) {
        this.expect_mile = expect_mile;
    }

    /**
     * The two mileage fields are doubles, while battery, expected range and speed are ints, so
     * only mileage keeps a fractional part.
     */
    public double getTotal_mile() {
        return total_mile;
    }

    public void setTotal_mile(double total_mile) {
        this.total_mile = total_mile;
    }

    public double getLast_mile() {
        return last_mile;
    }

    public void setLast_mile(double last_mile) {
        this.last_mile = last_mile;
    }

    /**
     * The is_ flags are ints, not booleans, and nothing here limits them to 0 and 1; any int is
     * stored as given.
     */
    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public int getIs_turnon() {
        return is_turnon;
    }

    public void setIs_turnon(int is_turnon) {
        this.is_turnon = is_turnon;
    }

    public int getIs_defence() {
        return is_defence;
    }

    public void setIs_defence(int is_defence) {
        this.is_defence = is_defence;
    }

    public int getIs_trumpet() {
        return is_trumpet;
    }

    public void setIs_trumpet(int is_trumpet) {
        this.is_trumpet = is_trumpet;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
