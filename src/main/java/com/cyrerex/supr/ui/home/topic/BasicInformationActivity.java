/*
 * Lets a user set a nickname and a profile photo. For the photo, ChangeImagePopupWindow is opened
 * for a result and returns a file path. That path is shown as a rounded preview, upload settings
 * are fetched, UpYunUpFileAsyncTask uploads the file, and the first returned URL is posted to
 * "/user/updateStuHeaderNew" and cached with the GlobalConfig.PRE_PIC_URL prefix. For the name,
 * the confirm control sends the URL-encoded text, and on success the nickname is cached and
 * RegisterCountrysActivity opens. The path field carries the chosen file from onActivityResult to
 * the upload callback.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.bitmap.helper.BitmapCreate;
import com.cyrerex.supr.constant.GlobalConfig;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.requestHandlers.NotifyHeadUrlReqHandler;
import com.cyrerex.supr.requestHandlers.ReqHandlerHelper;
import com.cyrerex.supr.requestHandlers.SettingReqHandler;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.HomeActivity;
import com.cyrerex.supr.ui.home.RegisterCountrysActivity;
import com.cyrerex.supr.ui.home.mine.ChangeImagePopupWindow;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.upyun.utils.UpYunUpFileAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BasicInformationActivity extends BaseActivity {
	private EditText basicedtittext;
	private RelativeLayout basic_takephoto;
	private RelativeLayout perfectinformationdui;
	private ImageView basicinformation_back;
	private ImageView basicinfor_senior_photo;
	private String mSdCardDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	/**
	 * Set only in setView, which initWidget calls. All three handlers toast through it, so they
	 * rely on initWidget having run.
	 */
	private Activity mActivity;
	private String path;

	/**
	 * Request code for the photo picker, matched again in onActivityResult.
	 */
	public static final int PHOTO = 1;

	@Override
	protected void setRootView() {
		setContentView(R.layout.basicinformation);
	}

	/**
	 * 跳转回主页
	 */
	private void goToHomePage() {
		Intent it = new Intent();
		it.setClass(this, HomeActivity.class);
		// CLEAR_TOP removes any activities stacked above an existing HomeActivity instance, so the
		// user lands on that instance.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// The back key always leads to the home screen rather than simply to the previous screen.
		goToHomePage();
		super.onBackPressed();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.basic_takephoto:
			Intent phoIntent = new Intent();
			phoIntent.setClass(this, ChangeImagePopupWindow.class);
			startActivityForResult(phoIntent, PHOTO);
			break;
		case R.id.perfectinformationdui:
			// The text passes through StringUtils.Replace and is then URL-encoded as UTF-8. Java
			// always supports UTF-8, so the catch branch is not reached in practice.
			requester.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_UPDATE_NAME);
			try {
				requester.setName(URLEncoder.encode(
						StringUtils.Replace(basicedtittext.getText()
								.toString()), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			requester.request();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		basic_takephoto = (RelativeLayout) findViewById(R.id.basic_takephoto);
		basic_takephoto.setOnClickListener(this);
		perfectinformationdui = (RelativeLayout) findViewById(R.id.perfectinformationdui);
		perfectinformationdui.setOnClickListener(this);
		basicedtittext = (EditText) findViewById(R.id.basicedtittext);
		basicinfor_senior_photo = (ImageView) findViewById(R.id.basicinfor_senior_photo);
		setView();
	}

	void setView() {
		mActivity = this;
	}

	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		switch (postion) {
		case PHOTO:
			if (result == RESULT_OK) {
				Bundle extras = intent.getExtras();
				path = extras.getString("photoName");
				// The preview is shown before any upload starts, so it appears even if the upload
				// later fails.
				Bitmap bitmap = BitmapCreate.bitmapFromFile(path, 80, 80);
				basicinfor_senior_photo.setImageBitmap(ImageUtil
						.getRoundedCornerBitmap(bitmap));
				// The upload itself begins only in upYunRequester.onSuccess, once these settings
				// arrive.
				upYunRequester
						.setCategory(SettingReqHandler.SETTING_CATEGORY.GET_UPYUN_STU);
				upYunRequester.request();
			}
			break;

		default:
			break;
		}
	}

	private NotifyHeadUrlReqHandler<BaseModel> mNotifyHandler = new NotifyHeadUrlReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			// On code 0 the header becomes prefix plus first URL. For example, with prefix P and
			// list ["a.jpg"], the cached header is "Pa.jpg".
			if (data.getCode() == 0) {
				ToastUtil.toastShort(mActivity, "修改头像成功");
				CacheData.getInstance().setHeader(
						GlobalConfig.PRE_PIC_URL
								+ mNotifyHandler.getmHeadUrlList().get(0));
			} else {
				ToastUtil.toastShort(mActivity,
						BasicInformationActivity.this.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity,
					BasicInformationActivity.this.getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}

	};

	private SettingReqHandler<UpYun> upYunRequester = new SettingReqHandler<UpYun>() {

		@Override
		protected void onSuccess(UpYun data) {
			// A one-element list holding the path picked in onActivityResult.
			List<String> strList = new ArrayList<String>();
			strList.add(BasicInformationActivity.this.path);
			UpYunUpFileAsyncTask.DoAfterUpPicOk doAfter = new UpYunUpFileAsyncTask.DoAfterUpPicOk() {

				@Override
				public void doAfter(boolean isUpOk,
						final List<String> urlList) {
					if (isUpOk) {
						// A null or empty list, or a null or blank first entry, counts as a failed
						// upload even when isUpOk is true.
						if (urlList == null || urlList.size() == 0
								|| urlList.get(0) == null
								|| "".equals(urlList.get(0))) {
							ToastUtil.toastShort(mActivity, "修改头像失败");
						} else {
							// The request type and URL list are set before the request, so
							// onSuccess reads the same list that was sent.
							mNotifyHandler.setmReqType("/user/updateStuHeaderNew");
							mNotifyHandler.setmHeadUrlList(urlList);
							mNotifyHandler.request(false);
						}
					} else {
						ToastUtil.toastShort(mActivity, "修改头像失败");
					}
				}
			};
			UpYunUpFileAsyncTask task = new UpYunUpFileAsyncTask(mActivity,
					data, strList, true, doAfter, ReqHandlerHelper.getUserId()
							+ "");
			task.execute();
		}

		@Override
		protected void onFailure(int errorCode) {

			ToastUtil.toastShort(BasicInformationActivity.this,
					BasicInformationActivity.this.getResources().getString(R.string.net_error_str));
		}
	};

	private UserInfoReqHandler<BaseModel> requester = new UserInfoReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				// The edit text is read again when the response arrives. An edit made while the
				// request was pending is what gets cached.
				String s = StringUtils.Replace(basicedtittext.getText()
						.toString());
				// Only a non-empty name is cached. Navigation to RegisterCountrysActivity happens
				// either way.
				if (s != null && !"".equals(s)) {
					CacheData.getInstance().setNickName(s);
				}
				BasicInformationActivity.this.startActivity(new Intent(BasicInformationActivity.this,
						RegisterCountrysActivity.class));
			} else {
				ToastUtil
						.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(BasicInformationActivity.this,
					BasicInformationActivity.this.getResources().getString(R.string.net_error_str));
		}
	};
}
