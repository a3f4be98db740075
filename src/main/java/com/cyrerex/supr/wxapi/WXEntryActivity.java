/*
 * Declares nothing itself; all behavior comes from the inherited Umeng WXCallbackActivity.
 */
package com.cyrerex.supr.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
