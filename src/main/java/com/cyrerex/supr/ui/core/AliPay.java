// Billing stand-in: the Alipay payment call, written for this app; no Alipay SDK is called and no
// money moves. Every payment answers "not paid".
package com.cyrerex.supr.ui.core;

import android.app.Activity;
import android.content.Intent;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.utils.ToastUtil;

/**
 * Billing stand-in for the Alipay payment of an order that the server prepared (AlipayPojo: partner,
 * seller, key, notify url, fee, trade number). kind tells the paying screen: 1 topic booking,
 * 2 recharge, 3 public course, 4 reward, 5 question, 6 oral-language correction.
 * <p>
 * alipay() never pays. It answers as a failed payment is answered in this app (see
 * wxapi/WXPayEntryActivity): the toast, then the broadcast "wechatPay" with reward=false, on which
 * a paying screen that listens (the reward screen) lets the user try again. The paying screen
 * stays open and nothing is stored, so no paid-only step (trade detail, refresh flags) runs.
 */
public class AliPay {

	private Activity mActivity;
	private int mKind;
	private AlipayPojo mPojo;

	public AliPay(Activity activity, int kind, AlipayPojo pojo) {
		mActivity = activity;
		mKind = kind;
		mPojo = pojo;
	}

	public void alipay() {
		MyLoger.debug("AliPay stand-in: order " + (mPojo == null ? null : mPojo.getTradeNum())
				+ " of kind " + mKind + " not paid");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.toastShort(mActivity, "支付失败，请稍后再试");
				Intent intent = new Intent("wechatPay");
				intent.putExtra("reward", false);
				intent.setPackage(mActivity.getPackageName());
				mActivity.sendBroadcast(intent);
			}
		});
	}
}
