/*
 * Receives WeChat payment results. onCreate passes its launch intent to the application's shared
 * IWXAPI, which calls back onResp. onResp maps the error code to a message, broadcasts it with
 * action KEY_PAY under the extra KEY_DATA and then finishes, so the activity shows nothing and the
 * result reaches any receiver registered for that action.
 */
package com.pelnetro.minielectric.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.minielectric.MinielectricApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MinielectricApplication.mIWXApi must already be set, or this throws a
        // NullPointerException.
        MinielectricApplication.mIWXApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int code = baseResp.errCode;
        String str = "";
        switch (code) {
            case BaseResp.ErrCode.ERR_OK:
                str = "支付成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                str = "支付取消";
                break;
            // Every code other than success and user cancel is reported as a failure.
            default:
                str = "支付失败";
                break;
        }
        Intent intent = new Intent("KEY_PAY");
        intent.putExtra("KEY_DATA", str);
        sendBroadcast(intent);
        finish();
    }
}
