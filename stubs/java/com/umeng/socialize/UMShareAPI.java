// Stand-in for Umeng Share's UMShareAPI (Umeng Share is not served); no share ever waits on another app's result here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * Empty in this stub; the real UMShareAPI hands the result to the pending share's platform
     * handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
