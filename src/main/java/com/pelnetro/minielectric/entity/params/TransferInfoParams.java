/*
 * Carries an ownership-transfer request over BaseParams, naming the vehicle, the transferring and
 * accepting phones, a real name and a validation code.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 过户参数
 */
public class TransferInfoParams extends BaseParams {

    private String ebikeId;
    private String realname;
    /**
     * transferUserPhone and acceptUserPhone are distinct fields with no check here that they
     * differ, and validateCode is a plain string.
     */
    private String transferUserPhone;
    private String validateCode;
    private String acceptUserPhone;

    public String getEbikeId() { return ebikeId; }
    public void setEbikeId(String ebikeId) { this.ebikeId = ebikeId; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    public String getTransferUserPhone() { return transferUserPhone; }
    public void setTransferUserPhone(String transferUserPhone) { this.transferUserPhone = transferUserPhone; }
    public String getValidateCode() { return validateCode; }
    public void setValidateCode(String validateCode) { this.validateCode = validateCode; }
    public String getAcceptUserPhone() { return acceptUserPhone; }
    public void setAcceptUserPhone(String acceptUserPhone) { this.acceptUserPhone = acceptUserPhone; }
}
