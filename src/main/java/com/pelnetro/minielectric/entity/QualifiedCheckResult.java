/*
 * Holds a qualification check result as seventeen fields, every one a String, in a serializable
 * bean whose setters store values unchanged. Numeric-looking values such as weight, speed, voltage
 * and the certification date stay as unparsed text. Any conversion, unit handling or validation is
 * therefore left to whoever reads them.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

public class QualifiedCheckResult implements Serializable {
    //重心距离
    private String centerDistance;
    //引擎；
    private String engineNo;
    //颜色
    private String color;
    //电池认证编号
    private String cccNo;
    //重量
    private String weight;
    //版本号
    private String cccVersion;
    //最大时速
    private String maxSpeed;
    //输出电流
    private String outputVolume;
    //车架号
    private String vinNo;
    //认证日期
    private String cccIsueDate;
    //制造商
    private String manufacturer;
    //电压
    private String ratedVolatage;
    //生产商
    private String producer;
    //电池型号
    private String model;
    //尺寸
    private String lhw;
    //合格证号
    private String bikeCertNo;
    //品牌
    private String brand;

    public String getCenterDistance() {
        return centerDistance;
    }

    public void setCenterDistance(String centerDistance) {
        this.centerDistance = centerDistance;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCccNo() {
        return cccNo;
    }

    public void setCccNo(String cccNo) {
        this.cccNo = cccNo;
    }

    /**
     * Weight is text, so no unit or numeric range is enforced, and arithmetic needs parsing first.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCccVersion() {
        return cccVersion;
    }

    public void setCccVersion(String cccVersion) {
        this.cccVersion = cccVersion;
    }

    /**
     * Like weight, the maximum speed is unparsed text with no range check.
     */
    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getOutputVolume() {
        return outputVolume;
    }

    public void setOutputVolume(String outputVolume) {
        this.outputVolume = outputVolume;
    }

    /**
     * No length or character check is applied to the VIN here.
     */
    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    /**
     * The certification date stays as text in whatever format it was set with; nothing here parses
     * or orders it.
     */
    public String getCccIsueDate() {
        return cccIsueDate;
    }

    public void setCccIsueDate(String cccIsueDate) {
        this.cccIsueDate = cccIsueDate;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * The field, getter and setter share this spelling, so renaming any one of them changes the
     * bean property name.
     */
    public String getRatedVolatage() {
        return ratedVolatage;
    }

    public void setRatedVolatage(String ratedVolatage) {
        this.ratedVolatage = ratedVolatage;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * All dimensions share one string, and this class does not split it into separate length,
     * width and height values.
     */
    public String getLhw() {
        return lhw;
    }

    public void setLhw(String lhw) {
        this.lhw = lhw;
    }

    public String getBikeCertNo() {
        return bikeCertNo;
    }

    public void setBikeCertNo(String bikeCertNo) {
        this.bikeCertNo = bikeCertNo;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
