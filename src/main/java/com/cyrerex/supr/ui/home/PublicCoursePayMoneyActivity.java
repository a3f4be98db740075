/*
 * Runs the payment screen for signing up to a public course, where balance, a coupon, Alipay and
 * WeChat Pay can be combined. The course date, times and fee come in through the launching intent.
 * A balance request fills in the balance and coupon count and may preselect the balance. Each
 * choice is kept as a String tag on its check ImageView, and the coupon as mCouponId and
 * mCouponMoney, which are -1 while none is chosen. The click handler keeps these choices
 * consistent against mFee. The pay button then checks the total and sends the sign-up through one
 * of two request handlers, whose responses either end the sign-up at once or start a payment,
 * writing flags to shared preferences on the way.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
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
import com.cyrerex.supr.requestHandlers.PublicCourseSignUpReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.AliPay;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.WeiXinPay;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.TimeZoneUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * initWidget formats mFee into the total label, so it needs initData to have run before it.
 */
public class PublicCoursePayMoneyActivity extends BaseActivity {
	private Activity mActivity;

	/**
	 * Schedule fields copied from the intent; mMonth is stored one higher than its extra and is
	 * used as-is in both the date string and the GMT conversions.
	 */
	private int mYear;
	private int mMonth;
	private int mDayOfMonth;
	private int mStartHour;
	private int mStartMinute;
	private int mEndHour;
	private int mEndMinute;
	/**
	 * Passed unchanged to both sign-up handlers.
	 */
	private long mConversationId;
	/**
	 * Course price, -1 if the extra is missing; every coverage check compares the balance and
	 * coupon amounts against it.
	 */
	private double mFee;
	
	/**优惠券id*/
	private long mCouponId = -1;
	/**优惠券金额*/
	private double mCouponMoney=-1;
	/**
	 * Balance from the balance response; stays 0 until that response arrives, so the balance row
	 * reports zero before then.
	 */
	private double mLeftMoneyNum;
	/**
	 * Kept so cancelCoupon can restore the count text without a new request.
	 */
	private int mCanUseCouponNum;
	private TextView mCouponNumTV;
	private ImageView mArrowIV;

	// 用到的控件
	private RelativeLayout mAlipayRL;
	private RelativeLayout mWeiXinPayRL;
	private RelativeLayout mLeftMoneyPayRL;
	private RelativeLayout mBackRL;
	private RelativeLayout mCouponPayRL;
	private ImageView mAlipayIV;
	private ImageView mWeiXinPayIV;
	private ImageView mLeftMoneyPayIV;
	private TextView mAllMoneyTV;
	private TextView mYouHasTV;
	private TextView mLeftMoneyUseTV;
	private Button mPayBtn;
	
    /**
     * Selection state lives in the check icons' tags and is compared with equals; initWidget
     * starts all three at NOT_SELECTED_TAG.
     */
    final String NOT_SELECTED_TAG = "NotSelected";
    final String HAS_SELECTED_TAG = "HasSelected";
    
    /**
     * Matched in onActivityResult to recognise the coupon chooser's result.
     */
    private final int REQUEST_CODE_CHOOSE_COUPON = 1;
	
	
	/**
	 * One editor is reused for every write here, and each path that writes commits before moving
	 * on.
	 */
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;

