/*
 * Shows a recharge screen where the user picks one of three coin packages (100, 200 or 400) and
 * one of two payment methods, then starts a payment request. widgetClick drives everything:
 * package clicks set mCoinNum, the price label and the tile highlight, and method clicks toggle
 * paired check icons. The pay click reads which "yes" check icon is visible to choose the Alipay
 * or WeChat request handler, and passes mCoinNum as the amount. Each handler's onSuccess checks
 * for a zero result code before passing the server data to AliPay or WeiXinPay, and otherwise
 * shows a toast. The visibility of the two "yes" icons is the only record of the chosen method.
 */
package com.cyrerex.supr.ui.home.reservation;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.pojo.WeixinKey;
import com.cyrerex.supr.requestHandlers.AliRechargeHandler;
import com.cyrerex.supr.requestHandlers.WeiXinRechargeHandler;
import com.cyrerex.supr.ui.core.AliPay;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.WeiXinPay;
import com.cyrerex.supr.utils.ToastUtil;

public class RechargeActivity extends BaseActivity{
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private RelativeLayout rechargepage_back;
	private TextView money_num;
	private RelativeLayout recharge_page_paystyle1;
	private RelativeLayout recharge_page_paystyle2;
	private RelativeLayout recharge_pay;
	private ImageView recharge_payconfirm1_no;
	private ImageView recharge_payconfirm1_yes;
	private ImageView recharge_payconfirm2_no;
	private ImageView recharge_payconfirm2_yes;
	
	/**
	 * Selected package in coins, and also the amount sent by both recharge handlers. Only 100, 200
	 * and 400 get a highlight in fontBackgroundAndColorChecked, and the default of 100 matches the
	 * first package tile.
	 */
	private int mCoinNum = 100;// 默认充值100代币
	private RelativeLayout mOneHundredCoinRL;
	private RelativeLayout mTwoHundredCoinRL;
	private RelativeLayout mFourHundredCoinRL;
	private TextView mOneHundredTV1;
	private TextView mOneHundredTV2;
	private TextView mTwoHundredTV1;
	private TextView mTwoHundredTV2;
	private TextView mFourHundredTV1;
	private TextView mFourHundredTV2;
	
