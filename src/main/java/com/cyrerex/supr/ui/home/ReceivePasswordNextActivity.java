/*
 * First step of password recovery. The user types a phone number, asks for a verification code
 * (category POST_FCODE), and then enters the code to reach ReceivePasswordFinishActivity with that
 * number. The entered code is compared with requester.getCode(). codePhone holds the number a code
 * was last successfully sent to, so a code is accepted only while the phone field still holds that
 * number. TimeCount locks the resend button for 60 seconds and shows a per-second countdown;
 * onDestroy cancels it.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.Pcode;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;

public class ReceivePasswordNextActivity extends BaseActivity {
	private RelativeLayout nextStep, receive_yzm_but;
	private TimeCount time;
	private TextView cxhqyzm;
	private EditText recePhone, nextCode;

	private String phone;
	/**
	 * requestPhone is the number of the request in flight. It is copied to codePhone only when the
	 * response code is 0.
	 */
	private String requestPhone, codePhone;

	@Override
	protected void setRootView() {
		setContentView(R.layout.receive_password_next);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		
		nextStep = (RelativeLayout) findViewById(R.id.next_step);
		receive_yzm_but = (RelativeLayout) findViewById(R.id.receive_yzm_but);
		nextStep.setVisibility(View.VISIBLE);

		// Runs 60000 ms in 1000 ms ticks. The label shows whole seconds truncated, so 59400 ms
		// displays as 59.
		time = new TimeCount(60000, 1000);
		cxhqyzm = (TextView) findViewById(R.id.cxhqyzm);
		recePhone = (EditText) findViewById(R.id.receive_phone);
		nextCode = (EditText) findViewById(R.id.next_code);
		
		nextStep.setOnClickListener(this);
		receive_yzm_but.setOnClickListener(this);

		this.findViewById(R.id.receive_back).setOnClickListener(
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
		// The field is read on every click, before the switch, so both branches use the text as it
		// is now.
		phone = recePhone.getText().toString().trim();

		switch (v.getId()) {
		case R.id.next_step:
			SystemTool.hideKeyBoard(this); // 关闭软键盘
			if (!StringUtils.isEmpty(phone)) {

				// A null code means no code is known yet. If the user edits the number after a
				// code was sent, phone no longer equals codePhone and the code is rejected.
				if (requester.getCode() != null && phone.equals(codePhone)) {
					if (nextCode.getText().toString().trim().equals(requester.getCode())) {
						Intent it = new Intent();
						it.setClass(ReceivePasswordNextActivity.this, ReceivePasswordFinishActivity.class);
						it.putExtra("phone", phone);
						startActivity(it);
						// Closing this screen means going back from the final step skips this one.
						finish();
					} else {
						Toast.makeText(ReceivePasswordNextActivity.this,
								"验证码错误！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ReceivePasswordNextActivity.this,
							"验证码错误！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.receive_yzm_but:
			if (!StringUtils.isEmpty(phone)) {
				requester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.POST_FCODE);
				requester.setPhone(phone);
				// Recorded before the request so that the success callback ties the code to the
				// number that was actually sent, even if the field changes meanwhile.
				requestPhone = phone;
				requester.request(false);
			} else {
				Toast.makeText(ReceivePasswordNextActivity.this, "手机号码不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	@SuppressWarnings("unchecked")
	private UserReqHandler<Pcode> requester = new UserReqHandler<Pcode>() {

		@Override
		protected void onSuccess(Pcode data) {
			// Only codes 0, 1, 2 and 10 produce a message. Any other code is silently ignored.
			if (data.getCode() == 0) {
				codePhone = requestPhone;
				// The countdown starts only on success, so a failed request leaves the resend
				// button clickable.
				time.start();
				ToastUtil.toastShort(ReceivePasswordNextActivity.this, "验证码已发送到您的手机！");
			} else if(data.getCode() == 1){
				ToastUtil.toastShort(ReceivePasswordNextActivity.this, "获取验证码异常，稍后再试");
			} else if(data.getCode() == 2){
				ToastUtil.toastShort(ReceivePasswordNextActivity.this, "手机未注册");
			} else if(data.getCode() == 10){
				ToastUtil.toastShort(ReceivePasswordNextActivity.this, "验证码获取失败");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(ReceivePasswordNextActivity.this, getResources().getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching this screen's views after it is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label and re-enables the button that onTick disabled.
			cxhqyzm.setText(R.string.str_receive_yzm);
			receive_yzm_but.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			// Disabled on every tick, so the button stays locked for the whole countdown.
			receive_yzm_but.setClickable(false);
			cxhqyzm.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
}
