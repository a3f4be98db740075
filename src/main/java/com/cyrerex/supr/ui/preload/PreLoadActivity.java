/*
 * Runs the launch screen. A cached flag selects one of two modes: a swipeable introduction pager,
 * or a splash background with a looping animation. In splash mode it requests ad data and then
 * either auto-logs in or, after 1.5 seconds, opens LoginActivity. Auto-login starts the
 * chat-server login (loginHX) and the app-server login (requester) together. A code-0 reply or a
 * network failure schedules HomeActivity two seconds later, while any other code shows a toast and
 * closes. mAdUrl and mJumpUrl are filled by the ad reply and read only when the delayed Runnable
 * fires, so they travel as null if that reply has not yet arrived. onDestroy cancels the pending
 * jump stored in mRun1.
 */
package com.cyrerex.supr.ui.preload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.PreloadAdapter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.Utils;
import com.cyrerex.supr.pojo.AdReqGetData;
import com.cyrerex.supr.pojo.User;
import com.cyrerex.supr.requestHandlers.AdReqHandler;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.HomeActivity;
import com.cyrerex.supr.ui.home.LoginActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class PreLoadActivity extends BaseActivity 
{

	/**
	 * Replaced in initWidget by the cached flag; it also decides whether onWindowFocusChanged
	 * starts the animation.
	 */
	private boolean isShowPreload = true;
	private Handler mHandler = new Handler();
	private Runnable mRun1;
	/**
	 * Stays 1 unless a code-0 login reply supplies a value, so the network-failure path sends 1 to
	 * HomeActivity.
	 */
	private int isfirst = 1;
	private RelativeLayout rootLayout;

	private PreloadAdapter adapter;
	private ViewPager viewPager;
	//viewPager指示点
	private ImageView indicatorImg; 
	private String mAdUrl;
	private String mJumpUrl;
	private static final int iscacheDate = 2;
	/**
	 * 2000 ms is used three ways: as the HomeActivity delay, as the LoginActivity delay minus 500
	 * (1500 ms), and as the double-press exit window.
	 */
	private static final int INTERVAL = 2 * 1000;
	private long mExitTime;
	

	private void loginHX() {
		// An existing chat session is reused and only its conversations are reloaded, with no new
		// login.
		if (EMChat.getInstance().isLoggedIn()) {
			EMChatManager.getInstance().loadAllConversations();
			MyLoger.error("自动登陆聊天服务器成功！");
			return;
		}
		String currentUsername = CacheData.getInstance().getEasonName();
		String currentPassword = CacheData.getInstance().getEasonPassword();
		// Chat login is attempted only when both cached credentials are non-empty. Its result does
		// not hold up start-up, because initWidget sends the app-server request right after this
		// call.
		if(!TextUtils.isEmpty(currentUsername) && !TextUtils.isEmpty(currentPassword)){
			EMChatManager.getInstance().login(currentUsername,currentPassword, new EMCallBack() {
				@Override
				public void onSuccess() {
					// The conversation reload is posted to the UI thread instead of running
					// directly inside the callback.
					runOnUiThread(new Runnable() {
						public void run() {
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
					MyLoger.debug("登陆聊天服务器失败！");
					return;
				}
			});
			return;
		}else{
			MyLoger.debug("获取不到换信账号密码");
		}
	}

	private void updateView(User cu) {

		// The caller already allows only code 0, so this check never fails here.
		if (cu.getCode() == 0) {
			isfirst=cu.getIsfirst();
			// The jump runs two seconds later, after the nickname below is stored.
			jumpAfterTwoSecondNew();

			if (cu.getNickname() != null && !"".equals(cu.getNickname())) {
				CacheData.getInstance().setNickName(cu.getNickname());
			} else {
				// An 11-character user name stands in for a missing nickname through its last four
				// characters: substring(7) turns "abcdefghijk" into "hijk". Any other length shows
				// a data-error toast and stores no nickname.
				if (cu.getUserName() != null
						&& !"".equals(cu.getUserName())
						&& cu.getUserName().length() == 11) {
					CacheData.getInstance().setNickName(cu.getUserName().substring(7));
				} else {
					ToastUtil.toastShort(getBaseContext(),getString(R.string.data_error_str));
				}
			}

		}

	}

	private UserReqHandler<User> requester = new UserReqHandler<User>() {

		@Override
		protected void onSuccess(User data) {
			// Codes 1, 2 and 3 mean not registered, frozen and wrong password. They and any other
			// nonzero code end the activity without opening another screen.
			if (data.getCode() == 0) {
				updateView(data);
			} else if (data.getCode() == 1) {
				Toast.makeText(PreLoadActivity.this, "帐号未注册！", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else if (data.getCode() == 2) {
				Toast.makeText(PreLoadActivity.this, "该账号已冻结！",
						Toast.LENGTH_SHORT).show();
				finish();
			} else if (data.getCode() == 3) {
				Toast.makeText(PreLoadActivity.this, "密码不正确！",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(PreLoadActivity.this, "未知错误", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// 显示网络连接失败
			ToastUtil.toastShort(getBaseContext(),getString(R.string.net_error_str));
			// A network failure still goes on to HomeActivity after the delay, with isfirst left
			// at its default.
			jumpAfterTwoSecondNew();
		}
	};
	
	/**
	 * 请求广告位跳转地址的handler
	 */
	private AdReqHandler<AdReqGetData> mAdReq = new AdReqHandler<AdReqGetData>()
	{

		@Override
		protected void onSuccess(AdReqGetData data)
		{
			// Only code 0 fills the two URLs; otherwise they keep their earlier values, null on
			// first launch.
			if (data.getCode() == 0) {
				mAdUrl = data.getFilePath();
				mJumpUrl = data.getUrl();
			} else {
				ToastUtil.toastShort(
						PreLoadActivity.this,
						getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode)
		{
			ToastUtil.toastShort(PreLoadActivity.this,
					getString(R.string.net_error_str));
		}
	};

	void jumpAfterTwoSecondNew() {

		// mRun1 keeps only the most recent Runnable, so onDestroy can cancel just that one.
		mRun1 = new Runnable() {
			@Override
			public void run() {

				Intent intent = new Intent(PreLoadActivity.this,HomeActivity.class);
				intent.putExtra("isfirst", isfirst);
				intent.putExtra("iscacheDate", iscacheDate);
				intent.putExtra("AdUrl", mAdUrl);
				intent.putExtra("JumpUrl", mJumpUrl);
				startActivity(intent);
				finish();
				MobclickAgent.onEvent(PreLoadActivity.this, "FIRST_PAGE_TAB1");

			}
		};
		// HomeActivity opens two seconds later, which leaves the ad request time to answer.
		mHandler.postDelayed(mRun1, INTERVAL);
	}

	void jumpAfterTwoSecond() {

		mRun1 = new Runnable() {
			@Override
			public void run() {

				Intent intent = new Intent(PreLoadActivity.this, LoginActivity.class);
				intent.putExtra("AdUrl", mAdUrl);
				intent.putExtra("JumpUrl", mJumpUrl);
				PreLoadActivity.this.startActivity(intent);
				finish();
			}
		};
		// The login screen opens after 1500 ms and, unlike the home jump, gets no isfirst or
		// iscacheDate extras.
		mHandler.postDelayed(mRun1, INTERVAL - 500);
	}


	@Override
	protected void setRootView() {
		setContentView(R.layout.pre_load);
	}

	/**
	 * 设置viewpager 的indicator图片
	 * @param position 当前页
	 */
	private void setPointStatus(int position){
		// Positions 0 to 3 each pick a drawable; any other position leaves the indicator
		// unchanged.
		switch(position){
			case 0:
				indicatorImg.setImageResource(R.drawable.page1_indicator);
				break;
			case 1:
				indicatorImg.setImageResource(R.drawable.page2_indicator);
				break;
			case 2:
				indicatorImg.setImageResource(R.drawable.page3_indicator);
				break;
			case 3:
				indicatorImg.setImageResource(R.drawable.page4_indicator);
				break;
		}
	}
	
	/**
	 * 初始化viewPager
	 */
	private void initViewPager() {
		findViewById(R.id.pre_layout).setVisibility(View.VISIBLE);
		viewPager  = (ViewPager) findViewById(R.id.pre_viewpager);
		indicatorImg = (ImageView) findViewById(R.id.indicator);
		
		// The pager is given a page count of 3.
		adapter = new PreloadAdapter(getSupportFragmentManager(), 3);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setPointStatus(position);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	/**
	 * 初始化preload背景图片
	 */
	@SuppressLint("NewApi")
	private void initPreloadImg() {
		// setBackground exists only from API 16, so older devices take the deprecated
		// setBackgroundDrawable; @SuppressLint("NewApi") covers the guarded call.
		if(Build.VERSION.SDK_INT < 16){
			rootLayout.setBackgroundDrawable(Utils.initBitmap(R.raw.proload, this));
		}else{
			rootLayout.setBackground(Utils.initBitmap(R.raw.proload, this));
		}
	}
	
	@Override
	protected void initWidget() 
	{
		super.initWidget();
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		
		//是否显示preload
		isShowPreload = CacheData.getInstance().getPreloadShow();
		// When the flag is false, only the pager is set up: no ad request, no login and no
		// scheduled jump.
		if(!isShowPreload) {
			initViewPager();
		} else {
			initPreloadImg();
			mAdReq.request(false);
			boolean isAutoLogin = CacheData.getInstance().getAutologin();
			String username = CacheData.getInstance().getUserName();
			String password = CacheData.getInstance().getPassword();
			String userId = CacheData.getInstance().getUserId();
			String type = CacheData.getInstance().getUserType();
			// Auto-login requires the flag plus a non-null user id and type; the cached username
			// and password are not checked here.
			if (isAutoLogin && userId != null && type != null) {
				loginHX();
				requester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_LOGIN);
				requester.setUsername(username);
				requester.setPassword(password);
				requester.request(false);
			} else{
				jumpAfterTwoSecond();
			} 
		}
	}

	private void doException() {

		Intent it = new Intent();
		it.setClass(this, LoginActivity.class);
		startActivity(it);
		finish();

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if(isShowPreload){
			ImageView imgLoading = (ImageView) findViewById(R.id.preload_img);
			// Each focus gain reloads the animation from the resource; calling stop before start
			// replays it from its first frame.
			imgLoading.setBackgroundResource(R.anim.pre_load_anim);
			AnimationDrawable	ad = (AnimationDrawable)imgLoading.getBackground();
			ad.stop();
			ad.start();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	
		 // Back events are always consumed, both key down and key up, so the default back handling
		 // never runs; only the first non-repeated key down reaches exit.
		 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		 {
			 if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) 
			 {
				 exit();  
			 }
		 } 
		 else
		 {
			 return super.dispatchKeyEvent(event);
		 }
		
		 return true;
	}
	
	 private void exit() 
	 {  
       
        // mExitTime starts at 0, so the first press always shows the toast. A second press 1500 ms
        // later finishes the activity, while one 2500 ms later only shows the toast again.
        if ((System.currentTimeMillis() - mExitTime) > INTERVAL) 
        {  
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
            mExitTime = System.currentTimeMillis();  
        } else 
        {  
          finish();
        }  
    }  
	

	@Override
	protected void onDestroy() {
		// Removing the pending Runnable stops a delayed jump from starting an activity after this
		// one is destroyed.
		if (mRun1 != null) {
			mHandler.removeCallbacks(mRun1);
			mRun1 = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the JPushInterface.onPause call in onPause, following the activity's resume
		// and pause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
