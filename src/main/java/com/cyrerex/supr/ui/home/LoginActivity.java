/*
 * Runs the login screen: it validates the typed credentials, sends a login request through
 * requester and, on a success code, opens HomeActivity and signs in to the EaseMob chat server
 * before finishing. The chat sign-in is retried through handler, which counts attempts in time and
 * gives up after three tries. The same handler also carries the once-per-second ticks of an
 * optional splash-ad countdown, whose image URL and click target come from the launching Intent.
 * initWidget must run before setListener because the listeners are attached to the views it looks
 * up.
 */
package com.cyrerex.supr.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pic.download.util.Utils;
import com.cyrerex.supr.pojo.User;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.MD5Utils;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Title: LoginActivity
 */
public class LoginActivity extends BaseActivity {

	private RelativeLayout mBackRL;

	private TextView mForgetPwTV;

	private TextView mRegisterTV;

	private EditText userName;

	private EditText passWord;

	private RelativeLayout Mian_bg;

	private RelativeLayout loginBut;

	/**
	 * Passed on to HomeActivity as the "isfirst" extra; overwritten from the server response on a
	 * successful login.
	 */
	private int isfirst = 1;

	/**
	 * Chat account name and password read from CacheData in loginHx; gotoHx uses them for each
	 * retry.
	 */
	private String easeName;

	private String easePwd;

