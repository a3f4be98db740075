/*
 * Lets the user pay a reward of a fixed amount to another user from their coin balance, Alipay,
 * WeChat Pay, or the balance combined with one of the two external options. initData reads the
 * fee, score and target user from the intent and registers a receiver for WeChat results. The
 * balance request pre-selects the balance option when it can be used. Clicks toggle the three
 * options through view tags, and the pay button turns the chosen mix into one request with a
 * numeric mode. Success arrives through a request callback or the WeChat broadcast, either of
 * which sets RESULT_OK and closes the screen.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.pojo.WeixinKey;
import com.cyrerex.supr.requestHandlers.RewardReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.AliPay;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.WeiXinPay;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class RewardPayMoneyActivity extends BaseActivity {
	Activity mActivity;
	private RelativeLayout mBackRL;
	private TextView mAllMoneyTV;
	private TextView mYouHasTV;
	private TextView mLeftMoneyUseTV;
	private Button mPayBtn;
	private RelativeLayout mAlipayRL;
	private RelativeLayout mWeiXinPayRL;
	private RelativeLayout mLeftMoneyPayRL;
	private ImageView mAlipayIV;
	private ImageView mWeiXinPayIV;
	private ImageView mLeftMoneyPayIV;
	// 学币余额
	private int mLeftMoneyNum;	
	//需要支付的学币数
	private int mFee;
	SharedPreferences mPrefer;
	SharedPreferences.Editor mEditor;
	/**
	 * Selection state lives only in the tags of the three option ImageViews; the pay button reads
	 * these tags, not the icons, so the image and the tag must always be changed together.
	 */
	final String NOT_SELECTED_TAG = "NotSelected";
	final String HAS_SELECTED_TAG = "HasSelected";
	/**
	 * Loads the balance, shows it in coins or yuan, and chooses the starting state of the balance
	 * option from how the balance compares with mFee.
	 */
	private TopicReqHandler<MyLeftMoneyGetData> requesterMyLeftMoney = new TopicReqHandler<MyLeftMoneyGetData>() {
		@Override
		protected void onSuccess(MyLeftMoneyGetData data) {
			if (data.getCode() == 0) {
				String userType = CacheData.getInstance().getUserType();
				mLeftMoneyNum = data.getBalance();
				// User type "2" gets coin wording; every other type gets yuan wording.
				if ("2".equals(userType) ) {
					mYouHasTV.setText("您还有" + mLeftMoneyNum + "个学币");
				} else { 
					mYouHasTV.setText("您还有余额" + mLeftMoneyNum + "元");
				}
				// With a zero fee the balance option is selected, so pressing pay takes the
				// balance-only path; for example a fee of 0 and a balance of 5 sends mode 1 with
				// fee 0.
				if (mFee == 0) {
					if ("2".equals(userType) ){
						mLeftMoneyUseTV.setText("使用0个学币抵扣0元");
					} else {
						mLeftMoneyUseTV.setText("使用0元支付该话题");
					}
					mLeftMoneyPayIV.setImageResource( R.drawable.xxbj_list_xuanzhong_ic);
					mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
				} else if (mLeftMoneyNum == 0) {
					if ("2".equals(userType)){
						mLeftMoneyUseTV.setText("使用0个学币抵扣0元");
					}else {
						mLeftMoneyUseTV.setText("使用0元支付该打赏");
					}
					mLeftMoneyPayIV.setImageResource( R.drawable.xxbj_list_weixuan_ic);
					mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
				} else if (mLeftMoneyNum < mFee) {
					if ("2".equals(userType)){
						mLeftMoneyUseTV.setText("使用" + mLeftMoneyNum + "个学币抵扣" + mLeftMoneyNum
								+ "元");
					} else{
						mLeftMoneyUseTV.setText("使用" + mLeftMoneyNum + "元支付该打赏");
					}
					mLeftMoneyPayIV.setImageResource( R.drawable.xxbj_list_xuanzhong_ic);
					mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
				} else {
					if ("2".equals(userType)){
						mLeftMoneyUseTV.setText("使用" + mFee + "个学币抵扣" + mFee + "元");
					} else {
						mLeftMoneyUseTV.setText("使用" + mFee + "元支付该打赏");
					}
					mLeftMoneyPayIV.setImageResource( R.drawable.xxbj_list_xuanzhong_ic);
					mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
				}
			} else {
				// A non-zero code means the balance is unknown, so the screen closes rather than
				// letting the user pay blind.
				ToastUtil.toastShort(RewardPayMoneyActivity.this
						.getBaseContext(), mActivity
						.getString(R.string.data_error_str));
				mActivity.finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(RewardPayMoneyActivity.this.getBaseContext(),
					mActivity.getString(R.string.net_error_str));
			mActivity.finish();
		}

		@Override
		protected void finish() {
			super.finish();

		}
	};
	// 是否是仅仅使用学币支付评价打赏金额
	private boolean isOnlyCoin = false;
	private int score;
	private String toUserid;
	/**
	 * Sends the balance-only or Alipay payment; failures re-enable the pay button that the click
	 * handler disabled.
	 */
	private RewardReqHandler<AlipayPojo> evaluationRequest = new RewardReqHandler<AlipayPojo>() {
		@Override
		protected void onSuccess(AlipayPojo data) {
			if (data.getCode() == 0) {
				if (isOnlyCoin) {
					// 只用学币支付直接支付评价
					ToastUtil.toastShort(mActivity,"打赏成功");
					setResult(RESULT_OK);
					mActivity.finish();
				} else {
					upAlipayView(data);
				}
			} else {
				setBtnStatus(true);
				ToastUtil.toastShort(mActivity, "打赏失败");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			setBtnStatus(true);
			ToastUtil.toastShort(mActivity, mActivity
					.getString(R.string.net_error_str));
		}

	};
	
	/**
	 * Gets the WeChat payment data; on success the final result comes later through the WeChat
	 * broadcast.
	 */
	private RewardReqHandler<WeixinKey> weixinRequest = new RewardReqHandler<WeixinKey>() {
		@Override
		protected void onSuccess(WeixinKey data) {
			if (data.getCode() == 0) {
				upWeixinView(data);
			} else {
				setBtnStatus(true);
				ToastUtil.toastShort(mActivity, "打赏失败");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			setBtnStatus(true);
			ToastUtil.toastShort(mActivity, "打赏失败");
		}

	};

	/**
	 * commit writes the payment kind synchronously, so it is stored before the WeChat flow starts.
	 */
	private void upWeixinView(WeixinKey data) {
		mEditor.putString("WeiXinPayKindKey", "WeiXinPayEvaluationReward");// 支付/评价/打赏
		mEditor.commit();
		WeiXinPay weiXinPay = new WeiXinPay(this,data);
		weiXinPay.getPrepardId();	
	}
	private void upAlipayView(AlipayPojo data) {
		// 调用支付宝支付接口
		AliPay aliPay = new AliPay(this, 4, data);
		aliPay.alipay();
	}

	/**
	 * Disabled while a payment request is in flight to block repeated taps; every failure path
	 * turns it back on.
	 */
	private void setBtnStatus(boolean clickable) {
		mPayBtn.setClickable(clickable);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		// Alipay and WeChat exclude each other: selecting one clears the other. Neither can be
		// added when the selected balance already covers the fee.
		case R.id.alipay_rl:
			if (mFee == 0) {
				ToastUtil.toastShort(mActivity, "免费话题，不需要使用支付宝");
				break;
			}
			// 切换按钮显示状态
			if (HAS_SELECTED_TAG.equals( mAlipayIV.getTag() )) {
				mAlipayIV.setImageResource( R.drawable.xxbj_list_weixuan_ic);
				mAlipayIV.setTag(NOT_SELECTED_TAG);
				break;
			}
			if(HAS_SELECTED_TAG.equals( mLeftMoneyPayIV.getTag() ) && mLeftMoneyNum >= mFee  ){
				ToastUtil.toastShort(getBaseContext(), "学币已经足够");
				break;
			}
			mAlipayIV.setImageResource( R.drawable.xxbj_list_xuanzhong_ic);
			mAlipayIV.setTag(HAS_SELECTED_TAG);
			mWeiXinPayIV.setImageResource( R.drawable.xxbj_list_weixuan_ic);
			mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
			break;
		case R.id.wei_xin_pay_rl :
			// Same toggle rules as the Alipay branch, with the roles of the two external options
			// swapped.
			if(mFee <= 0 ){
				ToastUtil.toastShort(mActivity, "免费话题，不需要使用微信支付");
				break;
			}
			if(HAS_SELECTED_TAG.equals( mWeiXinPayIV.getTag() )){
				mWeiXinPayIV.setImageResource( R.drawable.xxbj_list_weixuan_ic);
				mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
				break;
			}
			if(HAS_SELECTED_TAG.equals( mLeftMoneyPayIV.getTag() ) && mLeftMoneyNum >= mFee){
				ToastUtil.toastShort(getBaseContext(), "学币已经足够");
				break;
			}
			mWeiXinPayIV.setImageResource( R.drawable.xxbj_list_xuanzhong_ic);
			mWeiXinPayIV.setTag(HAS_SELECTED_TAG);
			mAlipayIV.setImageResource( R.drawable.xxbj_list_weixuan_ic);
			mAlipayIV.setTag(NOT_SELECTED_TAG);
			break;
		// Toggles the balance option. When it is selected and covers the fee in full, both
		// external options are cleared. A partial balance keeps them, so it can be combined with
		// one of them.
		case R.id.left_money_pay_rl:
			// 如果不收费不需要处理
			if (mFee <= 0) {
				break;
			}
			if (mLeftMoneyNum == 0) {
				ToastUtil.toastShort(mActivity, "学币数目为0");				
				break;
			}
			// 切换按钮显示状态
			if (NOT_SELECTED_TAG.equals( mLeftMoneyPayIV.getTag() )) {
				mLeftMoneyPayIV.setImageResource( R.drawable.xxbj_list_xuanzhong_ic);
				mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
				if(mLeftMoneyNum >= mFee){
				mWeiXinPayIV.setImageResource( R.drawable.xxbj_list_weixuan_ic);
				mWeiXinPayIV.setTag(NOT_SELECTED_TAG);	
				mAlipayIV.setImageResource( R.drawable.xxbj_list_weixuan_ic);
				mAlipayIV.setTag(NOT_SELECTED_TAG);				
				}
				
				break;
			}			
			mLeftMoneyPayIV.setImageResource( R.drawable.xxbj_list_weixuan_ic);
			mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
			
			break;
		// 支付按钮
		case R.id.pay_btn:
			// Disabled first; each branch that sends no request turns it back on.
			setBtnStatus(false);
			if (  NOT_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag() ) && 
					NOT_SELECTED_TAG.equals(mAlipayIV.getTag() ) &&
					NOT_SELECTED_TAG.equals(mWeiXinPayIV.getTag()) ) {
				ToastUtil.toastShort(mActivity, "尚未选择支付方式");
				setBtnStatus(true);
				break;
			}
			// Balance alone but short, for example 3 against a fee of 10: nothing is sent.
			if (  HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag()) &&
					NOT_SELECTED_TAG.equals(mAlipayIV.getTag() ) &&
					NOT_SELECTED_TAG.equals(mWeiXinPayIV.getTag() ) && mLeftMoneyNum < mFee) {
				ToastUtil.toastShort(mActivity, "余额不够支付");
				setBtnStatus(true);
				break;
			}
			// 如果只有学币支付，则不打开支付宝
			if (  HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag()) 	
					&& NOT_SELECTED_TAG.equals(mAlipayIV.getTag() ) 
					&&NOT_SELECTED_TAG.equals(mWeiXinPayIV.getTag()) && mLeftMoneyNum >= mFee ) {
				// Mode 1 pays entirely from the balance, so the success callback closes the screen
				// instead of opening Alipay.
				isOnlyCoin = true;
				evaluationRequest.setType(3);
				// type=1时只用学币支付，直接打赏，不会调用支付宝充值
				evaluationRequest.setAilPayInfo(score, toUserid, mFee, 1);
				evaluationRequest.request();
				break;
			}
			// 如果选中支付宝支付
			if (  HAS_SELECTED_TAG.equals(mAlipayIV.getTag() ) && NOT_SELECTED_TAG.equals(mWeiXinPayIV.getTag() )) {
				// Alipay mode is 2 without the balance and 3 with it.
				evaluationRequest.setType(3);
				isOnlyCoin = false;				
				if (NOT_SELECTED_TAG.equals( mLeftMoneyPayIV.getTag() )) {
					evaluationRequest.setAilPayInfo(score, toUserid, mFee, 2);
				} else {
					evaluationRequest.setAilPayInfo(score, toUserid, mFee, 3);
				}
				evaluationRequest.request(true);
				break;
			}
			//如果选择微信支付
			if (  NOT_SELECTED_TAG.equals(mAlipayIV.getTag()) && HAS_SELECTED_TAG.equals(mWeiXinPayIV.getTag() ) ) {
				// WeChat mode is 4 without the balance and 5 with it.
				weixinRequest.setType(4);
				if (NOT_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag() ) ) {
					weixinRequest.setAilPayInfo(score, toUserid, mFee, 4);
				} else {
					weixinRequest.setAilPayInfo(score, toUserid, mFee, 5);
				}
				weixinRequest.request(true);
				break;
			}
		
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		mActivity = this;
		mEditor = this.getSharedPreferences("SharedPreferences",
				MODE_PRIVATE).edit();
		// A missing extra yields -1 for the fee and score and null for the user id.
		mFee = getIntent().getIntExtra("reward_num", -1);
		score = getIntent().getIntExtra("reward_score", -1);
		toUserid = getIntent().getStringExtra("reward_userid");
		
		IntentFilter intentFilter = new IntentFilter(
				WECHAT_ACTION);
		// From API 33 a runtime receiver must declare whether it is exported; NOT_EXPORTED accepts
		// only broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(wenxinBrocasr, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(wenxinBrocasr, intentFilter);
		}
		
	}
	/**
	 * These keys match the literals read in initData and are used by callers that start this
	 * screen.
	 */
	public static final String WECHAT_ACTION = "wechatPay";
	public static final String REWARD_NUM = "reward_num";
	public static final String REWARD_SCORE = "reward_score";
	public static final String REWARD_TO_USERID = "reward_userid";
	private BroadcastReceiver wenxinBrocasr = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the "reward" extra counts as success.
			boolean rewardOk = intent.getBooleanExtra("reward", true);
			if (rewardOk){
				ToastUtil.toastShort(mActivity, "打赏成功");
				mActivity.setResult(RESULT_OK);
				finish();
			} else {
				// On a failed WeChat payment only the pay button is re-enabled, so the user can
				// retry.
				setBtnStatus(true);
			}
		}
		
	};

	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mAllMoneyTV = (TextView) findViewById(R.id.all_money_num_tv);
		mYouHasTV = (TextView) findViewById(R.id.studymoneybalance);
		mLeftMoneyUseTV = (TextView) findViewById(R.id.how_much_left_money_to_use_tv);
		mPayBtn = (Button) findViewById(R.id.pay_btn);
		mAlipayRL = (RelativeLayout) findViewById(R.id.alipay_rl);
		mWeiXinPayRL = (RelativeLayout)findViewById(R.id.wei_xin_pay_rl );
		mLeftMoneyPayRL = (RelativeLayout) findViewById(R.id.left_money_pay_rl);
		mAlipayIV = (ImageView) findViewById(R.id.alipay_iv);
		// All three options start unselected; the balance callback may select the balance option
		// later.
		mAlipayIV.setTag(NOT_SELECTED_TAG);
		mWeiXinPayIV = (ImageView)findViewById(R.id.wei_xin_pay_iv);
		mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
		mLeftMoneyPayIV = (ImageView) findViewById(R.id.left_money_pay_iv);
		mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
		// Shows mFee, so it relies on initData having already read the intent.
		mAllMoneyTV.setText(mFee + "元");
		findViewById(R.id.topic_bg3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The empty listener makes this view clickable, so taps on it are consumed and do nothing,
		// unlike topic_bg3, which closes the screen.
		findViewById(R.id.topic_bg33).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.reward_pay_layout);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// 获取余额
		requesterMyLeftMoney
				.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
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
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking starts here and is closed by the matching calls in onPause.
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in initData, so the receiver does not outlive the activity.
		unregisterReceiver(wenxinBrocasr);
	}

}
