/*
 * Shows a logged-in student's personal center: profile, location, balances, counters and upgrade
 * status, with shortcuts to related screens. On each resume, reqHandler fetches the student
 * record, caches it and passes it to updateView; if the network fails, useCacheData shows the last
 * cached copy instead. Tapping the head picture opens a picker. Its result triggers upYunRequester
 * to get upload settings, then an UpYunUpFileAsyncTask uploads the file, and mNotifyHandler sends
 * the returned path to the server. updateView fills the screen and also saves myYuyueNum,
 * updateStatus, phone and applyId, which later click handlers put into their intents.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.cyrerex.supr.R;
import com.cyrerex.supr.bitmap.helper.BitmapCreate;
import com.cyrerex.supr.constant.GlobalConfig;
import com.cyrerex.supr.correctSpoken.StuPraticeEngAty;
import com.cyrerex.supr.coupon.MyCouponActivity;
import com.cyrerex.supr.coupon.RecommendCouponActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.earnPoint.EarnPointMainAty;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.StudentItem;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.quiz.MyQuestionActivity;
import com.cyrerex.supr.requestHandlers.NotifyHeadUrlReqHandler;
import com.cyrerex.supr.requestHandlers.ReqHandlerHelper;
import com.cyrerex.supr.requestHandlers.SettingReqHandler;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.mine.ChangeImagePopupWindow;
import com.cyrerex.supr.ui.home.topic.CollectionActivity;
import com.cyrerex.supr.ui.home.topic.MyAppointedActivity;
import com.cyrerex.supr.ui.home.topic.SettingActivity;
import com.cyrerex.supr.ui.home.topic.StudentDetailsActivity;
import com.cyrerex.supr.ui.home.topic.StudentWealthActivity;
import com.cyrerex.supr.updateSenior.UpdateSeniorActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;
import com.upyun.utils.UpYunUpFileAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StuPersonCenterAty extends BaseActivity {

	// 学生
	RelativeLayout personInfo;
	RelativeLayout myConcern;
	RelativeLayout myCollection;
	ImageView homePage;
	ImageView headImg;
	TextView nickName;
	TextView couponText;
	TextView wealthText;
	TextView mCakeNumTV;
	TextView myConcernText;
	TextView mycollectText;
	TextView upgradeText;
	TextView country;
	RelativeLayout upgradeLevel;
	RelativeLayout setting;
	ImageView publicClassRed;
	/**
	 * Defaults to 1 until the first response arrives; it is passed to TopicPickAty as
	 * "showMyyuyue".
	 */
	private int myYuyueNum = 1;
	private long applyId;
	/**
	 * Starts at -99, which matches none of the statuses updateView labels, so the upgrade text
	 * keeps its layout value until a response gives 0, 1 or 2.
	 */
	private Integer updateStatus = -99;
	private String phone;
	Context ctx;
	/**
	 * Local file chosen in the picker; onActivityResult sets it before upYunRequester is sent, and
	 * the upload callback reads it.
	 */
	private String path;
	/**
	 * Makes onResume call request() with no argument only the first time, and request(false) on
	 * later resumes.
	 */
	private boolean isFristIn = true;
	private boolean isCacheData = false;
	private UpYunUpFileAsyncTask mTask;

	// 调接口请求数据
	private UserInfoReqHandler<StudentItem> reqHandler = new UserInfoReqHandler<StudentItem>() {

		@Override
		protected void onSuccess(StudentItem data) {
			if (data.getCode() == 0) {
				if (!isCacheData) {
					// isCacheData is only ever assigned false, so every code-0 response is stored
					// under MINE_STU_INFO; useCacheData reads that copy when a later request
					// fails.
					DbCacheHelp.getInstance().CacheData(
							DbCacheHelp.MINE_STU_INFO, data);
					isCacheData = false;
				}
				updateView(data);
			} else if (data.getCode() == 1 && data.getStudentId() == 0) {
				ToastUtil.toast("已升级为学长，请重新登录");
				EMChatManager.getInstance().logout(null);
				CacheData.getInstance().cleanCache();
				DbCacheHelp.getInstance().deleteAll();// 清除本地缓存
				ActivityManager.create().finishAllActivity();
				startActivity(new Intent(StuPersonCenterAty.this,
						LoginActivity.class));
			} else {

				ToastUtil.toast(getResources().getString(
						R.string.data_error_str));

			}

		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getResources().getString(R.string.net_error_str));
			// Falls back to the last cached record, so the page still shows data offline.
			useCacheData();
		}

		@Override
		protected void finish() {
			super.finish();
		}

	};

	private void updateView(StudentItem data) {
		CacheData.getInstance().setHeader(data.getHeaderPic());
		// Once the user picks a new picture, the "HasChanged" tag stops a server response that may
		// still hold the old header from replacing the locally shown bitmap. The cached header is
		// still updated above.
		if (!"HasChanged".equals(headImg.getTag()))
			ImageLoader.getInstance().DisplayImage(
					data.getHeaderPic() + "-ratio200", headImg, "head");
		nickName.setText(data.getName());
		StringBuilder builder = new StringBuilder();
		// Location text, for example: province "A", city "A", school "S" gives "A S" because a
		// city equal to the province is skipped; province "", city "C", school "" gives "C " with
		// its trailing space.
		if (!TextUtils.isEmpty(data.getProvince())) {
			builder.append(data.getProvince()).append(" ");
		}
		if (!TextUtils.isEmpty(data.getCity())
				&& !data.getCity().equals(data.getProvince())) {
			builder.append(data.getCity()).append(" ");
		}
		if (!TextUtils.isEmpty(data.getShool())) {
			builder.append(data.getShool());
		}
		country.setText(builder.toString());
		wealthText.setText(data.getBalance() + "");
		couponText.setText(data.getCouponCount() + "");
		mCakeNumTV.setText(data.getUserPoint() + "");

		myConcernText.setText(data.getConcernNum() + "");
		mycollectText.setText(data.getMyCollectionNum() + "");
		// The red marker shows only when getMyPublicNews is 0 and is hidden for any other value.
		if (data.getMyPublicNews() == 0) {
			publicClassRed.setVisibility(View.VISIBLE);
		} else {
			publicClassRed.setVisibility(View.GONE);
		}
		// 设置申级缓存-我的预约-电话-申级id
		myYuyueNum = data.getPoint();
		updateStatus = data.getUpdateStatus();
		phone = data.getPhone();
		applyId = data.getApplyId();
		// Any other status leaves the previous text in place.
		if (updateStatus.intValue() == 0) {
			upgradeText.setText("待审核中");
		} else if (updateStatus.intValue() == 1) {
			upgradeText.setText("审核通过");
		} else if (updateStatus.intValue() == 2) {
			upgradeText.setText("审核未通过");
		}
	}

	// 上传头像回传url
	private NotifyHeadUrlReqHandler<BaseModel> mNotifyHandler = new NotifyHeadUrlReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			// Success is silent; only a non-zero code shows an error.
			if (data.getCode() != 0) {
				ToastUtil.toast(getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	// 上传头像调接口获取upyun相关
	private SettingReqHandler<UpYun> upYunRequester = new SettingReqHandler<UpYun>() {

		@Override
		protected void onSuccess(UpYun data) {

			// A non-zero code ends here without a toast or an upload.
			if (data.getCode() == 0) {
				// 待上传的本地图片路径
				List<String> strList = new ArrayList<String>();
				strList.add(path);
				UpYunUpFileAsyncTask.DoAfterUpPicOk mDoAfterUpPicOk = new UpYunUpFileAsyncTask.DoAfterUpPicOk() {

					@Override
					public void doAfter(boolean isUpOk, List<String> urlList) {
						if (isUpOk) {
							// A missing list, an empty list, or a null or empty first entry counts
							// as a failed upload even when isUpOk is true.
							if (urlList == null || urlList.size() == 0
									|| urlList.get(0) == null
									|| "".equals(urlList.get(0))) {
								ToastUtil.toast("修改头像失败");
							} else {
								// The cached header is the picture host plus the first returned
								// path, while the server is sent the raw list.
								StringBuilder builder = new StringBuilder();
								builder.append(GlobalConfig.PRE_PIC_URL)
										.append(urlList.get(0));
								CacheData.getInstance().setHeader(
										builder.toString());
								mNotifyHandler
										.setmReqType("/user/updateStuHeaderNew");
								mNotifyHandler.setmHeadUrlList(urlList);
								mNotifyHandler.request(false);
							}
						} else {
							ToastUtil.toast("修改头像失败");
						}
					}
				};

				// Kept in mTask so onDestroy can cancel an upload still running. The user id goes
				// to the task as a string.
				mTask = new UpYunUpFileAsyncTask(ctx, data, strList, true,
						mDoAfterUpPicOk, ReqHandlerHelper.getUserId() + "");
				mTask.execute();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getResources().getString(R.string.net_error_str));
		}

	};

	@Override
	protected void initData() {
		ctx = this;
		getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// for umeng start
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
		// for umeng end
		String id = CacheData.getInstance().getUserId();
		// When the cached user id is "-1", no request is sent and the view keeps whatever it
		// showed before.
		if (!"-1".equals(id)) {
			// 学生
			reqHandler
					.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_STUDENT);
			if (isFristIn) {
				isFristIn = false;
				reqHandler.request();
			} else {
				reqHandler.request(false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels a pending upload with interruption and drops the reference, so no upload keeps
		// running for a destroyed screen.
		if (mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
		// Deletes the files in this folder on external storage each time the page is destroyed,
		// but only if the folder exists.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/ChaoJiXueZhang/ZoomHeadPic/");
		if (file.exists()) {
			FileUtil.delAllFiles(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/ChaoJiXueZhang/ZoomHeadPic/");

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// for umeng start
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
		// for umeng end
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.person_center_stu);
	}

	@Override
	protected void initWidget() {
		personInfo = (RelativeLayout) findViewById(R.id.gerenxinxi);

		myConcern = (RelativeLayout) findViewById(R.id.wodeguanzhu);
		myCollection = (RelativeLayout) findViewById(R.id.wodeshoucang);
		setting = (RelativeLayout) findViewById(R.id.shezhi);
		homePage = (ImageView) findViewById(R.id.homepage);
		headImg = (ImageView) findViewById(R.id.head_img);
		upgradeText = (TextView) findViewById(R.id.shenji_text);
		nickName = (TextView) findViewById(R.id.nickname);
		country = (TextView) findViewById(R.id.country);
		myConcernText = (TextView) findViewById(R.id.guanzhu_num);
		mycollectText = (TextView) findViewById(R.id.shoucang_num);
		wealthText = (TextView) findViewById(R.id.num1);
		couponText = (TextView) findViewById(R.id.num2);
		mCakeNumTV = (TextView) findViewById(R.id.cake_num_tv);
		publicClassRed = (ImageView) findViewById(R.id.gongkaike_red);
		upgradeLevel = (RelativeLayout) findViewById(R.id.shenji);
		// 隐藏推荐课
		findViewById(R.id.tuijian).setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.tiwen).setOnClickListener(this);
		findViewById(R.id.liankouyu).setOnClickListener(this);
		findViewById(R.id.yuyan).setOnClickListener(this);
		findViewById(R.id.xuanxiao).setOnClickListener(this);
		findViewById(R.id.huati).setOnClickListener(this);
		findViewById(R.id.gongkaike).setOnClickListener(this);
		findViewById(R.id.recommend).setOnClickListener(this);
		findViewById(R.id.coin_ll).setOnClickListener(this);
		findViewById(R.id.cake_ll).setOnClickListener(this);
		findViewById(R.id.coupon_ll).setOnClickListener(this);

		upgradeLevel.setOnClickListener(this);
		personInfo.setOnClickListener(this);
		myCollection.setOnClickListener(this);
		myConcern.setOnClickListener(this);
		setting.setOnClickListener(this);
		homePage.setOnClickListener(this);
		headImg.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.head_img:
			Intent phoIntent = new Intent();
			phoIntent.setClass(StuPersonCenterAty.this,
					ChangeImagePopupWindow.class);
			// Request code 4 is matched by the case 4 branch in onActivityResult.
			startActivityForResult(phoIntent, 4);
			break;
		case R.id.tiwen:
			MyQuestionActivity.goToMyQuestion(StuPersonCenterAty.this);
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK1");
			break;

		case R.id.liankouyu:
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK2");
			startActivity(new Intent(this, StuPraticeEngAty.class).putExtra(
					"from", 1));
			break;
		case R.id.yuyan:

			startActivity(new Intent(this, MyLanguageRecordActivity.class));
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK3");
			break;
		case R.id.xuanxiao:

			startActivity(new Intent(this, MySchoolRecordActivity.class));
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK4");

			break;
		case R.id.huati:
			startActivity(new Intent(ctx, TopicPickAty.class).putExtra(
					"showMyyuyue", myYuyueNum));
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK5");
			break;
		case R.id.gongkaike:
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK6");
			startActivity(new Intent(ctx, MyPublicCourseActivity.class));
			break;
		case R.id.recommend:
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK7");
			startActivity(new Intent(this, RecommendCouponActivity.class));
			break;
		case R.id.coin_ll:
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK8");
			startActivity(new Intent(this, StudentWealthActivity.class));
			break;

		case R.id.cake_ll:
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK9");
			startActivity(new Intent(this, EarnPointMainAty.class));
			break;

		case R.id.coupon_ll:
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK10");
			startActivity(new Intent(this, MyCouponActivity.class));
			break;

		case R.id.shenji:
			Intent shenjiIntent = new Intent();
			shenjiIntent.setClass(this, UpdateSeniorActivity.class);
			// Sent as a string here, e.g. "-99" before any response, while the settings intent
			// below carries the Integer itself.
			shenjiIntent.putExtra("updateStatus", updateStatus + "");
			shenjiIntent.putExtra("applyId", applyId);
			startActivity(shenjiIntent);
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK11");
			break;

		case R.id.gerenxinxi:
			startActivity(new Intent(this, StudentDetailsActivity.class));
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK12");
			break;

		case R.id.wodeguanzhu:
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK13");
			startActivity(new Intent(this, MyAppointedActivity.class));
			break;

		case R.id.wodeshoucang:
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK14");
			startActivity(new Intent(this, CollectionActivity.class));
			break;

		case R.id.shezhi:
			MobclickAgent.onEvent(this, "PERSON_CENTER_CLICK15");
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			intent.putExtra("updateStatus", updateStatus);
			intent.putExtra("applyId", applyId);
			intent.putExtra("phone", phone);
			startActivity(intent);
			break;

		case R.id.homepage:

			Intent home = new Intent(this,
					StudentBasicInfoAndAlbumActivity.class);
			// The cached user id string is parsed to a long, so a non-numeric id would throw
			// NumberFormatException here.
			home.putExtra("UserId",
					Long.parseLong(CacheData.getInstance().getUserId()));
			startActivity(home);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		switch (postion) {
		// 显示选择图片对话框后的回调
		case 4:
			if (result == RESULT_OK) {
				Bundle bundle = intent.getExtras();
				// 获取图片存储的路径
				path = bundle.getString("photoName");
				// Decoding uses 80 by 80 bounds. If decoding or rounding gives null, the old
				// picture stays, but the tag is still set and the upload still starts.
				Bitmap bitmap = BitmapCreate.bitmapFromFile(path, 80, 80);
				if (bitmap != null) {
					Bitmap roundBmp = ImageUtil
							.getRoundedCornerBitmap(bitmap);
					if (roundBmp != null) {
						headImg.setImageBitmap(roundBmp);
					}
				}
				headImg.setTag("HasChanged");
				upYunRequester
						.setCategory(SettingReqHandler.SETTING_CATEGORY.GET_UPYUN_STU);
				// Starts the upload chain: upYunRequester gets the upload settings, its callback
				// uploads path, and mNotifyHandler reports the resulting URL list.
				upYunRequester.request(false);
			}
			break;
		}
	}

	// 获取本地缓存份数据
	private void useCacheData() {
		StudentItem data = DbCacheHelp.getInstance()
				.getCacheData(DbCacheHelp.MINE_STU_INFO, StudentItem.class);
		// Nothing has been cached yet if the first fetch failed; the screen is then left
		// unchanged.
		if (data != null) {
			updateView(data);
		}
	}

}
