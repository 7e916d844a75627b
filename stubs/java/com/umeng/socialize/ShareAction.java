// Stand-in for Umeng Share's ShareAction (Umeng Share is not served): a share succeeds only if the platform's app is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Umeng Share hands the page to the platform's app and reports how that ended; this stub only
     * checks that the app is installed and never calls onCancel.
     */
    public void share() {
        SHARE_MEDIA p = platform;
        UMShareListener l = listener;
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo(p.getAppPackage(), 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        boolean ok = installed && web != null;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (l == null) return;
            l.onStart(p);
            if (ok) l.onResult(p);
            else l.onError(p, new IllegalStateException(p + ": app " + p.getAppPackage() + " not installed"));
        });
    }
}
