/*
 * Shows one study-abroad school-choice plan, identified by the long extra "SchoolChoiceId" from
 * the launching intent. sendRequest hands that id to mDetailReq. A reply with code 0 goes through
 * updateView, which stores the model in mDetail and fills the student, advisor, rating, plan-text
 * and senior-review sections. widgetClick routes the clicks. Closing the plan first fetches close
 * reasons, then opens a dialog that submits the chosen reason. Submitting a rating reads the
 * advisor-choice id from mDetail, so it depends on a detail load having finished, and a successful
 * rating reloads the details.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.CloseReasonAdapter;
import com.cyrerex.supr.adapter.MySchoolOrLanguageSayAdapter;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.CloseReason;
import com.cyrerex.supr.pojo.ConsultanceChoiceBean;
import com.cyrerex.supr.pojo.DirecAndMajor;
import com.cyrerex.supr.pojo.LanguageScore;
import com.cyrerex.supr.pojo.PlanDetailModel;
import com.cyrerex.supr.pojo.SeniorChoiceBean;
import com.cyrerex.supr.requestHandlers.ClosePlanReqHandler;
import com.cyrerex.supr.requestHandlers.CloseReasonGetData;
import com.cyrerex.supr.requestHandlers.CloseReasonReqHandler;
import com.cyrerex.supr.requestHandlers.EvaluatePlanRequest;
import com.cyrerex.supr.requestHandlers.StudentValueMethodReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.VoicePlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Listens to its own rating bar so onRatingChanged can keep the rating at one star or more; every
 * other click is handled by widgetClick.
 */
public class MyChooseSchoolMethodDetailActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {

	/**
	 * Set to this in setView; the anonymous request and dialog callbacks use it as their context
	 * and for finish().
	 */
	private Activity mActivity;

	private SharedPreferences mPrefer;

	private RelativeLayout mTopbarRL;
	private RelativeLayout mBackRL;
	private RelativeLayout mShareRL;
	private TextView mTimeTV;
	private TextView mIntroTV;
	private RelativeLayout mNameRL;
	private TextView mNameTV;
	private RelativeLayout mPhoneRL;
	private TextView mPhoneTV;
	private RelativeLayout mWillCountryRL;
	private TextView mWillCountryTV;
	private RelativeLayout mApplyDegreeRL;
	private TextView mApplyDegreeTV;
	private RelativeLayout mApplyMajorRL;
	private TextView mApplyMajorTV;
	private RelativeLayout mRemarksRL;
	private TextView mRemarksTV;
	private TextView mCloseTV;

	private RelativeLayout mSpreadShrinkRL;
	private RelativeLayout mCurDegreeRL;
	private TextView mCurDegreeTV;
	private RelativeLayout mCurMajorRL;
	private TextView mCurMajorTV;
	private RelativeLayout mCurSchoolRL;
	private TextView mCurSchoolTV;
	private RelativeLayout mCurLanguageScoreRL;
	private TextView mCurLanguageScoreTV;
	private RelativeLayout mGpaRL;
	private TextView mGpaTV;
	private RelativeLayout mLocRL;
	private TextView mLocTV;
	private LinearLayout mNameAndPhoneLL;
	private LinearLayout mCurInfoLL;
	private RelativeLayout mStudyAbroadMethodRL;
	private TextView mStudyAbroadMethodTV;
	/**
	 * Read from the intent in setView, with -1 when the extra is absent. The detail, close and
	 * share requests all send this id.
	 */
	private long mSchoolChoiceId;
	/** 老师模块，包括英文名，中文名，留学城市，手机号码 ... */
	private RelativeLayout mTeacherRL;
	private TextView mTeacherNameTV;
	private TextView mTeacherLocTV;
	private TextView mTeacherSkilledCountryTV;
	private TextView mTeacherSkilledMajorTV;
	private TextView mTeacherPhoneTV;
	private TextView mTeacherValueTV;
	private LinearLayout mTeacherValueLL;
	private ImageView mTeacherIV;
	
	private RelativeLayout mIValueRL;
	private RatingBar mRB;
	private TextView mValueSubmitTV;
	private LinearLayout mPlanTextLL;
	private TextView mPlanTextTV;
	
	private LinearLayout mSeniorLL;
	private TextView mSeniorNumTV;
	private MyListView mSeniorMLV;
	
