/*
 * Shows a senior user's own profile page. Each resume requests the account summary and fills the
 * page's counters, new-item dots, profile text and avatar from it. The first successful response
 * is cached, and that cache is shown when a later request fails. Tapping a row opens the matching
 * screen, usually after logging an analytics event. Changing the avatar runs a chain: the picker
 * result (request code 4) shows a local preview, upYunRequester fetches upload data,
 * UpYunUpFileAsyncTask uploads the file, and mNotifyHandler sends the new path to the server;
 * path, mTask and the senior_image tag carry state between these steps.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.bitmap.helper.BitmapCreate;
import com.cyrerex.supr.coupon.MyCouponActivity;
import com.cyrerex.supr.coupon.RecommendCouponActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.Senior_mine;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.requestHandlers.NotifyHeadUrlReqHandler;
import com.cyrerex.supr.requestHandlers.ReqHandlerHelper;
import com.cyrerex.supr.requestHandlers.SettingReqHandler;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.MyPublicCourseActivity;
import com.cyrerex.supr.ui.home.SeniorAlbumActivity;
import com.cyrerex.supr.ui.home.mine.ChangeImagePopupWindow;
import com.cyrerex.supr.ui.home.mine.MineTopicActivity;
import com.cyrerex.supr.ui.home.mine.appointme.AppointmeTopicActivity;
import com.cyrerex.supr.ui.home.reservation.MyReservationActivity;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;
import com.upyun.utils.UpYunUpFileAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SeniorMineActivity extends BaseActivity {

	/**
	 * Clickable row containers; each is registered in setListener and dispatched by id in
	 * widgetClick.
	 */
	private RelativeLayout senior_setting, appention, funs, shoucang, wdyuyue, yuyuewd, wdtopic, mine_wealth,
			senior_sroce, headLayout;
	private TextView student_fans_num, student_sroce_num, senior_mine_collectnum, appointment_num, appointme_num,
			seniorminepage_name, student_country, student_school, student_professional, mytipic_num;
	private TextView yuyuewode, wealth_num, dynamic_num;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	/**
	 * Email from the latest response or cache shown by updateView, passed on to SettingActivity;
	 * it stays null until one of them is shown.
	 */
	private String email;
	/**
	 * File path of the most recently picked avatar, set in onActivityResult and read later by
	 * upYunRequester's onSuccess, so the upload always uses the latest pick.
	 */
	private String path;
	/**
	 * True until the first onResume, which uses request(); every later resume calls
	 * request(false).
	 */
	private boolean isFristEnter = true;
	/**
	 * The running avatar upload, kept so onDestroy can cancel it.
	 */
	private UpYunUpFileAsyncTask mTask;
	private Activity mActivity;
	// 动态
	private RelativeLayout mainhome_interface;
	private ImageView mydynamic_image;
	private ImageView senior_image;
	/**
	 * New-item dots are shown or hidden by updateView from the news flags in the response.
	 */
	private ImageView appointMe_image; // 新指示点
	private ImageView myreservation_image;
	private ImageView publishClassPoint;
	/**
	 * Only the first code-0 response of this activity instance is written to the DB cache; later
	 * ones just refresh the view.
	 */
	private boolean isRequestCache = true;
	private TextView mAlbumNumTV;
	private ImageView mHomePageIV, mEditIV;
	private RelativeLayout mAlbumRL;
	RelativeLayout mMyPublicCourseFrameRL;
	TextView mMyPublicCourseNumTV;

	/**
	 * A code 0 response updates the page. Any other code only shows a data-error toast and does
	 * not fall back to the cache. A network failure shows a toast and then displays cached data,
	 * if any exists.
	 */
	private UserInfoReqHandler<Senior_mine> reqHandler = new UserInfoReqHandler<Senior_mine>() {

		@Override
		protected void onSuccess(Senior_mine data) {
			if (data.getCode() == 0) {
				if (isRequestCache) {
					isRequestCache = false;
					// 缓存我的栏目信息
					DbCacheHelp.getInstance().CacheData(DbCacheHelp.MINE_INFO, data);

				}
				updateView(data);
			} else {
				ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
			// If nothing has been cached yet, the page keeps whatever it showed before.
			useCacheData();
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling here stops the upload's doAfter from running against a destroyed activity.
		if (mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
	}

	/**
	 * Called with either a live response or cached data. It also stores the header URL in
	 * CacheData so other screens can read it.
	 */
	private void updateView(Senior_mine data) {

		CacheData.getInstance().setHeader(data.getSeniorHeader());
		// For each news flag, a value of 0 shows the dot and any other value hides it.
		if (data.getMyPublicNews() == 0) {
			publishClassPoint.setVisibility(View.VISIBLE);
		} else {
			publishClassPoint.setVisibility(View.GONE);
		}
		if (data.getMyAppointNews() == 0) {
			myreservation_image.setVisibility(View.VISIBLE);
		} else {
			myreservation_image.setVisibility(View.GONE);
		}
		if (data.getAppointMeNews() == 0) {
			appointMe_image.setVisibility(View.VISIBLE);
		} else {
			appointMe_image.setVisibility(View.GONE);
		}
		// This dot also needs at least one dynamic: DynamicNews 0 with DynamicNum 0 keeps it
		// hidden.
		if (data.getDynamicNews() == 0 && data.getDynamicNum() > 0) {
			mydynamic_image.setVisibility(View.VISIBLE);
		} else {
			mydynamic_image.setVisibility(View.GONE);
		}

		dynamic_num.setText(data.getDynamicNum() + "");
		yuyuewode.setText(data.getAppointmeNum() + "");
		appointment_num.setText(data.getAppointmentNum() + "");
		seniorminepage_name.setText(data.getSeniorName());
		// Once a new avatar has been picked, this tag stays set for the life of the activity, and
		// every later update then keeps the local avatar preview instead of loading the header.
		if (!"HasChanged".equals(senior_image.getTag())) {
			// The header URL gets the suffix "-ratio200" before loading.
			ImageLoader.getInstance().DisplayImage((data.getSeniorHeader() + "-ratio200"), senior_image, "head");
		}
		if (TextUtils.isEmpty(data.getCountryName())) {
			student_country.setVisibility(View.GONE);
		} else {
			student_country.setVisibility(View.VISIBLE);
			student_country.setText(data.getCountryName());
			// The preference stores country and school joined with no separator, e.g. "A" and "B"
			// become "AB". It is written only when the country name is non-empty.
			mEditor.putString("senior_school", data.getCountryName() + data.getSchoolName());
			mEditor.commit();
		}

		if (TextUtils.isEmpty(data.getSchoolName())) {
			student_school.setVisibility(View.GONE);
		} else {
			student_school.setVisibility(View.VISIBLE);
			student_school.setText(data.getSchoolName());
		}

		if (TextUtils.isEmpty(data.getMajorName())) {
			student_professional.setVisibility(View.GONE);
		} else {
			student_professional.setVisibility(View.VISIBLE);
			student_professional.setText(data.getMajorName());
		}

		student_sroce_num.setText(data.getPoint() + "");// 积分
		student_fans_num.setText(data.getFansNum() + ""); // 粉丝
		appointme_num.setText(data.getConcernNum() + "");
		// Balance is shown with the unit 元 appended, e.g. 12.5 becomes "12.5元".
		wealth_num.setText(data.getBalance() + "元");// 财富值
		senior_mine_collectnum.setText(data.getCollectNum() + "");
		mytipic_num.setText(data.getConversationNum() + "");
		mMyPublicCourseNumTV.setText(data.getPublishClassNum() + "");
		// With zero photos a prompt is shown instead of a count.
		if (data.getPhotoCount() == 0) {
			mAlbumNumTV.setText("上传照片让学生更了解你");
		} else {
			mAlbumNumTV.setText(data.getPhotoCount() + "张");
		}

		email = data.getEmail();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.senior_mine_page);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mHomePageIV = (ImageView) findViewById(R.id.home_page_iv);
		mEditIV = (ImageView) findViewById(R.id.edit_iv);
		mine_wealth = (RelativeLayout) findViewById(R.id.mine_wealth);
		shoucang = (RelativeLayout) findViewById(R.id.shoucang);
		wdyuyue = (RelativeLayout) findViewById(R.id.wdyuyue);
		yuyuewd = (RelativeLayout) findViewById(R.id.yuyuewd);
		wdtopic = (RelativeLayout) findViewById(R.id.wdtopic);
		senior_image = (ImageView) findViewById(R.id.senior_image);
		mAlbumRL = (RelativeLayout) findViewById(R.id.album_rl);
		mAlbumNumTV = (TextView) findViewById(R.id.album_num_tv);
		// 动态
		mainhome_interface = (RelativeLayout) findViewById(R.id.mainhome_interface);
		mydynamic_image = (ImageView) findViewById(R.id.mydynamic_image);
		dynamic_num = (TextView) findViewById(R.id.dynamic_num);

		appention = (RelativeLayout) findViewById(R.id.senior_appention);
		funs = (RelativeLayout) findViewById(R.id.senior_fans);
		senior_sroce = (RelativeLayout) findViewById(R.id.senior_sroce);
		seniorminepage_name = (TextView) findViewById(R.id.seniorminepage_name);
		student_fans_num = (TextView) findViewById(R.id.student_fans_num);
		student_sroce_num = (TextView) findViewById(R.id.student_sroce_num);
		senior_mine_collectnum = (TextView) findViewById(R.id.senior_mine_collectnum);
		appointment_num = (TextView) findViewById(R.id.appointment_num);
		appointme_num = (TextView) findViewById(R.id.appointme_num);
		yuyuewode = (TextView) findViewById(R.id.yuyuewode);
		student_country = (TextView) findViewById(R.id.student_country);
		student_school = (TextView) findViewById(R.id.student_school);
		student_professional = (TextView) findViewById(R.id.student_professional);
		// 财富
		wealth_num = (TextView) findViewById(R.id.wealth_num);
		mytipic_num = (TextView) findViewById(R.id.mytipic_num);
		senior_setting = (RelativeLayout) findViewById(R.id.senior_setting);
		// 新消息指示点
		appointMe_image = (ImageView) findViewById(R.id.appointMe_image);
		myreservation_image = (ImageView) findViewById(R.id.myreservation_image);
		publishClassPoint = (ImageView) findViewById(R.id.mypublishclass_image);
		// 我的公开课
		mMyPublicCourseFrameRL = (RelativeLayout) findViewById(R.id.my_public_course_frame_rl);
		mMyPublicCourseNumTV = (TextView) findViewById(R.id.my_public_course_num_tv);
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mHomePageIV.setOnClickListener(this);
		mEditIV.setOnClickListener(this);
		funs.setOnClickListener(this);
		wdyuyue.setOnClickListener(this);
		wdtopic.setOnClickListener(this);
		yuyuewd.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		appention.setOnClickListener(this);
		mine_wealth.setOnClickListener(this);
		senior_sroce.setOnClickListener(this);
		senior_image.setOnClickListener(this);
		senior_setting.setOnClickListener(this);
		mainhome_interface.setOnClickListener(this);
		mMyPublicCourseFrameRL.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		findViewById(R.id.senior_share).setOnClickListener(this);
		findViewById(R.id.mine_coupon).setOnClickListener(this);
		mAlbumRL.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// mActivity is the context the request handlers use for their toasts.
		mActivity = this;
		super.initData();
		// The editor is kept so updateView can write the country and school preference on every
		// update.
		mPrefer = this.getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}

	/**
	 * Field reused by the public course and settings cases. The home page case declares a local
	 * with the same name that shadows it.
	 */
	private Intent intent;

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.home_page_iv:
			Intent intent = new Intent(SeniorMineActivity.this, SeniorTopicActivityTest.class);

			// 添加学员id
			intent.putExtra("seniorId", Long.parseLong(CacheData.getInstance().getSeniorId()));
			startActivity(intent);
			break;
		// The avatar and the edit icon both open the picker. Request code 4 must match the case in
		// onActivityResult.
		case R.id.senior_image:
		case R.id.edit_iv:
			Intent phoIntent = new Intent();
			phoIntent.setClass(this, ChangeImagePopupWindow.class);
			startActivityForResult(phoIntent, 4);
			break;
		case R.id.senior_fans: // 我的粉丝
			MobclickAgent.onEvent(this, "event_fans");
			startActivity(new Intent(this, MyFansActivity.class));
			break;
		case R.id.senior_appention: // 我关注的...
			MobclickAgent.onEvent(this, "event_concern");
			startActivity(new Intent(this, MyAppointedActivity.class));
			break;
		case R.id.senior_sroce: // 学员等级
			MobclickAgent.onEvent(this, "event_jifen");
			startActivity(new Intent(this, MembersLevelActivity.class));
			break;
		case R.id.mainhome_interface:
			MobclickAgent.onEvent(this, "I_DYNAMIC");
			startActivity(new Intent(this, SeniorDynamicListActivity.class));
			break;
		case R.id.mine_wealth: // 我的财富
			MobclickAgent.onEvent(this, "event_money");
			startActivity(new Intent(this, SeniorWealthActivity.class));
			break;
		case R.id.mine_coupon:
			MobclickAgent.onEvent(this, "I_COUPON");
			startActivity(new Intent(this, MyCouponActivity.class));
			break;
		case R.id.shoucang: // 我的收藏
			MobclickAgent.onEvent(this, "event_conllection");
			startActivity(new Intent(this, CollectionActivity.class));
			break;
		case R.id.wdyuyue: // 我的预约
			MobclickAgent.onEvent(this, "event_my_appointment");
			startActivity(new Intent(this, MyReservationActivity.class));
			break;
		case R.id.yuyuewd: // 预约我的
			MobclickAgent.onEvent(this, "event_appoint_me");
			startActivity(new Intent(this, AppointmeTopicActivity.class));
			break;
		case R.id.wdtopic:
			MobclickAgent.onEvent(this, "event_my_topic");
			startActivity(new Intent(this, MineTopicActivity.class));
			break;
		case R.id.my_public_course_frame_rl:
			MobclickAgent.onEvent(this, "event_my_class");
			this.intent = new Intent(this, MyPublicCourseActivity.class);
			startActivity(this.intent);
			break;
		case R.id.album_rl:// 学员相册
			MobclickAgent.onEvent(this, "event_senior_album");
			startActivity(new Intent(this, SeniorAlbumActivity.class));
			break;
		case R.id.senior_setting: // 设置
			MobclickAgent.onEvent(this, "event_setting");
			this.intent = new Intent();
			this.intent.setClass(this, SettingActivity.class);
			this.intent.putExtra("email", email);
			startActivity(this.intent);
			break;
		// 分享给好友赚钱
		case R.id.senior_share:
			MobclickAgent.onEvent(this, "RECOM_TO_GET_MONEY");
			startActivity(new Intent(this, RecommendCouponActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		Bitmap bitmap, tempBitmap;
		switch (postion) {
		case 4:
			if (result == RESULT_OK) {
				// The picked file is decoded at 80 by 80 for a rounded preview. If decoding fails,
				// the old image stays, but the upload still starts.
				path = intent.getExtras().getString("photoName");
				bitmap = BitmapCreate.bitmapFromFile(path, 80, 80);
				if (bitmap != null) {
					tempBitmap = ImageUtil.getRoundedCornerBitmap(bitmap);
					if (tempBitmap != null)
						senior_image.setImageBitmap(tempBitmap);

				}
				// The tag is set even when no preview could be shown, so later server refreshes
				// will not replace the avatar.
				senior_image.setTag("HasChanged");
				// The category must be set before request, so the handler fetches the UpYun upload
				// data for a senior.
				upYunRequester.setCategory(SettingReqHandler.SETTING_CATEGORY.GET_UPYUN_SENIOR);
				upYunRequester.request(false);

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		reqHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_SENIOR_MSG);
		// Only the first resume takes the no-argument request path.
		if (isFristEnter) {
			isFristEnter = false;
			reqHandler.request();
		} else {
			reqHandler.request(false);
		}
		// Page and session analytics started here are closed in onPause.
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Reads the response cached by reqHandler's first success, if there is one.
	 */
	private void useCacheData() {
		Senior_mine data = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.MINE_INFO, Senior_mine.class);
		if (data != null) {
			updateView(data);
		}
	}

	// 拿到又拍云的反馈进行图片的上传
	private SettingReqHandler<UpYun> upYunRequester = new SettingReqHandler<UpYun>() {

		@Override
		protected void onSuccess(UpYun data) {

			// With code 0, the one-element list holding path is uploaded using the returned UpYun
			// data.
			if (data.getCode() == 0) {
				List<String> strList = new ArrayList<String>();
				strList.add(path);

				UpYunUpFileAsyncTask.DoAfterUpPicOk doAfter = new UpYunUpFileAsyncTask.DoAfterUpPicOk() {
					@Override
					public void doAfter(boolean isUpOk, List<String> urlList) {
						if (isUpOk) {
							// The upload counts as failed when the URL list is null or empty, or
							// its first entry is empty. In each of these cases the local preview
							// stays and only a toast is shown.
							if (urlList != null && !urlList.isEmpty() && !"".equals(urlList.get(0))) {
								StringBuilder builder = new StringBuilder();
								// The image host prefix plus the first uploaded path forms the
								// full header URL cached locally. The server is sent the list of
								// uploaded paths as returned.
								builder.append("http://image-host.example").append(urlList.get(0));
								CacheData.getInstance().setHeader(builder.toString());

								// 通知服务器里修改头像路径
								mNotifyHandler.setmReqType("/senior/updateHeaderNew");
								mNotifyHandler.setmHeadUrlList(urlList);
								mNotifyHandler.request(false);
							} else {
								ToastUtil.toastShort(mActivity, "修改头像失败");
							}
						} else {
							ToastUtil.toastShort(mActivity, "修改头像失败");
						}
					}
				};

				// The fourth argument is true and the last is the current user id as a string; the
				// task keeps the activity as its context.
				mTask = new UpYunUpFileAsyncTask(SeniorMineActivity.this, data, strList, true, doAfter,
						ReqHandlerHelper.getUserId() + "");
				mTask.execute();
			} else {
				ToastUtil.toastShort(mActivity, "修改头像失败");
				// Clearing the tag and requesting again lets updateView restore the server avatar
				// over the unsaved preview.
				senior_image.setTag(null);
				reqHandler.request(false);
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			// On a network failure the tag stays "HasChanged", so the preview remains until the
			// activity is recreated.
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	/**
	 * 通知服务器头像已修改
	 * */
	private NotifyHeadUrlReqHandler<BaseModel> mNotifyHandler = new NotifyHeadUrlReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			// Only the toast reports the outcome. The locally cached header was already updated
			// before this request was sent.
			if (data.getCode() == 0) {

				ToastUtil.toastShort(mActivity, "修改头像成功");

			} else {
				ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

}
