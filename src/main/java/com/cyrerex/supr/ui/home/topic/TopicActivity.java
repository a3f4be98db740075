/*
 * Shows the detail page of one topic (a conversation) and lets the user act on it. initData takes
 * the conversation id either from a serialized PointShareItem (share mode) or from a plain extra.
 * sendRequest then asks TopicReqHandler for the topic, and a successful reply flows into
 * updateView, which fills the header, fee, time slots, photos and appraisals. updateView also
 * rebuilds the dropdown menu items whose positions MySpinner's click handler relies on. The reply
 * is kept in mTopicDetail and mTopicTimeList, which the click handlers in widgetClick and the menu
 * read later. In share mode, finishing a share comes back through onActivityResult and reports the
 * task through doShareRequest.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.TopicTimeAdapter;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.datapool.ConsData;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.Appraise;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.pojo.Image;
import com.cyrerex.supr.pojo.PointShareItem;
import com.cyrerex.supr.pojo.TopicCollect;
import com.cyrerex.supr.pojo.TopicConcernsInfo;
import com.cyrerex.supr.requestHandlers.LearnPointRequest;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.shareapi.ShareActivity;
import com.cyrerex.supr.shareapi.ShareTaskActivity;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.ui.helper.MyspinnerAdapter;
import com.cyrerex.supr.ui.home.StudentBasicInfoAndAlbumActivity;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.CatsAndDogsUtils;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen lifecycle comes from BaseActivity: setRootView, initData, initWidget and sendRequest are
 * its hooks, and widgetClick receives clicks for the views that use this activity as their
 * listener.
 */
public class TopicActivity extends BaseActivity {