	/**
	 * Handles both the sign-up with no outside payment (pay type 1) and the Alipay sign-ups (2 and
	 * 3), reading back the pay type set before the request to decide what the response means; any
	 * other type is ignored.
	 */
	private PublicCourseSignUpReqHandler<AlipayPojo> mAliSignUp = new PublicCourseSignUpReqHandler<AlipayPojo>() {

		@Override
		protected void onSuccess(AlipayPojo data) {
			if(mAliSignUp.getPayType()==1){
				leftMoneyAndCouponPayDeal(data);
			}else if(mAliSignUp.getPayType()==2||mAliSignUp.getPayType()==3){
				alipayDeal(data);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// Only a toast; the screen stays open so the user can press pay again.
			ToastUtil.toastShort(mActivity,mActivity.getString(R.string.net_error_str));
		}
	};
	
	
	/**
	 * Its response carries the usable coupon count and the balance; a nonzero code or a network
	 * failure closes the screen.
	 */
	private TopicReqHandler<MyLeftMoneyGetData> requesterMyLeftMoney = new TopicReqHandler<MyLeftMoneyGetData>() {

		@Override
		protected void onSuccess(MyLeftMoneyGetData data) {
			if (data.getCode() == 0) {
				mCanUseCouponNum = data.getUseNum();
				if (mCanUseCouponNum == 0) {
					mCouponNumTV.setText(getString(R.string.coupon_no_use));
				} else {
					mCouponNumTV.setText(getString(R.string.coupon_left) + mCanUseCouponNum + getString(R.string.coupon_right));
				}
				// User type "2" gets coin wording, any other type gets yuan wording; the same
				// split recurs in every label below.
				String userType = CacheData.getInstance().getUserType();
				mLeftMoneyNum = data.getBalance();
				if ("2".equals(userType)) {
					// Casting to int and comparing drops a trailing ".0": a balance of 12.0 shows
					// as 12, while 12.5 shows as 12.5.
					int temp = (int) mLeftMoneyNum;
					if (temp == mLeftMoneyNum) {
						mYouHasTV.setText("您还有" + temp + "个学币");
					} else {
						mYouHasTV.setText("您还有" + mLeftMoneyNum + "个学币");
					}
				} else {
					int temp = (int) mLeftMoneyNum;
					if (temp == mLeftMoneyNum) {
						mYouHasTV.setText("您还有余额" + temp + "元");
					} else {
						mYouHasTV.setText("您还有余额" + mLeftMoneyNum + "元");
					}
				}
				//默认使用余额或者学币抵扣
				if(mFee == 0.0){
					if ("2".equals(userType)) {
						mLeftMoneyUseTV.setText("使用0个学币抵扣0元");
					}else{
						mLeftMoneyUseTV.setText("使用0元支付该公开课");
					}
					mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
					mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
				}else if(mLeftMoneyNum==0.0){
					if ("2".equals(userType)) {
						mLeftMoneyUseTV.setText("使用0个学币抵扣0元");
					}else{
						mLeftMoneyUseTV.setText("使用0元支付该公开课");
					}
					mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
					mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
				}else if(mLeftMoneyNum<mFee){
					if ("2".equals(userType)) {
						int temp = (int) mLeftMoneyNum;
						if (temp == mLeftMoneyNum) {
							mLeftMoneyUseTV.setText("使用"+temp + "个学币抵扣" +temp + "元");
						} else {
							mLeftMoneyUseTV.setText("使用"+mLeftMoneyNum + "个学币抵扣" + mLeftMoneyNum + "元");
						}
					} else {
						int temp = (int) mLeftMoneyNum;
						if (temp == mLeftMoneyNum) {
							mLeftMoneyUseTV.setText("使用"+temp +"元支付该公开课");
						} else {
							mLeftMoneyUseTV.setText("使用"+mLeftMoneyNum + "元支付该公开课");
						}
					}
					mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
					mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
				}else{
					if ("2".equals(userType)) {
						int temp = (int) mFee;
						if (temp == mFee) {
							mLeftMoneyUseTV.setText("使用"+temp +"个学币抵扣"+temp +"元");
						} else {
							mLeftMoneyUseTV.setText("使用"+mFee +"个学币抵扣" + mFee + "元");
						}
					} else {
						int temp = (int) mFee;
						if (temp == mFee) {
							mLeftMoneyUseTV.setText("使用"+temp +"元支付该公开课");
						} else {
							mLeftMoneyUseTV.setText("使用"+mFee + "元支付该公开课");
						}
					}
					mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
					mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
				}
			} else {
				// The balance is needed for every later check, so a bad response ends the screen
				// instead of leaving it half filled.
				ToastUtil.toastShort(getBaseContext(), mActivity.getString(R.string.data_error_str));
				mActivity.finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(getBaseContext(), mActivity.getString(R.string.net_error_str));
			mActivity.finish();
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};
	
	

	/**
	 * The pay button only sets pay types 4 or 5 on this handler, so any other value ends in a
	 * failure toast.
	 */
	private PublicCourseSignUpReqHandler<WeixinKey> mWeixinSignUp = new PublicCourseSignUpReqHandler<WeixinKey>() {

		@Override
		protected void onSuccess(WeixinKey data) {
			if (mWeixinSignUp.getPayType()==4||mWeixinSignUp.getPayType()==5) {
				weixinPayDeal(data);
			} else{
				ToastUtil.toastShort(mActivity, "支付失败");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity,mActivity.getString(R.string.net_error_str));
		}
	};
	
	
	/**
	 * Pay type 1: the server completes the sign-up itself. By the time type 1 is sent, Alipay and
	 * WeChat are both unselected, so IsCouponPayAll becomes true only when a coupon is set and the
	 * balance is not selected. Codes 1 to 4 map to their own toasts and any other code to a
	 * general one.
	 */
	private void leftMoneyAndCouponPayDeal(AlipayPojo data){
		if (data.getCode() == 0){// 报名成功
			ToastUtil.toastShort(mActivity, getString(R.string.public_course_sign_success));
			mEditor.putBoolean("IsNeedRefreshPublicCourseDetail", true);
			if(mCouponId!=-1&&NOT_SELECTED_TAG.equals(mAlipayIV.getTag())&&NOT_SELECTED_TAG.equals(mWeiXinPayIV.getTag())&&NOT_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())){
				mEditor.putBoolean("IsCouponPayAll", true);
			}else{
				mEditor.putBoolean("IsCouponPayAll", false);
			}
			// Committed before finish so the flags are written by the time the screen closes.
			mEditor.commit();
			mActivity.finish();
		} else if (data.getCode() == 1) {
			ToastUtil.toastShort(mActivity, "参数错误");
		} else if (data.getCode() == 2) {
			ToastUtil.toastShort(mActivity, "来晚了,报名人数已满!");
		} else if (data.getCode() == 3) {
			ToastUtil.toastShort(mActivity, "您已报名该公开课");
		}else if(data.getCode()==4){
			ToastUtil.toastShort(mActivity, "余额不足,公开课报名失败");
		}else {
			ToastUtil.toastShort(mActivity, "公开课报名失败,请稍后再试");
		}
	}

	/**
	 * Code 0 means the server accepted the sign-up, and the returned data goes to Alipay; error
	 * codes use the same toasts as the balance path.
	 */
	private void alipayDeal(AlipayPojo data) {
		if (data.getCode() == 0)// 验证通过
		{
			upAlipayView(data);
		} else // 验证不通过,
		{
			if (data.getCode() == 1) {
				ToastUtil.toastShort(mActivity, "参数错误");
			} else if (data.getCode() == 2) {
				ToastUtil.toastShort(mActivity, "来晚了,报名人数已满!");
			} else if (data.getCode() == 3) {
				ToastUtil.toastShort(mActivity, "您已报名该公开课");
			}else if(data.getCode()==4){
				ToastUtil.toastShort(mActivity, "余额不足,公开课报名失败");
			}else {
				ToastUtil.toastShort(mActivity, "公开课报名失败,请稍后再试");
			}
		}
	}

	/**
	 * On code 0 the stored values are committed before upWeixinView writes and commits its own
	 * key; unlike the Alipay path, code 4 and unknown codes use shorter messages.
	 */
	private void weixinPayDeal(WeixinKey data) {
		if (data.getCode() == 0) {
			// 先把TradeNum和公开课报名id存起来
			mEditor.putString("TradeNum", data.getTradeNum());
			mEditor.putLong("appointmentId", data.getAppointmentId());
			mEditor.commit();
			upWeixinView(data);
		} else if (data.getCode() == 1) {
			ToastUtil.toastShort(mActivity, "参数错误");
		} else if (data.getCode() == 2) {
			ToastUtil.toastShort(mActivity, "来晚了,报名人数已满!");
		} else if (data.getCode() == 3) {
			ToastUtil.toastShort(mActivity, "您已报名该公开课");
		} else if(data.getCode()==4){
			ToastUtil.toastShort(mActivity, "余额不足");
		}else {
			ToastUtil.toastShort(mActivity, "报名失败,请稍后再试");
		}
	}
	
	

	/**
	 * Records which payment kind is pending under WeiXinPayKindKey, then builds WeiXinPay with the
	 * server's data and asks it for the prepay id.
	 */
	private void upWeixinView(WeixinKey data) {
		mEditor.putString("WeiXinPayKindKey", "WeiXinPayForSignupPublicCourse");
		mEditor.commit();
		WeiXinPay weiXinPay = new WeiXinPay(this, data);
		weiXinPay.getPrepardId();
	}

	private void upAlipayView(AlipayPojo data) {
		// The constant 3 is passed to AliPay exactly as given.
		AliPay aliPay = new AliPay(this, 3, data);
		aliPay.alipay();
	}

	/**
	 * Receives the clicks registered in setListener; each case updates the shared tag and coupon
	 * state that the pay button reads.
	 */
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.alipay_rl:
			// 如果已经点击了，那么现在点击应该取消
			if (HAS_SELECTED_TAG.equals(mAlipayIV.getTag())) {
				mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
				mAlipayIV.setTag(NOT_SELECTED_TAG);
			} else {
				// Selecting Alipay is refused when the chosen money already covers the fee: the
				// coupon alone, the selected balance alone, or the two together. With a fee of 50,
				// a coupon of 20 and a selected balance of 40, 60 ≥ 50 refuses. Otherwise Alipay
				// is selected and WeChat cleared, so at most one outside method is ever selected.
				if(mCouponMoney>=mFee){
					ToastUtil.toastShort(mActivity, "优惠券已经足够");
				}else{
					if(mCouponMoney==-1&&HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())&&mLeftMoneyNum>=mFee){
						ToastUtil.toastShort(mActivity, "学币已经足够");
						return ;
					}
					if(mCouponMoney!=-1&&HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())&&mLeftMoneyNum+mCouponMoney>=mFee){
						ToastUtil.toastShort(mActivity, "优惠券和学币已经足够");
						return ;
					}
					mAlipayIV
							.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
					mAlipayIV.setTag(HAS_SELECTED_TAG);
					mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
					mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
				}
			}
			break;
		// Mirrors the Alipay case with the roles of the two outside methods swapped.
		case R.id.wei_xin_pay_rl:
			// 如果已经点击了，那么现在点击应该取消
			if (HAS_SELECTED_TAG.equals(mWeiXinPayIV.getTag())) {
				mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
				mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
			} else {
				if(mCouponMoney>=mFee){
					ToastUtil.toastShort(mActivity, "优惠券已经足够");
				}else{
					if(mCouponMoney==-1&&HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())&&mLeftMoneyNum>=mFee){
						ToastUtil.toastShort(mActivity, "学币已经足够");
						return ;
					}
					if(mCouponMoney!=-1&&HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())&&mLeftMoneyNum+mCouponMoney>=mFee){
						ToastUtil.toastShort(mActivity, "优惠券和学币已经足够");
						return ;
					}
					mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
					mWeiXinPayIV.setTag(HAS_SELECTED_TAG);
					mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
					mAlipayIV.setTag(NOT_SELECTED_TAG);
				}
			}
			break;
		case R.id.left_money_pay_rl:
			// A zero balance can't be toggled. Selecting it is refused when the coupon already
			// covers the fee. When balance plus coupon (a -1 coupon counts as 0) reaches the fee,
			// both outside methods are cleared; with a fee of 30, a coupon of 10 and a balance of
			// 25, 35 ≥ 30 clears them.
			if(mLeftMoneyNum==0){
				ToastUtil.toastShort(mActivity, "学币数目为0");
			}else{
				if(NOT_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())){
					if(mCouponMoney>=mFee){
						ToastUtil.toastShort(mActivity, "优惠券已经足够");
					}else{
						mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
						mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
						if(mLeftMoneyNum+(mCouponMoney==-1?0:mCouponMoney)>=mFee){
							mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
							mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
							mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
							mAlipayIV.setTag(NOT_SELECTED_TAG);
						}
					}
				}else{
					mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
					mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
				}
				// Refreshes the label after either toggle; on deselection the refresh leaves the
				// old text, since it only writes while the balance is selected.
				refleshLeftMoneyNum();
			}
			break;
		case R.id.pay_btn:
			// Four rejections come before any request: nothing chosen; coupon only but short;
			// balance only but short; balance and coupon but short. Once an outside method is
			// selected, no amount check is made.
			if(NOT_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())&&NOT_SELECTED_TAG.equals(mAlipayIV.getTag())&&NOT_SELECTED_TAG.equals(mWeiXinPayIV.getTag())&&mCouponId==-1){
				ToastUtil.toastShort(mActivity, "尚未选择支付方式");
			}else if(NOT_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())&&NOT_SELECTED_TAG.equals(mAlipayIV.getTag())&&NOT_SELECTED_TAG.equals(mWeiXinPayIV.getTag())&&mCouponId!=-1&&mCouponMoney<mFee){
				ToastUtil.toastShort(mActivity, "支付金额不足");
			}else if(HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())&&NOT_SELECTED_TAG.equals(mAlipayIV.getTag())&&NOT_SELECTED_TAG.equals(mWeiXinPayIV.getTag())&&mCouponId==-1&&mLeftMoneyNum<mFee){
				ToastUtil.toastShort(mActivity, "支付金额不足");
			}else if(HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())&&NOT_SELECTED_TAG.equals(mAlipayIV.getTag())&&NOT_SELECTED_TAG.equals(mWeiXinPayIV.getTag())&&mCouponId!=-1&&mLeftMoneyNum+mCouponMoney<mFee){
				ToastUtil.toastShort(mActivity, "支付金额不足");
			}else{
				// Every sign-up without WeChat, including balance or coupon alone, goes through
				// the Alipay handler, and the pay type tells its response which path to take.
				if (NOT_SELECTED_TAG.equals(mWeiXinPayIV.getTag())) {//学币和支付宝支付
					mAliSignUp.setUrlType("0");// 0: 支付宝支付,1:微信支付
					mAliSignUp.setTotalFee(mFee);
					mAliSignUp.setConversationId(mConversationId);
					// The month and day are padded by TimeZoneUtil, and the hours and minutes
					// below are padded inline, so 9:05 is sent as "09:05".
					mAliSignUp.setDate(mYear + "-" + TimeZoneUtil.getGoodHourOrMinute(mMonth) + "-" + TimeZoneUtil.getGoodHourOrMinute(mDayOfMonth));
					mAliSignUp.setEndGmtTime(TimeZoneUtil.toGMT(mYear, mMonth, mDayOfMonth, mEndHour, mEndMinute, 0));
					mAliSignUp.setEndTime((mEndHour < 10 ? "0" + mEndHour : mEndHour + "") + ":" + (mEndMinute < 10 ? "0" + mEndMinute : mEndMinute + ""));
					mAliSignUp.setStartGmtTime(TimeZoneUtil.toGMT(mYear, mMonth, mDayOfMonth, mStartHour, mStartMinute, 0));
					mAliSignUp.setStartTime((mStartHour < 10 ? "0" + mStartHour : mStartHour + "") + ":" + (mStartMinute < 10 ? "0" + mStartMinute : mStartMinute + ""));
					mAliSignUp.setCouponId(mCouponId);
					if (HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())) {	//使用学币
						mAliSignUp.setUseBalance(true);
					} else {
						mAliSignUp.setUseBalance(false);
					}
					if(NOT_SELECTED_TAG.equals(mAlipayIV.getTag())){//1.学币和优惠券支付
						mAliSignUp.setPayType(1);
					}else if(HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())||mCouponId!=-1){//3.学币优惠券和支付宝一起支付
						mAliSignUp.setPayType(3);
					}else{															//2.支付宝支付
						mAliSignUp.setPayType(2);
					}
					mAliSignUp.request(true);
				} else {//微信支付
					mWeixinSignUp.setUrlType("1");// 0: 支付宝支付,1:微信支付
					mWeixinSignUp.setConversationId(mConversationId);
					mWeixinSignUp.setDate(mYear + "-" + TimeZoneUtil.getGoodHourOrMinute(mMonth) + "-" + TimeZoneUtil.getGoodHourOrMinute(mDayOfMonth));
					mWeixinSignUp.setEndGmtTime(TimeZoneUtil.toGMT(mYear, mMonth, mDayOfMonth, mEndHour, mEndMinute, 0));
					mWeixinSignUp.setEndTime((mEndHour < 10 ? "0" + mEndHour : mEndHour + "") + ":" + (mEndMinute < 10 ? "0" + mEndMinute : mEndMinute + ""));
					mWeixinSignUp.setStartGmtTime(TimeZoneUtil.toGMT(mYear, mMonth, mDayOfMonth, mStartHour, mStartMinute, 0));
					mWeixinSignUp.setStartTime((mStartHour < 10 ? "0" + mStartHour : mStartHour + "") + ":" + (mStartMinute < 10 ? "0" + mStartMinute : mStartMinute + ""));
					mWeixinSignUp.setTotalFee(mFee);
					mWeixinSignUp.setCouponId(mCouponId);
					if (HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())) {
						mWeixinSignUp.setUseBalance(true);
					} else {
						mWeixinSignUp.setUseBalance(false);
					}
					// WeChat gets type 5 when balance or a coupon is also used, otherwise type 4.
					if(HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())||mCouponId!=-1){//2.学币或优惠券和微信支付一起支付
						mWeixinSignUp.setPayType(5);
					}else{															//1.微信支付
						mWeixinSignUp.setPayType(4);
					}
					mWeixinSignUp.request(true);
				}
			}
			break;
		case R.id.coupon_pay_rl:
			// Tells the chooser whether a coupon is currently set, by comparing mCouponId with -1;
			// the choice returns through onActivityResult.
			Intent intent = new Intent(mActivity, ChooseCouponToPayActivity.class);
			intent.putExtra("KEY_COUPON_TYPE", 0);
			boolean isNowSelected = true;
			if(mCouponId==-1){
				isNowSelected = false;
			}
			intent.putExtra("KEY_IS_NOW_SELECTED", isNowSelected);
			startActivityForResult(intent, REQUEST_CODE_CHOOSE_COUPON);
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		mActivity = this;
		// Every extra defaults to -1 when absent; the month adds 1, so an absent month becomes 0.
		mYear = getIntent().getIntExtra("mYear", -1);
		mMonth = getIntent().getIntExtra("mMonth", -1) + 1;
		mDayOfMonth = getIntent().getIntExtra("mDayOfMonth", -1);
		mStartHour = getIntent().getIntExtra("mStartHour", -1);
		mStartMinute = getIntent().getIntExtra("mStartMinute", -1);
		mEndHour = getIntent().getIntExtra("mEndHour", -1);
		mEndMinute = getIntent().getIntExtra("mEndMinute", -1);
		mConversationId = getIntent().getLongExtra("mConversationId", -1);
		mFee = getIntent().getDoubleExtra("mFee", -1);
		Log.e("信息", mYear + "  " + mMonth + "  " + mDayOfMonth + "  " + mStartHour + "  " + mStartMinute + "  " + mEndHour + "  " + mEndMinute + "  " + mConversationId + "  " + mFee);
		// Same preference file name and mode as the writes above, through the one editor kept in
		// mEditor.
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mArrowIV = (ImageView) findViewById(R.id.arrow_iv);
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mAllMoneyTV = (TextView) findViewById(R.id.all_money_num_tv);
		mYouHasTV = (TextView) findViewById(R.id.studymoneybalance);
		mLeftMoneyUseTV = (TextView) findViewById(R.id.how_much_left_money_to_use_tv);
		mPayBtn = (Button) findViewById(R.id.pay_btn);
		mAlipayRL = (RelativeLayout) findViewById(R.id.alipay_rl);
		mWeiXinPayRL = (RelativeLayout) findViewById(R.id.wei_xin_pay_rl);
		mLeftMoneyPayRL = (RelativeLayout) findViewById(R.id.left_money_pay_rl);
		mCouponPayRL = (RelativeLayout) findViewById(R.id.coupon_pay_rl);
		mCouponNumTV = (TextView) findViewById(R.id.coupon_num_tv);
		mAlipayIV = (ImageView) findViewById(R.id.alipay_iv);
		// All three start unselected; only the balance response may later preselect the balance.
		mAlipayIV.setTag(NOT_SELECTED_TAG);
		mWeiXinPayIV = (ImageView) findViewById(R.id.wei_xin_pay_iv);
		mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
		mLeftMoneyPayIV = (ImageView) findViewById(R.id.left_money_pay_iv);
		mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
		
		// Same whole-number formatting as the balance labels: 30.0 shows as 30, 29.9 as 29.9.
		int temp = (int)mFee;
		if(temp==mFee){
			mAllMoneyTV.setText(temp+"元");
		}else{
			mAllMoneyTV.setText(mFee+"元");
		}
		
		// Tapping topic_bg3 closes the screen. The empty listener makes topic_bg33 clickable, so
		// Android consumes taps on it instead of passing them on to views beneath.
		findViewById(R.id.topic_bg3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicCoursePayMoneyActivity.this.finish();
			}
		});
		findViewById(R.id.topic_bg33).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_public_course_pay_money);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// Asks for the balance with conversation type 0; the handler above fills in the labels
		// when it answers.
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
		mCouponPayRL.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking, paired with the end and pause calls in onPause.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so leaving the chooser any other way keeps the current
		// coupon.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_COUPON:
				boolean isCancel = data.getBooleanExtra("KEY_IS_CANCEL", false);
				if(isCancel){//取消
					cancelCoupon();
				}else{//添加
					addCoupon(data);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Restores the -1 markers that every coverage check treats as "no coupon", shows the arrow and
	 * count again, and recomputes the balance label without the coupon.
	 */
	private void cancelCoupon() {
		mCouponId = -1;
		mCouponMoney = -1;
		mArrowIV.setVisibility(View.VISIBLE);
		if (mCanUseCouponNum == 0) {
			mCouponNumTV.setText(getString(R.string.coupon_no_use));
		} else {
			mCouponNumTV.setText(getString(R.string.coupon_left) + mCanUseCouponNum + getString(R.string.coupon_right));
		}
		refleshLeftMoneyNum();
	}

	/**
	 * Id and amount default to -1 when missing. A coupon that covers the fee clears all three
	 * methods. Otherwise, if the selected balance plus the coupon reaches the fee, only the
	 * outside methods are cleared. The label refresh sits in the second branch because the first
	 * one leaves the balance unselected.
	 */
	private void addCoupon(Intent data) {
		mCouponId = data.getLongExtra("KEY_SELECT_ID", -1);
		mCouponMoney = data.getDoubleExtra("KEY_SELECT_NUM", -1);
		mArrowIV.setVisibility(View.GONE);
		mCouponNumTV.setText(MathsUtil.DoubleTrimTailZeroToString(mCouponMoney) + getString(R.string.yuan));
		if (mCouponMoney >= mFee) {
			mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
			mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
			mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
			mAlipayIV.setTag(NOT_SELECTED_TAG);
			mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
			mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
		} else {
			if (HAS_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag()) && mLeftMoneyNum + mCouponMoney >= mFee) {
				mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
				mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
				mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
				mAlipayIV.setTag(NOT_SELECTED_TAG);
			}
			refleshLeftMoneyNum();
		}
	}

	/**
	 * Shows how much balance will be used: min(balance, fee) without a coupon, or min(balance, fee
	 * − coupon) with one. With a fee of 50 and a coupon of 20 the need is 30, so a balance of 40
	 * shows 30 and a balance of 25 shows 25. The label changes only while the fee and balance are
	 * nonzero and the balance is selected.
	 */
	private void refleshLeftMoneyNum() {
		String userType = CacheData.getInstance().getUserType();
		if (mFee != 0 && mLeftMoneyNum != 0 && !NOT_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())) {
			if (mCouponId == -1) {
				if (mLeftMoneyNum < mFee) {
					if ("2".equals(userType)) {
						mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "个学币抵扣" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元");
					} else {
						mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元支付该公开课");
					}
				} else {
					if ("2".equals(userType)) {
						mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mFee) + "个学币抵扣" + MathsUtil.DoubleTrimTailZeroToString(mFee) + "元");
					} else {
						mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mFee) + "元支付该公开课");
					}
				}
			} else {
				double temp = mFee - mCouponMoney;
				if (mLeftMoneyNum < temp) {
					if ("2".equals(userType)) {
						mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "个学币抵扣" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元");
					} else {
						mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元支付该公开课");
					}
				} else {
					if ("2".equals(userType)) {
						mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(temp) + "个学币抵扣" + MathsUtil.DoubleTrimTailZeroToString(temp) + "元");
					} else {
						mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(temp) + "元支付该公开课");
					}
				}
			}
		}
	}
}
