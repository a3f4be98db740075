/*
 * Collects a learner's language-planning details (name, phone, language, level, exam time,
 * location and remarks), then either submits them to the server or sends them as a chat message.
 * The intent extra FromWho picks the mode: "0" and "2" submit as a student, and "1" hides the name
 * and phone rows and wraps the data into the passed ChatModel. setView reads the mode and prefills
 * fields, and sendRequest loads existing profile data. Each row opens a picker activity whose
 * result comes back through onActivityResult into an id field plus its label. Submitting runs
 * validation, then a balance check for students, then the submit request.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ChatModel;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.pojo.Pcode;
import com.cyrerex.supr.pojo.PerfectMaterialForLanguageGetData;
import com.cyrerex.supr.pojo.PerfectMaterialForLanguageJson;
import com.cyrerex.supr.pojo.PerfectMaterialLanguageGetData;
import com.cyrerex.supr.requestHandlers.PerfectLanguageInitReqHandler;
import com.cyrerex.supr.requestHandlers.PerfectMaterialForLanguageReqHandler;
import com.cyrerex.supr.requestHandlers.SettingReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.mine.MineChooseAreaProvinceActivity;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 完善资料页(语言规划)
 */
public class PerfectMaterialForLanguageActivity extends BaseActivity{
	@SuppressWarnings("unused")
	private SharedPreferences.Editor mEditor;
	@SuppressWarnings("unused")
	private SharedPreferences mPrefer;
	private Activity mActivity;
	private RelativeLayout mBackRL;
	private TextView mWantMethodTV ;
	private RelativeLayout mNameRL;
	private EditText mNameET;
	private RelativeLayout mPhoneRL;
	private TextView mPhoneTV;
	private ImageView mPhoneArrowIV;
	private TextView mLineTV;
	private RelativeLayout mLanguageKindRL;
	private TextView mLanguageKindTV;
	private ImageView mLanguageKindIV;
	private RelativeLayout mCurLanguageLevelRL;
	private TextView mCurLanguageLevelTV;
	private ImageView mCurLanguageLevelIV;
	private RelativeLayout mRecentExamTimeRL;
	private TextView mRecentExamTimeTV;
	private ImageView mRecentExamTimeIV;
	private RelativeLayout mLocRL;
	private TextView mLocTV;
	private ImageView mLocArrowIV;
	private RelativeLayout mRemarksRL;
	private TextView mRemarksTV;
	private ImageView mRemarksArrowIV;
	
