/*
 * Shows a share panel whose text, target link, image and title arrive as Intent extras written by
 * the two gotoShareActivity overloads and are read in initData. Each platform button passes its
 * SHARE_MEDIA constant to share(), which sends the stored content through the Umeng ShareAction
 * with umShareListener as the callback. The copy button puts the link on the clipboard instead.
 * The screen closes on cancel, on copy, on a successful share or on a touch that no view consumes,
 * and it stays open after a failed or cancelled share. Results from other activities are forwarded
 * to UMShareAPI, and page time is reported to MobclickAgent.
 */
package com.cyrerex.supr.shareapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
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
public class ShareActivity extends BaseActivity {

	private String text ;
	private String webUrl ;
	private UMImage image ;
	private ClipboardManager clipboard ;
	private String mShareTitle;
	public static final String SHARE_TEXT = "shareText";
	public static final String SHARE_URL = "shareUrl";
	public static final String SHARE_IMG_URL = "shareimg";
	public static final String SHARE_TITLE = "SHARE_TITLE";

	public static final String SHARE_IMG_URL_INT = "shareimgInt";
	
	@Override
	protected void setRootView() {
		setContentView(R.layout.share_activity_layout);
		// The dialog is built here and stored in the share library's static Config.dialog field,
		// so it is replaced each time this screen is created.
		ProgressDialog dialog = new ProgressDialog(this , R.style.shareDialog);
		dialog.setCancelable(false);
		dialog.setMessage("请稍后...");
		Config.dialog =dialog;
	}

	/**点击可以让该界面消失*/
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view handled. The content view has a
		// click listener, so only taps outside it reach here and close the screen.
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
		// An image URL extra takes priority. If it is absent, for example when gotoShareActivity
		// was called with a null ImageUrl, the int resource extra is used, falling back to
		// R.drawable.share_icon.
		if(imgUrl!=null)
			image = new UMImage(this , imgUrl);
		else{
         	int resId = intent.getIntExtra(SHARE_IMG_URL_INT,R.drawable.share_icon);
			image = new UMImage(this , resId);
		}

		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		mShareTitle = intent.getStringExtra(SHARE_TITLE);
		// A missing title extra is replaced by the app name.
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
		findViewById(R.id.wx).setOnClickListener(this) ;
		findViewById(R.id.qq_frends).setOnClickListener(this) ;
		findViewById(R.id.wx_cricle).setOnClickListener(this) ;
		findViewById(R.id.copy).setOnClickListener(this) ;
		findViewById(R.id.weibo).setOnClickListener(this) ;
		findViewById(R.id.cancle).setOnClickListener(this) ;
		// Setting a listener makes the content view clickable, so it consumes taps and keeps them
		// from reaching onTouchEvent.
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
			case R.id.wx: {
				share(SHARE_MEDIA.WEIXIN);
			}
			break;
			case R.id.qq_zone: {
				share(SHARE_MEDIA.QZONE);
			}
			break;
			case R.id.qq_frends: {
				share(SHARE_MEDIA.QQ);
			}
			break;
			case R.id.weibo: {
				share(SHARE_MEDIA.SINA);
			}
			break;
			case R.id.copy:{//复制链接
				copyLink() ;
			}break ;
		}
	}

	/**复制链接*/
	private void copyLink() {
		// Copies the target link, not the share text, and closes the screen without going through
		// the share library.
		clipboard.setText(webUrl);
		ToastUtil.toast("分享链接已经复制到剪贴板！");
		finish() ;
	}

	/**
	 * @方法描述：跳转到分享页面
	 */
	public static void gotoShareActivity(Context context ,String title ,String ShareText ,String ImageUrl ,String webUrl){
		Intent intent = new Intent(context , ShareActivity.class) ;
		intent.putExtra(SHARE_IMG_URL, ImageUrl) ;
		intent.putExtra(SHARE_TEXT, ShareText) ;
		intent.putExtra(SHARE_URL, webUrl) ;
		intent.putExtra(SHARE_TITLE, title) ;
		context.startActivity(intent) ;
	}

	public static void gotoShareActivity(Context context ,String title ,String ShareText ,int ImageRSID ,String webUrl){
		Intent intent = new Intent(context , ShareActivity.class) ;
		intent.putExtra(SHARE_IMG_URL_INT, ImageRSID) ;
		intent.putExtra(SHARE_TEXT, ShareText) ;
		intent.putExtra(SHARE_URL, webUrl) ;
		intent.putExtra(SHARE_TITLE, title) ;
		context.startActivity(intent) ;
	}
	/**
	 * onResult shows a toast and closes the screen. onError and onCancel only show a toast,
	 * leaving the panel open so another platform can be tried.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ShareActivity.this,"分享成功", Toast.LENGTH_SHORT).show();
			ShareActivity.this.finish();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ShareActivity.this," 分享失败",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ShareActivity.this,platform + " 分享取消了",Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results of activities started during sharing on to UMShareAPI.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume and uses the class name as the page key.
		MobclickAgent.onPageEnd( ShareActivity.this.getClass().getName());
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart( ShareActivity.this.getClass().getName());
		MobclickAgent.onResume(this);

	}
}
