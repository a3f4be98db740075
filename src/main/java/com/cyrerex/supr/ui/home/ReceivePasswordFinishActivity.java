/*
 * Final step of resetting a forgotten password. It takes the phone number from the "phone" extra,
 * validates the two entered passwords, and sends them through a UserReqHandler with category
 * GET_FORGOT. The checks run in order: both fields non-blank and the first at least 6 characters,
 * then equal after trimming, then letters or digits only. The request is sent only when all three
 * pass. A response code of 0 shows a success toast and closes the screen; any other code, or a
 * network failure, only shows a toast and leaves the user here.
 */
package com.cyrerex.supr.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.User;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReceivePasswordFinishActivity extends BaseActivity {
	private EditText password,relpassword;
	private RelativeLayout finishStep;
	private String phone;
	@Override
	protected void setRootView() {
		setContentView(R.layout.receive_password_finish);
	}
	@Override
	protected void initData() {
		super.initData();
		// ReceivePasswordNextActivity starts this screen with the phone number under "phone". If
		// the intent carries no extras at all, b is null here.
		Bundle b=this.getIntent().getExtras();
		phone=b.getString("phone");
		
	}
	@Override
	protected void initWidget() {
		super.initWidget();
		finishStep=(RelativeLayout)findViewById(R.id.finish_step);
		finishStep.setVisibility(View.VISIBLE);
		password=(EditText)findViewById(R.id.finish_password);
		relpassword=(EditText)findViewById(R.id.finish_relpassword);
		finishStep.setOnClickListener(this);
		
		

		this.findViewById(R.id.receive_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		case R.id.finish_step:
			SystemTool.hideKeyBoard(this); // 关闭软键盘
			// Emptiness is tested on trimmed text, but length is tested on the raw text. For
			// example, "  ab  " has length 6 and passes this check, then fails the regex below
			// because of its spaces.
			if (TextUtils.isEmpty(password.getText().toString().trim())
					|| TextUtils.isEmpty(relpassword.getText().toString().trim())
					|| password.getText().toString().length() < 6) {
				Toast.makeText(this, "密码不能为空与长度小于6位！", Toast.LENGTH_SHORT).show();
			} else if (!password.getText().toString().trim().equals(relpassword.getText().toString().trim())) {
				Toast.makeText(this, "密码不一致！", Toast.LENGTH_SHORT).show();
			} else {
				Pattern p;
				// The whole string must be ASCII letters or digits. The regex runs on untrimmed
				// text, so any space fails. No upper length limit is checked.
				String regex = "^[A-Za-z0-9]+$";
				p = Pattern.compile(regex);
				Matcher m;
				m = p.matcher(password.getText().toString());
				if (m.matches()) {
					requester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_FORGOT);
					requester.setUsername(phone);
					// At this point the trimmed confirmation equals the trimmed password, and the
					// regex has ruled out spaces, so either field gives the same value.
					requester.setPassword(relpassword.getText().toString().trim());
					requester.request();
				} else{
					Toast.makeText(this, "6~16位英文或数字，英文需区分大小写!", Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	private UserReqHandler<User> requester = new UserReqHandler<User>(){

		@Override
		protected void onSuccess(User data) {
			// Only code 0 counts as success and closes the screen. Any other code keeps the user
			// here with a generic message.
			if(data.getCode() == 0){
				ToastUtil.toastShort(getBaseContext(), getString(R.string.change_password_ok));
				ReceivePasswordFinishActivity.this.finish();
			}
			else{
				ToastUtil.toastShort(getBaseContext(), getString(R.string.data_exception_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(ReceivePasswordFinishActivity.this, getResources().getString(R.string.net_error_str));
		}
		
	};
	
}
