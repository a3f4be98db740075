/*
 * Shows one language-training plan the student applied for, found by the "LanguagePlanId" extra of
 * the launching intent. sendRequest fires the detail request, and on code 0 updateView fills the
 * student, advisor, rating, plan-text and senior-review sections from the returned model, keeping
 * it in mDetail. The close button first fetches close reasons from the server. A dialog then lets
 * the user pick one and posts the close request, finishing the screen on success. Submitting a
 * rating posts the score for the chosen advisor and, on success, reloads the detail so every
 * section is rebuilt from fresh data.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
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
import com.cyrerex.supr.pojo.LanguageTrainModel;
import com.cyrerex.supr.pojo.SeniorChoiceBean;
import com.cyrerex.supr.requestHandlers.ClosePlanReqHandler;
import com.cyrerex.supr.requestHandlers.CloseReasonGetData;
import com.cyrerex.supr.requestHandlers.CloseReasonReqHandler;
import com.cyrerex.supr.requestHandlers.EvaluatePlanRequest;
import com.cyrerex.supr.requestHandlers.StudentValueMethodReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.VoicePlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 语培-我的语培--详情
 *
 */
public class MyLanguagePlanDetailActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener{

	private RelativeLayout mTopbarRL,mNameRL,mPhoneRL,mRemarksRL,mLocRL,mShareRL,mTeacherRL,mIValueRL;
	private TextView mTimeTV,mNameTV,mPhoneTV,mRemarksTV,mLocTV,mLanguageKingTV,mLanguageLevelTV,mExamTimeTV;
	private ImageView mTeacherIV;
	private TextView mTeacherNameTV,mTeacherLocTV,mTeacherSkilledCountryTV,mTeacherSkilledMajorTV,mTeacherIntroTV,mTeacherPhoneTV;
	private TextView mTeacherValueTV;
	private LinearLayout mTeacherValueLL;
	private RatingBar mRB;
	private TextView mValueSubmitTV,mIntroTV,mCloseTV;
	private ScrollView mSV;
	private RelativeLayout mBackRL;
	private RelativeLayout mLanguageKingRL,mLanguageLevelRL,mExamTimeRL;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	private Handler mHandler;
	private Activity mActivity;
	/**
	 * Read once in setView; -1 means the extra was absent, which shows an error toast and finishes
	 * the activity.
	 */
	private long mLanguagePlanId;
	//申请详情
	private EvaluatePlanRequest<LanguageTrainModel> mDetailReq = new EvaluatePlanRequest<LanguageTrainModel>(33) {

		@Override
		protected void onSuccess(LanguageTrainModel data) {
			// requestTime grows on every reply, success or failure, so onFailure can tell whether
			// this failure is the very first reply received.
			requestTime++;
			switch (data.getCode()) {
				case 0:
					// A retry popup left from an earlier failed attempt is dismissed before the
					// view is filled with the new data.
					if(pop != null && pop.isShowing()){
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
			// The retry popup opens only if none is showing and this failure is the first reply,
			// e.g. requestTime 1; after a success or an earlier failure the count is at least 2
			// and only the toast appears.
			if((pop == null || !pop.isShowing()) && requestTime<=1){
				showPopWindow(mTopbarRL);
			}
		}

	};

	private TextView mSeniorNumTV;
	private MyListView mSeniorMLV;
	private LinearLayout mSeniorLL,mPlanTextLL;
	private TextView mPlanTextTV;
	
	/**
	 * Filled by mReasonReq and shared with the close dialog, whose list click handler and OK
	 * handler read and rewrite the isSelected flag of its items.
	 */
	private List<CloseReason> mCloseReasonList;
	/**
	 * The last loaded model; the rating submit reads the choice-advisor id from it, so rating
	 * depends on a detail load having succeeded first.
	 */
	private LanguageTrainModel mDetail;
	/**
	 * The scroll view becomes visible only once data arrives. Each setter then shows or hides its
	 * own separate set of views, so their relative order has no effect.
	 */
	private void updateView(LanguageTrainModel data) {
		mDetail = data;
		mSV.setVisibility(View.VISIBLE);
		setMyInfo(data);
		setTeacherInfo(data);
		setIValueInfo(data);
		setPlanInfo(data);
		setSeniorInfo(data);
	}

	private void setSeniorInfo(LanguageTrainModel data) {
		List<SeniorChoiceBean> list = data.getChoiceSeniorList();
		// Null and empty lists both hide the section; for three reviews the count line reads
		// 已有3位学长点评, and a fresh adapter in type 1 replaces any earlier one on reload.
		if(list != null && list.size() != 0){
			mSeniorLL.setVisibility(View.VISIBLE);
			mSeniorNumTV.setText("已有"+list.size()+"位学长点评");
			MySchoolOrLanguageSayAdapter adapter = new MySchoolOrLanguageSayAdapter(mActivity, list);
			adapter.setType(1);
			mSeniorMLV.setAdapter(adapter);
		}else{
			mSeniorLL.setVisibility(View.GONE);
		}
	}

	private void setPlanInfo(LanguageTrainModel data) {
		// Null and empty program text both hide the plan block.
		if(data.getConsultanceData().getProgram() != null && !"".equals(data.getConsultanceData().getProgram())){
			mPlanTextLL.setVisibility(View.VISIBLE);
			mPlanTextTV.setText(data.getConsultanceData().getProgram());
		}else{
			mPlanTextLL.setVisibility(View.GONE);
		}
	}

	private void setIValueInfo(LanguageTrainModel data) {
		// The rating row shows only when advisory status is 1 or 2 and no evaluation exists yet
		// (evaluate 0); e.g. status 2 with evaluate 4 hides it, as does status 0 with any
		// evaluate.
		if((data.getConsultanceData().getAdvisoryStatus() == 1 || data.getConsultanceData().getAdvisoryStatus() == 2)
				&& data.getConsultanceData().getEvaluate() == 0){
			mIValueRL.setVisibility(View.VISIBLE);
		}else{
			mIValueRL.setVisibility(View.GONE);
		}
	}

	private void setTeacherInfo(LanguageTrainModel data) {
		// Status 0 hides the whole advisor card; any other status fills it from the consultance
		// data.
		if(data.getStatus() == 0){
			mTeacherRL.setVisibility(View.GONE);
		}else{
			mTeacherRL.setVisibility(View.VISIBLE);
			final ConsultanceChoiceBean t = data.getConsultanceData();
			ImageLoader.getInstance().DisplayImage(t.getHeadPic(), mTeacherIV,"head");
			mTeacherIV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The page address is TEACHER_BASE_URL followed by the language detail path
					// and the advisor's consultanceId, opened in ShareWebActivity with the title
					// 老师详情.
					StringBuilder url = new StringBuilder();
					url.append(GlobalValue.TEACHER_BASE_URL);
					url.append("webChat/consultance/language/app/detail/")
					.append(t.getConsultanceId());
					ShareWebActivity.gotoWebActivity(mActivity, url.toString(),"老师详情");
				}
			});
			mTeacherNameTV.setText(t.getConsultanceName()); 
			// Appending "" turns a null name into text, so equals cannot throw; when province and
			// city match, the name is shown once instead of twice.
			if((t.getProvinceCname()+"").equals(t.getCityCname()+"")){
				mTeacherLocTV.setText(t.getProvinceCname()+"");
			}else{
				mTeacherLocTV.setText(t.getProvinceCname()+" "+t.getCityCname());
			}
			mTeacherSkilledCountryTV.setText(t.getLanguageTypeName());
			mTeacherSkilledMajorTV.setText(t.getSubjectTypeName());
			mTeacherIntroTV.setText(t.getProverbs());
			mTeacherPhoneTV.setText(t.getConsultPhone());
			if(t.getEvaluate() == 0){
				mTeacherValueTV.setVisibility(View.GONE);
				mTeacherValueLL.setVisibility(View.GONE);
				}else{
				mTeacherValueTV.setVisibility(View.VISIBLE);
				mTeacherValueLL.setVisibility(View.VISIBLE);
				// Colours the first evaluate stars orange. The child-count bound stops a score
				// larger than the star row from indexing past it, e.g. evaluate 7 with five star
				// views colours five.
				for(int i = 0;i<t.getEvaluate();i++){
					if(i < mTeacherValueLL.getChildCount()){
						 ((ImageView)mTeacherValueLL.getChildAt(i)).setImageResource(R.drawable.orange_star);
					}
				}
			}
		}
		
	}

	private void setMyInfo(LanguageTrainModel data) {
		// The close button shows only when apply status and status are both 0. The share row shows
		// once the advisor has given a plan (text or voices).
		if(data.getApplyStatus() == 0){
			if(data.getStatus() == 0){
				mCloseTV.setVisibility(View.VISIBLE);
				mShareRL.setVisibility(View.GONE);
			}else{
				mCloseTV.setVisibility(View.GONE);
				if((data.getConsultanceData() != null 
						&& data.getConsultanceData().getProgram() != null
						&& !"".equals(data.getConsultanceData().getProgram()))
						||(data.getConsultanceData() != null
						&& data.getConsultanceData().getVoiceBean()  != null
						&& data.getConsultanceData().getVoiceBean().size() != 0)){
						mShareRL.setVisibility(View.VISIBLE);
				}else{
					mShareRL.setVisibility(View.GONE);
				}
			}
		}else{
			mCloseTV.setVisibility(View.GONE);
			mShareRL.setVisibility(View.GONE);
		}
		// The submit time is formatted through TimeUtils.parseTime2.
		mTimeTV.setText(TimeUtils.parseTime2(data.getStuSubmitTime()));
		mNameTV.setText(data.getStuRealName()+"("+data.getStudentName()+"）");
		mPhoneTV.setText(data.getStuPhone());
		mLanguageKingTV.setText(data.getLanguageName());
		mLanguageLevelTV.setText(data.getScoreStr());
		mExamTimeTV.setText(data.getTestTimeStr());
		// Both location parts null, or both empty, show 未填写 in the right_text colour; a mix of one
		// null and one filled value falls to the else branch.
		if((data.getStuProvinceName() == null && data.getStuCityName() == null)||("".equals(data.getStuProvinceName()) && "".equals(data.getStuCityName()))){
			mLocTV.setText("未填写");
			mLocTV.setTextColor(getResources().getColor(R.color.right_text));
		}else{
			// Same "" trick as the advisor location; trim drops the trailing space when only the
			// city is empty, e.g. "广东" plus " " plus "" becomes "广东".
			if((data.getStuProvinceName()+"").equals(data.getStuCityName()+"")){
				mLocTV.setText(data.getStuProvinceName().trim());
			}else{
				mLocTV.setText((data.getStuProvinceName()+" "+data.getStuCityName()).trim());
			}
		}
		// The intro text hides only for advisory status 1 and shows for every other value.
		if(data.getConsultanceData().getAdvisoryStatus() == 1){
			mIntroTV.setVisibility(View.GONE);
		}else{
			mIntroTV.setVisibility(View.VISIBLE);
		}
		// Null and empty remarks both show 未填写 in the right_text colour.
		if(data.getRemark() == null || "".equals(data.getRemark())){
			mRemarksTV.setText("未填写");
			mRemarksTV.setTextColor(getResources().getColor(R.color.right_text));
		}else{
			mRemarksTV.setText(data.getRemark());
		}
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_my_language_plan_detail);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.close_tv:
			// Closing starts by fetching the reasons; the dialog opens only from mReasonReq's
			// success callback once the list has arrived.
			mReasonReq.request();
			break;
		case R.id.share_rl:
			Intent intent = new Intent(this,PlanShareActivity.class);
			// PlanShareActivity receives type "2" and this plan's id as extras.
			intent.putExtra("Type", "2");
			intent.putExtra("LanguagePlanId", mLanguagePlanId);
			startActivity(intent);
			break;
		case R.id.ratingbar_submit_tv:
			// A zero rating is refused with a toast and no request is sent.
			if(mRB.getRating() == 0){
				ToastUtil.toastShort(mActivity, "请打分后再提交");
			}else{
				StudentValueMethodReqHandler<BaseModel> req = new StudentValueMethodReqHandler<BaseModel>("2") {

					@Override
					protected void onSuccess(BaseModel data) {
						switch (data.getCode()) {
						case 0:
							ToastUtil.toastShort(mActivity, "评价成功");
							// Reloading runs the detail request again so the sections, including
							// the rating row, reflect the newly stored evaluation.
							MyLanguagePlanDetailActivity.this.sendRequest();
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
				// Reads mDetail, so this branch relies on a successful detail load having set it.
				req.setChoiceConsultanceId(mDetail.getConsultanceData().getChoiceConsultanceId());
				// The float rating is cast to int, which drops any fraction, e.g. 3.5 is sent as
				// 3.
				req.setEvaluateScore((int)mRB.getRating());
				req.request();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared voice player and stops downloads when the screen goes away.
		VoicePlayer.getInstance().destroy();
		stopDowload();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mSV = (ScrollView)findViewById(R.id.sv);
		mIntroTV = (TextView)findViewById(R.id.intro_tv);
		mTopbarRL = (RelativeLayout)findViewById(R.id.topbar_rl);
		mCloseTV = (TextView)findViewById(R.id.close_tv);
		mBackRL =(RelativeLayout)findViewById(R.id.back_rl);
		mShareRL =(RelativeLayout)findViewById(R.id.share_rl);
		mTimeTV = (TextView)findViewById(R.id.method_time_tv);
		mNameRL = (RelativeLayout)findViewById(R.id.name_rl);
		mNameTV = (TextView)findViewById(R.id.name_tv);
		mPhoneRL = (RelativeLayout)findViewById(R.id.phone_rl);
		mPhoneTV = (TextView)findViewById(R.id.phone_tv);
		mRemarksRL = (RelativeLayout)findViewById(R.id.remarks_rl);
		mRemarksTV = (TextView)findViewById(R.id.remarks_content_tv);
		mLocRL = (RelativeLayout)findViewById(R.id.loc_rl);
		mLocTV = (TextView)findViewById(R.id.loc_content_tv);
		mLanguageKingTV = (TextView)findViewById(R.id.language_kind_content_tv);
		mLanguageLevelTV = (TextView)findViewById(R.id.language_level_content_tv);
		mExamTimeTV = (TextView)findViewById(R.id.exam_time_content_tv);
		mTeacherRL = (RelativeLayout)findViewById(R.id.teacher_rl);
		mTeacherIV = (ImageView)findViewById(R.id.teacher_head_iv);
		mTeacherNameTV = (TextView)findViewById(R.id.teacher_name_tv);
		mTeacherLocTV = (TextView)findViewById(R.id.t_loc_content_tv);
		mTeacherSkilledCountryTV = (TextView)findViewById(R.id.skilled_country_content_tv);
		mTeacherSkilledMajorTV = (TextView)findViewById(R.id.skilled_major_content_tv);
		mTeacherIntroTV = (TextView)findViewById(R.id.intro_content_tv);
		mTeacherPhoneTV = (TextView)findViewById(R.id.phone_content_tv);
		mTeacherValueTV = (TextView)findViewById(R.id.my_value_title_tv);
		mTeacherValueLL = (LinearLayout)findViewById(R.id.my_value_star_ll);
		mIValueRL = (RelativeLayout)findViewById(R.id.i_value_rl);
		mRB = (RatingBar)findViewById(R.id.ratingbar);
		mValueSubmitTV = (TextView)findViewById(R.id.ratingbar_submit_tv);
		mPlanTextLL = (LinearLayout)findViewById(R.id.plan_text_ll);
		mPlanTextTV = (TextView)findViewById(R.id.plan_text_tv);
		mSeniorLL = (LinearLayout)findViewById(R.id.senior_ll);
		mSeniorNumTV = (TextView)findViewById(R.id.senior_num_tv);
		mSeniorMLV = (MyListView)findViewById(R.id.senior_mlv);
		// Runs after every view lookup above, reading the intent extra and setting up the handler,
		// preferences and activity reference.
		setView();
	}


	private void setView() {
		mHandler = new Handler();
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
		mActivity = this;
		// A long extra with -1 as the default, so a missing id is detectable just below.
		mLanguagePlanId = getIntent().getLongExtra("LanguagePlanId", -1l);
		if(mLanguagePlanId == -1l){
			ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
			finish();
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);
		mCloseTV.setOnClickListener(this);
		mValueSubmitTV.setOnClickListener(this);
		// The activity itself handles rating changes, keeping the rating from resting at zero.
		mRB.setOnRatingBarChangeListener(this);
		mShareRL.setOnClickListener(this);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		//评分最低为1
		if(rating == 0.0f){
			mRB.setRating(1);
		}
	}

	@Override
	protected void onActivityResult(int request, int result, Intent intent) {
		super.onActivityResult(request, result, intent);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// The id is set before every request, so reloads after rating reuse the same plan id.
		mDetailReq.setLanguageChoiceId(mLanguagePlanId);
		mDetailReq.request();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page and session tracking starts here and is paired with the end calls in onPause.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	//关闭原因请求
	private CloseReasonReqHandler<CloseReasonGetData> mReasonReq = new CloseReasonReqHandler<CloseReasonGetData>() {

		@Override
		protected void onSuccess(CloseReasonGetData data) {
			switch (data.getCode()) {
			case 0:
				// The reason list is stored before the dialog opens, because the dialog's adapter
				// and handlers all read it.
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
	
	private void showClosePlanDialog() {
		// show() comes before setContentView so the custom close-plan layout replaces the dialog's
		// built-in content.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_close_plan, null);
		dialog.setContentView(view);
		ListView reasonLV = (ListView)view.findViewById(R.id.lv);
		TextView okTV = (TextView)view.findViewById(R.id.ok_tv);
		TextView cancelTV = (TextView)view.findViewById(R.id.cancel_tv);
		final CloseReasonAdapter adapter = new CloseReasonAdapter(mActivity,mCloseReasonList);
		reasonLV.setAdapter(adapter);
		reasonLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every flag and then sets only the tapped one, so at most one reason is
				// ever selected.
				for(int i = 0;i<mCloseReasonList.size();i++){
					mCloseReasonList.get(i).setIsSelected(0);
				}
				mCloseReasonList.get(position).setIsSelected(1);
				adapter.notifyDataSetChanged();
			}
		});
		okTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finds the first selected reason; -1 stays when none has been tapped, which
				// blocks the request with a toast.
				int selection = -1;
				for(int i = 0;i<mCloseReasonList.size();i++){
					if(mCloseReasonList.get(i).getIsSelected() == 1){
						selection = i;
						break;
					}
				}
				if(selection == -1){
					ToastUtil.toastShort(mActivity, "请选择原因");
				}else{
					ClosePlanReqHandler<BaseModel> req = new ClosePlanReqHandler<BaseModel>("2") {

						@Override
						protected void onSuccess(BaseModel data) {
							switch (data.getCode()) {
							case 0:
								ToastUtil.toastShort(mActivity, "关闭成功");
								// Code 0 finishes the activity; codes 1 and 2 and any other code
								// only toast and leave the screen open.
								mActivity.finish();
								break;
							case 1:
								ToastUtil.toastShort(mActivity, "关闭异常");
								break;
							case 2:
								ToastUtil.toastShort(mActivity, "该方案不存在");
								break;
							default:
								ToastUtil.toastShort(mActivity, "关闭失败");
								break;
							}
							// The dialog closes after any server code but stays open on a network
							// failure, so the user can press OK again.
							dialog.dismiss();
						}

						@Override
						protected void onFailure(int errorCode) {
							ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
						}
					};
					// Sends the chosen reason's dataId together with this plan's id.
					req.setCloseReason(mCloseReasonList.get(selection).getDataId());
					req.setLangaugeChoiceId(mLanguagePlanId);
					req.request();
				}
			
			}
		});
		cancelTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling only closes the dialog and leaves any selection flags set in
				// mCloseReasonList.
				dialog.dismiss();
			}
		});
	}
}
