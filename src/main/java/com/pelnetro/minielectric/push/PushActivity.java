/*
 * Target activity for Umeng notification taps: it shows a layout, then forwards the click to
 * StartActivity and closes itself with a fade.
 */
package com.pelnetro.minielectric.push;

import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.module.start.StartActivity;
import com.cyretor.base.utils.LogUtils;
import com.umeng.message.UmengNotifyClickActivity;

/**
 * 友盟推送点击回调
 */
public class PushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_push);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        LogUtils.i(intent.getStringExtra("body"));
        // Reuses the received intent, so its extras, including body, travel on to StartActivity;
        // only the target class changes.
        intent.setClass(this, StartActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_alpha_hide);
        finish();
    }


}
