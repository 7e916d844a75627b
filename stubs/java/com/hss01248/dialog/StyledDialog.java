// Stand-in for hss01248 DialogUtil: StyledDialog (builders of loading, alert, input, list and custom dialogs)
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hss01248.dialog.adapter.SuperLvHolder;
import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.interfaces.MyItemDialogListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class StyledDialog {
    private static Context context;
    private static WeakReference<Activity> top = new WeakReference<>(null);

    /** Keeps the application context and follows the activity on top, on which the dialogs show. */
    public static void init(Context ctx) {
        if (context == ctx.getApplicationContext()) {
            return;
        }
        context = ctx.getApplicationContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) {
                    top = new WeakReference<>(a);
                }

                public void onActivityStarted(Activity a) {
                }

                public void onActivityResumed(Activity a) {
                    top = new WeakReference<>(a);
                }

                public void onActivityPaused(Activity a) {
                }

                public void onActivityStopped(Activity a) {
                }

                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }

                public void onActivityDestroyed(Activity a) {
                    if (top.get() == a) {
                        top = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getTopActivity() {
        return top.get();
    }

    private static ConfigBean bean(int type, CharSequence title, CharSequence msg, MyDialogListener listener) {
        ConfigBean bean = new ConfigBean();
        bean.type = type;
        bean.title = title;
        bean.msg = msg;
        bean.listener = listener;
        return bean;
    }

    public static ConfigBean buildLoading() {
        return bean(ConfigBean.TYPE_LOADING, null, "加载中...", null).setCancelable(true, false);
    }

    public static ConfigBean buildCustom(SuperLvHolder holder) {
        ConfigBean bean = bean(ConfigBean.TYPE_CUSTOM, null, null, null);
        bean.holder = holder;
        return bean;
    }

    public static ConfigBean buildMdAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        return bean(ConfigBean.TYPE_MD_ALERT, title, msg, listener);
    }

    public static ConfigBean buildIosAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        return bean(ConfigBean.TYPE_IOS_ALERT, title, msg, listener);
    }

    public static ConfigBean buildNormalInput(CharSequence title, CharSequence hint1, CharSequence hint2,
                                              CharSequence firstTxt, CharSequence secondTxt, MyDialogListener listener) {
        ConfigBean bean = bean(ConfigBean.TYPE_INPUT, title, null, listener);
        bean.hint1 = hint1;
        bean.hint2 = hint2;
        return bean.setBtnText(firstTxt, secondTxt);
    }

    public static ConfigBean buildIosSingleChoose(List<? extends CharSequence> words, MyItemDialogListener listener) {
        ConfigBean bean = bean(ConfigBean.TYPE_IOS_SINGLE, null, null, null);
        bean.items = words;
        bean.itemListener = listener;
        return bean;
    }

    public static ConfigBean buildBottomItemDialog(List<? extends CharSequence> words, CharSequence bottomTxt,
                                                   MyItemDialogListener listener) {
        ConfigBean bean = buildIosSingleChoose(words, listener);
        bean.type = ConfigBean.TYPE_BOTTOM_ITEMS;
        bean.bottomTxt = bottomTxt;
        return bean;
    }
}
