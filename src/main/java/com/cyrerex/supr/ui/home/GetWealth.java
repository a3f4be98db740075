/*
 * Withdrawal form: the user enters an amount, an account and a name, picks one of two payment
 * tabs, and submits. getWealth checks the fields against the total that the caller passes in under
 * GETWEALTH_NUM, then disables the submit button and sends the request through the shared
 * RewardReqHandler. The handler's callbacks re-enable the button. On a zero result code the
 * activity returns RESULT_OK with the entered amount under "money" and closes.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.requestHandlers.RewardReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 提现
 * 
 */
public class GetWealth extends BaseActivity {
	/**
	 * Intent extra key under which the caller passes the total withdrawable amount as a string;
	 * initData reads it into MoneyNum.
	 */
	public static final String GETWEALTH_NUM = "getwelath";// 总用户能提现的数
	private static final int PAY_TYPE_ZHIFU = 1;// 1 支付宝
	private static final int PAY_TYPE_WEIXIN = 2;// 2 微信

	private EditText wealthEdittext;
	private EditText countEdittext;
	private EditText nameEdittext;
	private TextView zfbTab;
	private TextView wxTab;
	private Button commitBtn;

	String userId;
	String wealthNum;
	/**
	 * Total withdrawable amount as the raw string from the intent; it is parsed only when the user
	 * submits.
	 */
	private String MoneyNum;

	@Override
	protected void setRootView() {
		setContentView(R.layout.get_wealth_layout);
	}

	private void resetTab(int type) {
		// The account field is cleared on every tab switch because each tab asks for a different
		// account kind, as the swapped hint shows.
		countEdittext.setText("");
		switch (type) {
		case PAY_TYPE_ZHIFU:
			zfbTab.setSelected(true);
			wxTab.setSelected(false);
			countEdittext.setHint(getResources().getString(
					R.string.get_wealth_count_hint1));
			break;
		case PAY_TYPE_WEIXIN:
			zfbTab.setSelected(false);
			wxTab.setSelected(true);
			countEdittext.setHint(getResources().getString(
					R.string.get_wealth_count_hint2));
			break;

		default:
			break;
		}
	}

	@Override
	protected void initWidget() {
		wealthEdittext = (EditText) findViewById(R.id.wealth_edit);
		countEdittext = (EditText) findViewById(R.id.count_edittext);
		nameEdittext = (EditText) findViewById(R.id.name_edittext);
		zfbTab = (TextView) findViewById(R.id.zhifu);
		wxTab = (TextView) findViewById(R.id.weixin);
		commitBtn = (Button) findViewById(R.id.commit_btn);

		zfbTab.setOnClickListener(this);
		wxTab.setOnClickListener(this);
		commitBtn.setOnClickListener(this);

		findViewById(R.id.senior_message_back).setOnClickListener(this);
		((TextView) findViewById(R.id.message_name)).setText("财富提现");

		// The total from the intent is substituted into the format string of the amount hint.
		String wealthHint = String.format(
				getResources().getString(R.string.get_wealth_num_hint),
				MoneyNum);
		wealthEdittext.setHint(wealthHint);

		resetTab(PAY_TYPE_ZHIFU);

	}

	@Override
	protected void initData() {
		MoneyNum = getIntent().getStringExtra(GETWEALTH_NUM);
		userId = CacheData.getInstance().getUserId();
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.commit_btn:
			getWealth();
			break;
		case R.id.zhifu:
			resetTab(PAY_TYPE_ZHIFU);
			break;
		case R.id.weixin:
			resetTab(PAY_TYPE_WEIXIN);
			break;
		default:
			break;
		}
	}

	private void setBtnStatus(boolean clickable) {
		commitBtn.setClickable(clickable);
	}

	/**
	 * One request handler is reused for every submit; onSuccess hands back wealthNum, which
	 * getWealth sets before sending.
	 */
	private RewardReqHandler<BaseModel> request = new RewardReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			// Code 0 means accepted, code 2 is reported as withdrawal temporarily unavailable, and
			// any other code as a failed submission; all three paths re-enable the button.
			if (data.getCode() == 0) {
				ToastUtil.toastShort(GetWealth.this, "提现申请提交成功");
				Intent intent = new Intent();
				intent.putExtra("money", wealthNum);
				setResult(Activity.RESULT_OK, intent);
				GetWealth.this.finish();
			} else if (data.getCode() == 2) {
				ToastUtil.toastShort(GetWealth.this, "暂时无法提现");
			} else {
				ToastUtil.toastShort(GetWealth.this, "提现申请提交失败");
			}
			setBtnStatus(true);
		}

		@Override
		protected void onFailure(int errorCode) {
			// A network failure only reports the error, and re-enabling the button lets the user
			// retry.
			ToastUtil.toastShort(GetWealth.this, getResources().getString(R.string.net_error_str));

			setBtnStatus(true);
		}

	};

	private void getWealth() {
		wealthNum = wealthEdittext.getText().toString().trim();
		String account = countEdittext.getText().toString().trim();
		String name = nameEdittext.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account)
				|| TextUtils.isEmpty(wealthNum)) {
			ToastUtil.toastShort(this, "请填写必要的信息！");
			return;
		}

		// A value that fails to parse stays 0.0, so after the exception toast the checks below
		// also show one of the zero messages.
		double num = 0.0;
		double numtotal = 0.0;
		try {
			num = Double.valueOf(wealthNum);
			numtotal = Double.valueOf(MoneyNum);
		} catch (Exception e) {
			ToastUtil.toastShort(this, "申请出现异常");
		}

		// Example: with a total of "50", an amount of "20" sends the request, an amount of "60"
		// gives the exceeds-total message, and an amount equal to the total is allowed.
		if (numtotal <= 0) {
			ToastUtil.toastShort(this, "余额为0，无法提现");
		} else if (num <= 0) {
			ToastUtil.toastShort(this, "提现金额为0，请输入正确的金额");
		} else if (num <= numtotal) {
			// The button is made unclickable before sending, so a second tap cannot submit again
			// while the request is pending.
			setBtnStatus(false);
			request.setType(6);
			request.setGetWealthData(num, account, name, userId);
			request.request();
		} else {
			ToastUtil.toastShort(this, "提现金额超过总数");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page-level analytics: onPageStart here pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart(this.getClass().getName()); // 手动统计页面

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
