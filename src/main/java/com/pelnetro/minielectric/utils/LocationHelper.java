/*
 * Gets a single high-accuracy location from the AMap client and reports it through
 * OnLocationListener's start, success and error callbacks. A successful result is kept in static
 * fields shared by every instance. A request made within expireTime of that result is answered
 * from the cache without starting the client. Otherwise requestLocation checks location
 * permission, starts a fresh client and posts a ten-second timeout to mHandler. The client
 * callback cancels the timeout on success, and if no result comes first the timeout message
 * reports an error.
 */
package com.pelnetro.minielectric.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyretor.base.utils.PermissionUtils;

public class LocationHelper {

    private OnLocationListener onLocationListener;
    private AMapLocationClient mLocationClient;
    // 上次定位成功的时间
    private static long locationTime = 0;
    // 定时器：如果定位时间过长，定位失败
    private static final int LBS_FAIL = 2;
    /**
     * The last successful result, shared by all instances together with locationTime.
     * reRenderLocation clears it to force a fresh request.
     */
    private static AMapLocation curLocation;
    /**
     * The cache window in milliseconds, held per instance and changed by setExpireTime, but
     * compared against the shared locationTime.
     */
    private long expireTime = 5 * 1000;
    private Context context;
  private Activity activity;
    /**
     * A Handler built without a Looper argument binds to the Looper of the thread creating the
     * helper. The timeout message is delivered there and onError is called there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LBS_FAIL:// 定位超时
                    onLocationError();
                    break;
            }
        }
    };

    public LocationHelper(Activity activity, OnLocationListener onLocationListener) {
      this.activity = activity;
        this.context = activity.getApplicationContext();
        this.onLocationListener = onLocationListener;
    }

    /**
     * 是否可以使用缓存
     *
     * @return
     */
    private boolean canUseCache() {
        // Example: a result at uptime 100000 and a request at 103000 give 3000, which is within
        // the default 5000, so the cache serves. At 106000 the gap of 6000 exceeds it. A gap of
        // exactly expireTime still counts as fresh.
        long tempTime = SystemClock.uptimeMillis() - locationTime;
        if (tempTime > expireTime) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 请求定位
     */
    public void requestLocation() {
        // 缓存未过期时采用缓存的定位
        if (canUseCache() && curLocation != null) {
            // The cached path clears any pending timeout, so an earlier request cannot report an
            // error after this success.
            mHandler.removeMessages(LBS_FAIL);
            onLocationSuccess(curLocation);
        } else {
            mHandler.removeMessages(LBS_FAIL);

            // With neither fine nor coarse permission, an error is reported at once and the
            // settings dialog opens. Cancelling the dialog reports the error again, so onError can
            // fire twice for one request.
            if(!PermissionUtils.isACCESS_FINE_LOCATION()&&!PermissionUtils.isACCESS_COARSE_LOCATION()){
                onLocationError();

              PermissionUtils.getAppSetting(activity,
                  PermissionUtils.STR_ACCESS_FINE_LOCATION,
                  new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                      onLocationError();
                    }
                  });

                return;
            }
            // 停止之前的定位
            if (null != mLocationClient) {
                // A new client is created for every request, and the previous one is stopped first
                // so it stops locating.
                mLocationClient.stopLocation();
            }
            //初始化定位
            mLocationClient = new AMapLocationClient(context);
            //设置定位回调监听
            mLocationClient.setLocationListener(myListener);
            //初始化AMapLocationClientOption对象
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //获取最近3s内精度最高的一次定位结果：
            //设置setOnceLocationLatest(boolean b)接口为true，启动定位时SDK会返回最近3s内精度最高的一次定位结果。如果设置其为true，setOnceLocation(boolean b)接口也会被设置为true，反之不会，默认为false。
            mLocationOption.setOnceLocationLatest(true);
            //设置是否返回地址信息（默认返回地址信息）
            mLocationOption.setNeedAddress(true);
            //设置是否强制刷新WIFI，默认为强制刷新
            mLocationOption.setWifiActiveScan(false);
            //设置定位请求超时时间，单位是毫秒，默认30000毫秒，建议超时时间不要低于8000毫秒。
            mLocationOption.setHttpTimeOut(10 * 1000);
            //单次定位
            mLocationOption.setOnceLocation(true);
            //开启缓存机制
            mLocationOption.setLocationCacheEnable(true);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
            onLocationStart();

            // 定位超时10秒
            if (mLocationClient.isStarted()) {
                // Both branches post the same ten-second timeout; the not-started branch only adds
                // a log line.
                mHandler.sendEmptyMessageDelayed(LBS_FAIL, 10 * 1000);
            } else {
                Log.d("LocSDK4", "locClient is null or not started");
                mHandler.sendEmptyMessageDelayed(LBS_FAIL, 10 * 1000);
            }
        }

    }

    public void reRenderLocation() {
        // Clears the shared result for every instance. locationTime is kept, but the null check in
        // requestLocation still forces a fresh request.
        curLocation = null;
    }

    /**
     * 定位监听回调
     */
    private AMapLocationListener myListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // On success the timeout is cancelled before the caller is told. The result and its
            // uptime are stored only after onSuccess returns.
            if (location != null && location.getErrorCode() == 0) {
                mHandler.removeMessages(LBS_FAIL);
                onLocationSuccess(location);
                mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
                mLocationClient.stopAssistantLocation();
                curLocation = location;
                locationTime = SystemClock.uptimeMillis();
            } else {
                // A null location or a non-zero error code reports an error and stops the client.
                onLocationError();
                mLocationClient.stopLocation();
            }

        }

    };

    private void onLocationSuccess(AMapLocation location) {
        if (onLocationListener != null) {
            onLocationListener.onSuccess(location);
        }
    }

    private void onLocationStart() {
        if (onLocationListener != null) {
            onLocationListener.onStart();
        }
    }

    private void onLocationError() {
        if (onLocationListener != null) {
            onLocationListener.onError();
        }
    }

  /**
   * 设置缓存时间
   * @param expireTime 毫秒数
   */
  public void setExpireTime(long expireTime){
      this.expireTime = expireTime;
    }
    /**
     * 定位回调
     */
    public interface OnLocationListener {
        void onStart();

        void onSuccess(AMapLocation location);

        void onError();
    }
}
