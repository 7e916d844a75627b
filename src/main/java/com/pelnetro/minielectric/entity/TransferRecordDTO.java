/*
 * Serializable holder for one transfer in a list: id, picture, plate number and VIN.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 过户记录
 */
public class TransferRecordDTO implements Serializable {

    /**
     * Sole identifier of the entry; the detail holder TransferDetailDTO carries no such field.
     */
    private String id;
    private String picUrl;
    private String plateNo;
    private String vinNo;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getPlateNo() { return plateNo; }
    public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
    public String getVinNo() { return vinNo; }
    public void setVinNo(String vinNo) { this.vinNo = vinNo; }
}