	/**
	 * Holds the model from the latest successful detail load. The rating submit reads the
	 * advisor-choice id from it, so it is null until the first load succeeds.
	 */
	private PlanDetailModel mDetail;

	/**
	 * Replaced on each successful reason fetch. The dialog keeps the selection in each item's
	 * isSelected flag (0 or 1), and its item click leaves at most one item set to 1.
	 */
	private List<CloseReason> mCloseReasonList;

	/** 方案详情获取 */
	private EvaluatePlanRequest<PlanDetailModel> mDetailReq = new EvaluatePlanRequest<PlanDetailModel>(20) {

		@Override
		protected void onSuccess(PlanDetailModel data) {
			requestTime++;
			// Code 0 means the server accepted the request; any open retry popup is dismissed
			// before the view is filled.
			switch (data.getCode()) {
			case 0:
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(data);
				break;
			default:
				ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
				break;
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toast(getString(R.string.net_error_str));
			// requestTime is incremented before this check. The popup therefore opens only while
			// the running count is at most one and no popup is already showing; later failures
			// only toast.
			if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
				showPopWindow(mTopbarRL);
			}
		}
	};

	/** 关闭原因获取 */
	private CloseReasonReqHandler<CloseReasonGetData> mReasonReq = new CloseReasonReqHandler<CloseReasonGetData>() {

		@Override
		protected void onSuccess(CloseReasonGetData data) {
			switch (data.getCode()) {
			case 0:
				mCloseReasonList = data.getDatas();
				showClosePlanDialog();
				break;
			default:
				ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
				break;
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		}
	};

	private ScrollView mSV;

	/**
	 * Stores the model first so that later clicks (rating, close) see it, reveals the scroll view,
	 * then fills each section from the same model.
	 */
	private void updateView(PlanDetailModel data) {
		mDetail = data;
		mSV.setVisibility(View.VISIBLE);
		setMyInfo(data);
		setTeacherInfo(data);
		setIValueInfo(data);
		setPlanInfo(data);
		setSeniorInfo(data);
	}

	/**
	 * A null or empty list hides the whole block. With three entries, for example, the header
	 * reads "已有3位学长点评" and the list shows all three through an adapter of type 0.
	 */
	private void setSeniorInfo(PlanDetailModel data) {
		List<SeniorChoiceBean> list = data.getSeniorChoiceBeans();
		if (list == null || list.size() == 0) {
			mSeniorLL.setVisibility(View.GONE);
		} else {
			mSeniorLL.setVisibility(View.VISIBLE);
			mSeniorNumTV.setText("已有" + list.size() + "位学长点评");
			MySchoolOrLanguageSayAdapter adapter = new MySchoolOrLanguageSayAdapter(mActivity, list);
			adapter.setType(0);
			mSeniorMLV.setAdapter(adapter);
		}
	}

	private void setPlanInfo(PlanDetailModel data) {
		// Assumes the model carries a consultance choice bean, since getProgram is called on it
		// without a null check. A null or empty program hides the text block.
		if (data.getConsultanceChoiceBean().getProgram() == null || "".equals(data.getConsultanceChoiceBean().getProgram())) {
			mPlanTextLL.setVisibility(View.GONE);
		} else {
			mPlanTextLL.setVisibility(View.VISIBLE);
			mPlanTextTV.setText(data.getConsultanceChoiceBean().getProgram());
		}
	}

	private void setIValueInfo(PlanDetailModel data) {
		// The rating section shows only when advisoryStatus is 1 or 2 and evaluate is 0. For
		// example, status 2 with evaluate 0 shows it, while status 2 with evaluate 3 hides it.
		if((data.getConsultanceChoiceBean().getAdvisoryStatus() == 1 || data.getConsultanceChoiceBean().getAdvisoryStatus() == 2)
				&& data.getConsultanceChoiceBean().getEvaluate() == 0){
			mIValueRL.setVisibility(View.VISIBLE);
		}else{
			mIValueRL.setVisibility(View.GONE);
		}
	}

	private void setTeacherInfo(PlanDetailModel data) {
		// A plan status of 0 hides the advisor block; any other status fills it from the
		// consultance choice bean.
		if (data.getStatus() == 0) {
			mTeacherRL.setVisibility(View.GONE);
		} else {
			mTeacherRL.setVisibility(View.VISIBLE);
			final ConsultanceChoiceBean teacher = data.getConsultanceChoiceBean();
			ImageLoader.getInstance().DisplayImage(teacher.getHeadPic(), mTeacherIV, "head");
			mTeacherIV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The URL is TEACHER_BASE_URL followed by the detail path and the advisor's
					// consultanceId. The final teacher reference is captured so the listener reads
					// the id at click time.
					StringBuilder url = new StringBuilder();
					url.append(GlobalValue.TEACHER_BASE_URL);
					url.append("webChat/consultance/app/detail/").append(teacher.getConsultanceId());
					ShareWebActivity.gotoWebActivity(mActivity, url.toString(), "老师详情");
				}
			});
			mTeacherNameTV.setText(teacher.getConsultanceName());
			
