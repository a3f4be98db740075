/*
 * Help screen that lets the user go back, open feedback, open a common-problems page, copy a fixed
 * account string to the clipboard, or open the dialer. sendRequest fetches the common-problems URL
 * asynchronously through helpUrlHandler and stores it in url. The common-problem click later hands
 * that URL to CommonProblemActivity. onResume and onPause report page start and page end to the
 * analytics agent in matching pairs.
 */
package com.cyrerex.supr.quiz;

import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.HelpUrl;
import com.cyrerex.supr.requestHandlers.QuizReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.mine.setting.FeedbackActivity;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends BaseActivity {

	private RelativeLayout help_page_back;
	private RelativeLayout help_feedback;
	private RelativeLayout commom_problem;
	private RelativeLayout customer_phone;
	private RelativeLayout copy_weixin;
	private String url;
	private Intent intent;
	private ClipboardManager clipboard;

	@Override
	protected void setRootView() {
		setContentView(R.layout.help_pg);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		helpUrlHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.GET_COMMON_PROBLEM);
		helpUrlHandler.request(false);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		help_page_back = (RelativeLayout) findViewById(R.id.help_page_back);
		help_page_back.setOnClickListener(this);
		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		help_feedback = (RelativeLayout) findViewById(R.id.help_feedback);
		help_feedback.setOnClickListener(this);

		customer_phone = (RelativeLayout) findViewById(R.id.customer_phone);
		customer_phone.setOnClickListener(this);
		copy_weixin = (RelativeLayout) findViewById(R.id.copy_weixin);
		copy_weixin.setOnClickListener(this);
		commom_problem = (RelativeLayout) findViewById(R.id.commom_problem);
		commom_problem.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.help_page_back:
			finish();
			break;

		case R.id.help_feedback:
			// Feedback opens only when hasRegistered returns true; otherwise nothing is started
			// here.
			if (CheckHasRegisteredUtil.hasRegistered(this)) {
				startActivity(new Intent(this, FeedbackActivity.class));
			}
			break;

		case R.id.commom_problem:
			intent = new Intent();
			intent.setClass(HelpActivity.this, CommonProblemActivity.class);
			// url is still null if no request has yet succeeded with code 0, so the extra can be
			// null.
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.id.copy_weixin:
			String weiXin = "13000000000";
			// Uses the older android.text.ClipboardManager, whose setText replaces the clipboard
			// content with plain text.
			clipboard.setText(weiXin);
			ToastUtil.toast("微信账号已经复制到剪贴板！");
			break;
		case R.id.customer_phone:
			intent = new Intent();
			// ACTION_DIAL only opens the dialer with the number from the string resource filled
			// in; the user still places the call.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse(getString(R.string.phone_str)));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field initializer, so it exists from construction and is ready before
	 * sendRequest uses it. A response whose code is not 0 leaves url unchanged and shows a
	 * data-error toast; a failed request shows a network-error toast.
	 */
	private QuizReqHandler<HelpUrl> helpUrlHandler = new QuizReqHandler<HelpUrl>() {

		@Override
		protected void onSuccess(HelpUrl data) {
			if (data.getCode() == 0) {
				url =  data.getUrl();
			} else {
				ToastUtil.toastShort(HelpActivity.this, getResources().getString(R.string.data_error_str));
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(HelpActivity.this, getResources().getString(R.string.net_error_str));
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
}
