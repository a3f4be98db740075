/*
 * Shares task content through the same flow as ShareActivity, but with only the WEIXIN_CIRCLE,
 * QZONE and SINA buttons, no clipboard copy, and a different default image. Both gotoShareActivity
 * overloads need an Activity because they start this screen with startActivityForResult using
 * SHARE_REQUEST. Only a successful share sets RESULT_OK before finishing. Closing by the cancel
 * button or an outside touch gives the caller Android's default RESULT_CANCELED, while failed or
 * cancelled shares keep the screen open.
 */
package com.cyrerex.supr.shareapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * @类描述： 分享Activity
 */
public class ShareTaskActivity extends BaseActivity {

	private String text ;
	private String webUrl ;
	private UMImage image ;
	private String mShareTitle;
	public static final String SHARE_TEXT = "shareText";
	public static final String SHARE_URL = "shareUrl";
	public static final String SHARE_IMG_URL = "shareimg";
	public static final String SHARE_TITLE = "SHARE_TITLE";
	/**
	 * Request code 17 comes back as requestCode in the caller's onActivityResult, so the caller
	 * can tell this result from others.
	 */
	public static final int SHARE_REQUEST=17;

	public static final String SHARE_IMG_URL_INT = "shareimgInt";
	
	@Override
	protected void setRootView() {
		setContentView(R.layout.share_task_aty);
		// Overwrites the static Config.dialog, so whichever share screen was created last owns it.
		ProgressDialog dialog = new ProgressDialog(this , R.style.shareDialog);
		dialog.setCancelable(false);
		dialog.setMessage("请稍后...");
		Config.dialog =dialog;
	}

	/**点击可以让该界面消失*/
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches that no view handled, so taps outside the content view close the
		// screen without setting a result.
		finish();
		return super.onTouchEvent(event);
	}

	/**
	 * [功能描述：初始化数据]<br>
	 */
	@Override
	protected void initData() {
		Intent intent = getIntent() ;
		text = intent.getStringExtra(SHARE_TEXT);
		webUrl = intent.getStringExtra(SHARE_URL) ; 
		String imgUrl = intent.getStringExtra(SHARE_IMG_URL) ;
		// With no image URL extra, the int extra is read, defaulting to R.drawable.share_icon_1
		// instead of ShareActivity's share_icon.
		if(imgUrl!=null)
		image = new UMImage(this , imgUrl);
		else{
			int resId = intent.getIntExtra(SHARE_IMG_URL_INT,R.drawable.share_icon_1);
			image = new UMImage(this , resId);
		}
		mShareTitle = intent.getStringExtra(SHARE_TITLE);
		if(mShareTitle==null){
			mShareTitle = getString(R.string.app_name);
		}
	}

	/**
	 * [功能描述：初始化控件]<br>
	 */
	@Override
	protected void initWidget() {
		findViewById(R.id.qq_zone).setOnClickListener(this) ;
		findViewById(R.id.wx_cricle).setOnClickListener(this) ;
		findViewById(R.id.weibo).setOnClickListener(this) ;
		findViewById(R.id.cancle).setOnClickListener(this) ;
		// The empty listener makes the content view consume taps so they never reach onTouchEvent.
		findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		}) ;//点击空白处不消失
	}

	private void share(SHARE_MEDIA  type){
       new ShareAction(this).setPlatform(type)
                .setCallback(umShareListener)
                .withText(text)
                .withTargetUrl(webUrl)
                .withMedia(image)
                .withTitle(mShareTitle)
                .share();
    }

	/**点击事件处理*/
	protected void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.cancle: {
				finish();
			}
			break;
			case R.id.wx_cricle: {
				share(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
			break;
			case R.id.qq_zone: {
				share(SHARE_MEDIA.QZONE);
			}
			break;
			case R.id.weibo: {
				share(SHARE_MEDIA.SINA);
			}
			break;
		}
	}


	/**
	 * @方法描述：跳转到分享页面
	 */
	public static void gotoShareActivity(Activity context, String title , String ShareText , String ImageUrl , String webUrl){
		Intent intent = new Intent(context , ShareTaskActivity.class) ;
		intent.putExtra(SHARE_IMG_URL, ImageUrl) ;
		intent.putExtra(SHARE_TEXT, ShareText) ;
		intent.putExtra(SHARE_URL, webUrl) ;
		intent.putExtra(SHARE_TITLE, title) ;
		context.startActivityForResult(intent ,SHARE_REQUEST) ;
	}

	public static void gotoShareActivity(Activity context, String title , String ShareText , int resId , String webUrl){
		Intent intent = new Intent(context , ShareTaskActivity.class) ;
		intent.putExtra(SHARE_IMG_URL_INT, resId) ;
		intent.putExtra(SHARE_TEXT, ShareText) ;
		intent.putExtra(SHARE_URL, webUrl) ;
		intent.putExtra(SHARE_TITLE, title) ;
		context.startActivityForResult(intent ,SHARE_REQUEST) ;
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ShareTaskActivity.this,"分享成功", Toast.LENGTH_SHORT).show();
			// setResult must come before finish so that the caller's onActivityResult sees
			// RESULT_OK with SHARE_REQUEST.
			setResult(RESULT_OK);
			ShareTaskActivity.this.finish();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// No result is set here and the screen stays open, so the caller hears nothing until
			// the user shares successfully or closes it.
			Toast.makeText(ShareTaskActivity.this," 分享失败,未知错误",Toast.LENGTH_SHORT).show();
		}

		// Cancellation is silent: there is no toast and no result, and the screen stays open.
		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from activities launched during sharing go to UMShareAPI. This screen's own
		// result to its caller is set only in onResult.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( ShareTaskActivity.this.getClass().getName());
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart( ShareTaskActivity.this.getClass().getName());
		MobclickAgent.onResume(this);

	}
}
