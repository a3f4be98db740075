/*
 * Phone-number registration screen: the receive-code click validates the number and asks the
 * server for a verification code through requester, whose success handler records which number the
 * code went to and starts a 60-second countdown that locks the resend button. The register click
 * checks the terms box, the fields, password length and match, then compares the typed code with
 * requester.getCode() and the phone field with that recorded number before sending the username
 * and MD5 password hash through requesterRegist. A successful registration caches a nickname and
 * the auto-login flag, opens BasicInformationActivity, starts a chat-server login and closes this
 * screen.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.Utils;
import com.cyrerex.supr.pojo.Pcode;
import com.cyrerex.supr.pojo.User;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.topic.BasicInformationActivity;
import com.cyrerex.supr.utils.MD5Utils;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;

/*
 * 注册界面
 */

public class RegistActivity extends BaseActivity {

	private EditText recePhone;
	private EditText code;
	private EditText password;
	private EditText password_again;
	private TextView confirm_text;
	private ImageView confirm_promised;
	private TimeCount time;
	/**
	 * requestPhone holds the number of the pending code request; codePhone is copied from it only
	 * when the server confirms a code was sent, so registration is accepted only for that number.
	 */
	private String requestPhone, codePhone;
	private TextView receCode;
	/**
	 * Terms checkbox state, toggled by confirm_promised; registration is refused while it is
	 * false.
	 */
	private boolean isConfirm = false;

	private TextView mEmailRegisterTV;

	/**
	 * Result of the code request: 0 means sent, 2 means the number is already registered, and 1,
	 * 10 or any other code only shows a failure toast without starting the countdown.
	 */
	private UserReqHandler<Pcode> requester = new UserReqHandler<Pcode>() {
		@Override
		protected void onSuccess(Pcode data) {
			if (data.getCode() == 0) {
				// If the user edits the phone field after this point, the later comparison fails
				// and registration reports a wrong code.
				codePhone = requestPhone;
				time.start();
				ToastUtil.toastShort(RegistActivity.this, "验证码已发送到您的手机！");
			} else if (data.getCode() == 1) {
				ToastUtil.toastShort(RegistActivity.this, "获取验证码异常，稍后再试");
			} else if (data.getCode() == 2) {
				ToastUtil.toastShort(RegistActivity.this, "手机号已注册");
			} else if (data.getCode() == 10) {
				ToastUtil.toastShort(RegistActivity.this, "验证码获取失败");
			} else {
				ToastUtil.toastShort(RegistActivity.this, "验证码获取失败");
			}
		};

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(
					RegistActivity.this,
					RegistActivity.this.getResources().getString(
							R.string.net_error_str));
		};

