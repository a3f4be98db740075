/*
 * Binds a phone number to the account through an SMS code. The code button checks the number and
 * requests a code, and a code 0 reply starts a 60-second countdown that disables the button. The
 * save button compares the typed code with the one held by requester, then posts the binding. On
 * success it stores the phone as the cached user name and returns it in a "phone" result extra.
 * The phone field is refreshed on every click and read in the save callback.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.Pcode;
import com.cyrerex.supr.requestHandlers.SettingReqHandler;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class BoundActivity extends BaseActivity {
	private RelativeLayout bound_yzm_but;
	private RelativeLayout bound_save;
	private EditText bound_phone;
	private EditText verification_code;
	private TextView cxhqyzm;
	/**
	 * Created in initWidget, started only by a code 0 reply to a code request, and cancelled in
	 * onDestroy.
	 */
	private TimeCount time;
	private String phone;

	@Override
	protected void setRootView() {
		setContentView(R.layout.bound_phone);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		bound_save = (RelativeLayout) findViewById(R.id.bound_save);
		bound_yzm_but = (RelativeLayout) findViewById(R.id.bound_yzm_but);
		// The countdown runs 60000 ms in total and ticks every 1000 ms.
		time = new TimeCount(60000, 1000);
		cxhqyzm = (TextView) findViewById(R.id.cxhqyzm);
		bound_phone = (EditText) findViewById(R.id.bound_phone);
		verification_code = (EditText) findViewById(R.id.verification_code);

		bound_save.setOnClickListener(this);
		bound_yzm_but.setOnClickListener(this);

		// The back control has its own listener and does not go through widgetClick.
		findViewById(R.id.receive_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// The phone is read and trimmed before the switch, so both branches use the current text.
		phone = bound_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bound_save:
			SystemTool.hideKeyBoard(BoundActivity.this);
			if (!StringUtils.isEmpty(phone)) {
				// The typed code is checked on the device against requester's code before any
				// binding request is sent. A null code gets the same error toast as a mismatch.
				if (requester.getCode() != null) {
					if (verification_code.getText().toString().trim()
							.equals(requester.getCode())) {
						boundReqHandler
								.setCategory(SettingReqHandler.SETTING_CATEGORY.POST_BOUND_PHONE);
						// The old phone is sent as an empty string.
						boundReqHandler.setOldPhone("");
						boundReqHandler.setPhone(phone);
						boundReqHandler.setValidateCode(verification_code
								.getText().toString().trim());
						boundReqHandler.request();
					} else {
						Toast.makeText(BoundActivity.this, "验证码错误！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(BoundActivity.this, "验证码错误！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(BoundActivity.this, "手机号码不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bound_yzm_but:
			// The length check runs before isPhone. A 10-digit entry gets the "empty or too short"
			// toast without isPhone being called.
			if (!StringUtils.isEmpty(phone) && phone.length() >= 11) {
				if (StringUtils.isPhone(phone)) {
					requester
							.setCategory(UserReqHandler.CUSTOMER_CATEGORY.POST_RCODE);
					requester.setPhone(phone);
					requester.request(false);
				} else {
					Toast.makeText(BoundActivity.this, "手机号码输入不正确！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(BoundActivity.this, "绑定手机号为空或手机号个数不足！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start and resume calls are paired with the end and pause calls in onPause.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching this screen's views after it is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the prompt text is restored and the button becomes
			// clickable again.
			cxhqyzm.setText(R.string.str_receive_yzm);
			bound_yzm_but.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bound_yzm_but.setClickable(false);
			// Integer division drops the fraction. For example, 42500 ms left shows 42.
			cxhqyzm.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	private UserReqHandler<Pcode> requester = new UserReqHandler<Pcode>() {
		@Override
		protected void onSuccess(Pcode data) {
			// Only codes 0, 1, 2 and 10 get a toast. Any other code is silently ignored.
			if (data.getCode() == 0) {
				BoundActivity.this.time.start();
				ToastUtil.toastShort(BoundActivity.this, "验证码已发送到您的手机！");
			} else if (data.getCode() == 1) {
				ToastUtil.toastShort(BoundActivity.this, "获取验证码异常，稍后再试");
			} else if (data.getCode() == 2) {
				ToastUtil.toastShort(BoundActivity.this, "手机号已注册");
			} else if (data.getCode() == 10) {
				ToastUtil.toastShort(BoundActivity.this, "验证码获取失败");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(BoundActivity.this,
					BoundActivity.this.getResources().getString(R.string.net_error_str));
		}
	};

	private SettingReqHandler<BaseModel> boundReqHandler = new SettingReqHandler<BaseModel>() {
		@Override
		protected void onSuccess(BaseModel data) {
			// Codes 3 to 6 show the server's own message, codes 1 and 2 share a generic message,
			// and any other code does nothing.
			switch (data.getCode()) {
			case 0:
				ToastUtil.toastShort(BoundActivity.this, "绑定手机号码成功");
				CacheData.getInstance().setUserName(BoundActivity.this.phone);
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putString("phone", BoundActivity.this.phone);
				it.putExtras(bd);
				// The caller receives RESULT_OK along with the bound number under "phone".
				BoundActivity.this.setResult(RESULT_OK, it);
				BoundActivity.this.finish();
				break;
			case 1:
			case 2:
				ToastUtil.toastShort(BoundActivity.this, "填写的信息有误");
				break;
			case 3:
				ToastUtil.toastShort(BoundActivity.this, data.getMsg());
				break;
			case 4:
				ToastUtil.toastShort(BoundActivity.this, data.getMsg());
				break;
			case 5:
				ToastUtil.toastShort(BoundActivity.this, data.getMsg());
				break;
			case 6:
				ToastUtil.toastShort(BoundActivity.this, data.getMsg());
				break;
			default:
				break;
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(BoundActivity.this,
					BoundActivity.this.getResources().getString(R.string.net_error_str));
		}
	};
}