	private MyspinnerAdapter adapterCountry;
	private LinearLayout layout;
	private ListView downlistview;
	private PopupWindow popupWindow;
	private TextView mAppointmentTV;
	private TextView mPrivateMsgTV;
	private MyListView topic_ac_listview;
	private MyListView topic_photo_listview;
	private MyListView evaluation_listview;
	private LinearLayout topic_top;
	private TextView mTopicTabTV;
	private ImageView mRankIV;
	private ImageView mStarIV;
	private ImageView mExpertIV;
	private ImageView mTimeElasticIV;
	private ImageView student_photo;
	private TextView topic_senior_name;
	private TextView caretopic_title;
	private TextView caretopic_instructions;
	private TextView caretopic_money;
	private TextView mMoneyNumTV;
	private TextView caretopic_name;
	private TextView caretopic_self;
	private TextView caretopic_strengths;
	private RatingBar evaluation_ratingbar;
	private RelativeLayout mTopBarRL;
	private long conversationId;
	private RelativeLayout seniorcaremsg;
	private RelativeLayout topiclistview_menu;
	private RelativeLayout topicContent;
	private long seniorId;
	private TopicTimeAdapter topicTimeListViewAdapter;
	/**
	 * Stays null until the first successful reply, which is why the appointment handler checks it
	 * before use.
	 */
	private List<ConversationTime> mTopicTimeList = null;
	private List<HashMapItem<String, Drawable>> myspinnerModers;
	/**
	 * Editor and preferences use the file named "SharedPreferences"; onResume consumes a one-shot
	 * trade flag stored there.
	 */
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mPrefer;
	private Activity mActivity;
	private String hosterName;
	// 是否请求数据成功
	private int isOk = 0;
	// 判断是否是分享过来的
	int fromShare;
	// 从分享跳转传入的数据
	PointShareItem shareItem;
	View spinnerView;
	/**
	 * Holds the last successful reply; the private message, appointment and share menu handlers
	 * read the senior and fee data from it.
	 */
	private TopicConcernsInfo mTopicDetail;
	// 领取按钮
	TextView doTask;

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// conversationId must already be set by initData, because it is read here and sent as the
		// request key.
		requester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_CONCERNS_INFO);
		requester.setConversationId(conversationId);
		requester.request();
	}

	/**
	 * Handles the topic detail reply. Both callbacks increment the inherited requestTime counter,
	 * so it counts every completed attempt, whether it succeeded or failed.
	 */
	private TopicReqHandler<TopicConcernsInfo> requester = new TopicReqHandler<TopicConcernsInfo>() {
		@Override
		protected void onSuccess(TopicConcernsInfo data) {

			requestTime++;
			// Code 0 means success: close any retry popup still showing, keep the data, reveal the
			// content views and fill them. Any other code only shows the server's message, and the
			// content stays as it was.
			if (data.getCode() == 0) {
				isOk = 1;
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}

				mTopicDetail = data;

				setContentVisable(true);
				updateView(data);

			} else {
				ToastUtil.toast(data.getMsg());
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			isOk = 0;
			ToastUtil.toastShort(TopicActivity.this,
					getString(R.string.net_error_str));

			requestTime++;
			// The retry popup is anchored to the top bar and is shown only while requestTime, just
			// incremented, is at most 1. Later failures show only the toast.
			if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
				showPopWindow(mTopBarRL);
			}
		}

		protected void finish() {
			super.finish();
		};

	};

	/**
	 * The collect toggle reply carries the new state. The label at index 0 of myspinnerModers is
	 * flipped so the next time the menu opens it offers the opposite action. For example,
	 * isCollection 1 means the topic is now collected, so the entry reads "取消收藏". Index 0 is where
	 * updateView places the collect entry.
	 */
	private TopicReqHandler<TopicCollect> collectRequester = new TopicReqHandler<TopicCollect>() {
		@Override
		protected void onSuccess(TopicCollect data) {
			if (data.getIsCollection() == 0) {
				ToastUtil.toastShort(mActivity, "取消收藏");
				myspinnerModers.get(0).setKey("收藏");
			} else if (data.getIsCollection() == 1) {
				ToastUtil.toastShort(mActivity, "已收藏");
				myspinnerModers.get(0).setKey("取消收藏");
			} else {
				ToastUtil.toastShort(TopicActivity.this,
						getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(TopicActivity.this,
					getString(R.string.net_error_str));
		}

		protected void finish() {
			super.finish();
		};

	};

	/**
	 * Called on every successful reply. It rebuilds the menu list and adapter from scratch, and it
	 * overwrites conversationId and seniorId with the values from the reply.
	 */
	private void updateView(final TopicConcernsInfo data) {

		// getLevelResId returns -1 for a rank it cannot map, and the first level image is used
		// instead.
		if (CatsAndDogsUtils.getLevelResId(data.getSeniorRank()) == -1) {
			mRankIV.setImageResource(R.drawable.level_1);
		} else {
			mRankIV.setImageResource(CatsAndDogsUtils.getLevelResId(data.getSeniorRank()));
		}

		if (data.getIsStar() == 1) {
			mStarIV.setVisibility(View.VISIBLE);
		} else {
			mStarIV.setVisibility(View.GONE);
		}

		// The order of entries matters because MySpinner handles clicks by position: 0 collect, 1
		// share, 2 tariff, 3 refund, 4 customer service. If isCollection is neither 0 nor 1, no
		// collect entry is added and every later entry moves up one position.
		myspinnerModers = new ArrayList<HashMapItem<String, Drawable>>();

		if (data.getIsCollection() == 1) {
			myspinnerModers.add(new HashMapItem<String, Drawable>("取消收藏",
					getResources().getDrawable(R.drawable.collection_icon_gray)));

		} else if (data.getIsCollection() == 0) {
			myspinnerModers.add(new HashMapItem<String, Drawable>("收藏",
					getResources().getDrawable(R.drawable.collection_icon_gray)));
		}

		myspinnerModers.add(new HashMapItem<String, Drawable>("分享",
				getResources().getDrawable(R.drawable.share_icon_0)));
		myspinnerModers.add(new HashMapItem<String, Drawable>("资费说明",
				getResources().getDrawable(R.drawable.tariff_des_icon)));
		myspinnerModers.add(new HashMapItem<String, Drawable>("退款说明",
				getResources().getDrawable(R.drawable.refund_des_icon)));
		myspinnerModers.add(new HashMapItem<String, Drawable>("客服",
				getResources().getDrawable(R.drawable.phone_icon)));
		adapterCountry = new MyspinnerAdapter((BaseActivity) TopicActivity.this,
				myspinnerModers);
		caretopic_title.setText(data.getTitle());

		conversationId = data.getConversationId();
		// Null and empty content both show the "none yet" placeholder after the label.
		if (data.getContent() != null && !"".equals(data.getContent())) {
			caretopic_instructions.setText("说明：" + data.getContent());
		} else {
			caretopic_instructions.setText("说明：" + "暂无");
		}

		hosterName = data.getSeniorName();
		// Joins the non-empty country, school and major names with ", " and then cuts off the
		// trailing two characters. For example, country "UK" and school "Oxford" give "UK, Oxford,
		// ", which becomes "UK, Oxford". If all three are empty, the tag view is hidden.
		List<String> list = new ArrayList<String>();
		if (!"".equals(data.getCountryName()) && data.getCountryName() != null) {
			list.add(data.getCountryName());
		}
		if (!"".equals(data.getSchoolName()) && data.getSchoolName() != null) {
			list.add(data.getSchoolName());
		}
		if (!"".equals(data.getMajorName()) && data.getMajorName() != null) {
			list.add(data.getMajorName());
		}
		if (list.size() != 0) {
			mTopicTabTV.setVisibility(View.VISIBLE);
			String result = "";
			for (int i = 0; i < list.size(); i++) {

				result += list.get(i) + ", ";

			}
			mTopicTabTV.setText(result.substring(0, result.length() - 2));
		} else {
			mTopicTabTV.setVisibility(View.GONE);
		}
		double moneyNum = data.getConsultFee();
		// A fee of exactly 0 hides the number and shows the "free" label in pink. Otherwise the
		// number is shown with trailing zeros trimmed, followed by the currency unit.
		if (moneyNum == 0) {
			mMoneyNumTV.setVisibility(View.GONE);
			caretopic_money.setText("免费");
			caretopic_money.setTextColor(Color.parseColor("#FF8888"));
		} else {

			mMoneyNumTV.setVisibility(View.VISIBLE);
			mMoneyNumTV.setText(MathsUtil.DoubleTrimTailZeroToString(moneyNum));
			caretopic_money.setText("元");
		}

		// The "-ratio200" suffix is always appended here. The share menu skips it when the header
		// is the default image.
		ImageLoader.getInstance().DisplayImage(
				data.getSeniorHeader() + "-ratio200", student_photo, "head");

		if (data.getHonor() == 1) {

			mExpertIV.setVisibility(View.VISIBLE);
		} else {
			mExpertIV.setVisibility(View.GONE);
		}
		topic_senior_name.setText(hosterName);

		seniorId = data.getSeniorId();

		// An age of 0 is treated as unknown, so only the sex label is shown, and only if sex is
		// present. Otherwise the text is the sex label plus two spaces, then the age with "岁", for
		// example "<sex>  22岁".
		if (data.getAge() == 0) {
			if (data.getSex() != null) {
				caretopic_name.setText(ConsData.build().getSex(
						data.getSex().intValue()));
			}
		} else {
			caretopic_name.setText((data.getSex() != null ? ConsData.build().getSex(
					data.getSex().intValue()) + "  " : "") + data.getAge() + "岁");
		}
		if (data.getIntroduction() != null && !"".equals(data.getIntroduction())) {
			caretopic_self.setText(data.getIntroduction());
		} else {
			caretopic_self.setText("自我介绍:" + "暂无");
		}
		if (data.getSkilled() != null && !"".equals(data.getSkilled())) {
			caretopic_strengths.setText(data.getSkilled());
		} else {
			caretopic_strengths.setText("暂无");
		}

		// The rating is set only for positive stars, so zero or negative values leave the bar at
		// whatever it showed before.
		if (data.getStars() > 0) {
			evaluation_ratingbar.setRating((float) data.getStars());
		}

		mTopicTimeList = data.getConversationTimes();

		// More than three time slots puts the adapter in mode 1 and shows the expand arrow, which
		// widgetClick toggles. Three or fewer slots use mode 0 with the arrow hidden.
		if (mTopicTimeList.size() > 3) {

			topicTimeListViewAdapter = new TopicTimeAdapter(this,
					mTopicTimeList, 1);

			topic_ac_listview.setAdapter(topicTimeListViewAdapter);

			mTimeElasticIV.setVisibility(View.VISIBLE);
			mTimeElasticIV.setOnClickListener(this);
		} else {
			topicTimeListViewAdapter = new TopicTimeAdapter(this, mTopicTimeList,
					0);

			topic_ac_listview.setAdapter(topicTimeListViewAdapter);

			mTimeElasticIV.setVisibility(View.GONE);

		}

		List<Image> photo = new ArrayList<Image>();
		photo = data.getImages();
		TopicPhotoListViewAdapter topicPhotoListViewAdapter = new TopicPhotoListViewAdapter(
				this, photo);
		// The photo list is only ever switched to visible here, so an empty list keeps the
		// visibility it already had.
		if (photo.size() > 0) {
			topic_photo_listview.setVisibility(View.VISIBLE);
			topic_photo_listview.setAdapter(topicPhotoListViewAdapter);
		}
		final List<Appraise> appraises = data.getAppraises();
		final TopicEvaluationListViewAdapter topicEvaluationListViewAdapter = new TopicEvaluationListViewAdapter(
				this, appraises);
		if (appraises != null && appraises.size() > 0) {
			evaluation_listview.setVisibility(View.VISIBLE);
			evaluation_listview.setAdapter(topicEvaluationListViewAdapter);
			topicEvaluationListViewAdapter.notifyDataSetChanged();

			evaluation_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// isSenior 0 opens the student profile by UserId, 1 opens the senior page by
					// seniorId, and any other value shows a data error toast.
					Appraise appraise = appraises.get(position);

					if (appraise.getIsSenior() == 0) {
						Intent i = new Intent(mActivity,
								StudentBasicInfoAndAlbumActivity.class);
						i.putExtra("UserId", appraise.getUserId());
						mActivity.startActivity(i);
					} else if (appraise.getIsSenior() == 1) {

						Intent intent = null;
						// Devices below API 14 get SeniorTopicActivity, and newer ones get
						// SeniorTopicActivityTest. widgetClick makes the same choice.
						if (Build.VERSION.SDK_INT < 14) {
							intent = new Intent(mActivity,
									SeniorTopicActivity.class);
						} else {
							intent = new Intent(mActivity,
									SeniorTopicActivityTest.class);
						}
						Bundle bundle = new Bundle();
						bundle.putLong("seniorId", appraise.getSeniorId());
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						ToastUtil.toastShort(mActivity,
								mActivity.getString(R.string.data_exception_str));
					}

				}
			});
		}

	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.topic_activity);
	}

	@Override
	protected void initData() {
		super.initData();

		// In share mode the id comes from the serialized "shareInfo" item. Otherwise the intent
		// must carry extras with "conversationId", or getExtras returns null and the call throws.
		fromShare = getIntent().getIntExtra("fromShare", 0);
		if (fromShare != 0) {
			shareItem = (PointShareItem) getIntent().getSerializableExtra(
					"shareInfo");
			conversationId = shareItem.getConversationId();
		} else {
			conversationId = getIntent().getExtras().getLong("conversationId");
		}

		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);

		mEditor = mPrefer.edit();

		// Kept so that anonymous listeners and request callbacks can refer to the activity
		// directly.
		mActivity = this;
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Used as the anchor below which MySpinner drops the menu.
		spinnerView = findViewById(R.id.spinner_view);
		topicContent = (RelativeLayout) findViewById(R.id.topic_content);
		findViewById(R.id.topicactivity_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		seniorcaremsg = (RelativeLayout) findViewById(R.id.seniorcaremsg);

		topiclistview_menu = (RelativeLayout) findViewById(R.id.topicactivity_menu);
		topiclistview_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MySpinner(spinnerView);
			}
		});
		mAppointmentTV = (TextView) findViewById(R.id.change_yuyue);
		mPrivateMsgTV = (TextView) findViewById(R.id.private_msg_tv);

		topic_ac_listview = (MyListView) findViewById(R.id.topic_ac_listview);
		topic_photo_listview = (MyListView) findViewById(R.id.topic_photo_listview);
		evaluation_listview = (MyListView) findViewById(R.id.topic_pinjia_listview);
		topic_top = (LinearLayout) findViewById(R.id.topic_top);
		mTopicTabTV = (TextView) findViewById(R.id.topic_tab_tv);
		mRankIV = (ImageView) findViewById(R.id.rank_iv);
		mStarIV = (ImageView) findViewById(R.id.star_iv);
		mTimeElasticIV = (ImageView) findViewById(R.id.elastic_iv);
		student_photo = (ImageView) findViewById(R.id.student_photo);
		mExpertIV = (ImageView) findViewById(R.id.expert_iv);
		topic_senior_name = (TextView) findViewById(R.id.topic_senior_name);
		caretopic_title = (TextView) findViewById(R.id.caretopic_title);
		caretopic_instructions = (TextView) findViewById(R.id.caretopic_instructions);
		caretopic_money = (TextView) findViewById(R.id.caretopic_money);
		mMoneyNumTV = (TextView) findViewById(R.id.money_num_tv);
		caretopic_name = (TextView) findViewById(R.id.caretopic_senior_time);
		caretopic_self = (TextView) findViewById(R.id.caretopic_self);
		caretopic_strengths = (TextView) findViewById(R.id.caretopic_strengths);
		evaluation_ratingbar = (RatingBar) findViewById(R.id.evaluation_ratingbar);
		mTopBarRL = (RelativeLayout) findViewById(R.id.topic_careful);

		doTask = (TextView) findViewById(R.id.do_task);

		// The ids of these views are the cases handled in widgetClick.
		mAppointmentTV.setOnClickListener(this);
		mPrivateMsgTV.setOnClickListener(this);
		seniorcaremsg.setOnClickListener(this);
		topic_top.setFocusable(true);
		topic_top.setFocusableInTouchMode(true);
		topic_top.requestFocus();

		doTask.setOnClickListener(this);

		// Share mode swaps the overflow menu for the task button, because doTask is the only way
		// to report the shared task.
		if (isFromShare()) {
			topiclistview_menu.setVisibility(View.GONE);
			doTask.setVisibility(View.VISIBLE);

		} else {
			topiclistview_menu.setVisibility(View.VISIBLE);
			doTask.setVisibility(View.GONE);
		}

		// Opened from the user's own topic list, the appointment and private message actions are
		// hidden.
		boolean isFromMyTopic = getIntent().getBooleanExtra("IsFromMyTopic",
				false);
		if (isFromMyTopic) {
			mAppointmentTV.setVisibility(View.GONE);
			mPrivateMsgTV.setVisibility(View.GONE);

		}
	}

	private boolean isFromShare() {
		// Only the value 1 counts here.
		return fromShare == 1 ? true : false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag and trade number are written to the shared file elsewhere. When the flag is
		// set, a non-empty trade number opens the appointment detail with its stored appointmentId
		// (default 0) and activeCoupon true. An empty number only shows a toast.
		if (mPrefer.getBoolean("IsNeedSeeTradeDetail", false)) {
			String tradeNum = mPrefer.getString("TradeNum", "");

			if (tradeNum != null && !tradeNum.equals("")) {

				Intent intent = new Intent(mActivity,
						AppointmentDetailsActivity.class);
				intent.putExtra("TradeNum", tradeNum);
				intent.putExtra("activeCoupon", true);
				intent.putExtra("appointmentId",
						mPrefer.getLong("appointmentId", 0));
				mActivity.startActivity(intent);

			} else {
				ToastUtil.toastShort(getBaseContext(), "订单号异常");
			}

			// Clearing the flag and the number on both paths makes the redirect fire at most once
			// per set flag. commit writes synchronously before the method continues.
			mEditor.putBoolean("IsNeedSeeTradeDetail", false);
			mEditor.putString("TradeNum", "");
			mEditor.commit();

		}
		// Page timing for MobclickAgent starts here and is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void click() {
		// Re-issues the same detail request with the current conversationId.
		sendRequest();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.seniorcaremsg:

			if (Build.VERSION.SDK_INT < 14) {
				intent = new Intent(this, SeniorTopicActivity.class);
			} else {
				intent = new Intent(this, SeniorTopicActivityTest.class);
			}

			intent.putExtra("seniorId", seniorId);
			startActivity(intent);

			break;
		case R.id.do_task:

			// shareItem is set only in share mode, which is also the only mode in which this
			// button is shown. The share task key is EARN_POINT_TOPIC followed by the conversation
			// id.
			final String title = shareItem.getTitle();
			ShareTaskActivity.gotoShareActivity(mActivity,
					"学长在线解答 | " + title, getString(R.string.earn_point4),
					R.drawable.share_icon, GlobalValue.EARN_POINT_TOPIC
							+ conversationId);

			break;

		case R.id.private_msg_tv:
			// Needs a successful reply first, because every chat argument is read from
			// mTopicDetail.
			if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
				String nickname = mTopicDetail.getSeniorName();
				String easeName = mTopicDetail.getSeniorEaseName();
				String seniorHeader = mTopicDetail.getSeniorHeader();
				PrivateLetterMessageActivity.gotoSingleChatActivity(mActivity,
						easeName, nickname, seniorHeader, true,
						mTopicDetail.getHonor());
			}

			break;

		case R.id.elastic_iv:

			// Toggles the adapter between collapsed (1) and expanded (0). Going from 1 to 0 shows
			// the up arrow, and notifyDataSetChanged redraws the list in the new mode.
			if (topicTimeListViewAdapter != null) {
				if (topicTimeListViewAdapter.getIsConstriction() == 1) {

					topicTimeListViewAdapter.setIsConstriction(0);
					mTimeElasticIV.setImageResource(R.drawable.elastic_arrow_up);
				} else {
					topicTimeListViewAdapter.setIsConstriction(1);
					mTimeElasticIV
							.setImageResource(R.drawable.elastic_arrow_down);
				}

				topicTimeListViewAdapter.notifyDataSetChanged();
			}

			break;
		case R.id.change_yuyue:
			if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
				// Checks run in order: registration, a successful load, not the user's own topic,
				// then at least one time slot.
				if (isOk != 1) {
					ToastUtil.toastShort(TopicActivity.this,
							getString(R.string.net_error_str));

				} else {

					// The cached id is a string, so the topic's numeric senior id is converted
					// before comparing. An empty cache skips the self check.
					String MyseniorId = CacheData.getInstance().getSeniorId();
					String topicSeniorId = String.valueOf(mTopicDetail
							.getSeniorId());
					if (!TextUtils.isEmpty(MyseniorId)
							&& MyseniorId.equals(topicSeniorId)) {
						ToastUtil.toastShort(getBaseContext(), "不需要预约自己的话题");
						return;
					}

					if (mTopicDetail == null || mTopicTimeList == null
							|| mTopicTimeList.size() == 0) {
						ToastUtil.toastShort(getBaseContext(), "暂不接受预约");

					} else {
						// The time slots travel to the date chooser as Gson JSON under "Time",
						// together with the fee and conversation id.
						Gson gson = new Gson();
						String s = gson.toJson(mTopicTimeList);

						Intent intent1 = new Intent(this,
								TopicChooseDateActivity.class);
						intent1.putExtra("Time", s);

						intent1.putExtra("Money", mTopicDetail.getConsultFee());

						intent1.putExtra("ConversationId", conversationId);

						startActivity(intent1);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 做任务分享
	 */
	private void doShareRequest() {
		// Reports the completed share task for shareItem's share id, sending -1 for both other
		// ids. On code 0 the caller receives RESULT_OK and the button becomes a selected,
		// unclickable "done" label. unCancleRequest is used to send it.
		LearnPointRequest<BaseModel> shareRequest = new LearnPointRequest<BaseModel>(
				23) {

			@Override
			protected void onSuccess(BaseModel model) {

				if (model.getCode() == 0) {
					setResult(RESULT_OK);
					doTask.setText("已完成");
					doTask.setClickable(false);
					doTask.setSelected(true);

				} else {
					ToastUtil.toast(model.getMsg());
				}
			}

			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toast(R.string.net_error_str);

			}
		};
		shareRequest.setDoshare(shareItem.getshareId(), -1L, -1L);
		shareRequest.unCancleRequest();
	}

	/**
	 * 分享完成做任务的
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果分享成功，则进行任务的请求
		if (resultCode == RESULT_OK && requestCode == 17) {
			// Only a successful result for request code 17 triggers the task report. Other results
			// are ignored.
			doShareRequest();
		}
	}

	/**
	 * 弹出菜单
	 * 
	 * @param v
	 */
	public void MySpinner(View v) {// 参数是要显示在那个控件的下方

		// The popup is 35% of the screen width, for example 1080 px gives 378 px, and its height
		// wraps the list. A new popup is built on every open and reuses adapterCountry from the
		// last successful reply.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		layout = (LinearLayout) LayoutInflater.from(TopicActivity.this)
				.inflate(R.layout.pop_view_for_list, null);
		downlistview = (ListView) layout.findViewById(R.id.lv);

		downlistview.setAdapter(adapterCountry);
		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(width * 35 / 100);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// A background drawable is set because PopupWindow on older platforms only dismisses on an
		// outside touch when it has one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击其他地方popupwindow消失

		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(v, 0, 0);

		downlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
						// Collecting is refused when the topic's seniorId equals the logged-in
						// user's cached senior id. Otherwise a collect toggle request is sent for
						// this conversation.
						if (String.valueOf(seniorId).equals(
								CacheData.getInstance().getSeniorId())) {
							ToastUtil.toastShort(mActivity, "不需要收藏自己的公开课!");
						} else {
							collectRequester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_TIPICE_COLLECT);
							collectRequester.setConversationId(conversationId);
							collectRequester.request();

						}
					} else {
						return;
					}
				} else if (position == 1) {
					// The title is the senior_say string plus the topic title. The share link is
					// baseUrl, then the share path, then the conversation id, so the shared page
					// opens this topic.
					String title = getString(R.string.senior_say)
							+ mTopicDetail.getTitle();
					String content = getString(R.string.topic_share_content);
					String imageUrl = mTopicDetail.getSeniorHeader();
					// 当前头像是默认时无-ratio200 反之才有改尺寸参数
					if (!"http://static.topics.example/head_default.png".equals(imageUrl)) {
						imageUrl = imageUrl + "-ratio200";
					}

					// 点击分享之后的 进入详情页的地址
					String shareUrl = HttpConfig.baseUrl
							+ getString(R.string.topic_or_course_share_part_url)
							+ conversationId;

					ShareActivity.gotoShareActivity(mActivity, title, content,
							imageUrl, shareUrl);

				} else if (position == 2) {
					startActivity(new Intent(TopicActivity.this,
							ChargesActivity.class));

				} else if (position == 3) {
					startActivity(new Intent(TopicActivity.this,
							RefundInstructionActivity.class));

				} else if (position == 4) {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					// 设置需要拨打的电话
					intent.setData(Uri.parse(getString(R.string.phone_str)));
					startActivity(intent);
				}

				// Every item closes the menu, except the collect entry when the user is not
				// registered, which returns above and leaves the menu open.
				popupWindow.dismiss();

			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The request uses the id from the new intent, but the conversationId field changes only
		// when updateView runs on a successful reply.
		requester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_CONCERNS_INFO);

		requester.setConversationId(intent.getExtras().getLong(
				"conversationId"));
		requester.request();

	}

	/**
	 * Shows or hides the appointment button, the private message button and the content block
	 * together.
	 */
	private void setContentVisable(boolean is) {

		if (is) {
			mAppointmentTV.setVisibility(View.VISIBLE);
			topicContent.setVisibility(View.VISIBLE);
			mPrivateMsgTV.setVisibility(View.VISIBLE);
		} else {
			mAppointmentTV.setVisibility(View.GONE);
			mPrivateMsgTV.setVisibility(View.GONE);
			topicContent.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a popup that is still showing before the window goes away avoids a
		// leaked-window error.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}

	}
}
