/*
 * Receives the result of a WeChat payment and acts on it according to which purchase was started.
 * onCreate and onNewIntent pass each incoming intent to the WeChat API, which calls back onResp.
 * On success, onResp reads the purchase kind that earlier code stored in shared preferences and
 * sets flags there. It then closes the screens of that purchase flow through ActivityManager and
 * finishes. On cancel or error it shows a toast, broadcasts a wechatPay intent with reward false
 * and finishes.
 */
package com.cyrerex.supr.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.cyrerex.supr.R;
import com.cyrerex.supr.correctSpoken.ChooseSpokenActivity;
import com.cyrerex.supr.correctSpoken.ChooseSubjectActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.quiz.CreateQuizPayMoneyActivity;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.home.FinishOralLanguageActivity;
import com.cyrerex.supr.ui.home.FinishOralLanguagePayMoneyActivity;
import com.cyrerex.supr.ui.home.PublicCoursePayMoneyActivity;
import com.cyrerex.supr.ui.home.reservation.RechargeActivity;
import com.cyrerex.supr.ui.home.topic.TopicChooseDateActivity;
import com.cyrerex.supr.ui.home.topic.TopicChooseTimeActivity;
import com.cyrerex.supr.ui.home.topic.TopicPayMoneyActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

// 微信支付的回调Activity
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Built in onCreate and reused by onNewIntent for every later intent.
	 */
	private IWXAPI api;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		api = WXAPIFactory.createWXAPI(this, CacheData.getInstance().getAppId());
		api.handleIntent(getIntent(), this);

		// handleIntent above runs before these two fields are assigned, so onResp loads the
		// preferences again itself instead of relying on them.
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent instead of the one that
		// started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Only responses of type 5 are handled; any other response is just logged, and the
		// activity stays open.
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				// 之前把支付的方式存出去了，这里又取出来实现这个业务逻辑
				mPrefer = getSharedPreferences("SharedPreferences",
						MODE_PRIVATE);
				mEditor = mPrefer.edit();
				String weiXinPayKind = mPrefer.getString(
						"WeiXinPayKindKey", "");
				if (weiXinPayKind != null && !"".equals(weiXinPayKind)) {
					if ("WeiXinPayForAppointTopic"
							.equals(weiXinPayKind)) {// 赛事预约
						ToastUtil.toastShort(this, "预约成功");
						// commit writes synchronously, so the flag is stored before the screens
						// below are closed.
						mEditor.putBoolean("IsNeedSeeTradeDetail",
								true);
						mEditor.commit();
						ActivityManager.create().finishActivity(
								TopicChooseDateActivity.class);
						ActivityManager.create().finishActivity(
								TopicChooseTimeActivity.class);
						ActivityManager.create().finishActivity(
								TopicPayMoneyActivity.class);
						finish();
					} else if ("WeiXinPayForRechargeStu"
							.equals(weiXinPayKind)) {// 学生充值
						ToastUtil.toastShort(this, "支付成功");
						ActivityManager.create().finishActivity(
								RechargeActivity.class);
						// Stored as an int, so readers must use getInt; getBoolean on this key
						// would throw ClassCastException.
						mEditor.putInt("isRecharge", 1);
						mEditor.commit();
						finish();
					} else if ("WeiXinPayForSignupPublicCourse"
							.equals(weiXinPayKind)) {// 公开课报名
						ToastUtil.toastShort(this, "公开课报名成功");
						mEditor.putBoolean(
								"IsNeedRefreshPublicCourseDetail",
								true);
						mEditor.commit();
						ActivityManager.create().finishActivity(
								PublicCoursePayMoneyActivity.class);
						finish();
					} else if ("WeiXinPayEvaluationReward"
							.equals(weiXinPayKind)) {// 打赏
						// Only this success branch broadcasts, and it sends reward true.
						sendPayInfo(true);
						finish();
					} else if ("WeiXinPayCREATEQUIZ"
							.equals(weiXinPayKind)) {// 新建问题答疑
						// Setting RESULT_OK before finishing the pay screen hands success back to
						// the activity that started it for a result.
						ActivityManager.create().findActivity(CreateQuizPayMoneyActivity.class).setResult(RESULT_OK);
						ActivityManager.create().findActivity(CreateQuizPayMoneyActivity.class)
						.finish();
						finish();
					} else if ("WEI_XIN_PAY_FOR_ADD_ORAL_LANGUAGE".equals(weiXinPayKind)) {// 新建口语
						ToastUtil.toastShort(this, "新建口语成功");
						// 记录支付结果，供刷新使用
						mEditor.putBoolean("KEY_IS_PAY_OK_REFLESH", true);
						mEditor.commit();
						// finish() only schedules the close, so the calls below still run and
						// close the four screens of this flow.
						finish();
						ActivityManager.create().findActivity(FinishOralLanguagePayMoneyActivity.class).setResult(RESULT_OK);
						ActivityManager.create().finishActivity(FinishOralLanguagePayMoneyActivity.class);
						ActivityManager.create().finishActivity(FinishOralLanguageActivity.class);
						ActivityManager.create().finishActivity(ChooseSubjectActivity.class);
						ActivityManager.create().finishActivity(ChooseSpokenActivity.class);
					}else {
						// An unknown kind shows a toast but does not finish, so this screen stays
						// visible.
						ToastUtil.toastShort(this, "支付类型异常");
					}
				} else {
					ToastUtil.toastShort(this, "支付类型异常");
				}
			} else if (resp.errCode == -2) {
				// Both failure codes broadcast reward false and finish; any other non-zero code
				// does nothing.
				ToastUtil.toastShort(this, "支付取消");
				sendPayInfo(false);
				finish();
			} else if (resp.errCode == -1) {
				ToastUtil.toastShort(this, "支付异常,请稍后再试");
				sendPayInfo(false);
				finish();
			}
		}
	}

	/**
	 * Sends an implicit broadcast with action wechatPay; the reward extra is true only on the
	 * reward success path.
	 */
	private void sendPayInfo(boolean isReward) {
		Intent intent = new Intent("wechatPay");
		intent.putExtra("reward", isReward);
		sendBroadcast(intent);
	}

}
