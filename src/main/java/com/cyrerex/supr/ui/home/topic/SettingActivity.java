/*
 * Drives the settings screen: binding a phone or email by user type, toggling the sound and
 * vibration flags, measuring and clearing the picture and voice caches, checking for a new
 * version, and logging out. initWidget draws the switch images from openSound and openShock, so
 * initData must have loaded them first. sendRequest starts two background size measurements whose
 * results land in the cacheSize and cacheVioceSize fields and then in the labels. Logout clears
 * preferences, push, in-memory cache, chat session and database, finishes every tracked activity,
 * and then opens LoginActivity.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.cyrerex.supr.AppClass;
import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.quiz.HelpActivity;
import com.cyrerex.supr.requestHandlers.SettingReqHandler;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.UpdateVersion;
import com.cyrerex.supr.ui.home.LoginActivity;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.FileUtils;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingActivity extends BaseActivity {
	private RelativeLayout my_setting_back;
	private RelativeLayout changepassword_studentdetails;
	private RelativeLayout bound_phone_re;
	private RelativeLayout bund_email;
	private TextView bound_phone;
	private TextView bound_email;
	private TextView studentcancellation;
	private LinearLayout student_info;
	private Intent intent;
	public static final int UPDATE_SUCCESS = 51;
	private RelativeLayout mCheckNewVersionRL;
	private RelativeLayout mClearPicCacheRL ;
	private RelativeLayout clearVoiceCacheRl;
	private ImageView soundImg;
	private ImageView shockImg;
	private boolean openSound;
	private boolean openShock;
	private TextView cachePicSize;
	private TextView cacheVoiceText;
	/**
	 * Holds "0K", the text that clearPicCache both compares against and writes to mark a cache as
	 * empty.
	 */
	private String size = "0K";

	/** 图片和语音缓存的大小 **/
	private long cacheSize = 0;
	/**
	 * Byte totals filled by MeasureSize on a background thread and shown by getTask's
	 * onPostExecute; type 0 adds to cacheSize, any other type to cacheVioceSize.
	 */
	private long cacheVioceSize = 0;
	/** 需要升级返回的 */
	private Integer updateStatus = -99;
	/**
	 * Stays null unless the launching intent carries an applyId other than -99.
	 */
	private Long applyId;
	/**
	 * Request code for BoundActivity; onActivityResult matches on it to show the newly bound
	 * phone.
	 */
	public static final int PHONE = 1;
	public static final int REPLACE_PHONE = 2;
	
	/**
	 * Flips the flag, swaps the switch image to match, and writes the new value to both CacheData
	 * and AppClass so the two holders agree.
	 */
	private void setSound(){
		openSound = !openSound;
		if(openSound){
			soundImg.setImageResource(R.drawable.sjsz_switch_on);
		}else{
			soundImg.setImageResource(R.drawable.sjsz_switch_off);
		}
		CacheData.getInstance().setSettingSound(openSound);
		AppClass.getInstance().setSettingSound(openSound);
	}
	
	private void setShock(){
		openShock = !openShock;
		if(openShock){
			shockImg.setImageResource(R.drawable.sjsz_switch_on);
		}else{
			shockImg.setImageResource(R.drawable.sjsz_switch_off);
		}
		CacheData.getInstance().setSettingShock(openShock);
		AppClass.getInstance().setSettingShock(openShock);
	}
	@Override
	protected void initData() {
		openSound = CacheData.getInstance().getSettingSound();
		openShock = CacheData.getInstance().getSettingShock(); 
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.studentsetting);
		
	}
	private String phone;
	/**
	 * For example, "12345678901" becomes "123****8901".
	 */
	private String subPhone;    //手机号码中间4位隐藏的手机号码
	private String email;
	/**
	 * Text passed to the email dialog: the bound email if there is one, otherwise a prompt.
	 */
	private String hintStr;
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		/** 返回 */
		case R.id.mine_setting_back:
			finish();
			break;
		case R.id.bound_phone_re:
			// An empty phone means nothing is bound, so BoundActivity is opened for a result;
			// otherwise the replace flow gets the old number. A null phone takes the replace
			// branch.
			if ("".equals(phone)) {
				startActivityForResult(new Intent(this, BoundActivity.class), PHONE);
			} else {
				intent = new Intent();
				intent.setClass(this, ReplaceBoundActivity.class);
				intent.putExtra("oldPhone", phone);
				startActivity(intent);
			}
			break;
		
		/** 绑定邮箱 */
		case R.id.bund_email:
			PublicPopupDialog.showSettingEmailInformation(this, "绑定邮箱", hintStr,
					new PublicPopupDialog.ClickItemCallback() {
						@Override
						public void OnItemClick(int what, Object obj) {
							if (what == 1) {
								String string = obj.toString();
								String expression2 = "^[a-z0-9]+([._\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+\\.){1,63}[a-z0-9]+$";
								Pattern pattern = Pattern.compile(expression2);
								Matcher matcher = pattern.matcher(string);
								// Empty input does nothing, not even a toast.
								if (!"".equals(string) && string != null) {
									if (matcher.matches()) {
										// The request runs through emailHandler, whose onSuccess
										// updates the label and hint.
										email = StringUtils.Replace(string);
										emailHandler
												.setCategory(SettingReqHandler.SETTING_CATEGORY.POST_BOUND_EMAIL);
										emailHandler.setEmail(email);
										emailHandler.request();
									} else {
										ToastUtil.toastShort(
												SettingActivity.this, "输入的邮箱格式有误");
									}
								}
							}
						}
					});
			break;
		/** 修改密码 */
		case R.id.changepassword_studentdetails:
			// The password screen opens only when CheckHasRegisteredUtil reports the user as
			// registered.
			boolean hasRegistered = CheckHasRegisteredUtil.hasRegistered(this);
			if (hasRegistered) {
				Intent intent = new Intent(this, ResetPasswordActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.opinion:
			Intent helpIntent = new Intent(this, HelpActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.setting_voice_img:
			setSound();
			break;
		case R.id.setting_shock_img:
			setShock();
			break;
			/** 新版本检查 */
		case R.id.check_new_version_rl:
			UpdateVersion regist = new UpdateVersion(this, 2);
			regist.updateVersionBase();
			break;
			/** 清楚图片的缓存 */
		case R.id.clear_pic_cache_rl:
			// Type 0 selects the picture cache directory and type 1 the voice cache directory in
			// getCacheDri.
			clearPicCache(0);
			break;
			/** 清楚语音缓存 */
		case R.id.clear_voice_cache_rl:
			clearPicCache(1);
			break;
		/** 退出当前帐号重新登陆 */
		case R.id.studentcancellation:
			//退出当前帐号
			PublicPopupDialog.showInformation(this,
				getString(R.string.app_tip),
				getString(R.string.confirm_finish),
				new PublicPopupDialog.ClickItemCallback() {
					@Override
					public void OnItemClick(int what, Object obj) {
						// Only what == 1 (confirm) logs out. The steps run in order so that each
						// store is cleared before the login screen appears.
						if (what == 1) {
							SharedPreferences mPrefer = getSharedPreferences(
									"SharedPreferences", android.content.Context.MODE_PRIVATE);
							SharedPreferences.Editor mEditor = mPrefer.edit();
							
							// 清除保存的配置
							mEditor.clear();
							// commit writes synchronously, so the preferences are already empty
							// when the later steps run.
							mEditor.commit();
							
							//退出极光推送
							logouJpush();
							
							//清除本地缓存数据
							CacheData.getInstance().cleanCache();

							//退出环信
							AppClass.getInstance().logoutHx();

							//清除数据库缓存
							DbCacheHelp.getInstance().deleteAll();
							//退出所有的activity
							ActivityManager.create().finishAllActivity();
							
							//跳转到登录界面
							Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
							// Every activity has just been finished, and FLAG_ACTIVITY_NEW_TASK
							// starts the login screen in a task of its own.
							intent.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
				});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		switch (postion) {
		case PHONE:
			if (Activity.RESULT_OK == result) {
				// This assumes the result intent is non-null and carries a "phone" extra.
				phone = intent.getExtras().getString("phone");
				//手机号码中间4位隐藏的手机号码改变
				bound_phone.setText(phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Code 0 binds the email, and codes 2 or 3 toast the server message. Any other code and any
	 * network failure produce no feedback.
	 */
	private SettingReqHandler<BaseModel> emailHandler = new SettingReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				ToastUtil.toastShort(SettingActivity.this, "邮箱绑定成功！");
				bound_email.setText(email);
				// Updating hintStr makes the dialog show the new email the next time it opens.
				hintStr = email;
			} else if (data.getCode() == 2 || data.getCode() == 3) {
				ToastUtil.toastShort(SettingActivity.this, data.getMsg());
			}
		}

		@Override
		protected void onFailure(int errorCode) {

		}
	};

	@Override
	protected void initWidget() {

		super.initWidget();
		// 界面控件初始化
		/** 返回按钮 */
		my_setting_back = (RelativeLayout) findViewById(R.id.mine_setting_back);
		my_setting_back.setOnClickListener(this);
		student_info = (LinearLayout) findViewById(R.id.student_info);
		clearVoiceCacheRl = (RelativeLayout) findViewById(R.id.clear_voice_cache_rl);
		cacheVoiceText = (TextView) findViewById(R.id.my_voice_cache);
		// 清除语音缓存
		clearVoiceCacheRl.setOnClickListener(this);
		/** 绑定手机号布局 */
		bound_phone_re = (RelativeLayout) findViewById(R.id.bound_phone_re);
		bound_phone_re.setOnClickListener(this);
		//绑定邮箱
		bund_email = (RelativeLayout) findViewById(R.id.bund_email);
		bund_email.setOnClickListener(this);
		/** 显示缓存的图片的大小 */
		cachePicSize = (TextView) findViewById(R.id.my_pic_cache);
	
		/** 绑定手机 */
		bound_phone = (TextView) findViewById(R.id.bound_phone);
		/** 绑定邮箱 */
		bound_email = (TextView) findViewById(R.id.bound_email);
		/** 手机号用户 */
		if ("2".equals(CacheData.getInstance().getUserType())) {
			student_info.setVisibility(View.VISIBLE);
			bund_email.setVisibility(View.GONE);
			
			/** 需要升级返回的 */
			updateStatus=getIntent().getExtras().getInt("updateStatus");
			// -99 acts as the "no apply id" marker.
			if(getIntent().getExtras().getLong("applyId")!=-99)
			{
				applyId=getIntent().getExtras().getLong("applyId");
			}
			
			phone = getIntent().getExtras().getString("phone");
			//隐藏中间4位
			if (phone != null && !"".equals(phone) && phone.length()>= 7) {
				subPhone = phone.substring(0, 3) + "****" + phone.substring(7);
				bound_phone.setText(subPhone);
			} else {
				//没有绑定手机号
				bound_phone.setText("");
			}
		} else if ("4".equals(CacheData.getInstance().getUserType())) {
			//邮箱用户
			student_info.setVisibility(View.GONE);
			bund_email.setVisibility(View.VISIBLE);
			email = getIntent().getExtras().getString("email");
			if (!"".equals(email)) {
				//邮箱已经绑定
				bound_email.setText(email);
				hintStr = email;
			} else {		
				//邮箱没有绑定
				hintStr = "请输入绑定邮箱";
			}
		}
		/** 注销按钮 */
		studentcancellation = (TextView) findViewById(R.id.studentcancellation);
		String userId = CacheData.getInstance().getUserId();

		//游客登录
		if ("-1".equals(userId)) {
			//隐藏注销按钮
			studentcancellation.setVisibility(View.GONE);
		} else {
			studentcancellation.setVisibility(View.VISIBLE);
		}
		/** 修改密码布局 */
		changepassword_studentdetails = (RelativeLayout) findViewById(R.id.changepassword_studentdetails);
		changepassword_studentdetails.setOnClickListener(this);
		studentcancellation.setOnClickListener(this);
		mCheckNewVersionRL = (RelativeLayout)findViewById(R.id.check_new_version_rl);
		mCheckNewVersionRL.setOnClickListener(this);
		mClearPicCacheRL = (RelativeLayout)findViewById(R.id.clear_pic_cache_rl);
		mClearPicCacheRL.setOnClickListener(this);
		findViewById(R.id.opinion).setOnClickListener(this);
		shockImg  = (ImageView)findViewById(R.id.setting_shock_img);
		soundImg  = (ImageView)findViewById(R.id.setting_voice_img);
		shockImg.setOnClickListener(this);
		soundImg.setOnClickListener(this);
		// Sets the initial switch images from the flags loaded in initData.
		if(openSound){
			soundImg.setImageResource(R.drawable.sjsz_switch_on);
		}else{
			soundImg.setImageResource(R.drawable.sjsz_switch_off);
		}
		
		if(openShock){
			shockImg.setImageResource(R.drawable.sjsz_switch_on);
		}else{
			shockImg.setImageResource(R.drawable.sjsz_switch_off);
		}

	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		//获取图片缓冲的大小
		getCacheSize();
		//获取音频文件的缓存大小
		getVoiceCacheSize();
	}

	/** 
	 * 获得音频的缓存大小 
	 */
	private void getVoiceCacheSize() {
		// If the voice directory is missing, the label reads "0K" and the row is disabled, so it
		// cannot be tapped for clearing.
		File cacheFile = getCacheDri(1);
		if (cacheFile != null && cacheFile.exists()) {
			getTask(cacheFile, 1).execute();
		} else {
			clearVoiceCacheRl.setClickable(false);
			cacheVoiceText.setText("0K");
		}
	}

	/**
	 * 清理缓存
	 */
	private void clearPicCache(final int type) {
		// The label is reset to "0K" before deletion starts. A label that already reads "0K"
		// returns early, so a repeated tap starts no second task.
		size = "0K";
		if (type == 0) {
			if (size.equals(cachePicSize.getText().toString().trim())) {
				return;
			}
			cachePicSize.setText(size);
		} else {
			if (size.equals(cacheVoiceText.getText().toString().trim())) {
				return;
			}
			cacheVoiceText.setText(size);
		}
		final File cache = getCacheDri(type);
		if (cache != null) {

			final AsyncTask<Void, Void, Void> mytask = new AsyncTask<Void, Void, Void>() {
				ProgressDialog pd;

				@Override
				protected void onPreExecute() {
					// The progress dialog is created and shown on the UI thread and dismissed in
					// onPostExecute once deletion finishes.
					pd = new ProgressDialog(SettingActivity.this);
					if (type==0) {
						pd.setMessage("正在清理图片缓存");
					}else {
						pd.setMessage("正在清理文件缓存");
					}
					
					pd.show();
				}

				@Override
				protected Void doInBackground(Void... params) {
					// Deletion runs off the UI thread because a large cache could block the
					// screen.
					clearFileAndDir(cache);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					pd.dismiss();
					Toast.makeText(SettingActivity.this, R.string.delete_file,
							Toast.LENGTH_SHORT).show();
					
				}
			};
			mytask.execute();
		}
	}

	/** 文件清理 */
	private void clearFileAndDir(File f) {
		// Recurses into subdirectories but deletes only files, so the directory tree itself
		// remains after clearing.
		if (f.isDirectory()) {
			for (File item : f.listFiles()) {
				clearFileAndDir(item);
			}
		} else {
			f.delete();
		}
	}

	/**
	 * @param 清理类型
	 * @return 返回相应的清理文件
	 */
	private File getCacheDri(int type) {
		File cacheDir = null;
		// With an SD card the cache lives under external storage. Otherwise the path is built from
		// the app's internal cache directory path.
		if (FileUtils.hasSdcard()) {
			if (type==0) {
				cacheDir = new File(Environment.getExternalStorageDirectory(),"ChaoJiXueZhang/Pic");
			}else {
				cacheDir = new File(Environment.getExternalStorageDirectory(),"ChaoJiXueZhang/Voice");
			}
			
		} else {
			if (type==0) {
				cacheDir = new File(getCacheDir().getAbsolutePath()+"ChaoJiXueZhang/Pic");
			}else {
				cacheDir = new File(getCacheDir().getAbsolutePath()+"ChaoJiXueZhang/Voice");
			}
			
		}
		return cacheDir;
	}

	/**获得图片缓存的大小*/
	private void getCacheSize() {
		File cacheFile = getCacheDri(0);
		if (cacheFile != null && cacheFile.exists()) {
			getTask(cacheFile, 0).execute();
		} else {
			mClearPicCacheRL.setClickable(false);
			cachePicSize.setText("0K");
		}
	}

	/** 获得文件夹的大小 */
	private AsyncTask<Void, Void, Void> getTask(final File f, final int type) {
		// onPreExecute disables the row so it cannot be cleared while its size is being measured.
		// onPostExecute re-enables it and shows the formatted byte total.
		AsyncTask<Void, Void, Void> cacheSize = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				if (type == 0) {
					mClearPicCacheRL.setClickable(false);
				}else {
					clearVoiceCacheRl.setClickable(false);
				}
				
			}

			@Override
			protected Void doInBackground(Void... params) {
				MeasureSize(f,type);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (type == 0) {
					mClearPicCacheRL.setClickable(true);
					// The outer field is qualified because the local AsyncTask variable is also
					// named cacheSize.
					cachePicSize.setText(Util.getFormatSize(SettingActivity.this.cacheSize));
				}else {
					clearVoiceCacheRl.setClickable(true);
					cacheVoiceText.setText(Util.getFormatSize(SettingActivity.this.cacheVioceSize));
				}

			}
		};
		return cacheSize;
	}

	/**获得文件夹的大小*/
	private void MeasureSize(File f , int type) {
		// Walks subdirectories recursively, adding each file's length to the field chosen by type.
		// For example, files of 1024 and 2048 bytes add 3072.
		for (File item : f.listFiles()) {
			if (item.isFile()) {
				if (type == 0) {
					this.cacheSize += item.length();
				}else {
					this.cacheVioceSize += item.length();
				}
			} else if (item.isDirectory()) {
				this.MeasureSize(item, type);
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause, so time on this screen is
		// counted per visit.
		MobclickAgent.onPageStart(SettingActivity.this.getClass().getName());
		// 统计页面
		MobclickAgent.onResume(SettingActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(SettingActivity.this.getClass().getName());
		MobclickAgent.onPause(SettingActivity.this);
	}
	
	private void logouJpush(){
		// Sends an empty alias and null tags before stopPush halts push delivery for this device.
		JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
		JPushInterface.stopPush(getApplication());
	}

}
