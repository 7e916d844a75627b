/*
 * Holds one lazily created LocationUtils that wraps an AMap location client and forwards each
 * result to the most recently given MyLocationListener. Each initLocation call builds a new client
 * and options, and requestLocation starts that client, so initLocation has to come first. A result
 * with error code 0 goes to onLocationSuccess, code 12 gets a message asking the user to switch on
 * location services, and any other failure gets a generic failure message.
 */
package com.pelnetro.minielectric.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyretor.base.utils.LogUtils;

public class LocationUtils {
    private static LocationUtils mLocationUtils = null;
    private final String TAG = LocationUtils.class.getName();
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption = null;
    private MyLocationListener locationListener;
    private final long INTERVAL_TIME=1000*10;//定位间隔时间


    public interface MyLocationListener {
        void onLocationSuccess(AMapLocation aMapLocation);
        void onLocationError(String errMsg);

    }

    /**
     * The instance is created on first call and reused. Because it is shared, a later initLocation
     * replaces the client and listener for every caller.
     */
    public static LocationUtils getInstance() {
        if (mLocationUtils == null) {
            mLocationUtils = new LocationUtils();
        }
        return mLocationUtils;
    }

    private LocationUtils() {
    }

    /**
     * 初始化
     * A single fix: these callers take one result and never stop the client.
     *
     * @param context
     */
    public void initLocation(Context context, MyLocationListener locationListener) {
        initLocation(context, locationListener, true);
    }

    /**
     * 初始化
     *
     * @param context
     * @param isOnceLocation      是否单次定位
     */
    public void initLocation(Context context, MyLocationListener locationListener, boolean isOnceLocation) {
        this.locationListener = locationListener;
        //初始化client
        mLocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(INTERVAL_TIME);//可选，设置定位间隔。默认为2秒
        // 设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(isOnceLocation);//可选，设置是否单次定位。默认是false

        mLocationClient.setLocationOption(mLocationOption);
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null location fails both checks below and is reported as a failure.
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                locationListener.onLocationSuccess(amapLocation);

            } else if(amapLocation != null && amapLocation.getErrorCode()==12){
                LogUtils.i("定位服务没有开启，请在设置中打开定位服务开关");
                locationListener.onLocationError("定位服务没有开启，请在设置中打开定位服务开关");
            } else {
                //定位失败
                //定位服务返回的错误码。通过错误码可以确定客户端定位失败的原因。
                locationListener.onLocationError("定位失败");

            }
        }
    };

    /**
     * 开始定位，根据之前的配置信息。
     */
    public void requestLocation() {
        // Starts the client built by the latest initLocation; mLocationClient is null until
        // initLocation has run.
        mLocationClient.startLocation();
    }


}
