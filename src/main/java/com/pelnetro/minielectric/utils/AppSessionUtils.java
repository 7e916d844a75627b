/*
 * Holds the app's session state: static fields for the selected vehicle, unread counts and area
 * names, plus setters and getters that persist login, vehicle, location, user and config data
 * through SPUtils. Values live in two preference stores, the default one and "APP_SESSION";
 * invalidate clears only the latter, so phone, area, OSS URL and activity info outlive it. init
 * must run first, as it fills AREA_LIST, restores CURRENT_CAR and saves the Context used by
 * getOSSUrl. Per-vehicle methods index the stored vehicle list with CURRENT_CAR and do nothing, or
 * return a default, when that index lies past the list's end.
 */
package com.pelnetro.minielectric.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelnetro.minielectric.entity.ActivityDTO;
import com.pelnetro.minielectric.entity.EbikeAppConfigDTO;
import com.pelnetro.minielectric.entity.EbikeInfoDTO;
import com.pelnetro.minielectric.entity.EbikeOwnerDTO;
import com.pelnetro.minielectric.entity.GpsBikeInfoDTO;
import com.pelnetro.minielectric.entity.LocationInfo;
import com.pelnetro.minielectric.entity.LoginUserDTO;
import com.pelnetro.minielectric.http.OSSUpload;
import com.cyretor.base.utils.AppUtils;
import com.cyretor.base.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p> 会话状态 </p>
 */
public class AppSessionUtils {
    /**
     * An index into the stored vehicle list, not an id; restored by init and persisted by
     * setCarPosition.
     */
    public static int CURRENT_CAR = 0;
    /**
     * 当前通知的未读个数
     */
    public static int UNREAD_NOTICE_COUNT=0;
    /**
     * 当前通行报警的未读个数
     */
    public static int UNREAD_PASS_ALERT_COUNT=0;

    /**
     * Filled by init; calling init twice appends the names again.
     */
    public static List<String> AREA_LIST = new ArrayList<>();
    private static final AppSessionUtils APP_SESSION_UTILS = new AppSessionUtils();

    public static GpsBikeInfoDTO gpsBikeInfo = null;

    /**
     * Set by init and read only by getOSSUrl.
     */
    private static Context mContext;

    private AppSessionUtils() {
    }

    public static void init(Context context) {
        mContext = context;
        // Debug builds get six names and release builds four, so an index stored in debug may fall
        // back to 0 in release.
        if (AppUtils.isApkInDebug()) {
            AREA_LIST.addAll(Arrays.asList("泉州市", "福州市", "龙岩市", "海南省", "阿里测试", "李四"));
        } else {
            AREA_LIST.addAll(Arrays.asList("泉州市", "福州市", "龙岩市", "海南省"));
        }
        //恢复当前爱车选择
        CURRENT_CAR = SPUtils.getInstance("APP_SESSION").getInt("KEY_SELECT_CAR", 0);
    }

    public static AppSessionUtils getInstance() {
        return APP_SESSION_UTILS;
    }

    /**
     * Null when no login info is stored; otherwise the stored token, which may be empty.
     */
    public String getToken() {
        LoginUserDTO loginUserDTO = getLoginInfo();
        if (loginUserDTO != null) {
            return loginUserDTO.getToken();
        } else {
            return null;
        }
    }

    /**
     * 存储当前手机号码
     */
    public void setPhone(String phone) {
        SPUtils.getInstance().put("KEY_USER_PHONE", phone);
    }
    /**
     * 获得当前手机号码
     */
    public String getPhone() {
        return SPUtils.getInstance().getString("KEY_USER_PHONE");
    }

    /**
     * 设置当前爱车
     * @param position
     */
    public void setCarPosition(int position) {
        CURRENT_CAR = position;
        SPUtils.getInstance("APP_SESSION").put("KEY_SELECT_CAR", position);
    }

    /**
     * 设置登录信息
     * @param loginUserDTO
     */
    public void setLoginInfo(LoginUserDTO loginUserDTO) {
        SPUtils.getInstance("APP_SESSION").saveObj2SP("LOGIN_INFO", loginUserDTO);
    }

