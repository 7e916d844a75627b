/*
 * Carries one vehicle registration business record as private fields with getter and setter pairs:
 * applicant identity, vehicle specifications, certificate data, photo references and owner contact
 * details. No method validates, converts or cross-checks anything. Status and statusStr are stored
 * independently, as are createTime and createTimeStr, so updating one side leaves the other as it
 * was. Coded fields are ints whose default 0 often matches a real code, so an unset record reads
 * as a real choice. Dates appear as long values for some fields and as Strings for others.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure; adding,
 * removing or retyping a member changes it and makes earlier serialized instances unreadable.
 */
public class BrandBusinessDetailDTO implements Serializable {
    private String id;
    private long createTime;//	创建时间
    private String createTimeStr;//	创建时间
    /**
     * A freshly built instance has status 0, which is also the first listed code, so under-review
     * and never-set cannot be told apart.
     */
    private int status;//	状态(0审核中,1成功,2审核不通过)
    private String statusStr;//	审核结果
    private String appointmentNo;//	三位预约订单的唯一标识码
    /**
     * Codes 4 and 8 are absent from the listed set, but the int accepts them, as it accepts any
     * value.
     */
    private int type;//	业务类型(0新登记、1转籍、2转出、3单重转、5:挂牌、6:删除、7:赋码 9国标牌认证)
    private String cardId;//	证件号码
    private String realname;//	车主姓名
    private String ownerAddress;//	车主地址
    private String cardFrontPic;//	正面照
    private String cardBackPic;//	反面照
    private String cardValidYmd;//	有效限期
    private String cardValidStartYmd;//证件起始有效限期
    /**
     * The default 0 matches the first listed document type, and -1 is accepted like any other int.
     */
    private int cardType;//	证件类型 (0:身份证，1:户口簿，2:军官证 3.法人营业执照 -1.其它)
    private String phone;//	联系方式
    private String liveAddress;//	户口所在地址
    private String tagNo;//	标牌编号
    private String plateNo;//	车牌号
    /**
     * Code 1 is not in the listed set, while the default 0 is, so an unset record reads as the
     * first vehicle kind.
     */
    private int plateNoType;//	车种类型 0:普通摩托车 2:二轮电动自行车 3:电动三轮车 4:电动四轮车
    private String producer;//	车辆生产厂家
    private String brand;//	品牌型号
    private String color;//	车身颜色
    private String model;//	电池容量(A/h或Ah)
    private String vinNo;//	车架号
    private String engineNo;//	电机编号
    /**
     * Defaults to 0, the first listed certificate kind, until a setter runs.
     */
    private int certType;//	证书类型 0:合格证 1:进口证
    private String certPicUrl;//	证书拍照照片Url
    private String certCode;//	证书编号
    private String subColor;//	车身颜色
    /**
     * This long date field and the ones below hold raw numbers whose unit and epoch this class
     * does not define; 0 is their unset value.
     */
    private long buyTime;//	购买日期
    private long tciTime;//	平台录入日期
    private long checkTime;//	平台检知日期
    /**
     * The coding is inverted: 0 is the affirmative value here, so the default 0 reads as yes on an
     * unset record.
     */
    private int is3c;//	是否强制性产品认证 0:是 1:否
    /**
     * Kept as an int with no documented codes, and nothing limits it to two values.
     */
    private int isCert;//	是否有合格证
    private String outputVolume;//	输出功率
    /**
     * The only floating-point measurement; the dimension fields below are ints, so fractional
     * millimetres cannot be stored there.
     */
    private double weight;//	整车重量(kg)
    private int maxSpeed;//	最高车速(km/h)
    /**
     * Only code 1 is documented, so the default 0 matches no listed device type.
     */
    private int deviceType;//设备类型，1北斗
    /**
     * The default 0 equals the first listed proof type.
     */
    private int bikeCertType;//	车辆证明类型 0购车发票,1购车协议
    private long bikeCertDate;//证明日期
    private String bikeCertNo;//证明编号
    private String cccNo;//	CCC证书编号
    private String cccVersion;//	CCC标准版次
    /**
     * Unlike buyTime and bikeCertDate, this date is text and is never parsed here.
     */
    private String cccIsueDate;//	CCC证书签发日期
    private String manufacturer;//	制造企业(委托方)
    private String salesCompany;//	销售企业
    private int bikeLength;//	车身长度(mm)
    private int bikeWidth;//	车身宽度(mm)
    private int bikeHeight;//	车身高度(mm)
    private int centerDistance;//	轴距(mm)
    private int ratedVolatage;//	额定电压(V)
    private String cccCertPic;//	国标牌照片地址
    private String vinNoPic;//	车辆车架号照片地址
    /**
     * Usage codes are held as a String, so comparisons must use text such as "10" rather than the
     * number 10.
     */
    private String vehicleUsage;//车辆使用性质：10-非营运，11-公路客运，12-公交客运 20-出租客运，33-租赁运输 ，41-教练训练，55-警用车辆，66-消防车，67-救护车，
    // 70-工程车，72-货运/普通货车 ，77-大型货车，78-小型货车，79-微型货运，86-危险货物运输普通货车，其他	String
    private String ebikeFrontPic;//车辆正面照
    /**
     * The default 0 is neither of the two listed owner types, so an unset record shows as neither
     * person nor company.
     */
    private int vehicleLicRecType;// 车辆所有人类型，1个人，2企业
    private String vehicleLicRecName;// 车辆所有人
    private String vehicleLicRecPhone;// 车辆所有人联系电话
    private String vehicleLicRecAddress;// 车辆所有人联系地址
    /**
     * Marked required in its own note, but no member here enforces a value; null is stored as
     * given.
     */
    private String recordCity;// 分局建档（前台必填）
    private String manageDepName;// 检验机构名称





    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the last text set, which may not describe the current createTime, since neither
     * setter touches the other field.
     */
    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int, including codes outside 0 to 2, and does not update statusStr.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getAppointmentNo() {
        return appointmentNo;
    }

