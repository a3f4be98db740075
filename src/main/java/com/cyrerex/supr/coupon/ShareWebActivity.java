/*
 * Opens a web page in an embedded WebView under a title supplied by the caller. gotoWebActivity
 * packs the url and title as extras; initData reads them, initWidget builds the view, and
 * sendRequest loads the url, so the view must exist before that load. Back and the title-bar
 * button both walk the view's history before leaving. The lifecycle callbacks pause, resume and
 * destroy the view, and report page starts and ends to analytics.
 */
package com.cyrerex.supr.coupon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows a web page (activity pages, explanations, videos) under a title bar with a back button.
 * Extras: webUrl, webTitle. Links open in the same view; back steps back through them first.
 */
public class ShareWebActivity extends BaseActivity {

	protected WebView webView;
	protected String webUrl;
	protected String webTitle;

	public static void gotoWebActivity(Context context, String url, String title) {
		Intent intent = new Intent(context, ShareWebActivity.class);
		intent.putExtra("webUrl", url);
		intent.putExtra("webTitle", title);
		context.startActivity(intent);
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.share_web_activity);
	}

	@Override
	protected void initData() {
		webUrl = getIntent().getStringExtra("webUrl");
		webTitle = getIntent().getStringExtra("webTitle");
	}

	@Override
	protected void initWidget() {
		((TextView) findViewById(R.id.message_name)).setText(webTitle);
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Links load in this same view, which keeps navigation inside this screen; onBackPressed
		// relies on that history to step back.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void setListener() {
		findViewById(R.id.senior_message_back).setOnClickListener(this);
	}

	@Override
	protected void sendRequest() {
		loadPage(webUrl);
	}

	/** Loads the page; an empty url leaves the view blank. */
	protected void loadPage(String url) {
		// The url is stored even when it is empty, so webUrl always holds the last address
		// requested.
		webUrl = url;
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void widgetClick(View v) {
		if (v.getId() == R.id.senior_message_back) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Example: after following two links, two presses go back to the first page and a third
		// press closes the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The view is destroyed before the activity finishes tearing down, and must not be used
		// after this call.
		webView.destroy();
		super.onDestroy();
	}
}
