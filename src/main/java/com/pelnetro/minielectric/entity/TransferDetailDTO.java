/*
 * Serializable holder for the details of one ownership transfer: creation time text, record
 * number, picture, plate and VIN, and the real name and phone account of both the party handing
 * over and the party receiving.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 过户详情
 */
public class TransferDetailDTO implements Serializable {

    private String createTimeStr;
    /**
     * recordNo is a display number, not an id; this class holds no id field at all.
     */
    private String recordNo;
    private String picUrl;
    private String plateNo;
    private String vinNo;
    private String transferUserRealname;
    /**
     * Each party has its own name and phone pair: the transfer fields describe the giving side and
     * the accept fields the receiving side.
     */
    private String transferPhoneAccount;
    private String acceptUserRealname;
    private String acceptPhoneAccount;

    public String getCreateTimeStr() { return createTimeStr; }
    public void setCreateTimeStr(String createTimeStr) { this.createTimeStr = createTimeStr; }
    public String getRecordNo() { return recordNo; }
    public void setRecordNo(String recordNo) { this.recordNo = recordNo; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getPlateNo() { return plateNo; }
    public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
    public String getVinNo() { return vinNo; }
    public void setVinNo(String vinNo) { this.vinNo = vinNo; }
    public String getTransferUserRealname() { return transferUserRealname; }
    public void setTransferUserRealname(String transferUserRealname) { this.transferUserRealname = transferUserRealname; }
    public String getTransferPhoneAccount() { return transferPhoneAccount; }
    public void setTransferPhoneAccount(String transferPhoneAccount) { this.transferPhoneAccount = transferPhoneAccount; }
    public String getAcceptUserRealname() { return acceptUserRealname; }
    public void setAcceptUserRealname(String acceptUserRealname) { this.acceptUserRealname = acceptUserRealname; }
    public String getAcceptPhoneAccount() { return acceptPhoneAccount; }
    public void setAcceptPhoneAccount(String acceptPhoneAccount) { this.acceptPhoneAccount = acceptPhoneAccount; }
}