    public void setAppointmentNo(String appointmentNo) {
        this.appointmentNo = appointmentNo;
    }

    /**
     * Returns 0 both for a new-registration record and for one whose type was never set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public String getCardFrontPic() {
        return cardFrontPic;
    }

    public void setCardFrontPic(String cardFrontPic) {
        this.cardFrontPic = cardFrontPic;
    }

    public String getCardBackPic() {
        return cardBackPic;
    }

    public void setCardBackPic(String cardBackPic) {
        this.cardBackPic = cardBackPic;
    }

    public String getCardValidYmd() {
        return cardValidYmd;
    }

    public void setCardValidYmd(String cardValidYmd) {
        this.cardValidYmd = cardValidYmd;
    }

    public String getCardValidStartYmd() {
        return cardValidStartYmd;
    }

    public void setCardValidStartYmd(String cardValidStartYmd) {
        this.cardValidStartYmd = cardValidStartYmd;
    }

    public int getCardType() {
        return cardType;
    }

    /**
     * There is no range check, so a value such as 7 is stored even though no such card type is
     * listed.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getTagNo() {
        return tagNo;
    }

    public void setTagNo(String tagNo) {
        this.tagNo = tagNo;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public int getPlateNoType() {
        return plateNoType;
    }

    public void setPlateNoType(int plateNoType) {
        this.plateNoType = plateNoType;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public String getCertPicUrl() {
        return certPicUrl;
    }

    public void setCertPicUrl(String certPicUrl) {
        this.certPicUrl = certPicUrl;
    }

    public String getCertCode() {
        return certCode;
    }

    public void setCertCode(String certCode) {
        this.certCode = certCode;
    }

    /**
     * A return of 0 means the value was never set or was set to 0.
     */
    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public String getSubColor() {
        return subColor;
    }

    public void setSubColor(String subColor) {
        this.subColor = subColor;
    }

    public long getTciTime() {
        return tciTime;
    }

