/*
 * Email registration screen. widgetClick handles taps from the views wired in setListener: back,
 * switch to phone registration, the terms toggle, the terms link and the register button. Register
 * checks the input and sends the email with an MD5 hash of the password through reqHandler. A
 * server code of 0 leads to regist, which caches a nickname and turns on auto-login, then opens
 * BasicInformationActivity, starts a chat-server login and closes this screen. setListener needs
 * the views that initWidget finds, so initWidget must run first.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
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
import com.cyrerex.supr.pojo.User;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.topic.BasicInformationActivity;
import com.cyrerex.supr.utils.MD5Utils;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailRegistActivity extends BaseActivity{
	//邮箱注册
	private EditText rece_email_phone,password_eamil,password_again_email;
	private ImageView confirm_promised;
	private TextView confirm_text;
	private RelativeLayout mRootLayoutRL,mBackRL,registactivity_login_email;
	private TextView mPhoneRegisterTV;

    /**
     * Terms-accepted flag; it starts false, so registration is refused until the toggle is tapped
     * once.
     */
    private boolean isConfirm =false;
	@Override
	protected void setRootView() {
		setContentView(R.layout.emailregist);
	}
		
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			EmailRegistActivity.this.finish();
			break;
		case R.id.phone_register_tv:
			// Switching to phone registration replaces this screen instead of stacking on top of
			// it, because finish removes it.
			startActivity(new Intent(EmailRegistActivity.this, RegistActivity.class));
			finish();
			break;
		case R.id.emailconfirm_promised:
			// The flag and the icon flip together, so the image always shows the current state.
			if(isConfirm){
				isConfirm  =false;
				confirm_promised.setImageResource(R.drawable.u_normal);
			}else{
				isConfirm  =true;
				confirm_promised.setImageResource(R.drawable.u_selected);
			}
			break;
		case R.id.emailconfirm_text:
			startActivity(new Intent(this,PromisedActivity.class));
			break;
		case R.id.registactivity_login_email:
			// Checks run in this order: terms accepted, email and password non-empty, password
			// length and match, then email format. Each failure shows one toast and sends nothing.
			if(isConfirm){
				String emailName = rece_email_phone.getText().toString().trim();
				String expression = "^[a-zA-Z0-9]+([._\\-]*[a-zA-Z0-9])*@([a-zA-Z0-9]+[-a-zA-Z0-9]*[a-zA-Z0-9]+\\.){1,63}[a-zA-Z0-9]+$";
				Pattern pattern = Pattern.compile(expression);
				Matcher matcher = pattern.matcher(emailName);
				// Emptiness is tested on trimmed text, so input made only of spaces counts as
				// empty.
				if (!TextUtils.isEmpty(rece_email_phone.getText().toString().trim()) && !TextUtils.isEmpty(password_eamil.getText().toString().trim())) {
					// For example, "abc12" (5 characters) gets the too-short toast, and "abc123"
					// typed against "abc124" gets the mismatch toast.
					if (password_eamil.getText().toString().length()>=6&&password_eamil.getText().toString().equals(password_again_email.getText().toString())) {
						// 开始注册邮箱
						if (matcher.matches()) {
							// Only the hash of the trimmed password goes into the request; the
							// plain text is never passed to reqHandler.
							String passMd5 = MD5Utils.getInstance().getStringHash(password_eamil.getText().toString().trim());
							// The category is set before the username and password, and the
							// request fires last; the reply comes back through reqHandler's
							// onSuccess or onFailure.
							reqHandler.setCategory(UserReqHandler.CUSTOMER_CATEGORY.POST_EMAILREGISTER);
							reqHandler.setUsername(emailName);
							reqHandler.setPassword(passMd5);
							reqHandler.request();
						} else {
							Toast.makeText(EmailRegistActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
						}
					}else if (password_eamil.getText().toString().length() < 6) {
						Toast.makeText(EmailRegistActivity.this, "密码过短", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(EmailRegistActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(EmailRegistActivity.this, "信息不能为空", Toast.LENGTH_SHORT).show();
				}
			}else{
				ToastUtil.toastShort(this, "您需接受服务条款方可成功注册");
			}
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
		
		mRootLayoutRL =(RelativeLayout) findViewById(R.id.root_layout_rl);
		mBackRL =(RelativeLayout) findViewById(R.id.back_rl);
		registactivity_login_email = (RelativeLayout) findViewById(R.id.registactivity_login_email);
		mPhoneRegisterTV =(TextView) findViewById(R.id.phone_register_tv);
		rece_email_phone =(EditText) findViewById(R.id.rece_email_phone);
		password_eamil  = (EditText) findViewById(R.id.password_eamil);
		password_again_email  = (EditText) findViewById(R.id.password_again_email);
		confirm_text = (TextView) findViewById(R.id.emailconfirm_text);
		confirm_promised = (ImageView) findViewById(R.id.emailconfirm_promised);
		// Underlines the terms link so it reads as tappable.
		confirm_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		setView();
	}

	private void setView(){
		setRootBg();
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);
		registactivity_login_email.setOnClickListener(this);
		mPhoneRegisterTV.setOnClickListener(this);
		confirm_promised.setOnClickListener(this);
		confirm_text.setOnClickListener(this);
	}
	
	private void setRootBg(){
		// View.setBackground exists only from API 16, so older devices use setBackgroundDrawable
		// with the same bitmap.
		if(Build.VERSION.SDK_INT<16){
			mRootLayoutRL.setBackgroundDrawable(Utils.initBitmap(R.raw.login_bg, EmailRegistActivity.this));
		}else{
			mRootLayoutRL.setBackground(Utils.initBitmap(R.raw.login_bg, EmailRegistActivity.this));
		}
	}

	/**
	 * Registration reply handler. Code 0 goes on to regist, code 2 means the email is already
	 * registered, and any other code gets a generic failure toast.
	 */
	private UserReqHandler<User> reqHandler =new UserReqHandler<User>() {

		@Override
		protected void onSuccess(User data) {
			if(data.getCode() == 0){//成功
                regist(data);
			}else if(data.getCode() ==2){
				ToastUtil.toastShort(EmailRegistActivity.this, "邮箱已注册");
			}else{
				ToastUtil.toastShort(EmailRegistActivity.this, "注册失败,请联系服诺官方");
			}
		}

		@Override
		protected void onFailure(int errorCode) {//网络失败
			ToastUtil.toastShort(EmailRegistActivity.this, EmailRegistActivity.this.getResources().getString(R.string.net_error_str));
		}
		
		@Override
		protected void finish() {
			super.finish();
		}
	};

    /**
     * Code 0 is checked again here, so calling this with any other reply does nothing.
     */
    private void regist(User data){
        if(data.getCode() == 0 ){//成功
            // The nickname comes from the non-empty nickname if there is one. Otherwise an
            // 11-character username gives its last four characters: "13800001234" becomes "1234".
            // Otherwise a data-error toast is shown, but registration still carries on below.
            if(data.getNickname()!=null&&!"".equals(data.getNickname())){
                CacheData.getInstance().setNickName(data.getNickname());
            }else if(data.getUserName()!=null&&!"".equals(data.getUserName())&&data.getUserName().length()==11){
                CacheData.getInstance().setNickName(data.getUserName().substring(7));
            }else{
                ToastUtil.toastShort(getBaseContext(), getString(R.string.data_error_str));
            }
            CacheData.getInstance().setAutologin(true); //自动登陆
            startActivity(new Intent(EmailRegistActivity.this, BasicInformationActivity.class));
            // The chat credentials are read from CacheData, not from this reply.
            String easeName = CacheData.getInstance().getEasonName();
            String easePwd = CacheData.getInstance().getEasonPassword();
            EMChatManager.getInstance().login(easeName, easePwd, new EMCallBack() {

                @Override
                public void onSuccess() {

                    // The success callback posts its work through runOnUiThread, so loading
                    // conversations and logging run on the main thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // load local conversations after chat login
                            EMChatManager.getInstance().loadAllConversations();
                            MyLoger.error("登陆聊天服务器成功！");
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    // A chat login failure is only logged; the registration itself stays complete.
                    MyLoger.debug("登陆聊天服务器失败！");
                }
            });
           // The screen closes right after the login starts, without waiting for its callbacks.
           finish();
        }
    }
}