	/**
	 * Counts chat login attempts handled by handler; reset to zero once the limit is reached.
	 */
	private int time = 0;

	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		// Ignores msg.what, so every message sent here counts as a retry. The first message from
		// loginHx makes time 1; two failed logins make it 2 and 3; the message after a third
		// failure makes it 4, so the activity finishes after at most three attempts. Runnables
		// posted with handler.post run directly and never reach this method.
		@Override
		public void handleMessage(Message msg) {
			time++;
			if (time < 4) {
				gotoHx();
			} else {
				time = 0;
				MyLoger.error("登陆聊天服务器失败！");
				finish();
			}
		}

	};
	private UserReqHandler<User> requester = new UserReqHandler<User>() {

		@Override
		protected void onSuccess(User data) {
			updateView(data);
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(getBaseContext(),
					getString(R.string.net_error_str));
		}
	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.login);
	}

	@Override
	protected void initData() {
		super.initData();
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();

	}

	/**
	 * Code 0 means success; codes 1 to 6 each show their own toast and any other code shows a
	 * generic one. On success the home page is started before loginHx, because loginHx ends by
	 * finishing this activity.
	 */
	private void updateView(User data) {
		if (data.getCode() == 0) {
			CacheData.getInstance().setAutologin(true);// 自动登录
			isfirst = data.getIsfirst();
			goToHomePage();
			loginHx();
			// Stores country and school concatenated, only when both are present.
			if (data.getCountryName() != null && data.getSchoolName() != null) {
				mEditor.putString("senior_school", data
						.getCountryName() + data.getSchoolName());
				mEditor.commit();
			}
			// Falls back to the last four characters of an 11-character user name, e.g.
			// "abcdefg1234" gives "1234"; otherwise no nickname is set and an error toast is
			// shown.
			if (data.getNickname() != null
					&& !"".equals(data.getNickname())) {
				CacheData.getInstance()
						.setNickName(data.getNickname());
			} else if (data.getUserName() != null && !"".equals(data.getUserName()) && data.getUserName().length() == 11) {
				CacheData
						.getInstance()
						.setNickName(
								data.getUserName().substring(7));// 没有昵称着默认为手机号后四位；
			} else {
				ToastUtil.toastShort(getBaseContext(),
						getString(R.string.data_error_str));
			}
		} else if (data.getCode() == 1) {
			Toast.makeText(this, "帐号未注册！", Toast.LENGTH_SHORT).show();

		} else if (data.getCode() == 2) {
			Toast.makeText(this, "该账号已冻结！", Toast.LENGTH_SHORT).show();
		} else if (data.getCode() == 3) {
			Toast.makeText(this, "密码不正确！", Toast.LENGTH_SHORT).show();
		} else if (data.getCode() == 4) {
			Toast.makeText(this, "学长为空!", Toast.LENGTH_SHORT).show();
		} else if (data.getCode() == 5) {
			Toast.makeText(this, "环信用户注册失败!", Toast.LENGTH_SHORT).show();
		} else if (data.getCode() == 6) {
			Toast.makeText(this, "登录出错!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "未知错误,请联系客服专员！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The callbacks arrive off the UI thread, so success hops to the UI thread before finishing;
	 * errors schedule the next attempt one second later through handler.
	 */
	private void gotoHx() {
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(easeName, easePwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						// 加载所有会话到内存
						EMChatManager.getInstance().loadAllConversations();
						MyLoger.error("登陆聊天服务器成功！");
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String arg1) {
				MyLoger.debug("登陆聊天服务器失败！继续调用");
				handler.sendMessageDelayed(handler.obtainMessage(MSG_1), 1000);
			}
		});
	}

	/**
	 * If a chat session already exists, no login is attempted. When the cached credentials are
	 * missing, the activity finishes without retrying.
	 */
	private void loginHx() {
		if (EMChat.getInstance().isLoggedIn()) {// 获取登陆状态
			// 加载所有会话到内存
			EMChatManager.getInstance().loadAllConversations();
			MyLoger.error("自动登陆聊天服务器成功！");
			finish();
		} else {
			easeName = CacheData.getInstance().getEasonName();
			easePwd = CacheData.getInstance().getEasonPassword();
			if (!TextUtils.isEmpty(easeName) && !TextUtils.isEmpty(easePwd)) {
				handler.sendMessage(handler.obtainMessage(MSG_1));
			} else {
				MyLoger.error("未获取到环信账号");
				finish();
			}

		}
	}

	/**
	 * CLEAR_TOP removes any activities above an existing HomeActivity in the task.
	 */
	private void goToHomePage() {
		Intent it = new Intent();
		it.setClass(this, HomeActivity.class);// 去主页面
		it.putExtra("isfirst", isfirst);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		
		Mian_bg = (RelativeLayout) findViewById(R.id.rl_login_background);
		mForgetPwTV = (TextView) findViewById(R.id.forget_pw_tv);
		mRegisterTV = (TextView) findViewById(R.id.register_tv);
		loginBut = (RelativeLayout) findViewById(R.id.login_but);
		userName = (EditText) findViewById(R.id.username);
		passWord = (EditText) findViewById(R.id.login_password);
		
		mAdRL = (RelativeLayout) findViewById(R.id.ad_rl);
		mAdIV = (ImageView) findViewById(R.id.ad_iv);
		mAdTV = (TextView) findViewById(R.id.ad_tv);
		
		setView();
	}

	/**
	 * Runs after all views are found, since setAd and setRootBg use the ad views and Mian_bg.
	 */
	private void setView() {
		// 加载背景图
		setRootBg();
		
		setAd();
	}
	
	private TextView mAdTV;
	private RelativeLayout mAdRL;
	private ImageView mAdIV;
	private Timer mTimer;
	private Runnable mRun3;
	private TimerTask mTimerTask;
	private final int mSlowTimeSpan = 1000;
	private int mTimeSecond = 5;
	
	/**
	 * The ad is shown only when its bitmap is already on the SD card; if it is not cached, the ad
	 * stays hidden for this launch while the image is fetched from the network.
	 */
	private void setAd() {
		String adUrl = getIntent().getStringExtra("AdUrl");
		if (adUrl != null && !"".equals(adUrl)) {
			
			Bitmap b = ImageLoader.getInstance().getBitmapFromSdCard(adUrl);
				
			if (b == null) {

				setAdViewGone();
				
				ImageLoader.getInstance().getBitmapFromNet(adUrl);
			} else {
				setAdViewVisible();	
				mAdIV.setImageBitmap(b);
				
				setAdCountdownAndListener();
			}
			
		} else {
			setAdViewGone();
		}
	}
	
	/**
	 * The timer runs on its own thread, so each tick posts mRun3 to handler to change views on the
	 * UI thread. With mTimeSecond at 5, the label goes 5s, 4s … 1s; on the fifth tick, five
	 * seconds in, it reaches 0 and the ad is hidden.
	 */
	private void setAdCountdownAndListener() {
		mTimer = new Timer();
		mRun3 = new Runnable() {

			@Override
			public void run() {
				mTimeSecond--;
				if (mTimeSecond <= 0) {
					// The null check also covers the case where the skip button has already
					// cancelled and cleared the timer.
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
					setAdViewGone();
				} else {
					mAdTV.setText("跳过 " + mTimeSecond + "s");
				}
			}
		};
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				handler.post(mRun3);
			}
		};
		
		mAdTV.setText("跳过 " + mTimeSecond + "s");
		mTimer.schedule(mTimerTask, mSlowTimeSpan, mSlowTimeSpan);
		
		// Tapping the label skips the rest of the countdown and hides the ad at once.
		mAdTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				setAdViewGone();
			}
		});
		
		// jumpUrl is read once here and captured by the image's click listener.
		final String jumpUrl = getIntent().getStringExtra("JumpUrl");
		mAdIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareWebActivity.gotoWebActivity(LoginActivity.this, jumpUrl, "活动详情");
			}
		});
	}
	
	private void setAdViewGone() {
		mAdRL.setVisibility(View.GONE);
		mAdIV.setVisibility(View.GONE);
		mAdTV.setVisibility(View.GONE);
	}
	
	private void setAdViewVisible() {
		mAdRL.setVisibility(View.VISIBLE);
		mAdIV.setVisibility(View.VISIBLE);
		mAdTV.setVisibility(View.VISIBLE);
	}
	
	@SuppressWarnings("deprecation")
	private void setRootBg() {
		// View.setBackground exists only from API 16, so older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			Mian_bg.setBackgroundDrawable(Utils
					.initBitmap(R.raw.login_bg, this));
		}else {
			Mian_bg.setBackground(Utils
					.initBitmap(R.raw.login_bg, this));
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);
		Mian_bg.setOnClickListener(this);
		mForgetPwTV.setOnClickListener(this);
		mRegisterTV.setOnClickListener(this);
		loginBut.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		// Tapping the background only hides the soft keyboard.
		case R.id.rl_login_background:
			SystemTool.hideKeyBoard(this);
			break;
		case R.id.register_tv:
			Intent mRegistIntent = new Intent(LoginActivity.this,
					RegistActivity.class);
			startActivity(mRegistIntent);
			break;
		case R.id.forget_pw_tv:
			Intent mforgetIntent = new Intent(LoginActivity.this,
					ReceivePasswordNextActivity.class);
			startActivity(mforgetIntent);
			break;
		// Both fields must be non-empty after trimming. The password text goes through
		// StringUtils.Replace and then MD5Utils before it is sent, and the user name is
		// URL-encoded as UTF-8. If encoding throws, setUsername is skipped and the request is
		// still sent.
		case R.id.login_but:
			if (!TextUtils.isEmpty(userName.getText().toString().trim())
					&& !TextUtils.isEmpty(passWord.getText().toString().trim())) {
				final String passMd5 = MD5Utils
						.getInstance()
						.getStringHash(
								StringUtils.Replace(passWord.getText().toString()
										.trim()));
				requester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_LOGIN);
				try {
					requester.setUsername(URLEncoder.encode(userName.getText().toString().trim(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				requester.setPassword(passMd5);
				requester.request();

			} else {
				Toast.makeText(this, "用户名，或密码不能为空！", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * Pending retry messages are removed so that gotoHx and finish do not run after the activity
	 * is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler.hasMessages(MSG_1)) {
			handler.removeMessages(MSG_1);
		}
	}

	/**
	 * The message code used for every chat login attempt posted to handler.
	 */
	private final int MSG_1 = 17;
}
