/*
 * Serializable snapshot of battery readings plus a list of per-time battery points held as
 * TimeBatteryDTOListBean objects. Most scalar fields start with fixed initial values that remain
 * until a setter replaces them, while batteryNo starts as null and cycleTimes as 0. The only
 * constructor takes the point list and keeps that same reference, so later changes to the caller's
 * list show through getTimeBatteryDTOList.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the list passed in is itself serializable,
 * and deserialization restores fields from the stream without rerunning the field initializers.
 */
public class BatteryInfoDTO implements Serializable{

    private double power = 0.2;//当前电量
    private double distance = 23;//剩余骑行公里
    private String temprature = "66";//当前温度
    private String health = "95";//电池健康
    private String batteryNo;// 电池序列号
    private int cycleTimes ;// 充电循环次数
    private int energyPower = 94;// 充电能量
    private double voltage = 48;// 当前电压
    private double totalPower = 5.1;// 总电量
    private List<TimeBatteryDTOListBean> timeBatteryDTOList ;// 各时间点电量
    /**
     * A null list is accepted and stored as null.
     */
    public BatteryInfoDTO(List<TimeBatteryDTOListBean> list){
        timeBatteryDTOList = list;
    }


    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getTemprature() {
        return temprature;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getBatteryNo() {
        return batteryNo;
    }

    public void setBatteryNo(String batteryNo) {
        this.batteryNo = batteryNo;
    }

    public int getCycleTimes() {
        return cycleTimes;
    }

    public void setCycleTimes(int cycleTimes) {
        this.cycleTimes = cycleTimes;
    }

    public int getEnergyPower() {
        return energyPower;
    }

    public void setEnergyPower(int energyPower) {
        this.energyPower = energyPower;
    }

    public List<TimeBatteryDTOListBean> getTimeBatteryDTOList() {
        return timeBatteryDTOList;
    }

    public void setTimeBatteryDTOList(List<TimeBatteryDTOListBean> timeBatteryDTOList) {
        this.timeBatteryDTOList = timeBatteryDTOList;
    }

    public double getVoltage() {
        return voltage;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    public double getTotalPower() {
        return totalPower;
    }

    public void setTotalPower(double totalPower) {
        this.totalPower = totalPower;
    }

    /**
     * Static nested, so each point serializes without a reference to an enclosing BatteryInfoDTO;
     * it pairs one int time with one int battery value and does no range checks.
     */
    public static class TimeBatteryDTOListBean implements Serializable{

        private int time;
        private int battery;

        /**
         * Both values are stored exactly as passed.
         */
        public TimeBatteryDTOListBean(int time,int battery){
            this.time = time;
            this.battery = battery;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getBattery() {
            return battery;
        }

        public void setBattery(int battery) {
            this.battery = battery;
        }
    }
}