    public void setTciTime(long tciTime) {
        this.tciTime = tciTime;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    /**
     * Callers must test for 0, not 1, to detect the affirmative case.
     */
    public int getIs3c() {
        return is3c;
    }

    public void setIs3c(int is3c) {
        this.is3c = is3c;
    }

    public int getIsCert() {
        return isCert;
    }

    public void setIsCert(int isCert) {
        this.isCert = isCert;
    }

    public String getOutputVolume() {
        return outputVolume;
    }

    public void setOutputVolume(String outputVolume) {
        this.outputVolume = outputVolume;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * Any double is stored, including negative values or NaN.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getBikeCertType() {
        return bikeCertType;
    }

    public void setBikeCertType(int bikeCertType) {
        this.bikeCertType = bikeCertType;
    }

    public long getBikeCertDate() {
        return bikeCertDate;
    }

    /**
     * Stored as a raw long; matching it with bikeCertNo and bikeCertType is left to the caller.
     */
    public void setBikeCertDate(long bikeCertDate) {
        this.bikeCertDate = bikeCertDate;
    }

    public String getBikeCertNo() {
        return bikeCertNo;
    }

    public void setBikeCertNo(String bikeCertNo) {
        this.bikeCertNo = bikeCertNo;
    }

    public String getCccNo() {
        return cccNo;
    }

    public void setCccNo(String cccNo) {
        this.cccNo = cccNo;
    }

    public String getCccVersion() {
        return cccVersion;
    }

    public void setCccVersion(String cccVersion) {
        this.cccVersion = cccVersion;
    }

    public String getCccIsueDate() {
        return cccIsueDate;
    }

    /**
     * The text is stored verbatim, with no date format check.
     */
    public void setCccIsueDate(String cccIsueDate) {
        this.cccIsueDate = cccIsueDate;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getSalesCompany() {
        return salesCompany;
    }

    public void setSalesCompany(String salesCompany) {
        this.salesCompany = salesCompany;
    }

    public int getBikeLength() {
        return bikeLength;
    }

    public void setBikeLength(int bikeLength) {
        this.bikeLength = bikeLength;
    }

    public int getBikeWidth() {
        return bikeWidth;
    }

    public void setBikeWidth(int bikeWidth) {
        this.bikeWidth = bikeWidth;
    }

    public int getBikeHeight() {
        return bikeHeight;
    }

    public void setBikeHeight(int bikeHeight) {
        this.bikeHeight = bikeHeight;
    }

    public int getCenterDistance() {
        return centerDistance;
    }

    /**
     * Like the other dimensions, this is an int in the unit given on its field, with no bound
     * check.
     */
    public void setCenterDistance(int centerDistance) {
        this.centerDistance = centerDistance;
    }

    public int getRatedVolatage() {
        return ratedVolatage;
    }

    /**
     * Whole volts only, since the field is an int.
     */
    public void setRatedVolatage(int ratedVolatage) {
        this.ratedVolatage = ratedVolatage;
    }

    public String getCccCertPic() {
        return cccCertPic;
    }

    public void setCccCertPic(String cccCertPic) {
        this.cccCertPic = cccCertPic;
    }

    public String getVinNoPic() {
        return vinNoPic;
    }

    public void setVinNoPic(String vinNoPic) {
        this.vinNoPic = vinNoPic;
    }

    public String getVehicleUsage() {
        return vehicleUsage;
    }

    /**
     * Any string is stored, including codes not in the listed set or an empty string.
     */
    public void setVehicleUsage(String vehicleUsage) {
        this.vehicleUsage = vehicleUsage;
    }

    public int getVehicleLicRecType() {
        return vehicleLicRecType;
    }

    /**
     * Values other than 1 and 2 are stored without complaint.
     */
    public void setVehicleLicRecType(int vehicleLicRecType) {
        this.vehicleLicRecType = vehicleLicRecType;
    }

    public String getVehicleLicRecName() {
        return vehicleLicRecName;
    }

    public void setVehicleLicRecName(String vehicleLicRecName) {
        this.vehicleLicRecName = vehicleLicRecName;
    }

    public String getVehicleLicRecPhone() {
        return vehicleLicRecPhone;
    }

    public void setVehicleLicRecPhone(String vehicleLicRecPhone) {
        this.vehicleLicRecPhone = vehicleLicRecPhone;
    }

    public String getVehicleLicRecAddress() {
        return vehicleLicRecAddress;
    }

    public void setVehicleLicRecAddress(String vehicleLicRecAddress) {
        this.vehicleLicRecAddress = vehicleLicRecAddress;
    }

    public String getRecordCity() {
        return recordCity;
    }

    /**
     * Passing null clears the field despite its required marking; no check is made.
     */
    public void setRecordCity(String recordCity) {
        this.recordCity = recordCity;
    }

    public String getManageDepName() {
        return manageDepName;
    }

    public void setManageDepName(String manageDepName) {
        this.manageDepName = manageDepName;
    }

    public String getEbikeFrontPic() {
        return ebikeFrontPic;
    }

    /**
     * Like cardFrontPic and vinNoPic, this keeps only a String, which the class never loads or
     * checks.
     */
    public void setEbikeFrontPic(String ebikeFrontPic) {
        this.ebikeFrontPic = ebikeFrontPic;
    }
}
