/*
 * Starts a WeChat payment from a server response. Seven string fields are copied into a PayReq,
 * which is sent through the application's shared WeChat API; that API is created and registered on
 * first use.
 */
package com.pelnetro.minielectric.utils;

import com.google.gson.JsonObject;
import com.pelnetro.minielectric.MinielectricApplication;
import com.pelnetro.minielectric.config.PlatformConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayUtils {

  public static final String PAY_SUCCESS = "支付成功";
  public static final String PAY_FAILED = "支付失败";
  public static final String PAY_CANCEL = "支付取消";

  /**
   * 微信支付
   */
  public static void wxPay (JsonObject resultResponse) {
      /**
       * 唤起微信支付
       */
      PayReq payRequest = new PayReq();
      // Every key read here must be present. JsonObject.get returns null for a missing key, and
      // getAsString on that null throws before anything is sent.
      payRequest.appId = resultResponse.get("appid").getAsString();
      payRequest.partnerId = resultResponse.get("partnerid").getAsString();
      payRequest.prepayId = resultResponse.get("prepayid").getAsString();
      payRequest.packageValue = resultResponse.get("package").getAsString();
      payRequest.nonceStr = resultResponse.get("noncestr").getAsString();
      payRequest.timeStamp = resultResponse.get("timestamp").getAsString();
      payRequest.sign = resultResponse.get("sign").getAsString();
      // The API object lives on the application class, so later calls reuse it without registering
      // the app again.
      if (MinielectricApplication.mIWXApi == null) {
          MinielectricApplication.mIWXApi = WXAPIFactory.createWXAPI(MinielectricApplication.Companion.getInstance(),
                  PlatformConfig.WEXIN.APP_ID);
          MinielectricApplication.mIWXApi.registerApp(PlatformConfig.WEXIN.APP_ID);
      }
      MinielectricApplication.mIWXApi.sendReq(payRequest);
  }



}
