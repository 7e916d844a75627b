/*
 * Entry activity for WeChat callbacks; all handling comes from WXCallbackActivity.
 */
package com.pelnetro.minielectric.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
