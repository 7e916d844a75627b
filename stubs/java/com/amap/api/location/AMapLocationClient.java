// Stand-in for AMap's AMapLocationClient: the device fix comes from a setting (default: Quanzhou) that a test may change.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static double latitude = 24.908853, longitude = 118.589421;
    private static String address = "福建省泉州市鲤城区中山中路钟楼", province = "福建省", city = "泉州市", district = "鲤城区";
    private static int errorCode;

    /** The location the device reports from now on. */
    public static void setLocation(double lat, double lng, String addr, String prov, String cty, String dist) {
        latitude = lat;
        longitude = lng;
        address = addr;
        province = prov;
        city = cty;
        district = dist;
    }

    /** 0 reports the location; any other AMap error code (e.g. 12: no permission, 4: network) is reported instead. */
    public static void setErrorCode(int code) {
        errorCode = code;
    }

    public static AMapLocation currentLocation() {
        AMapLocation l = new AMapLocation("lbs");
        l.setTime(System.currentTimeMillis());
        l.setErrorCode(errorCode);
        if (errorCode != 0) {
            l.setErrorInfo("定位失败，错误码 " + errorCode);
            return l;
        }
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(30f);
        l.setAddress(address);
        l.setProvince(province);
        l.setCity(city);
        l.setDistrict(district);
        return l;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    /**
     * The context is ignored, and the device's location services are never used.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        main.removeCallbacks(report);
        main.post(report);
    }

    private void report() {
        if (!started) return;
        AMapLocation l = currentLocation();
        if (!option.isNeedAddress()) l.setAddress("");
        if (option.isOnceLocation()) started = false;
        else main.postDelayed(report, option.getInterval());
        if (listener != null) listener.onLocationChanged(l);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(report);
    }

    /**
     * An empty body here; the real client stops its WebView-assisted location.
     */
    public void stopAssistantLocation() {
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
