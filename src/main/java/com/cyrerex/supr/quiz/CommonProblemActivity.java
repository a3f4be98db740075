package com.cyrerex.supr.quiz;

import com.cyrerex.supr.R;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.pojo.HelpUrl;
import com.cyrerex.supr.requestHandlers.QuizReqHandler;
import com.cyrerex.supr.utils.ToastUtil;

/**
 * The common-problem (FAQ) page of HelpActivity. Extra url: the page that HelpActivity fetched;
 * when it is null (HelpActivity's request had not answered), the page is asked for here with
 * GET /question/help.
 */
public class CommonProblemActivity extends ShareWebActivity {

	@Override
	protected void initData() {
		webUrl = getIntent().getStringExtra("url");
		webTitle = "常见问题";
	}

	@Override
	protected void sendRequest() {
		if (webUrl == null) {
			helpUrlHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.GET_COMMON_PROBLEM);
			helpUrlHandler.request(true);
		} else {
			loadPage(webUrl);
		}
	}

	private QuizReqHandler<HelpUrl> helpUrlHandler = new QuizReqHandler<HelpUrl>() {

		@Override
		protected void onSuccess(HelpUrl data) {
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				loadPage(data.getUrl());
			} else {
				ToastUtil.toastShort(CommonProblemActivity.this, getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(CommonProblemActivity.this, getString(R.string.net_error_str));
			showPopWindow(findViewById(R.id.head_layout));
		}
	};
}
