/*
 * Carries one start-page banner record as plain fields with getters and setters, and does no
 * validation or conversion. Several settings appear twice, as an int code and as a matching String
 * with the Cn suffix (startUp, appLinkType, showObject, type). The class never keeps such a pair
 * in step, so whoever fills it must set both. Dates and times stay as Strings and are never parsed
 * here, and chanelIds is one String that the class does not split.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * The explicit serialVersionUID keeps streams written by earlier builds readable; changing it
 * makes deserializing older instances fail with InvalidClassException.
 */
public class AppStartBannerDTO implements Serializable {

    private static final long serialVersionUID = 4646440000565040786L;
    private String appStartPageBannerId;//	启动页广告id
    private String title;//	启动页广告标题
    private String createTime;//	启动页广告更新时间
    private String intro;//	启动页广告简介
    /**
     * Unset int fields such as this one read as 0, so a caller cannot tell an unset value from a
     * stored 0.
     */
    private int startUp;//	启动页
    private String startUpCn;//	启动页 1 冷启动,2热启动
    private String startTime;//	启动日期
    private String stopTime;//	停止日期
    private int stayTime;//	启动秒数
    private String linkUrl;//	跳转链接地址
    /**
     * The code 0 that an unset instance holds is not one of the codes 1 and 2 listed here.
     */
    private int appLinkType;//	1 :离线业务跳转 2：H5链接
    private String appLinkTypeCn;//	1 :APP链接跳转 2：H5链接
    private String appId;//	app标识符
    private String imgUrlId;//	图片id
    /**
     * Only the value 1 is documented; any other number, including the default 0, has no stated
     * meaning in this class.
     */
    private int defaultBanner;//	1：默认广告
    private String imgUrl;//	启动页广告图片
    private String appName;//	应用名称
    /**
     * Kept as an int flag rather than a boolean, and nothing here restricts it to 0 or 1.
     */
    private int deleted;//	启动页广告是否删除
    private String shareTitle;// 分享标题
    private String shareDetail;// 分享信息
    private String sharePic;// 分享图片Id
    private String sharePicUrl;// 分享图片URL
    private int showObject;//	显示对象0：通用，1：车
    private String showObjectCn;//显示对象0：通用，1：车
    private String typeCn;//	类型1:APP启动广告、2:全局轮询框
    /**
     * Setting type leaves typeCn unchanged; for example, after setType(2) typeCn stays null until
     * setTypeCn is also called.
     */
    private int type;//	类型1:APP启动广告、2:全局轮询框
    private int allChanel;	// 是否应用到全部频道
    /**
     * Holds all selected channel codes in a single String whose separator format this class does
     * not define, and allChanel is never checked against it.
     */
    private String chanelIds;	// 0:网点服务、1:我的车辆、2:电子市民卡、3:全民生活圈
    public int getDefaultBanner() {
        return defaultBanner;
    }

    public int getAllChanel() {
        return allChanel;
    }

    public void setAllChanel(int allChanel) {
        this.allChanel = allChanel;
    }

    public String getChanelIds() {
        return chanelIds;
    }

    public void setChanelIds(String chanelIds) {
        this.chanelIds = chanelIds;
    }

    public void setDefaultBanner(int defaultBanner) {
        this.defaultBanner = defaultBanner;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Stored verbatim, with no check that startTime comes before stopTime.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getAppLinkTypeCn() {
        return appLinkTypeCn;
    }

    public void setAppLinkTypeCn(String appLinkTypeCn) {
        this.appLinkTypeCn = appLinkTypeCn;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Returns whatever text was last set, independent of the current startUp value.
     */
    public String getStartUpCn() {
        return startUpCn;
    }

    public void setStartUpCn(String startUpCn) {
        this.startUpCn = startUpCn;
    }

    public String getImgUrlId() {
        return imgUrlId;
    }

    public void setImgUrlId(String imgUrlId) {
        this.imgUrlId = imgUrlId;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setAppStartPageBannerId(String appStartPageBannerId) {
        this.appStartPageBannerId = appStartPageBannerId;
    }

    public String getAppStartPageBannerId() {
        return appStartPageBannerId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Any int is accepted, including zero or negative values; no bound is enforced here.
     */
    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public int getStayTime() {
        return stayTime;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setAppLinkType(int appLinkType) {
        this.appLinkType = appLinkType;
    }

    public int getAppLinkType() {
        return appLinkType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setStartUp(int startUp) {
        this.startUp = startUp;
    }

    public int getStartUp() {
        return startUp;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDetail() {
        return shareDetail;
    }

    public void setShareDetail(String shareDetail) {
        this.shareDetail = shareDetail;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShowObject() {
        return showObject;
    }

    public void setShowObject(int showObject) {
        this.showObject = showObject;
    }

    public String getTypeCn() {
        return typeCn;
    }

    public void setTypeCn(String typeCn) {
        this.typeCn = typeCn;
    }

    public String getShowObjectCn() {
        return showObjectCn;
    }

    public void setShowObjectCn(String showObjectCn) {
        this.showObjectCn = showObjectCn;
    }

}