			// "未知" appears when both names are null or both are empty. String.valueOf makes the
			// equality test null-safe, and equal names are shown once. Otherwise the text is
			// province, a space, then city: for example "浙江","杭州" becomes "浙江 杭州".
			if ((teacher.getProvinceCname() == null && teacher.getCityCname() == null) || ("".equals(teacher.getProvinceCname()) && "".equals(teacher.getCityCname()))) {
				mTeacherLocTV.setText("未知");
			} else if ((new StringBuilder(String.valueOf(teacher.getProvinceCname())).toString()).equals(new StringBuilder(String.valueOf(teacher.getCityCname())).toString())) {
				mTeacherLocTV.setText(new StringBuilder(String.valueOf(teacher.getProvinceCname())).toString());
			} else {
				mTeacherLocTV.setText(new StringBuilder(String.valueOf(teacher.getProvinceCname())).append(" ").append(teacher.getCityCname()).toString());
			}
			
			mTeacherSkilledCountryTV.setText(StringUtils.list2String(teacher.getSkillCountry()));
			mTeacherSkilledMajorTV.setText(teacher.getSkillDirection());
			mTeacherPhoneTV.setText(teacher.getConsultPhone());
			if(teacher.getEvaluate() == 0) {
				mTeacherValueTV.setVisibility(View.GONE);
				mTeacherValueLL.setVisibility(View.GONE);
			}else{
				mTeacherValueTV.setVisibility(View.VISIBLE);
				mTeacherValueLL.setVisibility(View.VISIBLE);
				
				// Colors the first evaluate stars orange and skips indexes past the layout's child
				// count. For example, evaluate 3 with five star views turns views 0 to 2 orange.
				// The remaining views are not touched.
				for (int i = 0; i < teacher.getEvaluate(); i++) {
					if (i < mTeacherValueLL.getChildCount()) {
						((ImageView) mTeacherValueLL.getChildAt(i)).setImageResource(R.drawable.orange_star);
					}
				}
			}
		}
	}

	/**
	 * Fills the student's own request fields. A blank value is replaced by "未填写" and its text is
	 * switched to the right_text color.
	 */
	private void setMyInfo(PlanDetailModel data) {
		// The close button shows only when applyStatus and status are both 0. The share row shows
		// once the advisor has given a plan (text or voices).
		if (data.getApplyStatus() == 0) {
			if (data.getStatus() == 0) {
				mCloseTV.setVisibility(View.VISIBLE);
				mShareRL.setVisibility(View.GONE);
			} else {
				mCloseTV.setVisibility(View.GONE);

				// The share row needs either a non-empty program text or a non-empty voice list on
				// the consultance choice bean.
				if ((data.getConsultanceChoiceBean() != null && data.getConsultanceChoiceBean().getProgram() != null && !"".equals(data.getConsultanceChoiceBean().getProgram())) || (data.getConsultanceChoiceBean() != null && data.getConsultanceChoiceBean().getVoiceBean() != null && data.getConsultanceChoiceBean().getVoiceBean().size() != 0)) {
					mShareRL.setVisibility(View.VISIBLE);
				} else {
					mShareRL.setVisibility(View.GONE);
				}

			}
		} else {
			mCloseTV.setVisibility(View.GONE);
			mShareRL.setVisibility(View.GONE);
		}

		mTimeTV.setText(TimeUtils.parseTime2(data.getStuSubmitTime()));

		// Appends the real name in parentheses only when it is non-empty: "Tom" with real name
		// "汤姆" becomes "Tom(汤姆)".
		StringBuilder nameBuilder = new StringBuilder(data.getStuName());
		if (!TextUtils.isEmpty(data.getRealName())) {
			nameBuilder.append("(").append(data.getRealName()).append(")");
		}
		mNameTV.setText(nameBuilder.toString());
		mPhoneTV.setText(data.getPhone());
		mWillCountryTV.setText(StringUtils.list2String(data.getCountryList()));
		mApplyDegreeTV.setText(StringUtils.list2String(data.getDegreeList()));
		// Only the first direction/major entry is shown, so the list must be non-empty. An empty
		// major name gives "direction 未定", and trim removes the edge spaces.
		DirecAndMajor direcAndMajor = data.getDirectionAndMajorList().get(0);
		String majorText = "";
		if (direcAndMajor.getMajorCname() == null || "".equals(direcAndMajor.getMajorCname())) {
			majorText += direcAndMajor.getDirectionCname() + " " + "未定";
		} else {
			majorText += direcAndMajor.getDirectionCname() + " " + direcAndMajor.getMajorCname();
		}
		mApplyMajorTV.setText(majorText.trim());

		if (data.getRemark() == null || "".equals(data.getRemark())) {
			mRemarksTV.setText("未填写");
			mRemarksTV.setTextColor(getResources().getColor(R.color.right_text));
		} else {
			mRemarksTV.setText(data.getRemark());
		}

		// Maps studyAbroadType 0, 1 and 2 to their labels; any other value is shown as unfilled.
		if (data.getStudyAbroadType() == 0) {
			mStudyAbroadMethodTV.setText("不确定");
		} else if (data.getStudyAbroadType() == 1) {
			mStudyAbroadMethodTV.setText("DIY办理");
		} else if (data.getStudyAbroadType() == 2) {
			mStudyAbroadMethodTV.setText("委托办理");
		} else {
			mStudyAbroadMethodTV.setText("未填写");
			mStudyAbroadMethodTV.setTextColor(getResources().getColor(R.color.right_text));
		}

		if (data.getDegreeCname() == null || "".equals(data.getDegreeCname())) {
			mCurDegreeTV.setText("未填写");
			mCurDegreeTV.setTextColor(getResources().getColor(R.color.right_text));
		} else {
			mCurDegreeTV.setText(data.getDegreeCname());
		}

		if (data.getMajorCname() == null || "".equals(data.getMajorCname())) {
			mCurMajorTV.setText("未填写");
			mCurMajorTV.setTextColor(getResources().getColor(R.color.right_text));
		} else {
			mCurMajorTV.setText(data.getMajorCname());
		}

		if (data.getGraduSchool() == null || "".equals(data.getGraduSchool())) {
			mCurSchoolTV.setText("未填写");
			mCurSchoolTV.setTextColor(getResources().getColor(R.color.right_text));
		} else {
			mCurSchoolTV.setText(data.getGraduSchool());
		}

		List<LanguageScore> list = data.getLanguageScoreList();
		String scores = "";
		// Joins each language name directly to its score, with a trailing space. For example, two
		// entries give "IELTS7 TOEFL100" after trim. The list must not be null; an empty list
		// leaves the string blank, so "未填写" is shown.
		for (int i = 0; i < list.size(); i++) {
			scores += list.get(i).getLanguageName() + list.get(i).getScore() + " ";
		}
		if ("".equals(scores.trim())) {
			mCurLanguageScoreTV.setText("未填写");
			mCurLanguageScoreTV.setTextColor(getResources().getColor(R.color.right_text));
		} else {
			mCurLanguageScoreTV.setText(scores.trim());
		}

		// A negative GPA counts as unfilled. Otherwise the boxed double is appended, so 3.5 shows
		// as "3.5".
		mGpaTV.setText(new StringBuilder().append((data.getGpaPoint() < 0.0 ? "未填写" : data.getGpaPoint())).toString());
		if (data.getGpaPoint() < 0.0) {
			mGpaTV.setTextColor(getResources().getColor(R.color.right_text));
		}

		// Equal province and city, including both null, which compare as "null", collapse to one
		// trimmed name, or to "未填写" when blank. Different names are joined with a space and
		// trimmed.
		if ((new StringBuilder(String.valueOf(data.getProvinceCname())).toString()).equals(new StringBuilder(String.valueOf(data.getCityCname())).toString())) {
			if (data.getProvinceCname() == null || "".equals(data.getProvinceCname().trim())) {
				mLocTV.setText("未填写");
				mLocTV.setTextColor(getResources().getColor(R.color.right_text));
			} else {
				mLocTV.setText(data.getProvinceCname().trim());
			}
		} else {
			mLocTV.setText(new StringBuilder(String.valueOf(data.getProvinceCname())).append(" ").append(data.getCityCname()).toString().trim());
		}

		// The short intro line is hidden only when advisoryStatus is 1.
		if (data.getConsultanceChoiceBean().getAdvisoryStatus() == 1) {
			mIntroTV.setVisibility(View.GONE);
		} else {
			mIntroTV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_my_choose_school_method_detail);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.close_tv:
			// Closing starts with the reason fetch; the dialog opens from mReasonReq.onSuccess
			// only once the reasons arrive.
			mReasonReq.request();
			break;
		case R.id.share_rl:
			// Passes Type "1" and the plan id to PlanShareActivity.
			Intent shareIntent = new Intent(this, PlanShareActivity.class);
			shareIntent.putExtra("Type", "1");
			shareIntent.putExtra("SchoolChoiceId", mSchoolChoiceId);
			startActivity(shareIntent);
			break;
		case R.id.spread_and_shrink_rl:
			// The visibility of the name/phone block decides the toggle, and the current-info and
			// study-method blocks follow it together.
			if (mNameAndPhoneLL.getVisibility() == View.VISIBLE) {
				mNameAndPhoneLL.setVisibility(View.GONE);
				mCurInfoLL.setVisibility(View.GONE);
				mStudyAbroadMethodRL.setVisibility(View.GONE);
			} else {
				mNameAndPhoneLL.setVisibility(View.VISIBLE);
				mCurInfoLL.setVisibility(View.VISIBLE);
				mStudyAbroadMethodRL.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ratingbar_submit_tv://评分按钮
			// The rating is cast to int, so a fractional rating such as 3.5 is sent as 3. On code
			// 0 the details are re-requested, and the refreshed model decides through
			// setIValueInfo whether the rating section stays visible.
			if(mRB.getRating() == 0) {
				ToastUtil.toastShort(mActivity, "请打分后再提交");
			}else{
				StudentValueMethodReqHandler<BaseModel> req = new StudentValueMethodReqHandler<BaseModel>("1") {
					@Override
					protected void onSuccess(BaseModel data) {
						switch (data.getCode()) {
						case 0:
							ToastUtil.toastShort(mActivity, "评价成功");
							MyChooseSchoolMethodDetailActivity.this.sendRequest();
							break;
						default:
							ToastUtil.toastShort(mActivity, "评价异常");
							break;
						}
					}
					@Override
					protected void onFailure(int errorCode) {
						ToastUtil.toast(getString(R.string.net_error_str));
					}
				};
				req.setSchoiceConsultanceId(mDetail.getConsultanceChoiceBean().getSchoiceConsultanceId());
				req.setEvaluateScore((int)mRB.getRating());
				req.request();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared VoicePlayer instance and stops downloads when the screen is
		// destroyed.
		VoicePlayer.getInstance().destroy();
		stopDowload();
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		// Looks up every view before setView reads the intent, so the fields exist by the time any
		// request or listener uses them.
		mSV = (ScrollView) findViewById(R.id.sv);//主页面
		mIntroTV = (TextView) findViewById(R.id.intro_tv);//简略
		mTopbarRL = (RelativeLayout) findViewById(R.id.topbar_rl);//顶部bar
		mCloseTV = (TextView) findViewById(R.id.close_tv);//关闭方案
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);//返回
		mShareRL = (RelativeLayout) findViewById(R.id.share_rl);//分享
		mTimeTV = (TextView) findViewById(R.id.method_time_tv);//提交人和时间
		mNameRL = (RelativeLayout) findViewById(R.id.name_rl);//姓名
		mNameTV = (TextView) findViewById(R.id.name_tv);//姓名
		mPhoneRL = (RelativeLayout) findViewById(R.id.phone_rl);//手机号
		mPhoneTV = (TextView) findViewById(R.id.phone_tv);//手机号
		mWillCountryRL = (RelativeLayout) findViewById(R.id.will_country_rl);//意向国家
		mWillCountryTV = (TextView) findViewById(R.id.will_country_content_tv);//意向国家
		mApplyDegreeRL = (RelativeLayout) findViewById(R.id.apply_degree_rl);//目标学位
		mApplyDegreeTV = (TextView) findViewById(R.id.apply_degree_content_tv);//目标学位
		mApplyMajorRL = (RelativeLayout) findViewById(R.id.apply_major_rl);//目标专业
		mApplyMajorTV = (TextView) findViewById(R.id.apply_major_content_tv);//目标专业
		mRemarksRL = (RelativeLayout) findViewById(R.id.remarks_rl);//备注
		mRemarksTV = (TextView) findViewById(R.id.remarks_content_tv);//备注

		mStudyAbroadMethodRL = (RelativeLayout) findViewById(R.id.study_abroad_method_rl);//出国办理方式
		mStudyAbroadMethodTV = (TextView) findViewById(R.id.study_abroad_method_content_tv);//出国办理方式
		mCurDegreeRL = (RelativeLayout) findViewById(R.id.cur_degree_rl);//当前学历
		mCurDegreeTV = (TextView) findViewById(R.id.cur_degree_content_tv);//当前学历
		mCurMajorRL = (RelativeLayout) findViewById(R.id.cur_major_rl);//当前专业
		mCurMajorTV = (TextView) findViewById(R.id.cur_major_content_tv);//当前专业
		mCurSchoolRL = (RelativeLayout) findViewById(R.id.cur_school_rl);//当前就读大学
		mCurSchoolTV = (TextView) findViewById(R.id.cur_school_content_tv);//当前就读大学
		mCurLanguageScoreRL = (RelativeLayout) findViewById(R.id.cur_language_score_rl);//当前语言效绩
		mCurLanguageScoreTV = (TextView) findViewById(R.id.cur_language_score_content_tv);//当前语言效绩
		mGpaRL = (RelativeLayout) findViewById(R.id.gpa_rl);//GPA
		mGpaTV = (TextView) findViewById(R.id.gpa_content_tv);//GPA
		mLocRL = (RelativeLayout) findViewById(R.id.loc_rl);//所在地
		mLocTV = (TextView) findViewById(R.id.loc_content_tv);//所在地
		mNameAndPhoneLL = (LinearLayout) findViewById(R.id.name_and_phone_ll);//姓名和手机号
		mCurInfoLL = (LinearLayout) findViewById(R.id.cur_info_ll);//当前信息
		mSpreadShrinkRL = (RelativeLayout) findViewById(R.id.spread_and_shrink_rl);//伸缩按钮
		mTeacherRL = (RelativeLayout) findViewById(R.id.teacher_rl);//老师部分
		mTeacherIV = (ImageView) (findViewById(R.id.teacher_head_iv));//老师头像
		mTeacherNameTV = (TextView) findViewById(R.id.teacher_name_tv);//英文名
		mTeacherLocTV = (TextView) findViewById(R.id.t_loc_content_tv);//所在城市
		mTeacherSkilledCountryTV = (TextView) findViewById(R.id.skilled_country_content_tv);//擅长国家
		mTeacherSkilledMajorTV = (TextView) findViewById(R.id.skilled_major_content_tv);//擅长专业
		mTeacherPhoneTV = (TextView) findViewById(R.id.phone_content_tv);//手机号码
		mTeacherValueTV = (TextView) findViewById(R.id.my_value_title_tv);//方案评价
		mTeacherValueLL = (LinearLayout) findViewById(R.id.my_value_star_ll);//星星
		
		mIValueRL = (RelativeLayout) findViewById(R.id.i_value_rl);//我评价
		mRB = (RatingBar) findViewById(R.id.ratingbar);//评分
		mValueSubmitTV = (TextView) findViewById(R.id.ratingbar_submit_tv);//提交评价
		
		mPlanTextLL = (LinearLayout) findViewById(R.id.plan_text_ll);//文案部分
		mPlanTextTV = (TextView) findViewById(R.id.plan_text_tv);//文案内容
		
		mSeniorLL = (LinearLayout) findViewById(R.id.senior_ll);//学长点评总体
		mSeniorNumTV = (TextView) findViewById(R.id.senior_num_tv);//点评数目
		mSeniorMLV = (MyListView) findViewById(R.id.senior_mlv);//点评内容
		setView();
	}

	private void setView() {
		// A missing extra yields -1, which toasts a data error and finishes the screen. finish()
		// does not return early, so the method simply ends after it.
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mActivity = this;
		mSchoolChoiceId = getIntent().getLongExtra("SchoolChoiceId", -1);
		if (mSchoolChoiceId == -1) {
			ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
			finish();
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		// The activity is registered as the click listener for these views, and widgetClick's
		// switch covers their ids. The teacher avatar has its own listener, set in setTeacherInfo.
		mBackRL.setOnClickListener(this);
		mSpreadShrinkRL.setOnClickListener(this);
		mCloseTV.setOnClickListener(this);
		mValueSubmitTV.setOnClickListener(this);
		mRB.setOnRatingBarChangeListener(this);
		mShareRL.setOnClickListener(this);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Resets a rating of 0 to one star, whether the user or code made the change, so the bar
		// never stays empty.
		if (rating == 0) {
			mRB.setRating(1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		mDetailReq.setSchoolChoiceId(mSchoolChoiceId);
		mDetailReq.request();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start in onResume is paired with page end in onPause, both keyed by the class name,
		// for the analytics library.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	private void showClosePlanDialog() {
		// Initiailze
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_close_plan, null);
		dialog.setContentView(view);
		final ListView reasonLV = (ListView) view.findViewById(R.id.lv);
		TextView okTV = (TextView) view.findViewById(R.id.ok_tv);
		TextView cancelTV = (TextView) view.findViewById(R.id.cancel_tv);

		// set view
		final CloseReasonAdapter adapter = new CloseReasonAdapter(mActivity, mCloseReasonList);
		reasonLV.setAdapter(adapter);

		// Listen
		reasonLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the choice single: clears every flag, sets the clicked one, then redraws
				// the list through the adapter.
				for (int i = 0; i < mCloseReasonList.size(); i++) {
					mCloseReasonList.get(i).setIsSelected(0);
				}
				mCloseReasonList.get(position).setIsSelected(1);
				adapter.notifyDataSetChanged();
			}
		});
		okTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finds the first selected reason. If there is none, the user is prompted and the
				// dialog stays open.
				int checkedIndex = -1;
				for (int i = 0; i < mCloseReasonList.size(); i++) {
					if (mCloseReasonList.get(i).getIsSelected() == 1) {
						checkedIndex = i;
						break;
					}
				}
				if (checkedIndex == -1) {
					ToastUtil.toastShort(mActivity, "请选择原因");
					return;
				}
				ClosePlanReqHandler<BaseModel> req = new ClosePlanReqHandler<BaseModel>("1") {

					@Override
					protected void onSuccess(BaseModel data) {
						// Maps the close result codes 0 to 4 to messages, and code 0 also finishes
						// the screen. The dialog is dismissed after any response code, but after a
						// network failure it stays open with a toast.
						switch (data.getCode()) {
						case 0:
							ToastUtil.toastShort(mActivity, "关闭成功");
							mActivity.finish();
							break;
						case 1:
							ToastUtil.toastShort(mActivity, "关闭异常");
							break;
						case 2:
							ToastUtil.toastShort(mActivity, "该方案不存在");
							break;
						case 3:
							ToastUtil.toastShort(mActivity, "没有权限");
							break;
						case 4:
							ToastUtil.toastShort(mActivity, "已分配顾问，无法关闭");
							break;
						default:
							ToastUtil.toastShort(mActivity, "关闭失败");
							break;
						}
						dialog.dismiss();
					}

					@Override
					protected void onFailure(int errorCode) {
						ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
					}
				};
				// Sends the selected reason's data id together with the plan id.
				req.setCloseAuses(mCloseReasonList.get(checkedIndex).getDataId());
				req.setSchoolChoiceId(mSchoolChoiceId);
				req.request();
			}
		});
		cancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses the dialog. The selection flags stay on the list, but the
				// next close click fetches a new list.
				dialog.dismiss();
			}
		});
	}
}
