// Billing stand-in: the WeChat payment call, written for this app. It goes through the WeChat SDK
// stand-in (stubs/java/com/tencent/mm/sdk), which answers every payment "failed"; no money moves.
package com.cyrerex.supr.ui.core;

import android.app.Activity;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.WeixinKey;
import com.cyrerex.supr.utils.MD5Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Random;

/**
 * Billing stand-in for the WeChat payment of an order that the server prepared (WeixinKey: app id,
 * merchant number, API key, trade number, fee, notify url). The paying screen has stored under
 * "WeiXinPayKindKey" which flow pays.
 * <p>
 * getPrepardId() keeps the app id for the answer (WXPayEntryActivity builds its IWXAPI with
 * CacheData.getAppId()), makes the signed PayReq and sends it through the WeChat SDK. There is no
 * unified-order service to ask for a prepay id, so the trade number stands for it. The SDK
 * stand-in answers through WXPayEntryActivity with errCode -1: the payment failed.
 */
public class WeiXinPay {

	private Activity mActivity;
	private WeixinKey mKey;

	public WeiXinPay(Activity activity, WeixinKey key) {
		mActivity = activity;
		mKey = key;
	}

	public void getPrepardId() {
		CacheData.getInstance().setAppId(mKey.getAppId());
		PayReq req = new PayReq();
		req.appId = mKey.getAppId();
		req.partnerId = mKey.getSellerNum();
		req.prepayId = mKey.getTradeNum();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = String.valueOf(new Random().nextInt(1000000000));
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The pay request's signature: MD5 of its fields in name order, then the API key.
		String signText = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package="
				+ req.packageValue + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId
				+ "&timestamp=" + req.timeStamp + "&key=" + mKey.getApiKey();
		req.sign = MD5Utils.getInstance().getStringHash(signText).toUpperCase();

		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, mKey.getAppId());
		api.registerApp(mKey.getAppId());
		api.sendReq(req);
	}
}
