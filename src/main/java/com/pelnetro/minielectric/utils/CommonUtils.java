package com.pelnetro.minielectric.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyretor.base.utils.ToastUtils;
import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.api.CommonApi;
import com.pelnetro.minielectric.entity.params.IdParams;
import com.pelnetro.minielectric.http.BaseObservable;
import com.pelnetro.minielectric.http.BaseObserver;
import com.pelnetro.minielectric.http.HttpHelper;
import com.pelnetro.minielectric.module.WebViewActivity;

/**
 * 通用工具：链接跳转、拨号、广告点击统计、帧动画资源、网页加载
 */
public class CommonUtils {

    /**
     * 链接跳转：xdws:// 为内部协议，http(s) 链接用网页打开
     */
    public static void linkJump(Activity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("xdws:")) {
            String showStr = InternalProtocolUtils.linkJump(activity, url);
            if (!TextUtils.isEmpty(showStr)) {
                ToastUtils.showShort(showStr);
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            Bundle bundle = new Bundle();
            bundle.putString(WebViewActivity.TITLE, title);
            bundle.putString(WebViewActivity.URL, url);
            jumpToActivity(activity, WebViewActivity.class, bundle);
        }
    }

    /**
     * @param params 网页链接后追加的参数（如 ?from=...），内部协议不追加
     */
    public static void linkJump(Activity activity, String url, String params, String title) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            url = url + params;
        }
        linkJump(activity, url, title);
    }

    /**
     * 体验模式下功能不可用的提示
     */
    public static void showExperienceModeDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(R.string.experience_mode_tip)
                .setPositiveButton("我知道了", null)
                .show();
    }

    /**
     * 拨打客服电话
     */
    public static void callPhone(Activity activity) {
        callPhone(activity, activity.getString(R.string.service_phone));
    }

    /**
     * 打开拨号界面并填入号码
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 广告点击量+1
     */
    public static void doClickCountAdd(Context context, String id) {
        IdParams params = new IdParams();
        params.setId(id);
        HttpHelper.create(CommonApi.class).doClickCountAdd(params)
                .compose(new BaseObservable<>())
                .subscribe(new BaseObserver<Boolean>(context) {
                    @Override
                    public void onHandleSuccess(Boolean data) {
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                    }
                });
    }

    /**
     * 取数组资源中的各图片资源id（帧动画用）
     */
    public static int[] getRes(Context context, int arrayId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
        int[] res = new int[typedArray.length()];
        for (int i = 0; i < res.length; i++) {
            res[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return res;
    }

    public static void jumpToActivity(Activity activity, Class<? extends Activity> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    public static void jumpToActivity(Activity activity, Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 网页内打开链接，启用 JavaScript 与本地存储
     */
    public static void webViewLoadUrl(WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