	/**
	 * Handles the Alipay order request. A code of 0 means the server returned pay parameters,
	 * which go straight to upAlipayView. Any other code, or a network failure, only shows a toast
	 * and leaves the screen unchanged, so the user can press pay again.
	 */
	private AliRechargeHandler<AlipayPojo> aliRechargeHandler = new AliRechargeHandler<AlipayPojo>() {

		@Override
		protected void onSuccess(AlipayPojo data) {
			if(data.getCode() == 0) {	// success
				upAlipayView(data);
			}else {
				ToastUtil.toastShort(RechargeActivity.this, getString(R.string.pay_params_error));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(RechargeActivity.this, getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};
	/**
	 * Same contract as the Alipay handler: code 0 passes the returned key data to upWeixinView,
	 * and anything else shows a toast.
	 */
	private WeiXinRechargeHandler<WeixinKey> weiXinRechargeHandler = new WeiXinRechargeHandler<WeixinKey>() {

		@Override
		protected void onSuccess(WeixinKey data) {
			if(data.getCode() == 0) {	// success
				upWeixinView(data);
			}else {
				ToastUtil.toastShort(RechargeActivity.this, getString(R.string.pay_params_error));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(RechargeActivity.this, getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};
	/**
	 * 微信充值
	 * @param data
	 */
	private void upWeixinView(WeixinKey data) {
		// Stores the WeChat pay-kind marker in shared preferences before payment starts. editor is
		// only assigned in initData, so that must have run before a response arrives. commit
		// writes synchronously, so the value is saved before WeiXinPay is created.
		editor.putString("WeiXinPayKindKey", "WeiXinPayForRechargeStu");
		editor.commit();
		WeiXinPay weiXinPay = new WeiXinPay(RechargeActivity.this, data);
		weiXinPay.getPrepardId();
	}
	/**
	 *支付宝充值
	 * @param data
	 */
	private void upAlipayView(AlipayPojo data) {
		// Builds the payment from the server response and starts it at once; nothing else on this
		// screen changes afterwards.
		AliPay aliPay = new AliPay(RechargeActivity.this, 2, data);
		aliPay.alipay();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.recharge_page);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		recharge_pay = (RelativeLayout) findViewById(R.id.recharge_pay);
		recharge_pay.setOnClickListener(this);
		recharge_page_paystyle1 = (RelativeLayout) findViewById(R.id.recharge_page_paystyle1);
		recharge_page_paystyle1.setOnClickListener(this);
		recharge_page_paystyle2 = (RelativeLayout) findViewById(R.id.recharge_page_paystyle2);
		recharge_page_paystyle2.setOnClickListener(this);
		money_num = (TextView) findViewById(R.id.money_num);
		rechargepage_back = (RelativeLayout) findViewById(R.id.rechargepage_back);
		rechargepage_back.setOnClickListener(this);
		recharge_payconfirm1_no = (ImageView) findViewById(R.id.recharge_payconfirm1_no);
		recharge_payconfirm1_yes = (ImageView) findViewById(R.id.recharge_payconfirm1_yes);
		recharge_payconfirm2_no = (ImageView) findViewById(R.id.recharge_payconfirm2_no);
		recharge_payconfirm2_yes = (ImageView) findViewById(R.id.recharge_payconfirm2_yes);
		
		
		// Starts with the Alipay check icon shown, so Alipay is preselected and pressing pay
		// straight away sends an Alipay request for the default 100 coins.
		recharge_payconfirm1_yes.setVisibility(View.VISIBLE);

		mOneHundredCoinRL = (RelativeLayout) findViewById(R.id.one_hundred_coin_rl);
		mOneHundredTV1 = (TextView) findViewById(R.id.one_hundred_coin_tv1);
		mOneHundredTV2 = (TextView) findViewById(R.id.one_hundred_coin_tv2);
		mTwoHundredCoinRL = (RelativeLayout) findViewById(R.id.two_hundred_coin_rl);
		mTwoHundredTV1 = (TextView) findViewById(R.id.two_hundred_coin_tv1);
		mTwoHundredTV2 = (TextView) findViewById(R.id.two_hundred_coin_tv2);
		mFourHundredCoinRL = (RelativeLayout) findViewById(R.id.four_hundred_coin_rl);
		mFourHundredTV1 = (TextView) findViewById(R.id.four_hundred_coin_tv1);
		mFourHundredTV2 = (TextView) findViewById(R.id.four_hundred_coin_tv2);

		// All three package tiles share widgetClick, where the view id selects the amount.
		mOneHundredCoinRL.setOnClickListener(this);
		mTwoHundredCoinRL.setOnClickListener(this);
		mFourHundredCoinRL.setOnClickListener(this);
	}
	
	/**
	 * 选中的背景和字体都是默认的
	 */
	private void fontBackgroundAndColorToDefault(){
		// Resets all three tiles, not only the one selected before, so callers do not have to
		// track the old selection. It must run before fontBackgroundAndColorChecked, or the new
		// highlight would be overwritten.
		mOneHundredCoinRL.setBackgroundResource(R.drawable.recharge_click_off);
		mTwoHundredCoinRL.setBackgroundResource(R.drawable.recharge_click_off);
		mFourHundredCoinRL.setBackgroundResource(R.drawable.recharge_click_off);
		
		int defaultColor = getResources().getColor(R.color.common_text_color);
		mOneHundredTV1.setTextColor(defaultColor);
		mOneHundredTV2.setTextColor(defaultColor);
		mTwoHundredTV1.setTextColor(defaultColor);
		mTwoHundredTV2.setTextColor(defaultColor);
		mFourHundredTV1.setTextColor(defaultColor);
		mFourHundredTV2.setTextColor(defaultColor);
	}
	
	/**
	 * 根据mCoinNum判断选中的背景值和颜色
	 */
	private void fontBackgroundAndColorChecked(){
		// Highlights only the tile that matches mCoinNum and turns its labels white; any other
		// value leaves every tile in its reset state. For example, mCoinNum = 200 changes just the
		// two-hundred tile's background and its two text views.
		switch (mCoinNum) {
		case 100:
			mOneHundredCoinRL.setBackgroundResource(R.drawable.btu_yuan_bg);
			mOneHundredTV1.setTextColor(Color.rgb(255, 255, 255));
			mOneHundredTV2.setTextColor(Color.rgb(255, 255, 255));
			break;
		case 200:
			mTwoHundredCoinRL.setBackgroundResource(R.drawable.btu_yuan_bg);
			mTwoHundredTV1.setTextColor(Color.rgb(255, 255, 255));
			mTwoHundredTV2.setTextColor(Color.rgb(255, 255, 255));
			break;
		case 400:
			mFourHundredCoinRL.setBackgroundResource(R.drawable.btu_yuan_bg);
			mFourHundredTV1.setTextColor(Color.rgb(255, 255, 255));
			mFourHundredTV2.setTextColor(Color.rgb(255, 255, 255));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Each case matches one view registered in initWidget; the base widgetClick runs first.
		switch (v.getId()) {
		case R.id.rechargepage_back:
			finish();
			break;
		case R.id.one_hundred_coin_rl:
			mCoinNum = 100;
			// The price label is fixed text for each package: 100 coins shows 90 元, 200 shows 175
			// 元 and 400 shows 300 元. Only mCoinNum, not this text, is sent when paying.
			money_num.setText("90 元");
			//押之前的状态还原
			fontBackgroundAndColorToDefault();
			//用户确认押多少币之后，该显示那个币对应的背景图片和字体颜色
			fontBackgroundAndColorChecked();
			break;
		case R.id.two_hundred_coin_rl:
			money_num.setText("175 元");
			mCoinNum = 200;
			//押之前的状态还原
			fontBackgroundAndColorToDefault();
			//用户确认押多少币之后，该显示那个币对应的背景图片和字体颜色
			fontBackgroundAndColorChecked();
			break;
		case R.id.four_hundred_coin_rl:
			money_num.setText("300 元");
			mCoinNum = 400;
			//押之前的状态还原
			fontBackgroundAndColorToDefault();
			//用户确认押多少币之后，该显示那个币对应的背景图片和字体颜色
			fontBackgroundAndColorChecked();
			break;
		case R.id.recharge_page_paystyle1:
			// Tapping method 1 while it is unselected selects it and clears method 2. Tapping it
			// again while selected clears both, so no method is chosen and pay then shows the
			// select-pay-method toast.
			if(recharge_payconfirm1_yes.getVisibility() != View.VISIBLE){
				recharge_payconfirm1_yes.setVisibility(View.VISIBLE);
				recharge_payconfirm1_no.setVisibility(View.GONE);
				recharge_payconfirm2_yes.setVisibility(View.GONE);
				recharge_payconfirm2_no.setVisibility(View.VISIBLE);
			}else if(recharge_payconfirm1_yes.getVisibility() == View.VISIBLE){
				recharge_payconfirm1_yes.setVisibility(View.GONE);
				recharge_payconfirm1_no.setVisibility(View.VISIBLE);
				recharge_payconfirm2_yes.setVisibility(View.GONE);
				recharge_payconfirm2_no.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.recharge_page_paystyle2:
			// Mirror of the method 1 toggle: selects method 2 and clears method 1, or clears both
			// if method 2 was already selected.
			if(recharge_payconfirm2_yes.getVisibility() != View.VISIBLE){
				recharge_payconfirm2_yes.setVisibility(View.VISIBLE);
				recharge_payconfirm2_no.setVisibility(View.GONE);
				recharge_payconfirm1_yes.setVisibility(View.GONE);
				recharge_payconfirm1_no.setVisibility(View.VISIBLE);
			}else if(recharge_payconfirm2_yes.getVisibility() == View.VISIBLE){
				recharge_payconfirm2_yes.setVisibility(View.GONE);
				recharge_payconfirm2_no.setVisibility(View.VISIBLE);
				recharge_payconfirm1_yes.setVisibility(View.GONE);
				recharge_payconfirm1_no.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.recharge_pay: // 支付
			// The check order gives Alipay precedence. The amount is the coin count, for example
			// 200 for the middle tile, not the yuan figure shown in money_num.
			if(recharge_payconfirm1_yes.getVisibility() == View.VISIBLE) {	// 支付宝支付
				aliRechargeHandler.setAccounCategory(AliRechargeHandler.RESERVATION_CATEGORT.POST_RECHARGE);
				aliRechargeHandler.setAmount(mCoinNum);
				aliRechargeHandler.request();
			}else if(recharge_payconfirm2_yes.getVisibility() == View.VISIBLE) {	// 微信支付
				// Sends the same coin amount. On success, upWeixinView saves the pay-kind marker
				// before starting the payment.
				weiXinRechargeHandler.setAmount(mCoinNum);
				weiXinRechargeHandler.request();
			}else {
				ToastUtil.toastShort(RechargeActivity.this, getString(R.string.select_pay_method));
			}
			break;
		}
		
	}

	@Override
	protected void initData() {
		super.initData();
		// Opens the app's private preferences file named SharedPreferences; the editor kept here
		// is used only by upWeixinView.
		sharedPreferences = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}
	
}
