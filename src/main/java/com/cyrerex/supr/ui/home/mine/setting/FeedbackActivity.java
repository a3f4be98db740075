/*
 * Collects a feedback message of up to 100 characters and sends it through a settings request
 * handler, closing the screen once the server answers with code 0. One click listener serves the
 * back button, the submit button and a row that copies a fixed account string to the clipboard.
 * Widgets are found in initWidget and wired in setListener, so onClick depends on both having run.
 * Page time is reported to Umeng analytics between onResume and onPause.
 */
package com.cyrerex.supr.ui.home.mine.setting;

import android.text.ClipboardManager;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.requestHandlers.SettingReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.StringLengthFilter;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BaseActivity {
	private EditText feedback_edt;
	private View back;
	private RelativeLayout commit,weixin_copy;
	private String commit_message;
	private ClipboardManager clipboard;
	
	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		feedback_edt = (EditText) findViewById(R.id.tv_feedback_edt);
		feedback_edt.setFilters(new InputFilter[]{new StringLengthFilter(100)});//最多输入100个字符
		back = findViewById(R.id.feedback_back);
		commit = (RelativeLayout) findViewById(R.id.commit_feedback);
		weixin_copy = (RelativeLayout) findViewById(R.id.weixin_copy);
		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	}

	@Override
	protected void setListener() {
		super.setListener();
		back.setOnClickListener(this);
		commit.setOnClickListener(this);
		weixin_copy.setOnClickListener(this);
	}

	/**
	 * Handler for feedback submissions. Only a response code of 0 shows the thanks message and
	 * closes the screen; other codes leave the form open with no message.
	 */
	private SettingReqHandler<BaseModel> handler = new SettingReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel response) {
			if (response.getCode() == 0) {
				ToastUtil.toastShort(FeedbackActivity.this, "您的反馈已提交，感谢您的建议与意见。");
				FeedbackActivity.this.finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(FeedbackActivity.this, getResources().getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			FeedbackActivity.super.finish();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.weixin_copy:
			// Overwrites whatever is on the clipboard with the fixed account string, and the toast
			// confirms the copy.
			clipboard.setText("1000000001");
			ToastUtil.toast("微信账号已经复制到剪贴板！");
			break;
		case R.id.commit_feedback:
			SystemTool.hideKeyBoard(this);
			// The trimmed text decides whether anything is sent, so input made only of spaces gets
			// the empty-content toast.
			commit_message = feedback_edt.getText().toString().trim();
			if (commit_message != null && !commit_message.isEmpty()) {
				handler.setCategory(SettingReqHandler.SETTING_CATEGORY.GET_FEEDBACK);
				try {
					// The text goes through StringUtils.Replace and is then URL-encoded as UTF-8
					// before being set as the reason. UTF-8 is always available in Java, so the
					// catch branch is not expected to run.
					handler.setReason(
							URLEncoder.encode(
									StringUtils.Replace(feedback_edt
											.getText()
											.toString()
											.trim()),
									"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				handler.request();
			} else {
				ToastUtil.toastShort(FeedbackActivity.this, "反馈内容不能为空！");
				break;
			}
			break;
		}
		
	}

    @Override
    protected void onResume() {
	super.onResume();

	// onPageStart here pairs with onPageEnd in onPause under the same class-name key, so each
	// visible period is measured as one page view.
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
