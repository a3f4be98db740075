/*
 * Lets the user record an IELTS score, a TOEFL score, or that they have taken no exam, and returns
 * the choice to the caller as an activity result. setView reads the starting state from the
 * "Ielts", "Tofel" and "IsNotExam" extras. The two rows open numeric dialogs whose callbacks check
 * the input and write it into the text views, and submit reads those views back. The prompt text
 * doubles as the empty value, so any change to those strings must be made everywhere they are
 * compared. sendRequest fetches the language list only to learn the two ids sent back with the
 * result.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.LanguageKindBean;
import com.cyrerex.supr.pojo.LanguageKindGetData;
import com.cyrerex.supr.requestHandlers.LanguageKindReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MethodCurLanguageScoreActivity extends BaseActivity{
	private View back;
	private RelativeLayout mIeltsRL;
	private RelativeLayout mTofelRL;
	private RelativeLayout mNotRL;
	private TextView mIeltsTV;
	private TextView mTofelTV;
	private ImageView mNotIV;
	private TextView mSubmitTV;
	private Activity mActivity;
	private TextView mNotLabelTV;
	/**
	 * Ids come from the language list response. They stay 0 if the response has not arrived or has
	 * no matching name, and 0 is then returned to the caller.
	 */
	private long mIeltsId;
	private long mTofelId;
	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_method_cur_language_score);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		back = findViewById(R.id.feedback_back);
		mIeltsRL = (RelativeLayout) findViewById(R.id.ielts_rl);
		mTofelRL = (RelativeLayout) findViewById(R.id.tofel_rl);
		mNotRL = (RelativeLayout) findViewById(R.id.not_rl);
		mIeltsTV = (TextView) findViewById(R.id.ielts_tv);
		mTofelTV = (TextView) findViewById(R.id.tofel_tv);
		mNotIV = (ImageView) findViewById(R.id.not_iv);
		mSubmitTV = (TextView) findViewById(R.id.submit_tv);
		mNotLabelTV = (TextView) findViewById(R.id.not_tv);
		setView();
	}

	private void setView() {
		mActivity = this;
		String ieltsScore = getIntent().getStringExtra("Ielts");
		String tofelScore = getIntent().getStringExtra("Tofel");
		String isNotExam = getIntent().getStringExtra("IsNotExam");
		// The no-exam state wins over any scores passed in: both rows show their prompts and the
		// no-exam icon is shown.
		if("1".equals(isNotExam)){
			mNotIV.setVisibility(View.VISIBLE);
			mIeltsTV.setText("请输入雅思成绩");
			mTofelTV.setText("请输入托福成绩");
			mNotLabelTV.setTextColor(getResources().getColor(R.color.blue_text));
		}else{
			mNotIV.setVisibility(View.GONE);
			if(ieltsScore==null||"".equals(ieltsScore)){
				mIeltsTV.setText("请输入雅思成绩");
			}else{
				mIeltsTV.setText(ieltsScore);
			}
			if(tofelScore==null||"".equals(tofelScore)){
				mTofelTV.setText("请输入托福成绩");
			}else{
				mTofelTV.setText(tofelScore);
			}
		}
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		back.setOnClickListener(this);
		mIeltsRL.setOnClickListener(this);
		mTofelRL.setOnClickListener(this);
		mNotRL.setOnClickListener(this);
		mSubmitTV.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			finish();
			break;
		case R.id.ielts_rl:
			PublicPopupDialog.showNumInputDialog(mActivity, "雅思", "请输入雅思成绩", "", new PublicPopupDialog.ClickItemCallback() {
				@Override
				public void OnItemClick(int what, Object obj) {
					// -1 ends without change and only 1 applies the text, so any other value is
					// ignored.
					if(what==-1){
						return;
					}
					if(what==1){
						String s = obj.toString();
						if(s==null||"".equals(s)){
							mIeltsTV.setText("请输入雅思成绩");
							return;
						}else{
							// Accepts one digit, optionally followed by .0 or .5. So "7.5" and "6"
							// pass while "10" and "7.3" fail, and "9.5" matches the pattern but is
							// turned away separately.
							Pattern p = Pattern.compile("[0-9](\\.(0|5))?");
							Matcher m = p.matcher(s);
							if (m.matches()&&!"9.5".equals(s))  {
								mIeltsTV.setText(s);
								// A valid score leaves the no-exam state, which submit reads from
								// this icon's visibility.
								mNotIV.setVisibility(View.GONE);
								mNotLabelTV.setTextColor(getResources().getColor(R.color.common_text_color));
							}else{
								ToastUtil.toastShort(mActivity, "雅思成绩输入有误");
							}
							return;
						}
					}
				}
			},3);
			break;
		case R.id.tofel_rl:
			PublicPopupDialog.showNumInputDialog(mActivity, "托福", "请输入托福成绩", "", new PublicPopupDialog.ClickItemCallback() {
				@Override
				public void OnItemClick(int what, Object obj) {
					if(what==-1){
						return;
					}
					if(what==1){
						String s = obj.toString();
						if(s==null||"".equals(s)){
							mTofelTV.setText("请输入托福成绩");
							return;
						}else{
							// Decimal input gets its own message before the pattern runs.
							if(s.contains(".")){
								ToastUtil.toastShort(mActivity, "不用输入小数点");
								return;
							}
							// Allows one to three digits, then the parse caps the value at 120:
							// "98" passes, "121" fails. Because the pattern allows at most three
							// digits, parseInt never sees a value large enough to overflow.
							Pattern p = Pattern.compile("[0-9]{1,3}");
							Matcher m = p.matcher(s);
							if (m.matches()&&Integer.parseInt(s)<=120)  {
								mTofelTV.setText(s);
								mNotIV.setVisibility(View.GONE);
								mNotLabelTV.setTextColor(getResources().getColor(R.color.common_text_color));
							}else{
								ToastUtil.toastShort(mActivity, "托福成绩输入有误");
							}
							return;
						}
					}
				}
			},3);
			break;
		// Returns at once without reading the text views, sending both scores as empty.
		case R.id.not_rl:
			Intent data = new Intent();
			data.putExtra("IsNotExam", "1");
			data.putExtra("Ielts", "");
			data.putExtra("Tofel", "");
			data.putExtra("IeltsId", mIeltsId);
			data.putExtra("TofelId", mTofelId);
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
		case R.id.submit_tv:
			// Refuses only when neither score was entered and the no-exam state is off.
			if(mNotIV.getVisibility()!=View.VISIBLE && "请输入雅思成绩".equals(mIeltsTV.getText().toString().trim()) && "请输入托福成绩".equals(mTofelTV.getText().toString().trim())){
				ToastUtil.toastShort(mActivity, "请输入成绩后提交");
				return;
			}
			Intent i = new Intent();
			if(mNotIV.getVisibility()==View.VISIBLE){
				i.putExtra("IsNotExam", "1");
			}else{
				i.putExtra("IsNotExam", "0");
			}
			// Prompt text is turned back into an empty string for the caller.
			if("请输入雅思成绩".equals(mIeltsTV.getText().toString().trim())){
				i.putExtra("Ielts", "");
			}else{
				i.putExtra("Ielts", mIeltsTV.getText().toString().trim());
			}
			if("请输入托福成绩".equals(mTofelTV.getText().toString().trim())){
				i.putExtra("Tofel", "");
			}else{
				i.putExtra("Tofel", mTofelTV.getText().toString().trim());
			}
			i.putExtra("IeltsId", mIeltsId);
			i.putExtra("TofelId", mTofelId);
			setResult(Activity.RESULT_OK, i);
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is started here and ended in onPause, so the two must stay paired.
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
	protected void sendRequest() {
		super.sendRequest();
		req.request();
	}
	private LanguageKindReqHandler<LanguageKindGetData> req = new LanguageKindReqHandler<LanguageKindGetData>() {

		@Override
		protected void onSuccess(LanguageKindGetData data) {
			// Entries are matched by their Chinese display names. A non-zero code shows a data
			// error and closes the screen.
			if (data.getCode() == 0) {
				List<LanguageKindBean> list = data.getDatas();
				for(int i=0; i<list.size(); i++){
					if("雅思".equals(list.get(i).getLanguageName())){
						mIeltsId = list.get(i).getLanguageId();
					}else if("托福".equals(list.get(i).getLanguageName())){
						mTofelId = list.get(i).getLanguageId();
					}
				}
				
			} else {
				ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
				mActivity.finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// A network failure only shows a message, and the screen stays open with both ids at
			// 0.
			ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
		}
	};
}
