/*
 * Shows one senior's profile page: a header filled from a single home-data request, plus three
 * tabbed fragments (details, dynamics, topics) stacked in one container and switched by hiding and
 * showing them. The senior id arrives in the launching intent's extras. initData builds the
 * fragments; initWidget adds them and wires the tab, back and follow clicks; sendRequest asks for
 * the header data keyed by that id. Follow clicks go through a second handler, whose reply updates
 * the follow icon, raises a shared preference flag and sets an activity result carrying the new
 * follow state. Child fragments read the ids back through seniorId(), schoolId() and majorId().
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.ConcernStatus;
import com.cyrerex.supr.pojo.SeniorHomeDatas;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.requestHandlers.SeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.dynamic.SeniorHomeDynamicFragment;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class SeniorTopicActivity extends BaseActivity {
	private RelativeLayout profile_topic;
	private RelativeLayout profile_attention;
	private RelativeLayout profile_details;
	private RelativeLayout back_senior;
	private FrameLayout seniorframe;
	private ImageView profile_topic_image;
	private ImageView profile_attention_image;
	private ImageView profile_details_image;
	// 主题、动态、详情
	private TextView profile_topic_text;
	private TextView profile_attention_text;
	private TextView profile_details_text;
	private SeniorHomeDynamicFragment homeDynamicFragment;
	private SeniorDetailsFragment seniorDetailsFragment;
	private SeniorTopicFragment seniorTopicFragment;
	private ImageView senior_topic_photo;
	private ImageView senior_appoint_iv;
	private TextView senior_topic_name;
	private TextView me_country;
	private TextView me_school;
	private TextView me_professional;
	private TextView fans_num;
	private RatingBar ratingbar_seniortopic;
	private long seniorId;
	private long schoolId;
	private long majorId;
	/**
	 * Last header response; it stays null until the first successful home-data reply, so callers
	 * of getSeniorHomeDatas() must handle null.
	 */
	private SeniorHomeDatas data;
	private LinearLayout mTopInfoLL;
	
	/**
	 * Opened in initData; the editor is used by the follow reply to raise the refresh flag.
	 */
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	
	/**
	 * Logged-in user's id as parsed on the last follow click, or -1 when the cache holds no id.
	 */
	private long myselfId;
	public SeniorHomeDatas getSeniorHomeDatas() {
		return data;
	}
	/** 隐藏学长详情的信息布局里 **/
	public void hideTopInfoLL() {
		// This only hides the block; nothing in this class makes it visible again.
		if(mTopInfoLL.getVisibility()==View.VISIBLE) {
			mTopInfoLL.setVisibility(View.GONE);
		}
	}
	/** 置Activity中的数据 **/
	private void updateView(SeniorHomeDatas data) {
		// Kept so fragments can read the full response through getSeniorHomeDatas().
		this.data = data;
		ImageLoader.getInstance().DisplayImage(
				data.getHeadPicUrl() + "-ratio200", senior_topic_photo,
				"head");
		// schoolId and majorId stay 0 until this runs, so anything that reads them earlier sees 0.
		schoolId = data.getSchoolId();
		majorId = data.getMajorId();
		senior_topic_name.setText(data.getName());
		me_country.setText(data.getCountryName());
		me_school.setText(data.getSchoolName());
		me_professional.setText(data.getMajorName());
		// Appending to an empty string turns the fan count into text; passing a bare int to
		// setText would be read as a string resource id.
		fans_num.setText(data.getFans() + "");
		ratingbar_seniortopic.setRating(data.getStar());
		// An isConcern of 0 shows ac_05 and any other value shows ac_03; the follow reply below
		// uses the same mapping.
		if (data.getIsConcern() == 0)
			senior_appoint_iv.setImageResource(R.drawable.ac_05);
		else
			senior_appoint_iv.setImageResource(R.drawable.ac_03);
	}
	@Override
	public long seniorId() {
		return seniorId;
	}
	@Override
	public long schoolId() {
		return schoolId;
	}
	@Override
	public long majorId() {
		return majorId;
	}
	/**
	 * Header request. A reply with code 0 fills the views; any other code, or a network failure,
	 * only shows a toast and leaves earlier data in place.
	 */
	private SeniorReqHandler<SeniorHomeDatas> requester = new SeniorReqHandler<SeniorHomeDatas>() {
		@Override
		protected void onSuccess(SeniorHomeDatas data) {
			if (data.getCode() == 0)
				updateView(data);
			else
				ToastUtil.toastShort(SeniorTopicActivity.this,
						getString(R.string.data_error_str));
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(SeniorTopicActivity.this,
					getString(R.string.net_error_str));
		}

	};
	/**
	 * Follow-toggle request; the icon is set from the reply's concernType, not from any local
	 * flag.
	 */
	private DynamicReqHandler<ConcernStatus> requesterCon = new DynamicReqHandler<ConcernStatus>() {

		@Override
		protected void onSuccess(ConcernStatus detail) {
			if (detail.getCode() == 0) {
				// commit writes synchronously, so the flag is stored in the preference file opened
				// in initData before the result is set.
				mEditor.putBoolean("IsNeedRefleshAttenTab", true);
				mEditor.commit();
				if(detail.getConcernType()==0) senior_appoint_iv.setImageResource(R.drawable.ac_05);
				else senior_appoint_iv.setImageResource(R.drawable.ac_03);
				Intent data = new Intent();
				data.putExtra("isConcern",detail.getConcernType());
				// Each successful toggle overwrites the result, so the caller sees only the final
				// follow state when this activity closes.
				setResult(RESULT_OK, data);
			}else {
				ToastUtil.toastShort(SeniorTopicActivity.this,
						getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(SeniorTopicActivity.this,
					getString(R.string.net_error_str));
		}
	};

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// Type and id are set before every request() because the same handler object is reused.
		requester.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_SENIOR_HOME_SENTER);
		requester.setSeniorID(seniorId);
		requester.request();
		
	}
	@Override
	protected void setRootView() {
		setContentView(R.layout.senior_topic);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Every click first resets all three indicators and labels to the inactive colour, then
		// the matching case lights one; the back case finishes without lighting any.
		profile_topic_image.setVisibility(View.GONE);
		profile_attention_image.setVisibility(View.GONE);
		profile_details_image.setVisibility(View.GONE);
		profile_topic_text.setTextColor(getResources().getColor(
				R.color.lightblue_text));
		profile_attention_text.setTextColor(getResources().getColor(
				R.color.lightblue_text));
		profile_details_text.setTextColor(getResources().getColor(
				R.color.lightblue_text));
		switch (v.getId()) {
		case R.id.back_seniorpage:
			this.finish();
			break;
		case R.id.profile_details:
			profile_details_image.setVisibility(View.VISIBLE);
			profile_details_text.setTextColor(Color.rgb(0, 160, 233));
			// This only changes the visibility of fragments added in initWidget, so nothing is
			// re-created and each tab keeps its state.
			this.changeFragment_02(R.id.seniorframe, seniorDetailsFragment,
					homeDynamicFragment,seniorTopicFragment);
			break;
		case R.id.profile_attention:
			profile_attention_image.setVisibility(View.VISIBLE);
			profile_attention_text.setTextColor(Color.rgb(0, 160, 233));
			this.changeFragment_02(R.id.seniorframe, homeDynamicFragment,
					seniorDetailsFragment,seniorTopicFragment);

			break;
		case R.id.profile_topic:
			profile_topic_image.setVisibility(View.VISIBLE);
			profile_topic_text.setTextColor(Color.rgb(0, 160, 233));
			this.changeFragment_02(R.id.seniorframe, seniorTopicFragment,
					homeDynamicFragment,seniorDetailsFragment);
			break;
		}
	}
	@Override
	protected void initData() {
		super.initData();

		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
		Bundle data = getIntent().getExtras();
		// The launching intent must carry a long "seniorId"; getLong yields 0 when the key is
		// absent.
		seniorId = data.getLong("seniorId");
		// The fragments are created here because initWidget adds these same instances and
		// widgetClick switches among them.
		seniorTopicFragment = new SeniorTopicFragment();
		homeDynamicFragment = new SeniorHomeDynamicFragment();
		seniorDetailsFragment = new SeniorDetailsFragment();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mTopInfoLL = (LinearLayout) findViewById(R.id.top_ll);
		profile_topic = (RelativeLayout) this
				.findViewById(R.id.profile_topic);
		profile_attention = (RelativeLayout) this
				.findViewById(R.id.profile_attention);
		profile_details = (RelativeLayout) this
				.findViewById(R.id.profile_details);
		back_senior = (RelativeLayout) this.findViewById(R.id.back_seniorpage);
		profile_topic_image = (ImageView) this
				.findViewById(R.id.profile_topic_image);
		profile_attention_image = (ImageView) this
				.findViewById(R.id.profile_attention_image);
		profile_details_image = (ImageView) this
				.findViewById(R.id.profile_details_image);
		senior_topic_photo = (ImageView) this
				.findViewById(R.id.senior_topic_photo);
		senior_appoint_iv = (ImageView) this
				.findViewById(R.id.senior_appoint_iv);

		senior_topic_name = (TextView) this.findViewById(R.id.senior_topic_name);
		me_country = (TextView) this.findViewById(R.id.me_country);
		me_school = (TextView) this.findViewById(R.id.me_school);
		me_professional = (TextView) this.findViewById(R.id.me_professional);
		fans_num = (TextView) this.findViewById(R.id.fans_num);
		ratingbar_seniortopic = (RatingBar) this
				.findViewById(R.id.ratingbar_seniortopic);

		profile_topic_text = (TextView) this
				.findViewById(R.id.profile_topic_text);
		profile_attention_text = (TextView) this
				.findViewById(R.id.profile_attention_text);
		profile_details_text = (TextView) this
				.findViewById(R.id.profile_details_text);
		// Details is the starting tab, so its indicator is lit to match the fragment shown first
		// below.
		profile_details_text.setTextColor(Color.rgb(0, 160, 233));
		profile_details_image.setVisibility(View.VISIBLE);
		
		// Details is passed first, so it is the visible one; the other two are added hidden.
		this.initFragment_02(R.id.seniorframe, seniorDetailsFragment,
				homeDynamicFragment,seniorTopicFragment);
		profile_topic.setOnClickListener(this);
		profile_attention.setOnClickListener(this);
		profile_details.setOnClickListener(this);
		back_senior.setOnClickListener(this);
		senior_appoint_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requesterCon
						.setReqCategory(DynamicReqHandler.REQ_CATEGORY.GET_CONCERN);
				// The logged-in id is cached as a string; null becomes "-1", so -1 is compared
				// against seniorId instead.
				String sId = CacheData.getInstance().getSeniorId();
				if (sId == null)
					sId = "-1";
				myselfId = Long.parseLong(sId);
				// Following oneself is refused locally with a toast, and no request is sent.
				if (myselfId==seniorId)
					ToastUtil.toastShort(SeniorTopicActivity.this, "学长自己不能关注自己！");
				else {
					requesterCon.setSeniorId(seniorId);
					requesterCon.request(false);
				}
			}
		});
	}
	@Override
	public void onFragmentClickEvent(View v) {
		super.onFragmentClickEvent(v);
		// No fragment click is handled here; every id falls to default and returns.
		switch (v.getId()) {
		default:
			return;
		}
	}
	public View getHead() {
		return findViewById(R.id.seniorbar);
	}
	@Override
	protected void onDestroy() {
		Log.e("debugtag", "ondestory");
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this); 
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}

	/** Puts the three tabs into the container, showing the first. */
	private void initFragment_02(int containerId, Fragment shown, Fragment hidden1, Fragment hidden2) {
		// All three fragments are added to the same container once; later tab switches rely on
		// this and never add or remove fragments.
		getSupportFragmentManager().beginTransaction().add(containerId, shown).add(containerId, hidden1)
				.add(containerId, hidden2).hide(hidden1).hide(hidden2).commit();
	}

	/** Shows the first tab and hides the two others. */
	private void changeFragment_02(int containerId, Fragment shown, Fragment hidden1, Fragment hidden2) {
		// The three fragments must already have been added by initFragment_02, since this only
		// changes their visibility.
		getSupportFragmentManager().beginTransaction().show(shown).hide(hidden1).hide(hidden2).commit();
	}
}
