/*
 * Lets the user replace their bound phone number in two steps: first request a verification code
 * for the new number, then submit it. The masked current number comes from the "oldPhone" intent
 * extra. The code button only sends a request when the typed old number equals that extra. On
 * result code 0 the requester starts a 60-second TimeCount that keeps the button unclickable. Save
 * compares the typed code with requester.getCode() and then posts the old number, the new number
 * and the code through boundReqHandler. The timer is cancelled in onDestroy.
 */
package com.cyrerex.supr.ui.home.topic;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.Pcode;
import com.cyrerex.supr.requestHandlers.SettingReqHandler;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class ReplaceBoundActivity extends BaseActivity {
	private RelativeLayout replace_bound_save;
	private RelativeLayout replace_bound_yzm_but;
	private EditText replace_bound_phone;
	private EditText replace_new_bound_phone;
	private EditText replace_verification_code;
	private String phone;
	private String oldPhone;
	private String subPhone;
	private TextView now_phone;
	private TextView cxhqyzm;
	private String upPagePhone;
	private TimeCount time;
	/**
	 * Fetches the verification code for the new number. The save branch treats a null
	 * requester.getCode() as "no code fetched yet", so this handler must succeed before saving can
	 * proceed. Codes other than 0, 1, 2 and 10 show nothing.
	 */
	private UserReqHandler<Pcode> requester = new UserReqHandler<Pcode>() {
		protected void onSuccess(Pcode data) {
			if (data.getCode() == 0) {
				// The countdown starts only on code 0, so after an error result the code button
				// stays clickable and the user can retry at once.
				time.start();
				ToastUtil.toastShort(ReplaceBoundActivity.this, "验证码已发送到您的手机");
			} else if (data.getCode() == 1) {
				ToastUtil.toastShort(ReplaceBoundActivity.this, "获取验证码异常，稍后再试");
			} else if (data.getCode() == 2) {
				ToastUtil.toastShort(ReplaceBoundActivity.this, "手机号已注册");
			} else if (data.getCode() == 10) {
				ToastUtil.toastShort(ReplaceBoundActivity.this, "验证码获取失败");
			}
		};

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(ReplaceBoundActivity.this,
					ReplaceBoundActivity.this.getResources().getString(R.string.net_error_str));
		}
	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.replace_bound_phone);

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		this.replace_bound_save = ((RelativeLayout) this.findViewById(R.id.replace_bound_save));
		this.replace_bound_yzm_but = ((RelativeLayout) this.findViewById(R.id.replace_bound_yzm_but));
		// 60000 ms total with 1000 ms ticks. onTick shows millisUntilFinished / 1000 with integer
		// division, so a tick at 59400 ms reads "59秒后重发".
		time = new TimeCount(60000, 1000);
		this.cxhqyzm = (TextView) findViewById(R.id.cxhqyzm);
		this.now_phone = ((TextView) this.findViewById(R.id.now_phone));
		this.replace_bound_phone = ((EditText) this.findViewById(R.id.replace_bound_phone));
		this.replace_new_bound_phone = ((EditText) this.findViewById(R.id.replace_new_bound_phone));
		this.replace_verification_code = ((EditText) this.findViewById(R.id.replace_verification_code));
		this.replace_bound_save.setOnClickListener(this);
		this.replace_bound_yzm_but.setOnClickListener(this);
		findViewById(R.id.receive_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ReplaceBoundActivity.this.finish();
			}
		});
		// getExtras() is dereferenced directly, so this screen expects to be started with extras.
		// A missing "oldPhone" leaves the masked label unset.
		this.upPagePhone = this.getIntent().getExtras().getString("oldPhone");
		if ((upPagePhone != null) && (upPagePhone.length() >= 7)) {
			// The length guard keeps substring(7) in range. For example, "13812345678" becomes
			// "138****5678", and a 7-character value keeps only its first three digits followed by
			// "****".
			subPhone = upPagePhone.substring(0, 3) + "****" + upPagePhone.substring(7);
			this.now_phone.setText("当前绑定的手机号码：" + subPhone);
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Both numbers are re-read and trimmed on every click before the switch, so each branch
		// sees the current field text.
		phone = this.replace_new_bound_phone.getText().toString().trim();
		oldPhone = this.replace_bound_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.replace_bound_save:
			SystemTool.hideKeyBoard(ReplaceBoundActivity.this);
			// Checks run in this order: both numbers non-empty, then a code has been fetched, then
			// the typed code equals the fetched one. Only then is the bind request built.
			if ((!StringUtils.isEmpty(phone)) && (!StringUtils.isEmpty(oldPhone))) {
				if (requester.getCode() != null) {
					if (!this.replace_verification_code.getText().toString().trim()
							.equals(requester.getCode())) {//判断验证码
						Toast.makeText(this, "验证码错误！", Toast.LENGTH_SHORT).show();
					} else {
						// The category must be set before request() so the handler knows which
						// call to make with the fields set below.
						this.boundReqHandler.setCategory(SettingReqHandler.SETTING_CATEGORY.POST_BOUND_PHONE);
						this.boundReqHandler.setOldPhone(oldPhone);
						this.boundReqHandler.setPhone(phone);
						this.boundReqHandler.setValidateCode(this.replace_verification_code.getText().toString()
								.trim());
						boundReqHandler.request();
					}
				}else{
					Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "手机号码不为空", Toast.LENGTH_SHORT).show();
				break;
			}

			break;
		case R.id.replace_bound_yzm_but:
			// The typed old number must exactly equal the number passed in by the previous page
			// (after trimming) before any code is requested.
			if (upPagePhone.equals(this.replace_bound_phone.getText().toString().trim()))// 判断手机号码是否正确
			{
				// A non-empty, at-least-11-character check runs first. StringUtils.isPhone then
				// decides whether the number is accepted.
				if ((!StringUtils.isEmpty(phone)) && (phone.length() >= 11)) {
					if (StringUtils.isPhone(phone)) {
						requester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.POST_RCODE);
						requester.setPhone(phone);
						requester.request(false);
					} else {
						Toast.makeText(this, "手机号码输入不正确！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "更换手机号为空或手机号个数不足！", Toast.LENGTH_SHORT).show();
				}
			} else {
				ToastUtil.toastShort(this, "原绑定手机号码输入有误！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Drives the resend label and the code button's clickability from the activity's fields. It is
	 * created once in initWidget and reused for every start().
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			cxhqyzm.setText(R.string.str_receive_yzm);
			replace_bound_yzm_but.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is cleared on every tick rather than once at start, and onFinish
			// restores it.
			replace_bound_yzm_but.setClickable(false);
			cxhqyzm.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	/**
	 * 绑定手机号码请求
	 */
	private SettingReqHandler<BaseModel> boundReqHandler = new SettingReqHandler<BaseModel>() {
		@Override
		protected void onSuccess(BaseModel data) {
			// Only code 0 closes the screen. Codes 1 and 2 show a fixed message, codes 3 to 6 show
			// the server's message, and any other code shows nothing.
			switch (data.getCode()) {
			case 0:
				ToastUtil.toastShort(ReplaceBoundActivity.this, "手机号码更换成功");
				ReplaceBoundActivity.this.finish();
				break;
			case 1:
				ToastUtil.toastShort(ReplaceBoundActivity.this, "填写的信息有误");
				break;
			case 2:
				ToastUtil.toastShort(ReplaceBoundActivity.this, "填写的信息有误");
				break;
			case 3:
				ToastUtil.toastShort(ReplaceBoundActivity.this, data.getMsg());
				break;
			case 4:
				ToastUtil.toastShort(ReplaceBoundActivity.this, data.getMsg());
				break;
			case 5:
				ToastUtil.toastShort(ReplaceBoundActivity.this, data.getMsg());
				break;
			case 6:
				ToastUtil.toastShort(ReplaceBoundActivity.this, data.getMsg());
				break;
			default:
				break;
			}
		}

		// 网络连接错误时调用
		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(ReplaceBoundActivity.this,
					ReplaceBoundActivity.this.getResources().getString(R.string.net_error_str));
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		/* 友盟 */
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/* 友盟 */
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from touching this activity's views after it is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