	/**
	 * Each id stays -1 until a picker result or prefilled data sets it. submit refuses to proceed
	 * while the language, level, exam-time or province id is still -1.
	 */
	private long mLanguageId = -1;            // 语种id
	private long mLanguageLevelId = -1;          // 语言水平id
	private long mExamTimeId = -1;           //考试的时间
	private long mCityId = -1;
	private long mProvinceId = -1;
	private long mSeniorId = -1;
	/**
	 * setView accepts only "0", "1" and "2"; other methods compare against these same strings.
	 */
	private String mFromWho;              //标识 使用者是学生还是老师
	private static final int REQUEST_CODE_LANGUAGE_KIND = 1;   //语种的请求码
	private static final int REQUEST_CODE_LANGUAGE_LEVEL = 2;   //语言水平的请求码
	private static final int REQUEST_CODE_EXAM_TIME = 3;   //考试时间的请求码
	private static final int REQUEST_CODE_REMARKS = 4;   //备注的请求码
	private static final int REQUEST_CODE_LOC = 5;   //地区的请求码
	/**
	 * Raised right after the submit request is sent and cleared in both of its callbacks, so a
	 * second stuSubmit while waiting only shows a toast.
	 */
	private boolean mIsNeting = false;
	/**
	 * Set only in mode "1", from the chatData extra. teacherSubmit does nothing while it is null,
	 * and sendRequest reads its chat user id.
	 */
	private ChatModel chatModel;
	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_perfect_material_for_language);
	}
	/**
	 * Balance query run before a student submit. Only a response code of 0 continues into
	 * stuSubmit, passing the returned total points, so the point check uses the server's current
	 * figure.
	 */
	private TopicReqHandler<MyLeftMoneyGetData> mGetCakeReq = new TopicReqHandler<MyLeftMoneyGetData>() {

		@Override
		protected void onSuccess(MyLeftMoneyGetData data) {
			if(data.getCode()==0){
				stuSubmit(data.getTotalPoint());
			}
			else{
				ToastUtil.toastShort(getBaseContext(),getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(getBaseContext(),getString(R.string.net_error_str));
		}
	};

	/**
	 * Dispatches the clicks registered in setListener. Each picker row first clears focus from the
	 * name field, then passes the current id to the picker. Its result comes back through
	 * onActivityResult under the matching request code.
	 */
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:			   //返回
			finish();
			break;
		case R.id.phone_rl:            //绑定手机
			// The bind dialog opens only while no phone is shown. Once a number is bound or
			// prefilled, tapping the row does nothing.
			if("".equals(mPhoneTV.getText().toString().trim())){
				showBindPhoneDialog();
			}
			break;
		case R.id.remarks_rl: //备注
			mNameET.clearFocus();
			Intent remarksIntent = new Intent(PerfectMaterialForLanguageActivity.this,RemarksActivity.class);
			remarksIntent.putExtra("Remarks", mRemarksTV.getText().toString().trim());
			startActivityForResult(remarksIntent, REQUEST_CODE_REMARKS);
			break;
		case R.id.loc_rl://所在地
			mNameET.clearFocus();
			Intent locIntent = new Intent(PerfectMaterialForLanguageActivity.this,MineChooseAreaProvinceActivity.class);
			locIntent.putExtra("provinceId", mProvinceId);
			locIntent.putExtra("cityId", mCityId);
			startActivityForResult(locIntent, REQUEST_CODE_LOC);
			break;
		case R.id.language_kind_rl://语种选择
			mNameET.clearFocus();
			Intent languageKindIntent = new Intent(PerfectMaterialForLanguageActivity.this,LanguageKindActivity.class);
			languageKindIntent.putExtra("LanguageId", mLanguageId);
			startActivityForResult(languageKindIntent, REQUEST_CODE_LANGUAGE_KIND);
			break;
		case R.id.want_method_tv://提交
			submit();
			break;
		case R.id.cur_language_level_rl://当前语言水平
			mNameET.clearFocus();
			Intent languageLevelIntent = new Intent(PerfectMaterialForLanguageActivity.this,CurLanguageLevelActivity.class);
			languageLevelIntent.putExtra("LanguageLevelId", mLanguageLevelId);
			startActivityForResult(languageLevelIntent, REQUEST_CODE_LANGUAGE_LEVEL);
			break;
		case R.id.recent_exam_time_rl://最近考试时间
			mNameET.clearFocus();
			Intent examTimeIntent = new Intent(PerfectMaterialForLanguageActivity.this,RecentExamTimeActivity.class);
			examTimeIntent.putExtra("ExamTimeId", mExamTimeId);
			startActivityForResult(examTimeIntent, REQUEST_CODE_EXAM_TIME);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Validation order decides which toast appears first: name and phone (skipped in mode "1",
	 * where those rows are hidden), then language, level, exam time and province. The city id is
	 * not checked. Students who pass go through the asynchronous balance check; mode "1" goes
	 * straight to teacherSubmit.
	 */
	private void submit() {
		// Returns quietly when SystemTool.isFastDoubleClick reports a rapid repeat tap.
		if (SystemTool.isFastDoubleClick()) {
			return;
		}  else {
			if(!"1".equals(mFromWho)){     //非推荐服务时校验姓名和手机号
				String realName = mNameET.getText().toString().trim();
				if (realName.length() == 0) {
					ToastUtil.toastShort(mActivity, "请检查姓名");
					return;
				}
				
				String phoneNum = mPhoneTV.getText().toString().trim();
				if (phoneNum.length() == 0) {
					ToastUtil.toastShort(mActivity, "请检查手机号码");
					return;
				}
			}
			if(mLanguageId == -1){
				ToastUtil.toastShort(mActivity, "请检查语种");
				return;
			}if(mLanguageLevelId == -1){
				ToastUtil.toastShort(mActivity, "请检查当前语言水平");
				return;
			}if(mExamTimeId == -1){
				ToastUtil.toastShort(mActivity, "请检查最近考试时间");
				return;
			}
			if(mProvinceId == -1){
				ToastUtil.toastShort(mActivity, "请检查所在地");
				return;
			}
			if(!"1".equals(mFromWho)){    //学生提交前先查询学饼
				mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
				mGetCakeReq.setConversationType(0);
				mGetCakeReq.request(true);
			}
			else{
				teacherSubmit();
			}
		}
		
	}

	/**
	 * Needs at least 5 points: a balance of 4 stops here with a toast, while 5 continues. Name and
	 * remarks are URL-encoded as UTF-8 before being set, and an encoding failure aborts without
	 * sending. The level and exam-time ids are narrowed to int for the request.
	 */
	private void stuSubmit(int pointNum){
		if(pointNum<5){
			ToastUtil.toastShort(mActivity,"学饼不足，发起语言规划需消耗"+5+"学饼");
			return;
		}

		if (mIsNeting == true) {
			ToastUtil.toastShort(mActivity,getString(R.string.str_request));
			return;
		}

		try {
			mSubmitReq.setStuRealName(URLEncoder.encode(mNameET
					.getText().toString().trim(), "UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
			ToastUtil.toastShort(mActivity, "姓名编码异常");
			return;
		}		// 学生姓名

		mSubmitReq.setPhone(mPhoneTV.getText().toString().trim()); // 学生手机号
		mSubmitReq.setLanguageId(mLanguageId); // 学生想学语言ID
		mSubmitReq.setScoreType((int) mLanguageLevelId); // 学生语言水平ID
		mSubmitReq.setTestTime((int) mExamTimeId); // 学生最近考试时间ID
		mSubmitReq.setProvinceId(mProvinceId); // 省id
		mSubmitReq.setCityId(mCityId);  // 市ID

		try {
			mSubmitReq.setRemark(URLEncoder.encode(mRemarksTV.getText().toString().trim(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.toastShort(mActivity, "备注编码异常");
			return;
		}				// 学生备注
		mSubmitReq.setSeniorId(mSeniorId);

		// mIsNeting is raised only after request() is called, and every early return above leaves
		// it false.
		mSubmitReq.request();  // 提交数据
		mIsNeting = true;
	}

	/**
	 * Builds the message payload from the same fields plus their display labels. It serializes the
	 * payload with GsonTool into the ChatModel, marks the message as chat type 3 and hands it to
	 * PrivateLetterMessageActivity, then closes with RESULT_OK. The senior id comes from CacheData
	 * through Long.parseLong, which throws NumberFormatException on a non-numeric cached value.
	 */
	private void teacherSubmit(){
		if(chatModel!=null){
			PerfectMaterialForLanguageJson json = new PerfectMaterialForLanguageJson();
			json.setStuRealName(mNameET.getText().toString().trim());
			json.setPhone(mPhoneTV.getText().toString().trim());
			json.setLanguageId(mLanguageId);
			json.setScoreType((int) mLanguageLevelId);
			json.setTestTime((int) mExamTimeId);
			json.setProvinceId(mProvinceId);
			json.setCityId(mCityId);
			json.setRemark(mRemarksTV.getText().toString().trim());
			json.setSeniorId(Long.parseLong(CacheData.getInstance().getSeniorId()));
			json.setLanguageName(mLanguageKindTV.getText().toString().trim());
			json.setScoreTypeName(mCurLanguageLevelTV.getText().toString().trim());
			json.setTestTimeName(mRecentExamTimeTV.getText().toString().trim());
			String loc = mLocTV.getText().toString().trim();
			// Reverses the location label built elsewhere. "A B" splits into province A and city
			// B. A single name, shown when province and city are equal, fills both, so "A" gives A
			// and A. A label containing more than one space also falls to the else branch and is
			// used whole for both names.
			String[] locArray = loc.split(" ");
			if(locArray.length==2){
				json.setProvinceName(locArray[0]);
				json.setCityName(locArray[1]);
			}
			else {
				json.setProvinceName(loc);
				json.setCityName(loc);
			}
			String dataObj = GsonTool.toJson(json);
			chatModel.setDataObj(dataObj);
			chatModel.setChatType(3);    //推荐服务类型消息
			PrivateLetterMessageActivity.sendRecommendTypeMsg(chatModel);
			setResult(RESULT_OK);
			finish();
		}

	}
	
	
	/**
	 * Dialog for binding a phone: the user requests an SMS code, waits out a 60-second countdown,
	 * enters the code and confirms. The code returned by the server is kept in mCheckCode and
	 * compared locally before the bind request is sent.
	 */
	private  void showBindPhoneDialog(){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() runs before setContentView because AlertDialog installs its own content when it
		// is first shown, which would replace a custom view set earlier.
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_bind_phone, null);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Clearing these flags lets the EditTexts inside the AlertDialog take focus and raise the
		// soft keyboard, which SOFT_INPUT_STATE_VISIBLE then opens.
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		//弹出界面中的号码输入框
		final EditText phoneET = (EditText) view.findViewById(R.id.phone_et);
		final TextView checkTV = (TextView) view.findViewById(R.id.check_tv);
		//输入验证码的编辑框
		final EditText checkCodeET = (EditText) view.findViewById(R.id.check_code_et);
		//确定按钮
		TextView okTV = (TextView) view.findViewById(R.id.ok_tv);
		//取消按钮
		TextView cancelTV = (TextView) view.findViewById(R.id.cancel_tv);
		
		//点击获取验证码的按钮
		checkTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepts only an 11-character value that MathsUtil.isNum approves; anything else
				// shows a toast and sends nothing.
				String s = phoneET.getText().toString().trim();
				// 判断手机号的格式
				if (!(MathsUtil.isNum(s)) || s.length() != 11) {
					ToastUtil.toastShort(mActivity, "请检查手机号");
					return;
				} else {
					// Resetting the count and cancelling any earlier Timer keeps two countdowns
					// from driving the same label. A cancelled Timer cannot be reused, so a new
					// one is created.
					mTimeLength = 60;
					if(mTimer!=null){
						mTimer.cancel();
					}
					mTimer =  new Timer();
					mTask = new TimerTask() {

						@Override
						public void run() {
							// The TimerTask runs on the Timer's background thread, so the label
							// change is posted to mHandler, which setView creates on the UI
							// thread.
							mRun = new Runnable() {

								@Override
								public void run() {
									// Starting from 60, the first tick shows "60s" and the 60th
									// shows "1s", leaving the count at 0. The 61st tick, about 60
									// seconds in, restores the label, re-enables the button and
									// stops the timer.
									if(mTimeLength == 0){
										checkTV.setText("验证");
										checkTV.setClickable(true);
										mTimer.cancel();
									}
									else{
										checkTV.setText(mTimeLength+"s");
										mTimeLength--;
									}
								}
							};
							mHandler.post(mRun);
						}
					};
					
					// 获取验证码请求
					UserReqHandler<Pcode> req = new UserReqHandler<Pcode>() {

						@Override
						protected void onSuccess(Pcode data) {
							if (data.getCode() == 0) {
								// The countdown is scheduled only on code 0, starting at once and
								// ticking every 1000 ms. Other codes leave the button clickable so
								// the user can retry.
								mTimer.schedule(mTask,  0, 1000);
								checkTV.setClickable(false);
								ToastUtil.toastShort(mActivity, "验证码已发送到您的手机！");
								mCheckCode = data.getPcode();
							} else if (data.getCode() == 1) {
								ToastUtil.toastShort(mActivity, "获取验证码异常，稍后再试");
							} else if (data.getCode() == 2) {
								ToastUtil.toastShort(mActivity, "手机号已注册");
							}
							else if(data.getCode() == 10){
								ToastUtil.toastShort(mActivity, "验证码获取失败");
							}
						}

						@Override
						protected void onFailure(int errorCode) {
							ToastUtil.toastShort(mActivity, getResources()
									.getString(R.string.net_error_str));
						}
					};
					req.setCategory(UserReqHandler.CUSTOMER_CATEGORY.POST_RCODE);
					req.setPhone(s);
					req.request(true);
				}
			}
		});
		
		//点击确定的按钮
		okTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = phoneET.getText().toString().trim();
				// 判断手机号的格式
				if (!(MathsUtil.isNum(s)) || s.length() != 11) {
					ToastUtil.toastShort(mActivity, "请检查手机号");
					return;
				} 
				else if(checkCodeET.getText().toString().trim().length() == 0){
					ToastUtil.toastShort(mActivity, "请检查验证码");
					return;
				}
				else {
					// Compares the input with the code saved from the last successful send. If no
					// code has been received, mCheckCode is null, equals returns false and any
					// input is rejected here.
					if(!checkCodeET.getText().toString().trim().equals(mCheckCode)){
						ToastUtil.toastShort(mActivity, "验证码错误");
						return;
					}
					SettingReqHandler<BaseModel> req = new SettingReqHandler<BaseModel>() {

						@Override
						protected void onSuccess(BaseModel data) {
							switch (data.getCode()) {
							case 0:
								ToastUtil.toastShort(mActivity, "绑定手机号成功");
								String s = phoneET.getText().toString().trim();
								// The bound number is also stored as the cached user name, which
								// initPhoneNum reads as the phone on later openings.
								CacheData.getInstance().setUserName(s);
								mPhoneTV.setText(s);
								dealArrow(mPhoneArrowIV, s);
								dialog.dismiss();
								break;

							default:
								ToastUtil.toastShort(mActivity, "绑定手机号失败");
								break;
							}
						}

						@Override
						protected void onFailure(int errorCode) {
							ToastUtil.toastShort(mActivity, getResources()
									.getString(R.string.net_error_str));
						}
					};
					req.setCategory(SettingReqHandler.SETTING_CATEGORY.POST_BOUND_PHONE);

					// The old phone is sent empty; this dialog is reachable only while the phone
					// row is blank.
					req.setOldPhone("");
					req.setPhone(phoneET.getText().toString().trim());
					req.setValidateCode(checkCodeET.getText().toString().trim());
					req.request();
				}
				
			}
		});
		
		//点击取消的按钮
		cancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			dialog.dismiss();	
			}
		});
	}
	/**
	 * Countdown state for the verification button, shared by the click listener, the timer thread
	 * and onDestroy.
	 */
	private TimerTask mTask;
	private int mTimeLength = 0;
	private Timer mTimer;
	private Handler mHandler;
	private Runnable mRun;
	private String mCheckCode ; //验证码
	/**
	 * Stops the countdown and drops any queued label update, so no tick reaches the dialog views
	 * after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mTimer!=null){
			mTimer.cancel();
			mTimer=null;
		}
		mHandler.removeCallbacks(mRun);
	}
	
	/**
	 * Binds the layout views and then calls setView, so the mode handling there can rely on these
	 * fields being set.
	 */
	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mWantMethodTV = (TextView) findViewById(R.id.want_method_tv);
		mNameRL = (RelativeLayout) findViewById(R.id.name_rl);
		mNameET = (EditText) findViewById(R.id.name_et);
		mPhoneRL = (RelativeLayout) findViewById(R.id.phone_rl);
		mPhoneTV = (TextView) findViewById(R.id.phone_tv);
		mPhoneArrowIV = (ImageView) findViewById(R.id.phone_arrow_iv);
		mLineTV = (TextView) findViewById(R.id.line_tv);
		mLanguageKindRL = (RelativeLayout) findViewById(R.id.language_kind_rl);
		mLanguageKindTV = (TextView) findViewById(R.id.language_kind_content_tv);
		mLanguageKindIV =(ImageView) findViewById(R.id.language_kind_arrow_iv);
		mCurLanguageLevelRL = (RelativeLayout) findViewById(R.id.cur_language_level_rl);
		mCurLanguageLevelTV = (TextView) findViewById(R.id.cur_language_level_content_tv);
		mCurLanguageLevelIV =(ImageView) findViewById(R.id.cur_language_level_arrow_iv);
		mRecentExamTimeRL = (RelativeLayout) findViewById(R.id.recent_exam_time_rl);
		mRecentExamTimeTV = (TextView) findViewById(R.id.recent_exam_time_content_tv);
		mRecentExamTimeIV =(ImageView) findViewById(R.id.recent_exam_time_arrow_iv);
		mLocRL = (RelativeLayout) findViewById(R.id.loc_rl);
		mLocTV = (TextView) findViewById(R.id.loc_content_tv);
		mLocArrowIV = (ImageView) findViewById(R.id.loc_arrow_iv);
		mRemarksRL = (RelativeLayout) findViewById(R.id.remarks_rl);
		mRemarksTV = (TextView) findViewById(R.id.remarks_content_tv);
		mRemarksArrowIV = (ImageView) findViewById(R.id.remarks_arrow_iv);
		setView();
	}
	
	/**
	 * Reads FromWho and configures the screen: "0" prefills the phone, "1" hides the name and
	 * phone rows and takes the ChatModel, and "2" prefills the phone and then every field from the
	 * data extra. Any other value shows a toast and calls finish(). finish() does not stop the
	 * rest of this method, but none of the branches below match such a value.
	 */
	private void setView() {
		mHandler = new Handler();
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
		mActivity = PerfectMaterialForLanguageActivity.this;
		mFromWho = getIntent().getStringExtra("FromWho");
		if (!"0".equals(mFromWho) && !"1".equals(mFromWho)
				&& !"2".equals(mFromWho)) {
			ToastUtil.toastShort(mActivity, "类型错误");
			finish();
		}
		if("0".equals(mFromWho)){    //如果是学生
			initPhoneNum();
			mWantMethodTV.setText("要方案");
		}else if("1".equals(mFromWho)){   //如果是老师
			mWantMethodTV.setText("推荐服务");
			mNameRL.setVisibility(View.GONE);
			mLineTV.setVisibility(View.GONE);
			mPhoneRL.setVisibility(View.GONE);
			chatModel = (ChatModel) getIntent().getSerializableExtra("chatData");
		}else if("2".equals(mFromWho)){		// 带已有资料进入
			initPhoneNum();
			mWantMethodTV.setText("要方案");
			PerfectMaterialForLanguageJson data = (PerfectMaterialForLanguageJson) getIntent().getSerializableExtra("data");
			updateDataAndView(data);
		}
	}
	
	/**
	 * Copies a previously saved form into both the id fields and their labels, so a resubmission
	 * starts from the old choices. The location shows once when province equals city, matching how
	 * teacherSubmit splits it. If either name is empty, the location label stays blank although
	 * the ids are still copied.
	 */
	private void updateDataAndView(PerfectMaterialForLanguageJson data){
		mNameET.setText(data.getStuRealName());
		mPhoneTV.setText(data.getPhone());
		dealArrow(mPhoneArrowIV, data.getPhone());
		mLanguageId = data.getLanguageId();
		mLanguageKindTV.setText(data.getLanguageName());
		dealArrow(mLanguageKindIV, data.getLanguageName());
		mLanguageLevelId = data.getScoreType();
		mCurLanguageLevelTV.setText(data.getScoreTypeName());
		dealArrow(mCurLanguageLevelIV, data.getScoreTypeName());
		mExamTimeId = data.getTestTime();
		mRecentExamTimeTV.setText(data.getTestTimeName());
		dealArrow(mRecentExamTimeIV, data.getTestTimeName());
		mProvinceId = data.getProvinceId();
		mCityId = data.getCityId();
		String provinceName = data.getProvinceName();
		String cityName = data.getCityName();
		if(provinceName == null || "".equals(provinceName) || cityName == null || "".equals(cityName)){
			
		}else{
			if(provinceName.equals(cityName)){
				mLocTV.setText(provinceName);
				dealArrow(mLocArrowIV, provinceName);
			}else{
				mLocTV.setText(provinceName+" "+cityName);
				dealArrow(mLocArrowIV, provinceName+" "+cityName);
			}
		}
		mRemarksTV.setText(data.getRemark());
		dealArrow(mRemarksArrowIV, data.getRemark());
		mSeniorId = data.getSeniorId();
	}

	/**
	 * Uses the cached user name as the phone only when it looks like an 11-digit number. Otherwise
	 * the phone stays blank and its arrow shows, which is the state that lets the phone row open
	 * the bind dialog.
	 */
	private void initPhoneNum() {
		String userName = CacheData.getInstance().getUserName();
		if (!(MathsUtil.isNum(userName)) || userName == null || userName.length() != 11) {
			mPhoneTV.setText("");
			dealArrow(mPhoneArrowIV, "");
		} else {
			mPhoneTV.setText(userName);
			dealArrow(mPhoneArrowIV, userName);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);
		mPhoneRL.setOnClickListener(this);
		mLanguageKindRL.setOnClickListener(this);
		mCurLanguageLevelRL.setOnClickListener(this);
		mRemarksRL.setOnClickListener(this);
		mLocRL.setOnClickListener(this);
		mWantMethodTV.setOnClickListener(this);
		mRecentExamTimeRL.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pickers that return any other result code leave the current choice unchanged.
		if (resultCode == RESULT_OK) {
			String remarks = null;
			
			switch (requestCode) {
			case REQUEST_CODE_LANGUAGE_KIND:
				// With a default of -1, a result missing this extra leaves the field unset, so
				// submit still asks for it.
				mLanguageId = data.getLongExtra("LanguageId", -1);
				mLanguageKindTV.setText(data.getStringExtra("LanguageName"));
				dealArrow(mLanguageKindIV, data.getStringExtra("LanguageName"));
				break;
			case REQUEST_CODE_LANGUAGE_LEVEL:
				mLanguageLevelId = data.getLongExtra("LanguageLevelId", -1);
				mCurLanguageLevelTV.setText(data.getStringExtra("LanguageLevelName"));
				dealArrow(mCurLanguageLevelIV, data.getStringExtra("LanguageLevelName"));
				break;
			case REQUEST_CODE_EXAM_TIME:
				mExamTimeId = data.getLongExtra("ExamTimeId", -1);
				mRecentExamTimeTV.setText(data.getStringExtra("ExamTimeName"));
				dealArrow(mRecentExamTimeIV, data.getStringExtra("ExamTimeName"));
				break;
			case REQUEST_CODE_LOC:
				 // Bundle.getLong returns 0 rather than -1 when the key is missing.
				 mProvinceId = data.getExtras().getLong("provinceId");
				 mCityId = data.getExtras().getLong("cityId");
				String provinceName = data.getExtras().getString("provinceName");
				String cityName = data.getExtras().getString("cityName");
				String locText = provinceName+" "+cityName;
				// Appending "" turns a null name into the text "null", so this comparison cannot
				// throw. Equal names collapse to a single word, as in updateDataAndView.
				if((provinceName+"").equals(cityName+"")){
					locText = provinceName;
				}
				mLocTV.setText(locText);
				dealArrow(mLocArrowIV, locText);
				break;
			case REQUEST_CODE_REMARKS:
				remarks = data.getStringExtra("Remarks");
				mRemarksTV.setText(remarks);
				dealArrow(mRemarksArrowIV, remarks);
				break;
			default:
				break;
			}
		}
	}

	//处理小箭头
	private void dealArrow(View view,String info){
		// The arrow hint shows only while the row's value is null or "", and hides once a value is
		// filled in.
		if(info==null || "".equals(info)){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads existing profile data for mode "0" (the current user's id from CacheData) and mode "1"
	 * (the chat partner's id from chatModel). Mode "2" already has its data from the intent and
	 * sends nothing.
	 */
	@Override
	protected void sendRequest() {
		super.sendRequest();
		if("0".equals(mFromWho) || "1".equals(mFromWho)){   //学生和老师的接口是同一个
			if("0".equals(mFromWho)){
				mInitReq.setUserId(CacheData.getInstance().getUserId());
			}else if("1".equals(mFromWho)){
				mInitReq.setUserId(chatModel.getChatUesrId());
			}
			mInitReq.request();
		}
	}
	
	private PerfectLanguageInitReqHandler<PerfectMaterialLanguageGetData> mInitReq = new PerfectLanguageInitReqHandler<PerfectMaterialLanguageGetData>() {

		@Override
		protected void onSuccess(PerfectMaterialLanguageGetData data) {
			if(data.getCode() == 0){
				updateViewAndData(data);
			}else{
				ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
		}
	};
	
	/**
	 * Overwrites only the fields the server returned as non-empty and leaves the rest as they are.
	 * The location ids are taken only when both the province and city names are present.
	 */
	private  void updateViewAndData(PerfectMaterialLanguageGetData data){
		if(data.getStuRealName() != null && !"".equals(data.getStuRealName())){
			mNameET.setText(data.getStuRealName().trim());
		}
		if(data.getPhone() != null && !"".equals(data.getPhone())){
			mPhoneTV.setText(data.getPhone().trim());
			dealArrow(mPhoneArrowIV, data.getPhone().trim());
		}
		if(data.getCity() != null && !"".equals(data.getCity()) && data.getProvince() != null && !"".equals(data.getProvince())){
			mCityId = data.getCityId();
			mProvinceId = data.getProvinceId();
			if(data.getProvince().equals(data.getCity())){
				mLocTV.setText(data.getProvince());
				dealArrow(mLocArrowIV, data.getProvince());
			}else{
				mLocTV.setText(data.getProvince()+" "+data.getCity());
				dealArrow(mLocArrowIV, data.getProvince()+" "+data.getCity());
			}
		}
	}
	
	
	/**
	 * Both callbacks clear mIsNeting so a failed submit can be retried. On code 0 it opens the
	 * plan detail screen with the returned choice id, sets RESULT_OK and finishes. Other codes
	 * keep the form open.
	 */
	private PerfectMaterialForLanguageReqHandler<PerfectMaterialForLanguageGetData> mSubmitReq = new PerfectMaterialForLanguageReqHandler<PerfectMaterialForLanguageGetData>(){

		@Override
		protected void onSuccess(PerfectMaterialForLanguageGetData data) {
			mIsNeting = false;
			if(data.getCode() == 0){
				ToastUtil.toastShort(mActivity, "资料提交成功");
				Intent intent = new Intent(mActivity,MyLanguagePlanDetailActivity.class);
				intent.putExtra("LanguagePlanId", data.getLanguageChoiceId());
				startActivity(intent);
				setResult(RESULT_OK);
				mActivity.finish();
			}else{
				ToastUtil.toastShort(mActivity, "提交失败");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			mIsNeting = false;
			ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
		}
		
	};

	/**
	 * Page-level analytics: onPageStart and onResume here pair with onPageEnd and onPause in
	 * onPause, keyed by the class name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
