/*
 * Loads one language-training record by the "id" intent extra and shows it as a list whose header
 * holds the student's and teacher's details, followed by the senior reviews. The call order is
 * fixed: initData reads the id and builds the adapter, initWidget binds views and adds the header,
 * and sendRequest starts the load. A successful load goes through updateView, which fills every
 * view and sets the bottom button's mode. The bottom button then sends a review request, opens the
 * comment screen or opens a private chat. A result from the comment screen reloads the record, and
 * a Handler-driven countdown shows the current senior's remaining review time.
 */
package com.cyrerex.supr.evaluateplan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.correctSpoken.VoiceListAdapter;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ConsultanceChoiceBean;
import com.cyrerex.supr.pojo.LanguageTrainModel;
import com.cyrerex.supr.pojo.SeniorChoiceBean;
import com.cyrerex.supr.pojo.VoiceModel;
import com.cyrerex.supr.requestHandlers.EvaluatePlanRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.StudentBasicInfoAndAlbumActivity;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.VoicePlayer;
import com.cyrerex.supr.widget.FixedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言培训详情界面
 */
public class LanguageTrainActivity extends BaseActivity{
	//--------------------------------------------------data
	private long languageChoiceId;
	/**
	 * Bottom action button; its label and what a click does both follow status.
	 */
	private TextView bottemText;
	/**
	 * Only ever set to true, in updateView, when the current senior's id is found among the
	 * reviewers.
	 */
	private boolean isGotPermission;
	private TextView  seniorNum;
	private ListView mainListView;
	List<SeniorChoiceBean>dataList=new ArrayList<SeniorChoiceBean>();
	private PlanDetailAdapter mainAdapter;
	/**
	 * Advisory status of the current senior's own review entry; stays -1 until that entry is
	 * found.
	 */
	private int evaluateStatus = -1;
	private VoiceListAdapter teacherAdapter;
	/**
	 * 0 sends a review request, 1 opens the comment screen, 2 opens a private chat with the
	 * student.
	 */
	int status;//按钮状态
	/**
	 * Type of the current senior's entry; it is passed to the comment screen, and only type 0 with
	 * status 0 starts the countdown.
	 */
	private int fromType;
	/**
	 * Compared as a string against each seniorId + "", so the numeric id and this cached string
	 * must format alike.
	 */
	String mySeniorId;
	/**
	 * Last successfully loaded record; the student-head click and the private-chat path read it,
	 * so both need a completed load.
	 */
	LanguageTrainModel modelData;
	// *******************老师*************************************/
	private TextView teachName;
	private TextView teachLocate;
	private ImageView teacherHead;
	private TextView teachLanguage;
	private TextView teachClass;
	private TextView teachIntroduce;
	private TextView planText;
	private ImageView stuHeadImg;
	private TextView stuName;
	private TextView stuLanguage;
	private TextView stuRemarks;
	private TextView stuScore;
	private TextView stuExamTime;
	private TextView stuLocation;
	private FixedListView teachListView;
	private LinearLayout TeachVoiceLayout;
	private LinearLayout planLayout;
	RelativeLayout countdownLayout;
	TextView countDownText;
	
	//--------------------倒计时需要的------------------
	long leftTime;
	Handler countDownHandler=new Handler();
	
