/*
 * Shows the logged-in senior's personal center: each resume requests the profile through
 * reqHandler, and updateView copies it into the views. The first successful response is cached in
 * DbCacheHelp, and that cache is reused when a request fails. Changing the avatar is a chain of
 * steps: the head image opens ChangeImagePopupWindow (request code 4), the result shows the local
 * picture, upYunRequester fetches upload settings, an UpYunUpFileAsyncTask uploads the file, and
 * mNotifyHandler then sends the uploaded URL to the server. Every click goes through widgetClick,
 * which opens the matching screen, often after logging an analytics event.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.bitmap.helper.BitmapCreate;
import com.cyrerex.supr.constant.GlobalConfig;
import com.cyrerex.supr.correctSpoken.MySpokenActivity;
import com.cyrerex.supr.coupon.MyCouponActivity;
import com.cyrerex.supr.coupon.RecommendCouponActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.evaluateplan.EvaluatePlanListActivity;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.Senior_mine;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.quiz.AnswerActivity;
import com.cyrerex.supr.quiz.MyQuestionActivity;
import com.cyrerex.supr.requestHandlers.NotifyHeadUrlReqHandler;
import com.cyrerex.supr.requestHandlers.ReqHandlerHelper;
import com.cyrerex.supr.requestHandlers.SettingReqHandler;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.mine.ChangeImagePopupWindow;
import com.cyrerex.supr.ui.home.topic.CollectionActivity;
import com.cyrerex.supr.ui.home.topic.MembersLevelActivity;
import com.cyrerex.supr.ui.home.topic.MyAppointedActivity;
import com.cyrerex.supr.ui.home.topic.MyFansActivity;
import com.cyrerex.supr.ui.home.topic.SeniorDetailsActivity;
import com.cyrerex.supr.ui.home.topic.SeniorDynamicListActivity;
import com.cyrerex.supr.ui.home.topic.SeniorWealthActivity;
import com.cyrerex.supr.ui.home.topic.SettingActivity;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.CatsAndDogsUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;
import com.upyun.utils.UpYunUpFileAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SenPersonCenterAty extends BaseActivity {

	RelativeLayout personInfo, myConcern, myCollection,mMyContactsRL,
			recommend, setting;
	ImageView homePage, headImg, gonglueRed,mStarIV,mRankIV;
	TextView nickName, country, myConcernText, mycollectText, fansText,
			wealthText, couponText, xuebinText;
	/**
	 * Set in initData; used as the context for the upload task and the topic screen intent.
	 */
	Context ctx;
	/**
	 * Created in initData and written in updateView, so it has to exist before any profile
	 * response arrives.
	 */
	private SharedPreferences.Editor mEditor;
	ImageView publicClassRed; // public class

	/**
	 * Kept so onDestroy can cancel an upload that is still running.
	 */
	private UpYunUpFileAsyncTask mTask;
	/**
	 * Local file of the chosen photo; set in onActivityResult before upYunRequester is started,
	 * and read in its onSuccess.
	 */
	private String path;

	/**
	 * Null until the first profile loads; it is passed to SettingActivity as is.
	 */
	private String email;

	/**
	 * Lets the first resume call request() with no argument and every later resume call
	 * request(false).
	 */
	private boolean isFristEnter = true;
	/**
	 * These three counts come from the last profile and are passed as extras to the dynamic and
	 * topic screens.
	 */
	private int unReadNum;
	private int myYuyueNum;
	private int yuYueMeNum;
	
	private TextView mMyContactsNumTV;

	/**
	 * Limits caching to the first successful response in this activity's life; later refreshes
	 * only update the views.
	 */
	private boolean isRequestCache = true;
	
	/**
	 * Last successful profile, null until one arrives, so the level icon does nothing before that.
	 */
	private Senior_mine mData;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
	}

	/**
	 * Shared by the network success path and the cache fallback, so it must accept cached data as
	 * well as fresh data.
	 */
	private void updateView(Senior_mine data) {
		email = data.getEmail();
		unReadNum = data.getUnReadNum();
		nickName.setText(data.getSeniorName());
		CacheData.getInstance().setHeader(data.getSeniorHeader());
		// This flag works the other way round from the unread badge below: the dot shows when the
		// value is 0 and hides for any other value.
		if (data.getMyPublicNews() == 0)
			publicClassRed.setVisibility(View.VISIBLE);
		else
			publicClassRed.setVisibility(View.GONE);
		myYuyueNum = data.getMyAppointNews();
		yuYueMeNum = data.getAppointMeNews();
		if (data.getUnReadNum() > 0)
			gonglueRed.setVisibility(View.VISIBLE);
		else
			gonglueRed.setVisibility(View.GONE);
		// 如果已经由于上传头像而设置过头像了，就不再由网络设置了
		if (!"HasChanged".equals(headImg.getTag())) {
			// The URL is the header plus a literal "-ratio200" suffix.
			ImageLoader.getInstance().DisplayImage(
					data.getSeniorHeader() + "-ratio200", headImg, "head");
		}
		country.setText(data.getCountryName() + " " + data.getSchoolName()
				+ " " + data.getMajorName());
		// Stored with no separator, unlike the displayed text; e.g. country "UK" and school
		// "Oxford" store "UKOxford" but display "UK Oxford …". commit writes synchronously.
		mEditor.putString("senior_school", data.getCountryName()
				+ data.getSchoolName());
		mEditor.commit();
		xuebinText.setText("学饼     " + data.getPoint());
		fansText.setText("粉丝     " + data.getFansNum());
		wealthText.setText(data.getBalance() + "");
		couponText.setText(data.getCouponCount() + "");
		myConcernText.setText(data.getConcernNum() + "");
		mycollectText.setText(data.getCollectNum() + "");
		
		if (data.getIsStar() == 1) {
			mStarIV.setVisibility(View.VISIBLE);
		} else {
			mStarIV.setVisibility(View.GONE);
		}
		
		// getLevelResId returns -1 for a rank it does not know, and level_1 is shown in that case.
		if (CatsAndDogsUtils.getLevelResId(data.getSeniorRank()) == -1) {
			mRankIV.setImageResource(R.drawable.level_1);
		} else {
			mRankIV.setImageResource(CatsAndDogsUtils.getLevelResId(data.getSeniorRank()));
		}
		
		mMyContactsNumTV.setText(data.getFriendNum() + "");
	}

	// 获取学长信息
	private UserInfoReqHandler<Senior_mine> reqHandler = new UserInfoReqHandler<Senior_mine>() {

		@Override
		protected void onSuccess(Senior_mine data) {
			// Code 0 is success; any other code leaves the views untouched and shows a data error.
			if (data.getCode() == 0) {
				mData = data;
				if (isRequestCache) {
					isRequestCache = false;
					DbCacheHelp.getInstance().CacheData(DbCacheHelp.MINE_INFO,
							data);
				}
				updateView(data);
			} else {
				ToastUtil.toast(getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
			// After a network failure, cached data fills the views if any was saved; otherwise
			// they stay as they were.
			useCacheData();
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	/**
	 * Final step of an avatar change: sends the uploaded URL list to /senior/updateHeaderNew.
	 */
	private NotifyHeadUrlReqHandler<BaseModel> mNotifyHandler = new NotifyHeadUrlReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				ToastUtil.toast("修改头像成功");
			} else {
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
	/**
	 * Fetches the UpYun upload settings; only code 0 starts an upload, and any other code does
	 * nothing, not even a toast.
	 */
	private SettingReqHandler<UpYun> upYunRequester = new SettingReqHandler<UpYun>() {

		@Override
		protected void onSuccess(UpYun data) {
			if (data.getCode() == 0) {
				List<String> strList = new ArrayList<String>();
				strList.add(path);
				UpYunUpFileAsyncTask.DoAfterUpPicOk doAfter = new UpYunUpFileAsyncTask.DoAfterUpPicOk() {

					@Override
					public void doAfter(boolean isUpOk, List<String> urlList) {
						if (isUpOk) {
							// An upload that reports success but returns no URL, or an empty first
							// URL, is still treated as a failure.
							if (urlList == null || urlList.isEmpty()
									|| "".equals(urlList.get(0))) {
								ToastUtil.toast("修改头像失败");
								return;
							}
							// CacheData gets the full URL (PRE_PIC_URL plus the returned path),
							// while the notify request gets the raw returned list.
							StringBuilder builder = new StringBuilder();
							builder.append(GlobalConfig.PRE_PIC_URL)
									.append(urlList.get(0));
							CacheData.getInstance().setHeader(
									builder.toString());
							mNotifyHandler
									.setmReqType("/senior/updateHeaderNew");
							mNotifyHandler.setmHeadUrlList(urlList);
							mNotifyHandler.request(false);
							return;
						} else {
							ToastUtil.toast("修改头像失败");
							return;
						}
					}
				};
				// The upload list holds only the one chosen path; the user id is passed as a
				// string.
				mTask = new UpYunUpFileAsyncTask(ctx, data, strList, true,
						doAfter, ReqHandlerHelper.getUserId() + "");
				mTask.execute();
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

	@Override
	protected void initData() {
		ctx = this;
		// 偏注册
		SharedPreferences mPrefer = this.getSharedPreferences(
				"SharedPreferences", MODE_PRIVATE);
		// Opens the editor once here; updateView reuses it for every profile write.
		mEditor = mPrefer.edit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume makes counts changed in sub-screens show up when the user
		// comes back.
		reqHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_SENIOR_MSG);
		if (isFristEnter) {
			isFristEnter = false;
			reqHandler.request();
		} else {
			reqHandler.request(false);
		}
		// Paired with onPageEnd/onPause in onPause so each visit is timed.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.person_center_senior);
	}

	@Override
	protected void initWidget() {
		mStarIV = (ImageView) findViewById(R.id.star_iv);
		mRankIV = (ImageView) findViewById(R.id.level_iv);
		personInfo = (RelativeLayout) findViewById(R.id.gerenxinxi);
		myConcern = (RelativeLayout) findViewById(R.id.wodeguanzhu);
		myCollection = (RelativeLayout) findViewById(R.id.wodeshoucang);
		mMyContactsRL = (RelativeLayout) findViewById(R.id.my_contacts_rl);
		mMyContactsNumTV = (TextView) findViewById(R.id.contacts_num_tv);
		recommend = (RelativeLayout) findViewById(R.id.tuijian);
		setting = (RelativeLayout) findViewById(R.id.shezhi);
		homePage = (ImageView) findViewById(R.id.homepage);
		headImg = (ImageView) findViewById(R.id.head_img);
		nickName = (TextView) findViewById(R.id.nickname);
		country = (TextView) findViewById(R.id.country);
		myConcernText = (TextView) findViewById(R.id.guanzhu_num);
		mycollectText = (TextView) findViewById(R.id.shoucang_num);
		fansText = (TextView) findViewById(R.id.fans_num);
		wealthText = (TextView) findViewById(R.id.num1);
		couponText = (TextView) findViewById(R.id.num2);
		xuebinText = (TextView) findViewById(R.id.xuebin_num);
		publicClassRed = (ImageView) findViewById(R.id.gongkaike_red);
		gonglueRed = (ImageView) findViewById(R.id.gonglue_red);
		// The upgrade entry is hidden on this screen.
		findViewById(R.id.shenji).setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.gonglue).setOnClickListener(this);
		findViewById(R.id.huida).setOnClickListener(this);
		findViewById(R.id.pikouyu).setOnClickListener(this);
		findViewById(R.id.pingfangan).setOnClickListener(this);
		findViewById(R.id.gongkaike).setOnClickListener(this);
		findViewById(R.id.tiwen).setOnClickListener(this);
		findViewById(R.id.huati).setOnClickListener(this);
		findViewById(R.id.tiwen).setOnClickListener(this);
		findViewById(R.id.wealth_layout).setOnClickListener(this);
		findViewById(R.id.coupon_layout).setOnClickListener(this);

		personInfo.setOnClickListener(this);
		myCollection.setOnClickListener(this);
		mMyContactsRL.setOnClickListener(this);
		myConcern.setOnClickListener(this);
		recommend.setOnClickListener(this);
		setting.setOnClickListener(this);
		// The count text views themselves take clicks, opening the fans and points screens.
		fansText.setOnClickListener(this);
		xuebinText.setOnClickListener(this);
		homePage.setOnClickListener(this);
		headImg.setOnClickListener(this);
		mRankIV.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		Intent Intent;
		switch (v.getId()) {
		case R.id.level_iv:
			if (mData != null) {
				// Sends the rank value cast to int and the rank itself to the grading screen.
				Intent = new Intent(this, GradingIllustrationActivity.class);
				Intent.putExtra("GradingValue", (int)mData.getRankValue());
				Intent.putExtra("Grading", mData.getSeniorRank());
				startActivity(Intent);
			}
			break;
		case R.id.head_img:
			Intent phoIntent = new Intent();
			phoIntent.setClass(this, ChangeImagePopupWindow.class);
			// Request code 4 is the case handled in onActivityResult.
			this.startActivityForResult(phoIntent, 4);
			break;
		case R.id.rank_iv:
			ToastUtil.toast("等级说明");
			break;
		case R.id.tuijian:
			// 推荐获取优惠券
			MobclickAgent.onEvent(this, "RECOM_TO_GET_MONEY");
			startActivity(new Intent(this, RecommendCouponActivity.class));
			break;
		case R.id.wealth_layout:
			// 我的学币
			MobclickAgent.onEvent(this, "event_money");
			startActivity(new Intent(this, SeniorWealthActivity.class));
			break;
		case R.id.coupon_layout:
			// 我的优惠券
			MobclickAgent.onEvent(this, "I_COUPON");
			startActivity(new Intent(this, MyCouponActivity.class));
			break;
		case R.id.gerenxinxi:
			// 个人资料
			startActivity(new Intent(this, SeniorDetailsActivity.class));
			break;
		case R.id.wodeguanzhu:
			// 我的关注
			MobclickAgent.onEvent(this, "event_concern");
			startActivity(new Intent(this, MyAppointedActivity.class));
			break;
		case R.id.wodeshoucang:
			// 我的收藏
			MobclickAgent.onEvent(this, "event_conllection");
			startActivity(new Intent(this, CollectionActivity.class));
			break;
		case R.id.shezhi:
			// 设置
			MobclickAgent.onEvent(this, "event_setting");
			Intent = new Intent();
			Intent.setClass(this, SettingActivity.class);
			// Email is null if no profile has loaded yet.
			Intent.putExtra("email", email);
			startActivity(Intent);
			break;
		case R.id.my_contacts_rl:
			// 我的联系人
			startActivity(new Intent(this, MyFriendActivity.class));
			break;
		case R.id.homepage:
			// 个人主页
			Intent = new Intent(SenPersonCenterAty.this,
					SeniorTopicActivityTest.class);
			// Long.parseLong throws if the cached senior id is null or not numeric.
			Intent.putExtra("seniorId",
					Long.parseLong(CacheData.getInstance().getSeniorId()));
			startActivity(Intent);
			break;
		case R.id.fans_num:
			// 我的粉丝
			MobclickAgent.onEvent(this, "event_fans");
			startActivity(new Intent(this, MyFansActivity.class));
			break;
		case R.id.xuebin_num:
			// 学饼升级
			MobclickAgent.onEvent(this, "event_jifen");
			startActivity(new Intent(this, MembersLevelActivity.class));
			break;

		/**
		 * 学长顶导航中功能模块
		 */
		case R.id.gonglue:
			// 动态攻略
			MobclickAgent.onEvent(this, "I_DYNAMIC");
			// The unread count is the one from the last loaded profile, 0 before any profile
			// loads.
			startActivity(new Intent(this, SeniorDynamicListActivity.class)
					.putExtra("unReadNum", unReadNum));
			break;
		case R.id.huida:
			// 私人问答
			startActivity(new Intent(this, AnswerActivity.class));
			break;
		case R.id.pikouyu:
			// 批口语
			Intent intent = new Intent(this, MySpokenActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.gongkaike:
			// 公开课
			MobclickAgent.onEvent(this, "event_my_class");
			intent = new Intent(this, MyPublicCourseActivity.class);
			startActivity(intent);
			break;
		case R.id.pingfangan:
			// 评留学方案
			startActivity(new Intent(this, EvaluatePlanListActivity.class)
					.putExtra("type", 1));
			break;
		case R.id.huati:
			// 话题
			startActivity(new Intent(ctx, TopicPickAty.class).putExtra(
					"showMyyuyue", myYuyueNum).putExtra("showYuyuewo",
					yuYueMeNum));
			break;
		case R.id.tiwen:
			// 我的提问
			MyQuestionActivity.goToMyQuestion(this);
			break;

		}
	}

	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		switch (postion) {
		case 4:
			if (result == RESULT_OK) {
				// With RESULT_OK the intent is expected to carry the photo path under "photoName".
				path = intent.getExtras().getString("photoName");
				Bitmap bitmap = BitmapCreate.bitmapFromFile(path, 80, 80);
				if (bitmap != null) {
					// Only a successfully decoded and rounded bitmap replaces the image; otherwise
					// the old picture stays.
					Bitmap roundBmp = ImageUtil.getRoundedCornerBitmap(bitmap);
					if (roundBmp != null)
						headImg.setImageBitmap(roundBmp);
				}
				// The tag is set even if decoding failed, so updateView stops loading the network
				// header for the rest of this activity's life.
				headImg.setTag("HasChanged");

				// The upload starts by requesting credentials; upYunRequester.onSuccess reads path
				// to build the upload list.
				upYunRequester.setCategory(SettingReqHandler.SETTING_CATEGORY.GET_UPYUN_SENIOR);
				upYunRequester.request(false);
			}
			break;
		}
	}

	/**
	 * Reads the profile saved by the first successful request; returns without change when nothing
	 * is cached.
	 */
	private void useCacheData() {
		Senior_mine data = DbCacheHelp.getInstance().getCacheData(
				DbCacheHelp.MINE_INFO, Senior_mine.class);
		if (data != null)
			updateView(data);
	}
}
