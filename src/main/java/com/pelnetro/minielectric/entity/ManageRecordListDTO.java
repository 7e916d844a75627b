/*
 * Describes one collection or handover record for a listing. It is a flat serializable bean of
 * text fields plus three boxed integer codes, with setters that store values unchanged. The codes
 * status and recordType sit beside the text fields statusCn and recordTypeCN, and nothing here
 * derives one from the other. Whoever fills the object must therefore set both and keep them
 * matching.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 收车/交车记录
 */
public class ManageRecordListDTO implements Serializable {

    /**
     * Fixed value. Serialized instances stay readable only while it is kept, and changing it
     * rejects older serialized forms.
     */
    private static final long serialVersionUID = 9153612588814287932L;

    private String id;
    /** 时间 */
    private String recordTime;
    /** 车主名称 */
    private String ownerName;
    /** 车牌号 */
    private String plateNo;
    /** vin号 */
    private String vinNo;
    /** 标签号 */
    private String tagNo;
    /** 车主电话 */
    private String phone;
    /**
     * Stored as given; this class does no format or existence check on the bike id.
     */
    private String ebikeId;
    /** 状态 */
    private String statusCn;

    /** 图片urls */
    private String picUrls;
    /**记录类型 0收车 1交车*/
    private Integer recordType;

    /**
     * Set separately from recordType. For example, after setRecordType(1) this still returns
     * whatever was last passed to setRecordTypeCN, or null.
     */
    private String recordTypeCN;

    /**
     * status and bikeType are boxed and null until set, so unboxing either without a check throws
     * NullPointerException.
     */
    private Integer status;
    private Integer bikeType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The time is kept as a plain string, so no date parsing or validation happens here.
     */
    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public String getTagNo() {
        return tagNo;
    }

    public void setTagNo(String tagNo) {
        this.tagNo = tagNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEbikeId() {
        return ebikeId;
    }

    public void setEbikeId(String ebikeId) {
        this.ebikeId = ebikeId;
    }

    public String getStatusCn() {
        return statusCn;
    }

    public void setStatusCn(String statusCn) {
        this.statusCn = statusCn;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public String getRecordTypeCN() {
        return recordTypeCN;
    }

    public void setRecordTypeCN(String recordTypeCN) {
        this.recordTypeCN = recordTypeCN;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getBikeType() {
        return bikeType;
    }

    public void setBikeType(Integer bikeType) {
        this.bikeType = bikeType;
    }
}