	/**
	 * Removing pending callbacks before posting keeps a single tick chain running, so repeated
	 * loads don't double the speed; the first tick comes after one second.
	 */
	private void startCountDown(long surplusTime){
		leftTime=surplusTime;
		countDownHandler.removeCallbacks(countDownRunable);
		countDownHandler.postDelayed(countDownRunable, 1000);
	}
	/**
	 * 学长点评倒计时
	 * */
	Runnable countDownRunable=new Runnable() {
		public void run() {
			leftTime-=1000;
			countDownText.setText(TimeUtils.formatTimeCountDown(leftTime));
			if(countdownLayout.getVisibility()!=View.VISIBLE){
				countdownLayout.setVisibility(View.VISIBLE);
			}
			if(leftTime>0)
				countDownHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.plan_detail_activity);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either RESULT_OK or result code 291 from a child screen triggers a fresh load of the
		// record.
		if (resultCode == Activity.RESULT_OK || resultCode == 291) {
			request.request(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopDowload();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		VoicePlayer.getInstance().destroy();
		// Dropping the pending tick stops the runnable from touching views after the activity is
		// gone.
		countDownHandler.removeCallbacks(countDownRunable);
	}
	@Override
	protected void initData() {
		// -1 marks a missing id; sendRequest then makes no request.
		languageChoiceId=getIntent().getLongExtra("id", -1);
		mySeniorId=CacheData.getInstance().getSeniorId();
		mainAdapter=new PlanDetailAdapter(this, dataList);
		// Type 1 makes the adapter read createTime and voiceList instead of createDate and
		// voiceBean.
		mainAdapter.setType(1);
	}

	
	/**
	 * Asks to join as a reviewer; code 0 goes straight to the comment screen, and any other code
	 * shows the server's message.
	 */
	private EvaluatePlanRequest<BaseModel>evaluateRequest=new EvaluatePlanRequest<BaseModel>(32) {
		@Override
		protected void onSuccess(BaseModel data) {
			if(data.getCode()==0){
				start2EvluateActivity();
			}
			else{
				ToastUtil.toast(data.getMsg());
			}
		}
		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		}
	};

	/**
	 * Loads the record; requestTime grows on every outcome, so the retry popup appears only on the
	 * first failure, and a later success dismisses it.
	 */
	private EvaluatePlanRequest<LanguageTrainModel>request=new EvaluatePlanRequest<LanguageTrainModel>(33) {
		@Override
		protected void onSuccess(LanguageTrainModel data) {
			requestTime++;
			if(data.getCode()==0){
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
				}
				mainListView.setVisibility(View.VISIBLE);
				updateView(data);
			}
		}
	
		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toast(getString(R.string.net_error_str));
			if((pop==null||!pop.isShowing())&&requestTime<=1){
				showPopWindow(findViewById(R.id.head_layout));
			}
		}
	};
	
	/**
	 * An empty value shows a gray placeholder. The view's original colors are stored in its tag
	 * the first time only, so repeated empty values don't overwrite them with gray, and a later
	 * non-empty value gets the original colors back. The tag must therefore not be used for
	 * anything else.
	 */
	private void setTextViewStatus(TextView textview, String content) {
		if (TextUtils.isEmpty(content)) {
			textview.setText("未填写");
			if (textview.getTag() == null) {
				textview.setTag(textview.getTextColors());
			}
			textview.setTextColor(getResources().getColor(R.color.plan_detail_gray));
		} else {
			textview.setText(content);
			if (textview.getTag() instanceof ColorStateList) {
				textview.setTextColor((ColorStateList) textview.getTag());
			}
		}
	}
	private void stopCountDown(){
		countDownHandler.removeCallbacks(countDownRunable);
		countdownLayout.setVisibility(View.GONE);
	}
	
	private void updateView(final LanguageTrainModel model) {
		modelData=model;
		// A reload can change the review state, so any running countdown is stopped before the
		// views are refilled.
		stopCountDown();
		ImageLoader.getInstance().DisplayImage(model.getStuHeadPic()+"-ratio200", stuHeadImg, "head");
		setTextViewStatus(stuRemarks, model.getRemark());
		setTextViewStatus(stuName, model.getStudentName());
		setTextViewStatus(stuScore, model.getScoreStr());
		setTextViewStatus(stuLanguage, model.getLanguageName());
		setTextViewStatus(stuExamTime, model.getTestTimeStr());
		String province=model.getStuProvinceName();
		String city=model.getStuCityName();
		// Both names set and equal shows one name, e.g. "A" and "A" gives "A"; different names
		// give "A B"; a missing name gives the placeholder.
		if(!TextUtils.isEmpty(province)&&!TextUtils.isEmpty(city)){
			if(province.equals(city)){
				stuLocation.setText(province);
			}else{
				stuLocation.setText(new StringBuilder(province).append(" ").append(city));
			}
		}else
			stuLocation.setText("未填");
		
		final ConsultanceChoiceBean teacherBean=model.getConsultanceData();
		teachName.setText(teacherBean.getConsultanceName());
		ImageLoader.getInstance().DisplayImage(teacherBean.getHeadPic(),teacherHead, "head");
		// Opens a web page for this teacher, built from the teacher base URL, a fixed path and
		// consultanceId.
		teacherHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder url = new StringBuilder();
				url.append(GlobalValue.TEACHER_BASE_URL);
				url.append("webChat/consultance/language/app/detail/").append(teacherBean.getConsultanceId());
				ShareWebActivity.gotoWebActivity(LanguageTrainActivity.this, url.toString(), "老师详情");
			}
		});
		
		if(teacherBean.getProvinceCname().equals(teacherBean.getCityCname())){
			teachLocate.setText(teacherBean.getProvinceCname());
		}else{
			teachLocate.setText(new StringBuilder(teacherBean.getProvinceCname()).append(" ").append(teacherBean.getCityCname()));
		}
		teachIntroduce.setText(teacherBean.getProverbs());
		teachLanguage.setText(teacherBean.getLanguageTypeName());
		teachClass.setText(teacherBean.getSubjectTypeName());
		
		// The plan section is shown only when the teacher has a program text.
		if(TextUtils.isEmpty(teacherBean.getProgram())){
			planLayout.setVisibility(View.GONE);
		}else{
			planLayout.setVisibility(View.VISIBLE);
			planText.setText(teacherBean.getProgram());
		}
		
		final List<VoiceModel> teacherVoice=teacherBean.getConsultanceVoices();
		// With voices present, a new adapter is built on every load and shows the time in the
		// middle of each item.
		if(teacherVoice.isEmpty()){
			TeachVoiceLayout.setVisibility(View.GONE);
		}else{
			TeachVoiceLayout.setVisibility(View.VISIBLE);
			teacherAdapter=new VoiceListAdapter(this, teacherVoice,teachListView);
			teacherAdapter.setShowMiddleTime(true);
			teachListView.setAdapter(teacherAdapter);
		}
		
		
		//学长点评方面
		List<SeniorChoiceBean>seniorDatas=model.getChoiceSeniorList();
		seniorNum.setText("已有"+seniorDatas.size()+"位学长点评");
		// Hidden again here because startCountDown makes the layout visible only on its first
		// tick.
		countdownLayout.setVisibility(View.GONE);
		// Stops at the first entry whose seniorId string matches the current senior; getTimeDiff
		// is used as the remaining milliseconds.
		for(SeniorChoiceBean seniorItem:seniorDatas){
			if(mySeniorId.equals(seniorItem.getSeniorId()+"")){
				isGotPermission=true;
				evaluateStatus=seniorItem.getAdvisoryStatus();
				fromType=seniorItem.getType();
				if(evaluateStatus==0&&fromType==0){
					startCountDown(seniorItem.getTimeDiff());
				}
				break;
			}
		}
		bottemText.setVisibility(View.VISIBLE);
		// A matched senior with status 0 or 1 can still comment; any other status switches the
		// button to private chat.
		if(isGotPermission){
			if(evaluateStatus==0||evaluateStatus==1){
				status=1;
				bottemText.setText("点评");
			}else{
				status=2;
				bottemText.setText("私信");
			}
		}else{
			status=0;
			bottemText.setText("我要点评");
		}
		
		// dataList is the same list object the adapter holds, so it is refilled in place, and
		// setAdapter rebinds the list to it.
		dataList.clear();
		dataList.addAll(seniorDatas);
		mainListView.setAdapter(mainAdapter);
	}
	
	@Override
	protected void initWidget() {
		// The header is inflated without a parent and attached through addHeaderView here, before
		// updateView calls setAdapter, since older Android versions require headers to be added
		// first.
		View headView=LayoutInflater.from(this).inflate(R.layout.language_train_detail_headview, null);
		stuHeadImg=(ImageView) headView.findViewById(R.id.head);
		stuName=(TextView) headView.findViewById(R.id.name);
		stuLanguage=(TextView) headView.findViewById(R.id.language_text);
		stuRemarks=(TextView) headView.findViewById(R.id.stu_remark_text);
		stuScore=(TextView) headView.findViewById(R.id.level_text);
		stuExamTime=(TextView) headView.findViewById(R.id.exam_text);
		stuLocation=(TextView) headView.findViewById(R.id.stu_loc_text);
		
		teachName=(TextView) headView.findViewById(R.id.teacher_name);
		teachLocate=(TextView) headView.findViewById(R.id.teacher_location_text);
		teacherHead=(ImageView) headView.findViewById(R.id.teacher_head);
		teachLanguage=(TextView) headView.findViewById(R.id.goodat_language_text);
		teachClass=(TextView) headView.findViewById(R.id.goodat_class_text);
		teachIntroduce=(TextView) headView.findViewById(R.id.teach_introduce_text);
		planText=(TextView) headView.findViewById(R.id.plan_text);
		teachListView=(FixedListView) headView.findViewById(R.id.teacher_voice_list);
		seniorNum = (TextView) headView.findViewById(R.id.senior_num);
		TeachVoiceLayout=(LinearLayout) headView.findViewById(R.id.voice_layout);
		planLayout=(LinearLayout) headView.findViewById(R.id.plan_layout);
		// The countdown, the bottom button and the list are in the activity layout, not in the
		// header.
		countdownLayout=(RelativeLayout) findViewById(R.id.countdown_layout);
		countDownText=(TextView) findViewById(R.id.countdown_time);
		bottemText=(TextView) findViewById(R.id.bottem_text);
		mainListView=(ListView) findViewById(R.id.listview);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		bottemText.setOnClickListener(this);
		((TextView)findViewById(R.id.message_name)).setText("语言培训");
		mainListView.addHeaderView(headView);
		// Reads modelData, so the tap only works after a load has succeeded.
		stuHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LanguageTrainActivity.this, StudentBasicInfoAndAlbumActivity.class);
				intent.putExtra("UserId", modelData.getUserId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.bottem_text:
			bottemClick();
			break;
		}
	}

	/**
	 * Routes by the status that updateView chose; any value other than 0 or 1 falls through to the
	 * private chat.
	 */
	private void bottemClick(){
		if(status==0){
			sendEvaluateRequest();
		}else if(status==1){
			start2EvluateActivity();
		}else{
			PrivateLetterMessageActivity.gotoSingleChatActivity(this, modelData.getStuEaseName(),
					modelData.getStudentName(), modelData.getStuHeadPic(), false, 0);
		}
	}
	
	/**
	 * The request is sent only when the dialog reports what == 1.
	 */
	private void sendEvaluateRequest() {
		String info = new StringBuilder(getString(R.string.correct_spoken)).append("\n（评方案-我的记录可再次进入）").toString();
		PublicPopupDialog.showInformation(LanguageTrainActivity.this, "提示", info, new PublicPopupDialog.ClickItemCallback() {
			@Override
			public void OnItemClick(int what, Object obj) {
				if (what == 1) {
					evaluateRequest.setLanguageChoiceId(languageChoiceId);
					evaluateRequest.request();
				}
			}
		});
	}
	
	//去评分界面
	private void start2EvluateActivity(){
		// The comment screen gets the record id and fromType; its result code goes to
		// onActivityResult, which decides whether to reload.
		Intent in = new Intent(LanguageTrainActivity.this, LanguageCommentActivity.class);
		in.putExtra("id", languageChoiceId);
		in.putExtra("fromType", fromType);
		startActivityForResult(in, EvaluatePlanAdapter.MY_LANGUAGE_TRAIN_REQUEST);
	}
	
	@Override
	protected void sendRequest() {
		// Without a valid id nothing is loaded and the list stays as laid out.
		if(languageChoiceId!=-1){
			request.setLanguageChoiceId(languageChoiceId);
			request.request();
		}
	}

}
