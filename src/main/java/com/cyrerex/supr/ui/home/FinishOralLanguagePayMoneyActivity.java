/*
 * Runs the payment screen for a spoken-language order: it shows the order amount, loads the user's
 * balance, lets the user combine balance with at most one of AliPay or WeiXinPay, and submits the
 * chosen combination. The amount and trade number come from the launching Intent in setView.
 * requesterMyLeftMoney fills mLeftMoneyNum and may preselect the balance row. widgetClick keeps
 * the selection rules through the image tags and turns them into a payType code for
 * mPayReqHandler. Its onSuccess then either closes the order screens after a balance-only payment
 * or hands the response to the AliPay or WeiXinPay helper.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.correctSpoken.ChooseSpokenActivity;
import com.cyrerex.supr.correctSpoken.ChooseSubjectActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.pojo.OralLanguagePayGetData;
import com.cyrerex.supr.pojo.WeixinKey;
import com.cyrerex.supr.requestHandlers.OralLanguagePayReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.core.AliPay;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.WeiXinPay;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class FinishOralLanguagePayMoneyActivity extends BaseActivity {
	private Activity mActivity;
	private RelativeLayout mBackRL;
	private TextView mAllMoneyTV;
	private TextView mYouHasTV;
	
	private TextView mLeftMoneyUseTV; // 显示用余额抵消多少的TextView
	private Button mPayBtn;
	
	private RelativeLayout mAlipayRL;
	private RelativeLayout mWeiXinPayRL;
	private RelativeLayout mLeftMoneyPayRL;
	
	private ImageView mAlipayIV;
	private ImageView mWeiXinPayIV;
	private ImageView mLeftMoneyPayIV;
	
	/**
	 * Each method's selection state lives only in its ImageView tag. The click handlers, the
	 * balance callback and the pay button all read and write these two strings, so an icon change
	 * must always go with the matching tag change.
	 */
	final String NOT_SELECTED_TAG = "NotSelected";
	final String HAS_SELECTED_TAG = "HasSelected";
	
	/**
	 * Order amount from the "Reward" extra, or -1 when the extra is absent. For user type "2" it
	 * is shown as a coin count.
	 */
	private double mReward;
	private String mTradeNum;
	/**
	 * Stays 0 until the balance request succeeds, so until then the balance row only shows a toast
	 * and cannot be selected.
	 */
	private double mLeftMoneyNum;
	
	/**
	 * Shared store that the success paths write to. It holds the refresh flag, the WeiXin trade
	 * number and the pay-kind marker.
	 */
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;

	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mAllMoneyTV = (TextView) findViewById(R.id.all_money_num_tv);
		mYouHasTV = (TextView) findViewById(R.id.studymoneybalance);
		
		mLeftMoneyUseTV = (TextView) findViewById(R.id.how_much_left_money_to_use_tv);
		mPayBtn = (Button) findViewById(R.id.pay_btn);
		
		mAlipayRL = (RelativeLayout) findViewById(R.id.alipay_rl);
		mWeiXinPayRL = (RelativeLayout) findViewById(R.id.wei_xin_pay_rl);
		mLeftMoneyPayRL = (RelativeLayout) findViewById(R.id.left_money_pay_rl);
		
		mAlipayIV = (ImageView) findViewById(R.id.alipay_iv);
		mAlipayIV.setTag(NOT_SELECTED_TAG);
		mWeiXinPayIV = (ImageView) findViewById(R.id.wei_xin_pay_iv);
		mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
		mLeftMoneyPayIV = (ImageView) findViewById(R.id.left_money_pay_iv);
		mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
		setView();
	}
	
	/**
	 * Must run after the view lookups in initWidget because it writes into mAllMoneyTV.
	 */
	private void setView(){
		mActivity = this;
		mTradeNum = getIntent().getStringExtra("TradeNum");
		mReward = getIntent().getDoubleExtra("Reward", -1);	// 此奖励金额有可能是学币的数量，做根据用户类型做处理
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
		// Whole amounts drop the decimal part: 12.0 shows "12元" while 12.5 shows "12.5元".
		if ((int)mReward == mReward) {
			mAllMoneyTV.setText(((int)mReward) + "元");
		} else {
			mAllMoneyTV.setText(mReward + "元");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_finish_oral_language_pay_money);
	}
	
	/**
	 * Requests the current balance once. Its callback drives the balance text and the default
	 * selection.
	 */
	@Override
	protected void sendRequest() {
		super.sendRequest();
		requesterMyLeftMoney.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
		requesterMyLeftMoney.setConversationType(0);
		requesterMyLeftMoney.request(true);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);
		mPayBtn.setOnClickListener(this);
		mAlipayRL.setOnClickListener(this);
		mWeiXinPayRL.setOnClickListener(this);
		mLeftMoneyPayRL.setOnClickListener(this);
		
		// Tapping the outer background closes the screen like the back row does.
		findViewById(R.id.topic_bg3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FinishOralLanguagePayMoneyActivity.this.finish();
			}
		});
		// 消费点击，避免穿透到外层背景而关闭页面
		findViewById(R.id.topic_bg33).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.alipay_rl:
			// A second tap on an already selected AliPay row just clears it.
			if (HAS_SELECTED_TAG.equals((String)(mAlipayIV.getTag()))) {
				mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
				mAlipayIV.setTag(NOT_SELECTED_TAG);
			} else {
				// Refuses to add AliPay when only the balance is selected and it covers the order.
				// For example, a balance of 20 against an amount of 12 shows a toast and leaves
				// the tags unchanged.
				if (HAS_SELECTED_TAG.equals(((String)(mLeftMoneyPayIV.getTag())))
						&& NOT_SELECTED_TAG.equals((String)(mWeiXinPayIV.getTag()))) {
					if (mLeftMoneyNum >= mReward) {
						ToastUtil.toastShort(mActivity, "学币已经足够");
						break;
					}
				}
				mAlipayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
				mAlipayIV.setTag(HAS_SELECTED_TAG);
				mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
				mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
			}
			
			break;
		case R.id.wei_xin_pay_rl:
			if (HAS_SELECTED_TAG.equals(((String)(mWeiXinPayIV.getTag())))) {
				mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
				mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
			} else {
				if (HAS_SELECTED_TAG.equals(((String)(mLeftMoneyPayIV.getTag())))
						&& NOT_SELECTED_TAG.equals(((String)(mAlipayIV.getTag())))) {
					if (mLeftMoneyNum >= mReward) {
						ToastUtil.toastShort(mActivity, "学币已经足够");
						break;
					}
				}
				mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
				mWeiXinPayIV.setTag(HAS_SELECTED_TAG);
				mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
				mAlipayIV.setTag(NOT_SELECTED_TAG);
			}
			
			break;
		case R.id.left_money_pay_rl:
			// A zero balance, including one not yet loaded, can never be selected.
			if (mLeftMoneyNum == 0) {
				ToastUtil.toastShort(mActivity, "学币数目为0");
				break;
			}
			// When the balance alone covers the amount, selecting it clears both external methods.
			// For example, a balance of 20 against 12 leaves the balance as the only choice.
			if (NOT_SELECTED_TAG.equals((String)(mLeftMoneyPayIV.getTag()))) {
				mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
				mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
							
				// A balance of 8 against an amount of 12 keeps any external choice, so the two
				// combine into pay type 4 or 5.
				if (mLeftMoneyNum >= mReward) {
					mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
					mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
					mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
					mAlipayIV.setTag(NOT_SELECTED_TAG);
				}
			} else {
				mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
				mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
			}
			break;
		case R.id.pay_btn:
			// Blocks a second submission until mPayReqHandler reports success or failure, which
			// clears mIsPaying.
			if (mIsPaying) {
				ToastUtil.toastShort(mActivity, getString(R.string.request_notback));
				break;
			} 
			
			// Rapid repeat taps, as judged by SystemTool, are ignored without a message.
			if (SystemTool.isFastDoubleClick()) {
				break;
			}

			// At least one method must be selected before anything is sent.
			if (NOT_SELECTED_TAG.equals((String)(mLeftMoneyPayIV.getTag())) 
					&& NOT_SELECTED_TAG.equals((String)(mAlipayIV.getTag()))
					&& NOT_SELECTED_TAG.equals((String)(mWeiXinPayIV.getTag()))) {
				ToastUtil.toastShort(mActivity, "尚未选择支付方式");
				break;
			}
			// Balance on its own is rejected when it is below the amount. With 8 against 12 the
			// user must also pick an external method.
			if (HAS_SELECTED_TAG.equals((String)(mLeftMoneyPayIV.getTag())) 
					&& NOT_SELECTED_TAG.equals((String)(mAlipayIV.getTag()))
					&& NOT_SELECTED_TAG.equals((String)(mWeiXinPayIV.getTag()))
					&& mLeftMoneyNum < mReward) {
				ToastUtil.toastShort(mActivity, "支付金额不足");
				break;
			}
			
			// Maps the selection to the server code: "3" balance only, "1" AliPay only, "4"
			// balance plus AliPay, "2" WeiXinPay only, "5" balance plus WeiXinPay.
			String payType = "-1";
			
			if (HAS_SELECTED_TAG.equals((String)(mLeftMoneyPayIV.getTag())) 
					&& NOT_SELECTED_TAG.equals((String)(mAlipayIV.getTag()))
					&& NOT_SELECTED_TAG.equals((String)(mWeiXinPayIV.getTag()))) { // 余额支付
				payType = "3";
			} else if (NOT_SELECTED_TAG.equals((String)(mLeftMoneyPayIV.getTag())) 
					&& HAS_SELECTED_TAG.equals((String)(mAlipayIV.getTag()))
					&& NOT_SELECTED_TAG.equals((String)(mWeiXinPayIV.getTag()))) {	// 支付宝支付
				payType = "1";
			} else if (HAS_SELECTED_TAG.equals((String)(mLeftMoneyPayIV.getTag())) 
					&& HAS_SELECTED_TAG.equals((String)(mAlipayIV.getTag()))
					&& NOT_SELECTED_TAG.equals((String)(mWeiXinPayIV.getTag()))) {	// 余额支付 + 支付宝支付
				payType = "4";
			} else if (NOT_SELECTED_TAG.equals((String)(mLeftMoneyPayIV.getTag())) 
					&& NOT_SELECTED_TAG.equals((String)(mAlipayIV.getTag()))
					&& HAS_SELECTED_TAG.equals((String)(mWeiXinPayIV.getTag()))) {	// 微信支付
				payType = "2";
			} else if (HAS_SELECTED_TAG.equals((String)(mLeftMoneyPayIV.getTag())) 
					&& NOT_SELECTED_TAG.equals((String)(mAlipayIV.getTag()))
					&& HAS_SELECTED_TAG.equals((String)(mWeiXinPayIV.getTag()))) {	// 余额支付 + 微信支付
				payType = "5";
			}
			
			// Any combination outside the five mapped ones stops here without sending a request.
			if ("-1".equals(payType)) {
				ToastUtil.toastShort(mActivity, "支付类型异常");
				break;
			} 
			// The handler keeps payType, and onSuccess reads it back from the handler to choose
			// how to treat the response.
			mPayReqHandler.setPayType(payType);
			mPayReqHandler.setTradeNum(mTradeNum);
			mPayReqHandler.request(true);
			mIsPaying = true;
			break;
		default:
			break;
		}
	}
	
	private boolean mIsPaying = false;
	/**
	 * Clears mIsPaying on both outcomes so that the pay button works again after any reply.
	 */
	private OralLanguagePayReqHandler<OralLanguagePayGetData> mPayReqHandler = new OralLanguagePayReqHandler<OralLanguagePayGetData>() {

		@Override
		protected void onSuccess(OralLanguagePayGetData data) {
			mIsPaying = false;
			// Branches on the pay type stored before the request rather than on anything in the
			// response. Types 1/4 and 2/5 share the same external flow, differing only in what the
			// server charged.
			if ("3".equals(mPayReqHandler.getPayType())) {
				spareMoneyPayDeal(data);
			} else if ("1".equals(mPayReqHandler.getPayType())
					|| "4".equals(mPayReqHandler.getPayType())) {
				AlipayPojo pojo = new AlipayPojo();
				pojo.setPartner(data.getPartner());
				pojo.setSellerEmail(data.getSellerEmail());
				pojo.setSecretKey(data.getSecretKey());
				pojo.setNotifyUrl(data.getNotifyUrl());
				pojo.setTotalFee(data.getTotalFee());
				pojo.setTradeNum(data.getTradeNum());
				pojo.setCode(data.getCode());
				alipayDeal(pojo);
			} else if ("2".equals(mPayReqHandler.getPayType())
					|| "5".equals(mPayReqHandler.getPayType())) {
				WeixinKey pojo = new WeixinKey();
				pojo.setAppId(data.getAppId());
				pojo.setSellerNum(data.getSellerNum());
				pojo.setApiKey(data.getApiKey());
				pojo.setNotifyUrl(data.getNotifyUrl());
				pojo.setTotalFee(data.getTotalFee());
				pojo.setTradeNum(data.getTradeNum());
				pojo.setCode(data.getCode());
				weixinPayDeal(pojo);
			} else {
				ToastUtil.toastShort(mActivity, "支付类型异常");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			mIsPaying = false;
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
		}
		
	};
	
	/**
	 * 余额支付
	 * 
	 * @param data
	 */
	private void spareMoneyPayDeal(OralLanguagePayGetData data) {
		// Response code 0 means the order was paid from the balance. Codes 1, 2 and any other
		// value only show a toast and leave the screen open.
		if (data.getCode() == 0) {
			ToastUtil.toastShort(mActivity, "新建口语成功");
			
			// commit writes the flag synchronously before the screens close.
			mEditor.putBoolean("KEY_IS_PAY_OK_REFLESH", true);
			mEditor.commit();
			
			// Closes the earlier steps of the order flow through ActivityManager, then returns
			// RESULT_OK to whichever screen started this one.
			ActivityManager.create().finishActivity(ChooseSpokenActivity.class);
			ActivityManager.create().finishActivity(ChooseSubjectActivity.class);
			ActivityManager.create().finishActivity(FinishOralLanguageActivity.class);
			mActivity.setResult(Activity.RESULT_OK);
			mActivity.finish();
		} else if (data.getCode() == 1) {
			ToastUtil.toastShort(mActivity, "支付异常");
		} else if (data.getCode() == 2) {
			ToastUtil.toastShort(mActivity, "订单号异常");
		} else {
			ToastUtil.toastShort(mActivity, "未知异常");
		}
	}
	
	/**
	 * 支付宝支付相关操作
	 * 
	 * @param data
	 */
	private void alipayDeal(AlipayPojo data) {
		// Only code 0 launches AliPay. The other codes map to the same three toasts as the balance
		// path.
		if (data.getCode() == 0) {
			upAlipayView(data);
		} else if (data.getCode() == 1) {
			ToastUtil.toastShort(mActivity, "支付异常");
		} else if (data.getCode() == 2) {
			ToastUtil.toastShort(mActivity, "订单号异常");
		} else {
			ToastUtil.toastShort(mActivity, "未知异常");
		}
	}
	
	/**
	 * 微信支付相关处理
	 * 
	 * @param data
	 */
	private void weixinPayDeal(WeixinKey data) {
		// The trade number from the response is saved before the payment starts, so it is already
		// in the store when the payment result arrives.
		if (data.getCode() == 0) {
			mEditor.putString("TradeNum", data.getTradeNum());
			mEditor.commit();
			upWeixinView(data);
		} else if (data.getCode() == 1) {
			ToastUtil.toastShort(mActivity, "支付异常");
		} else if (data.getCode() == 2) {
			ToastUtil.toastShort(mActivity, "订单号异常");
		} else {
			ToastUtil.toastShort(mActivity, "未知异常");
		}
	}
	
	/**
	 * Writes a marker naming this payment kind into the store before WeiXinPay requests its prepay
	 * id.
	 */
	private void upWeixinView(WeixinKey data) {
		mEditor.putString("WeiXinPayKindKey", "WEI_XIN_PAY_FOR_ADD_ORAL_LANGUAGE");
		mEditor.commit();
		
		WeiXinPay weiXinPay = new WeiXinPay(this, data);
		weiXinPay.getPrepardId();
	}
	
	/**
	 * Starts the AliPay flow with this activity, the fixed code 6 and the order data built in
	 * onSuccess.
	 */
	private void upAlipayView(AlipayPojo data) {
		AliPay aliPay = new AliPay(this, 6, data);
		aliPay.alipay();
	}
	
	/**
	 * On code 0 stores the balance, shows it, and then picks the balance-usage text and default
	 * selection from its relation to mReward. A non-zero code or a network failure finishes the
	 * activity.
	 */
	private TopicReqHandler<MyLeftMoneyGetData> requesterMyLeftMoney = new TopicReqHandler<MyLeftMoneyGetData>() {

		@Override
		protected void onSuccess(MyLeftMoneyGetData data) {
			if (data.getCode() == 0) {
				String userType = CacheData.getInstance().getUserType();
				mLeftMoneyNum = data.getBalance();
				
				// User type "2" sees the balance as a count of coins; every other type sees it as
				// an amount in yuan. Both drop ".0" the same way setView does.
				if ("2".equals(userType)) {
					int tempLeftMoneyNum = (int) mLeftMoneyNum;
					if (tempLeftMoneyNum == mLeftMoneyNum) {
						mYouHasTV.setText("您还有" + tempLeftMoneyNum + "个学币");
					} else {
						mYouHasTV.setText("您还有" + mLeftMoneyNum + "个学币");
					}
				} else {
					int tempLeftMoneyNum = (int) mLeftMoneyNum;
					if (tempLeftMoneyNum == mLeftMoneyNum) {
						mYouHasTV.setText("您还有余额" + tempLeftMoneyNum + "元");
					} else {
						mYouHasTV.setText("您还有余额" + mLeftMoneyNum + "元");
					}
				}
				
				// A zero amount shows a zero-usage text and preselects the balance, so pay type 3
				// can be sent without any external method.
				if (mReward == 0) {
					mLeftMoneyUseTV.setTextColor(FinishOralLanguagePayMoneyActivity.this.getResources().getColor(R.color.right_text));
					if ("2".equals(userType)) {
						mLeftMoneyUseTV.setText("使用0个学币抵扣0元");
					} else {
						mLeftMoneyUseTV.setText("使用0元支付该订单");
					}
					mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
					mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
				} else if (mLeftMoneyNum == 0){
					mLeftMoneyUseTV.setTextColor(FinishOralLanguagePayMoneyActivity.this.getResources().getColor(R.color.right_text));
					if ("2".equals(userType)) {
						mLeftMoneyUseTV.setText("使用0个学币抵扣0元");
					} else {
						mLeftMoneyUseTV.setText("使用0元支付该订单");
					}
					mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
					mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
				} else if (mLeftMoneyNum < mReward) {
					if ("2".equals(userType)) {
						int tempLeft = (int) mLeftMoneyNum;
						if (tempLeft == mLeftMoneyNum) {
							mLeftMoneyUseTV.setText("使用" + (tempLeft) + "个学币抵扣" + (tempLeft) + "元");
						} else {
							mLeftMoneyUseTV.setText("使用" + mLeftMoneyNum + "个学币抵扣" + mLeftMoneyNum + "元");
						}
					} else {
						int tempLeft = (int) mLeftMoneyNum;
						if ((int)(mLeftMoneyNum) == mLeftMoneyNum) {
							mLeftMoneyUseTV.setText("使用" + (tempLeft) + "元支付该订单");
						} else {
							mLeftMoneyUseTV.setText("使用" + mLeftMoneyNum + "元支付该订单");
						}
					}
					
					mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
					mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
				} else {
					if ("2".equals(userType)) {
						int tempReward = (int) mReward;
						if (tempReward == mReward) {
							mLeftMoneyUseTV.setText("使用" + (tempReward) + "个学币抵扣" + (tempReward) + "元");
						} else {
							mLeftMoneyUseTV.setText("使用" + mReward + "个学币抵扣" + mReward + "元");
						}
					} else {
						int tempReward = (int) mReward;
						if ((int)(mReward) == mReward) {
							mLeftMoneyUseTV.setText("使用" + (tempReward) + "元支付该订单");
						} else {
							mLeftMoneyUseTV.setText("使用" + mReward + "元支付该订单");
						}
					}
					mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
					mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
				}
			} else {
				// A non-zero code finishes the screen, since no payment choice can be validated
				// without a balance.
				ToastUtil.toastShort(getBaseContext(), mActivity.getString(R.string.data_error_str));
				mActivity.finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(getBaseContext(), mActivity.getString(R.string.net_error_str));
			mActivity.finish();
		}
	};

	@Override
	protected void onResume() {
		// Reports the page start and end to MobclickAgent under the class name, paired with
		// onPause.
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
