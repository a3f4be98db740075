/*
 * Shows one plan, either a school-choice plan or a language-study plan, and lets the user share it
 * to earn the task. initData reads the "type" extra and the matching serialized "info" object.
 * initWidget then binds the views, picks the header title and fills every field through
 * updateView, so initData must already have run. Tapping do_task opens ShareTaskActivity. When
 * that returns RESULT_OK, onActivityResult reports the share through doShareRequest, whose success
 * marks this activity's result OK and locks the task button.
 */
package com.cyrerex.supr.earnPoint;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.LanguagePlanShortInfo;
import com.cyrerex.supr.pojo.SchoolPlanShortInfo;
import com.cyrerex.supr.requestHandlers.LearnPointRequest;
import com.cyrerex.supr.shareapi.ShareTaskActivity;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

public class TaskToPlanAty extends BaseActivity {

	private TextView titleTask;

	private ImageView stuHead, teacherHead;

	private TextView stuName, title, teacherName, callNum, planNum, planType, seniorNum, tipText1, tipText2, tipText3,
			tipText4, tipText5, tipText6;

	private SchoolPlanShortInfo planInfo;

	private LanguagePlanShortInfo languageInfo;

	/**
	 * 0 selects the school-choice branch everywhere through isChooseSchool; any other value
	 * selects the language branch.
	 */
	private int type;

	@Override
	protected void setRootView() {
		setContentView(R.layout.task_plan_aty);

	}