    /**
     * 获取登录信息
     */
    public LoginUserDTO getLoginInfo() {
        return (LoginUserDTO) SPUtils.getInstance("APP_SESSION").getObjFromSP("LOGIN_INFO");
    }

    /**
     * 清空会话
     */
    public void invalidate() {
        CURRENT_CAR = 0;
        // Clears login, vehicles, location, user info and per-vehicle settings; values in the
        // default store remain.
        SPUtils.getInstance("APP_SESSION").clear();
    }

    /**
     * 判断是否登陆
     */
    public boolean isLogin() {
        LoginUserDTO loginUserDTO = getLoginInfo();
        // Logged in means a stored login record whose token is non-empty.
        if(loginUserDTO == null){
            return false;
        }else{
            return loginUserDTO != null && !TextUtils.isEmpty(loginUserDTO.getToken());
        }
    }

    /**
     * 设置地区
     */
    public void setArea(int area) {
        SPUtils.getInstance().put("choose_area", area);
    }

    /**
     * 获取地区
     */
    public int getArea() {
        int area = SPUtils.getInstance().getInt("choose_area", 0);
        // With four areas, a stored 5 yields 0 while 3 is returned as is.
        if (area < AREA_LIST.size()) {
            return area;
        } else {
            return 0;
        }
    }

    /**
     * 设置车辆列表
     */
    public void setEbikeList(List<EbikeInfoDTO> bikeList) {
        SPUtils.getInstance("APP_SESSION").saveObj2SP("BIKE_INFO_LIST", bikeList);
    }

    /**
     * 获取车辆列表
     */
    public List<EbikeInfoDTO> getEbikeList() {
        // Gives a new ArrayList of the stored entries, or null when none are stored, so edits
        // persist only through setEbikeList.
        List<EbikeInfoDTO> ebikeInfoDTOList = new ArrayList<>();
        if (SPUtils.getInstance("APP_SESSION").getObjFromSP("BIKE_INFO_LIST") != null) {
            ebikeInfoDTOList.addAll((List<EbikeInfoDTO>) SPUtils.getInstance("APP_SESSION").getObjFromSP("BIKE_INFO_LIST"));
        } else {
            ebikeInfoDTOList = null;
        }
        return ebikeInfoDTOList;
    }

    public List<EbikeInfoDTO> getActivatedEbikeList(List<EbikeInfoDTO> ebikeInfoDTOList) {
        List<EbikeInfoDTO> ebikeInfoDTOS = new ArrayList<>();
        // 过滤掉状态为5的车辆
        for (EbikeInfoDTO ebikeInfoDTO : ebikeInfoDTOList) {
            if (ebikeInfoDTO.getStatusForRecord()!=5) {
                ebikeInfoDTOS.add(ebikeInfoDTO);
            }
        }
        return ebikeInfoDTOS;
    }

    /**
     * 获取某辆车的信息
     */
    public EbikeInfoDTO getEbikeInfo(String id) {
        List<EbikeInfoDTO> ebikeInfoDTOList = getEbikeList();
        if (ebikeInfoDTOList == null) return null;
        for (EbikeInfoDTO ebikeInfoDTO : ebikeInfoDTOList) {
            // The first entry whose id equals the argument wins; an entry with a null id throws
            // here.
            if (ebikeInfoDTO.getId().equals(id)) return ebikeInfoDTO;
        }
        return null;
    }

    /**
     * Whether the stored list holds a vehicle at CURRENT_CAR
     */
    private static boolean holdsCurrentCar(List<EbikeInfoDTO> ebikeList) {
        // Guards each CURRENT_CAR lookup against a missing list and an index past its end;
        // CURRENT_CAR 2 with a two-element list fails.
        return ebikeList != null && CURRENT_CAR < ebikeList.size();
    }

    /**
     * 设置选择的车辆是否锁车
     */
    public void setLocked(boolean locked) {
        List<EbikeInfoDTO> ebikeInfoDTOList = getEbikeList();
        if (!holdsCurrentCar(ebikeInfoDTOList)) {
            return;
        }
        if (locked) {
            // The flag is stored as 1 or 0 and persists only because the whole list is saved again
            // below.
            ebikeInfoDTOList.get(CURRENT_CAR).setLocked(1);
        } else {
            ebikeInfoDTOList.get(CURRENT_CAR).setLocked(0);
        }
        setEbikeList(ebikeInfoDTOList);
    }

