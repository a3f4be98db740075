// Stand-in for the WeChat (pay) SDK, written for this app; not the real library.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK (WeChat pay), a billing stand-in that never pays. A pay request is
 * answered the way WeChat answers: it opens the app's <package>.wxapi.WXPayEntryActivity, whose
 * handleIntent call gets a PayResp with errCode -1 (payment failed). No money moves.
 */
public class WXAPIFactory {

	private static final String EXTRA_RESP_TYPE = "standin.wxapi.respType";
	private static final String EXTRA_ERR_CODE = "standin.wxapi.errCode";
	private static final String EXTRA_ERR_STR = "standin.wxapi.errStr";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req.getType() != PayReq.TYPE) {
					return false;
				}
				String pkg = context.getPackageName();
				Intent intent = new Intent();
				intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_RESP_TYPE, PayReq.TYPE);
				intent.putExtra(EXTRA_ERR_CODE, -1);
				intent.putExtra(EXTRA_ERR_STR, "微信支付不可用");
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_RESP_TYPE, 0) != PayReq.TYPE) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
