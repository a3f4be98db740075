/*
 * Change-password form. Each of the three fields gets a 16-length filter, and the confirm button
 * hides the keyboard and runs sendChangeRequest. That method validates the input in a fixed order
 * and sends a modify request carrying the hashed old password and the new password. On response
 * code 0 the screen closes. Otherwise the user sees a fixed message when the server message is
 * empty, or the server's own message.
 */
package com.cyrerex.supr.ui.home.topic;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.MD5Utils;
import com.cyrerex.supr.utils.StringLengthFilter;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码界面
 */
public class ResetPasswordActivity extends BaseActivity {
	private EditText oldpassword;
	private EditText newpassword;
	private EditText newpassword_again;
	private RelativeLayout mine_change_back;
	private RelativeLayout change_password_in;

	@Override
	protected void setRootView() {
		setContentView(R.layout.resetpw);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.mine_change_back:
			SystemTool.hideKeyBoard(this);
			finish();
			break;
		case R.id.change_password_in:
			SystemTool.hideKeyBoard(this);
			sendChangeRequest();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		this.oldpassword = ((EditText) this.findViewById(R.id.oldpassword));
		this.newpassword = ((EditText) this.findViewById(R.id.newpassword));
		this.newpassword_again = ((EditText) this.findViewById(R.id.newpassword_again));
		this.mine_change_back = (RelativeLayout) findViewById(R.id.mine_change_back);
		this.mine_change_back.setOnClickListener(this);
		this.change_password_in = ((RelativeLayout) findViewById(R.id.change_password_in));
		this.change_password_in.setOnClickListener(this);
		// The 16 here matches the upper length bound that sendChangeRequest checks on the new
		// password.
		this.oldpassword.setFilters(new InputFilter[] { new StringLengthFilter(16) });
		this.newpassword.setFilters(new InputFilter[] { new StringLengthFilter(16) });
		this.newpassword_again.setFilters(new InputFilter[] { new StringLengthFilter(16) });
	}

	/**
	 * 修改密码
	 */
	private UserReqHandler<BaseModel> requester = new UserReqHandler<BaseModel>() {
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				Toast.makeText(ResetPasswordActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
				ResetPasswordActivity.this.finish();
			} else if ("".equals(data.getMsg())) {
				Toast.makeText(ResetPasswordActivity.this, "密码输入错误！", Toast.LENGTH_SHORT).show();
			} else {
				ToastUtil.toastLong(ResetPasswordActivity.this, data.getMsg());
			}
		};

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(ResetPasswordActivity.this,
					ResetPasswordActivity.this.getResources().getString(R.string.data_error_str));
		}

		// Only delegates to the superclass finish.
		protected void finish() {
			super.finish();
		};
	};

	protected void sendChangeRequest() {
		// These emptiness checks use the raw text without trimming, so a field holding only spaces
		// counts as filled.
		if ("".equals(this.oldpassword.getText().toString()) || "".equals(this.newpassword.getText().toString())
				|| "".equals(this.newpassword_again.getText().toString())) {
			ToastUtil.toastShort(this, "请填写原密码和新密码及确认密码");
		} else if (!this.newpassword_again.getText().toString().equals(this.newpassword.getText().toString())) {
			ToastUtil.toastLong(this, "两次输入的密码不一致");
		} else if (this.newpassword.getText().toString().length() < 6
				|| this.newpassword.getText().toString().length() > 16) {
			ToastUtil.toastLong(this, "两次输入的密码格式不正确");
		} else {
			// Reusing the old password is rejected before the character check runs.
			if (this.oldpassword.getText().toString().equals(this.newpassword.getText().toString())) {
				ToastUtil.toastLong(this,"新密码和旧密码一致！");
			} else {
				// Only ASCII letters and digits are allowed. For example, "abc_1234" fails and
				// shows the format hint, while "Abc1234" is sent.
				String expression = "^[A-Za-z0-9]+$";
				Pattern pattern = Pattern.compile(expression);
				Matcher matcher = pattern.matcher(this.newpassword.getText().toString());
				if (matcher.matches()) {
					this.requester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_MODIFY);
					// The old password is trimmed, hashed with MD5Utils and passed through
					// StringUtils.Replace. The new password is set trimmed and without that
					// hashing.
					this.requester.setPassword(StringUtils.Replace(MD5Utils.getInstance().getStringHash(
							this.oldpassword.getText().toString().trim())));
					this.requester.setNewPwd(this.newpassword.getText().toString().trim());
					this.requester.request();
				} else {
					ToastUtil.toastLong(this, "6~16位英文或数字，英文需区分大小写!");
				}
			}

		}
	}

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

}