	@Override
	protected void initData() {
		// A missing extra defaults to 0, so the screen treats it as a school-choice plan and reads
		// planInfo.
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			// Only one of planInfo and languageInfo is set and the other stays null, so every
			// later read goes through the same isChooseSchool check.
			planInfo = (SchoolPlanShortInfo) getIntent().getSerializableExtra("info");
		} else
			languageInfo = (LanguagePlanShortInfo) getIntent().getSerializableExtra("info");
	}

	private void updateView() {
		titleTask.setVisibility(View.VISIBLE);
		// dealTypeData must run before setClickSpan, because setClickSpan styles the text that
		// dealTypeData puts into tipText6.
		dealTypeData();
		setClickSpan();
	}

	/**
	 * Fills the single format argument of the resource string with num; for example, a usedNum of
	 * 3 arrives as "3".
	 */
	private String getStringFormat(int fromat, String num) {

		return getString(fromat, num);
	}

	private void setClickSpan() {
		SpannableStringBuilder spanText = new SpannableStringBuilder(tipText6.getText());
		// Colors characters 4 up to, but not including, 11 (school) or 12 (language) of tip6's
		// text and makes them clickable; that text must be at least that long or setSpan throws
		// IndexOutOfBoundsException.
		int start = 4;
		int end = isChooseSchool() ? 11 : 12;
		spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_text)), start, end,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				// Keeps the blue color but drops the underline that a ClickableSpan draws by
				// default.
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				isChooseSchool();
			}
		}, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// The spanned copy replaces the plain text that dealTypeData set.
		tipText6.setText(spanText);
	}

	private void dealTypeData() {
		String teacherNameStr;
		String stuNameStr;
		String stuUrl;
		String teacherUrl;
		String callText;
		String planText;
		String seniorText;
		String tip1, tip2, tip3, tip4, tip5, tip6;
		// Both branches fill the same locals from the matching info object; numbers become text
		// through + "", so an int 5 becomes "5".
		if (isChooseSchool()) {
			callText = planInfo.getExtNum() + "";
			// For a school-choice plan the plan count is fixed at one rather than read from
			// planInfo.
			planText = "1";
			seniorText = planInfo.getAdvisoryNum() + "";
			stuUrl = planInfo.getHeadPic();
			teacherUrl = planInfo.getHeadPicUrl();
			stuNameStr = planInfo.getRealName();
			teacherNameStr = planInfo.getConsultanceName();
			planType.setText("文字方案");

			tip1 = getString(R.string.choose_school_task1);
			tip2 = getString(R.string.choose_school_task2);
			tip3 = getStringFormat(R.string.choose_school_task3, planInfo.getUsedNum() + "");
			// Both branches use plan_task5 for the fourth tip.
			tip4 = getString(R.string.plan_task5);

			tip5 = getString(R.string.choose_school_task4);
			tip6 = getString(R.string.choose_school_task5);

		} else {
			callText = languageInfo.getCallNum() + "";
			planText = languageInfo.getChoiceNum() + "";
			seniorText = languageInfo.getReviewNum() + "";
			teacherNameStr = languageInfo.getConsultanceName();
			stuNameStr = languageInfo.getStuRealName();
			stuUrl = languageInfo.getStuHeadPic();
			teacherUrl = languageInfo.getConsultanceHeadPic();
			planType.setText("文字计划");
			tip1 = getString(R.string.plan_task1);
			tip2 = getString(R.string.plan_task2);
			tip3 = getStringFormat(R.string.plan_task3, languageInfo.getUsedNum() + "");
			tip4 = getString(R.string.plan_task5);

			tip5 = getString(R.string.plan_task4);
			tip6 = getString(R.string.plan_task6);

		}
		// titleInfo is assigned in initWidget before initWidget calls updateView; it would still
		// be null if read earlier.
		title.setText(titleInfo);

		tipText1.setText(tip1);
		tipText2.setText(tip2);
		tipText3.setText(tip3);
		tipText4.setText(tip4);
		tipText5.setText(tip5);
		tipText6.setText(tip6);

		stuName.setText(stuNameStr);
		teacherName.setText(teacherNameStr);
		callNum.setText(callText);
		planNum.setText(planText);
		seniorNum.setText(seniorText);
		ImageLoader.getInstance().DisplayImage(stuUrl, stuHead, "head");
		ImageLoader.getInstance().DisplayImage(teacherUrl, teacherHead, "head");

	}

	/**
	 * Reports a completed share to the server; the caller passes -1L for whichever id does not
	 * apply. A reply with code 0 sets RESULT_OK for the launching screen and makes the task button
	 * unclickable and selected, so it cannot start another share. A nonzero code leaves the screen
	 * unchanged, and a failure only shows a toast.
	 */
	private void doShareRequest(long schoolId, long planId) {
		LearnPointRequest<BaseModel> schoolRequest = new LearnPointRequest<BaseModel>(23) {

			@Override
			protected void onSuccess(BaseModel data) {
				if (data.getCode() == 0) {
					setResult(RESULT_OK);
					titleTask.setClickable(false);
					titleTask.setSelected(true);

				}
			}

			@Override
			protected void onFailure(int errorNo) {
				ToastUtil.toast(R.string.net_error_str);
			}

		};
		schoolRequest.setDoshare(-1L, schoolId, planId);
		schoolRequest.unCancleRequest();

	}

	/**
	 * Header text chosen in initWidget and reused by dealTypeData as the plan title.
	 */
	String titleInfo;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result from the share screen, such as a cancel, sends nothing.
		if (resultCode == RESULT_OK) {
			if (isChooseSchool())
				doShareRequest(planInfo.getSchoolChoiceId(), -1L);
			else
				doShareRequest(-1L, languageInfo.getLanguageChoiceId());
		}
	}

	private boolean isChooseSchool() {
		return type == 0;

	}

	@Override
	protected void setListener() {
		// widgetClick handles this tap; the back button registered in initWidget goes through the
		// same listener.
		titleTask.setOnClickListener(this);
	}

	@Override
	protected void initWidget() {
		titleTask = (TextView) findViewById(R.id.do_task);
		title = (TextView) findViewById(R.id.plan_type);

		stuHead = (ImageView) findViewById(R.id.stu_head);
		teacherHead = (ImageView) findViewById(R.id.teacher_head);
		planType = (TextView) findViewById(R.id.plan_text);
		stuName = (TextView) findViewById(R.id.stu_name);
		teacherName = (TextView) findViewById(R.id.teacher_name);
		callNum = (TextView) findViewById(R.id.call_num);
		planNum = (TextView) findViewById(R.id.plan_num);
		seniorNum = (TextView) findViewById(R.id.senior_num);
		tipText1 = (TextView) findViewById(R.id.plan_text2);
		tipText2 = (TextView) findViewById(R.id.plan_text3);
		tipText3 = (TextView) findViewById(R.id.plan_text4);
		tipText4 = (TextView) findViewById(R.id.plan_text5);
		tipText5 = (TextView) findViewById(R.id.plan_text6);
		tipText6 = (TextView) findViewById(R.id.plan_text7);
		TextView headTitle = (TextView) findViewById(R.id.message_name);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		// Set here, before updateView, because dealTypeData reads it.
		if (isChooseSchool())
			titleInfo = "选校方案";
		else
			titleInfo = "语言学习计划";
		headTitle.setText(titleInfo);

		updateView();

	}

	@Override
	protected void widgetClick(View v) {
		// The share title and text differ only in the plan name inserted into earn_point2 and
		// earn_point3.
		if (v.getId() == R.id.do_task) {
			String title;
			String ShareText;
			if (isChooseSchool()) {
				title = getString(R.string.earn_point2, "留学选校方案");
				ShareText = getString(R.string.earn_point3, "选校方案");
			} else {
				title = getString(R.string.earn_point2, "语言学习方案");
				ShareText = getString(R.string.earn_point3, "语言计划");
			}
			// The outcome comes back through onActivityResult.
			ShareTaskActivity.gotoShareActivity(TaskToPlanAty.this, title, ShareText, R.drawable.share_icon, "");
		} else if (v.getId() == R.id.senior_message_back) {
			finish();
		}
	}

}