		@Override
		protected void finish() {
			super.finish();
		}
	};

	/**
	 * Result of the registration request: only code 0 goes on to regist, anything else shows the
	 * data error toast.
	 */
	private UserReqHandler<User> requesterRegist = new UserReqHandler<User>() {
		@Override
		protected void onSuccess(User data) {
			if (data.getCode() == 0) {
				regist(data);
			} else {
				ToastUtil.toastShort(RegistActivity.this, getString(R.string.data_error_str));
			}
		};

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(
					RegistActivity.this,
					RegistActivity.this.getResources().getString(
							R.string.net_error_str));
		};

		@Override
		protected void finish() {
			super.finish();
		}
	};

	private RelativeLayout mBackRL;
	private RelativeLayout receiveCode;
	private RelativeLayout registactivity_login;

	/**
	 * Countdown that locks the resend button: with 60000 ms total and 1000 ms ticks, onTick shows
	 * whole seconds left, e.g. 59999 ms gives "59", and onFinish restores the label and makes the
	 * button clickable again.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			receCode.setText(R.string.str_receive_yzm);
			receiveCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			receiveCode.setClickable(false);
			receCode.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	private RelativeLayout mRootLayoutRL;

	@Override
	protected void setRootView() {
		setContentView(R.layout.regist);
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		mRootLayoutRL = (RelativeLayout) findViewById(R.id.root_layout_rl);
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);

		registactivity_login = (RelativeLayout) this
				.findViewById(R.id.registactivity_login);
		receiveCode = (RelativeLayout) this
				.findViewById(R.id.regist_receive_code);
		recePhone = (EditText) this.findViewById(R.id.rece_phone);
		code = (EditText) this.findViewById(R.id.code);
		password = (EditText) this.findViewById(R.id.password);
		password_again = (EditText) this.findViewById(R.id.password_again);
		mEmailRegisterTV = (TextView) this.findViewById(R.id.email_register_tv);
		confirm_text = (TextView) this.findViewById(R.id.confirm_text);
		confirm_promised = (ImageView) this
				.findViewById(R.id.confirm_promised);
		confirm_promised.setOnClickListener(this);
		confirm_text.setOnClickListener(this);
		mEmailRegisterTV.setOnClickListener(this);
		confirm_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		receCode = (TextView) this.findViewById(R.id.send_code);
		// Must exist before any code request completes, because requester's success handler calls
		// time.start().
		time = new TimeCount(60000, 1000);

		receiveCode.setOnClickListener(this);
		registactivity_login.setOnClickListener(this);
		mBackRL.setOnClickListener(this);

		setView();
	}

	private void setView() {
		setRootBg();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.email_register_tv:
			startActivity(new Intent(this, EmailRegistActivity.class));
			finish();
			break;
		case R.id.regist_receive_code:
			SystemTool.hideKeyBoard(this);
			// Empty or shorter than 11 characters is rejected before the format check by
			// StringUtils.isPhone.
			if (TextUtils.isEmpty(recePhone.getText().toString().trim())
					|| recePhone.getText().toString().length() < 11) { // 手机号为空或位数不足
				Toast.makeText(this, "手机号为空或手机号个数不足！", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (StringUtils.isPhone(recePhone.getText().toString().trim())) {
					requester
							.setCategory(UserReqHandler.CUSTOMER_CATEGORY.POST_RCODE);
					// The number sent to the server goes through StringUtils.Replace, while
					// requestPhone keeps the trimmed field text, which is what the register step
					// compares against.
					requester.setPhone(StringUtils.Replace(recePhone.getText()
							.toString().trim()));
					requestPhone = recePhone.getText().toString().trim();
					requester.request();
				} else {
					Toast.makeText(this, "手机号码不正确！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.confirm_promised:
			if (isConfirm) {
				isConfirm = false;
				confirm_promised.setImageResource(R.drawable.u_normal);
			} else {
				isConfirm = true;
				confirm_promised.setImageResource(R.drawable.u_selected);
			}
			break;
		case R.id.confirm_text:
			startActivity(new Intent(this, PromisedActivity.class));
			break;
		case R.id.registactivity_login:
			// Checks stop at the first failure, in this order: terms, phone, code, empty password,
			// password under 6 characters, mismatch with the repeated password, then code and
			// phone match.
			if (!isConfirm) {
				ToastUtil.toastShort(this, "您需接受服务条款方可成功注册");
			} else {
				if (TextUtils.isEmpty(recePhone.getText().toString().trim())
						|| recePhone.getText().toString().length() < 11) { // 手机号为空或位数不足
					Toast.makeText(this, "信息不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(code.getText().toString().trim())) { // 验证码为空
					Toast.makeText(this, "信息不能为空", Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.isEmpty(password.getText().toString().trim())) { // 密码为空
						Toast.makeText(this, "信息不能为空", Toast.LENGTH_SHORT).show();
					} else if (password.getText().toString().length() < 6) {
						Toast.makeText(this, "密码过短", Toast.LENGTH_SHORT).show();
					} else if (!password
							.getText()
							.toString()
							.equals(password_again.getText().toString()
									.toString())) {
						Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
					} else {
						// Before any code was sent codePhone is null, so equals returns false and
						// the wrong-code toast is shown.
						if (code.getText().toString().trim()
								.equals(requester.getCode())
								&& recePhone.getText().toString().trim().equals(codePhone)) {
							// Only the MD5 hash of the trimmed password is sent, with the trimmed
							// phone number as the username.
							String passMd5 = MD5Utils.getInstance()
									.getStringHash(
											password.getText().toString()
													.trim());
							requesterRegist
									.setCategory(UserReqHandler.CUSTOMER_CATEGORY.POST_REGISTER);
							requesterRegist.setUsername(recePhone.getText()
									.toString().trim());
							requesterRegist.setPassword(passMd5);
							requesterRegist.request();
						} else {
							Toast.makeText(this, "验证码错误，请重新输入。", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Nickname comes from the server nickname if present, else from an 11-character username by
	 * substring(7), e.g. "13812345678" gives "5678"; if neither applies a toast is shown but the
	 * flow still continues.
	 */
	private void regist(User data) {
		if (data.getCode() == 0) {
			if (data.getNickname() != null && !"".equals(data.getNickname())) {
				CacheData.getInstance().setNickName(data.getNickname());
			} else {
				if (data.getUserName() != null
						&& !"".equals(data.getUserName()) && data.getUserName().length()==11) {
					CacheData.getInstance().setNickName(
							data.getUserName().substring(7));
				} else {
					ToastUtil.toastShort(getBaseContext(), getString(R.string.data_error_str));
				}
			}
			// Flag read elsewhere so later launches log in automatically.
			CacheData.getInstance().setAutologin(true);// 自动登录
			Intent nextActivity = new Intent(this,
					BasicInformationActivity.class);
			startActivity(nextActivity);
			// 登录聊天服务器
			String easeName = CacheData.getInstance().getEasonName();
			String easePwd = CacheData.getInstance().getEasonPassword();
			EMChatManager.getInstance().login(easeName, easePwd,
					new EMCallBack() { // 回调

						@Override
						public void onSuccess() {
							runOnUiThread(new Runnable() {
								public void run() {
									EMChatManager.getInstance()
											.loadAllConversations();
									MyLoger.error("登陆聊天服务器成功！");
								}
							});
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(int code, String message) {
							MyLoger.debug("登陆聊天服务器失败！");

						}
					});

			// The screen closes right after the login call, without waiting for its callback.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from touching this screen's views after it is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private void setRootBg() {
		// setBackgroundDrawable is used below API 16, where setBackground is not available.
		if(Build.VERSION.SDK_INT<16){
			mRootLayoutRL.setBackgroundDrawable(Utils.initBitmap(
					R.raw.login_bg, this));
		}else{
			mRootLayoutRL.setBackground(Utils.initBitmap(
					R.raw.login_bg, this));
		}
	}
}