    /**
     * 是否锁车
     */
    public boolean getLocked() {
        List<EbikeInfoDTO> ebikeInfoDTOList = getEbikeList();
        return holdsCurrentCar(ebikeInfoDTOList) && ebikeInfoDTOList.get(CURRENT_CAR).getLocked() == 1;
    }

    /**
     * 设置车辆当前位置
     */
    public void setLocationInfo(LocationInfo info) {
        SPUtils.getInstance("APP_SESSION").saveObj2SP("LOCATION_INFO", info);
    }

    /**
     * 获取当前车辆的位置
     */
    public LocationInfo getLocationInfo() {
        LocationInfo locationInfo = (LocationInfo) SPUtils.getInstance("APP_SESSION").getObjFromSP("LOCATION_INFO");
        // With nothing stored, fixed default coordinates are returned in a new object that is not
        // saved.
        if (locationInfo == null) {
            locationInfo = new LocationInfo();
            locationInfo.setLatitude(24.93);
            locationInfo.setLongitude(118.58);
        }
        return locationInfo;
    }

    /**
     * 设置阿里云OSS的URL
     */
    public void setOSSUrl(String url) {
        SPUtils.getInstance().put("OSS_URL", url);
    }

    /**
     * 获取阿里云OSS的URL
     */
    public String getOSSUrl() {
        String ossUrl = SPUtils.getInstance().getString("OSS_URL");
        // With no stored URL the upload helper is initialised using the Context from init, but
        // this call still returns the value read before that.
        if ("".equals(ossUrl)) {
            OSSUpload ossUpload = new OSSUpload();
            ossUpload.init(mContext);
        }
        return ossUrl;
    }

    /**
     * 设置个人信息
     */
    public void setUserInfo(EbikeOwnerDTO info) {
        SPUtils.getInstance("APP_SESSION").saveObj2SP("USER_INFO", info);
    }

    /**
     * 获取个人信息
     */
    public EbikeOwnerDTO getUserInfo() {
        return (EbikeOwnerDTO) SPUtils.getInstance("APP_SESSION").getObjFromSP("USER_INFO");
    }


    /**
     * 设置活动信息
     */
    public void setActivityInfo(ActivityDTO activityDTO) {
        SPUtils.getInstance().saveObj2SP("KEY_ACTIVITY_INFO",activityDTO);
    }
    /**
     * 获取活动信息
     */
    public ActivityDTO getActivityInfo() {
        return (ActivityDTO) SPUtils.getInstance().getObjFromSP("KEY_ACTIVITY_INFO");
    }

    /**
     * 设置设别选择优化
     * @param index
     */
    public void setWaitOptimized(int index) {
        List<EbikeInfoDTO> ebikeList = getEbikeList();
        if (!holdsCurrentCar(ebikeList)) {
            return;
        }
        // Keyed by the current vehicle's id, so each vehicle keeps its own value; id "A" stores
        // under key "A" in APP_SESSION, which invalidate clears.
        String  key = ebikeList.get(CURRENT_CAR).getId();
        SPUtils.getInstance("APP_SESSION").put(key, index);
    }

    /**
     * 获取设别选择优化
     */
    public int getWaitOptimized() {
        List<EbikeInfoDTO> ebikeList = getEbikeList();
        if (!holdsCurrentCar(ebikeList)) {
            return 0;
        }
        String  key = ebikeList.get(CURRENT_CAR).getId();
        return SPUtils.getInstance("APP_SESSION").getInt(key, 0);
    }

    public String getAppConfigValue(String key){
        LoginUserDTO loginUserDTO = getLoginInfo();
        // Returns the value of the first entry whose name equals key, or "" when there is no
        // login, no list or no match.
        List<EbikeAppConfigDTO> appConfigList = loginUserDTO == null ? null : loginUserDTO.getAppConfigList();
        if(appConfigList == null){
            return "";
        }

        for(EbikeAppConfigDTO ebikeAppConfigDTO:appConfigList){
            if(ebikeAppConfigDTO.getParamName().equals(key)){
                return ebikeAppConfigDTO.getParamValue();
            }
        }
        return "";
    }
}
