/*
 * Books a topic appointment for a time slot and fee passed in by the launching Intent. It lets the
 * user combine a coupon, their balance and one of two third-party payment services (Alipay or
 * WeChat Pay) to pay. Which sources are chosen is kept in the tags of three indicator ImageViews
 * plus mCouponId and mCouponMoney. widgetClick guards every toggle, so a third-party source cannot
 * be picked once coupon and balance already cover the fee. The pay button converts the slot to
 * GMT, rejects choices that cannot cover the fee, and sends one of three requests. Their handlers
 * either pass the response to AliPay or WeiXinPay, or store trade details in shared preferences
 * and close this screen together with TopicChooseDateActivity and TopicChooseTimeActivity.
 */
package com.cyrerex.supr.ui.home.topic;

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
import com.cyrerex.supr.pojo.LeftMoneyPayGetData;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.pojo.WeixinKey;
import com.cyrerex.supr.requestHandlers.AlipayReqHandler;
import com.cyrerex.supr.requestHandlers.LeftMoneyPayReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.requestHandlers.WeiXinPayReqHandler;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.core.AliPay;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.WeiXinPay;
import com.cyrerex.supr.ui.home.ChooseCouponToPayActivity;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.TimeZoneUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Data flows one way through this screen. initData fills the slot fields, requesterMyLeftMoney
 * supplies the balance and coupon count, click and coupon results change the selection, and the
 * pay button turns that selection into exactly one request.
 */
public class TopicPayMoneyActivity extends BaseActivity {
    /**
     * Kept so the anonymous handlers and listeners below can use this activity as a Context and
     * finish it.
     */
    Activity mActivity;
    /**
     * The slot fields default to -1 when the Intent lacks the extra; nothing here checks for that
     * before they are sent.
     */
    private int mYear;
    private int mMonth;
    private int mDayOfMonth;
    private int mStartHour;
    private int mStartMinute;
    private int mEndHour;
    private int mEndMinute;
    /**
     * Sent unchanged as the conversation id in all three payment requests.
     */
    private long mConversationId;
    /**
     * Topic price. Zero is treated as a free topic: third-party and coupon choices are refused
     * with a toast, and the balance row is preselected.
     */
    private double mFee;
    /**
     * -1 means no coupon is chosen. addCoupon sets it from the coupon picker's result and
     * cancelCoupon resets it.
     */
    private long mCouponId = -1;
    /**
     * Coupon value. It uses -1 for "none", so every comparison against mFee must first check for
     * -1, or it must be mCouponId that selects the branch.
     */
    private double mCouponMoney = -1;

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
    /**
     * The two tag strings act as a three-way selection flag on mAlipayIV, mWeiXinPayIV and
     * mLeftMoneyPayIV; the drawable is always swapped together with the tag.
     */
    final String NOT_SELECTED_TAG = "NotSelected";
    final String HAS_SELECTED_TAG = "HasSelected";
    /**
     * Opened in initData; both the WeChat and the balance success paths write trade data through
     * mEditor.
     */
    private SharedPreferences mPrefer;
    private SharedPreferences.Editor mEditor;
    private RelativeLayout mCouponPayRL;
    private TextView mCouponNumTV;
    private ImageView mArrowIV;
    /**
     * Usable coupon count from the balance response. cancelCoupon reuses it to restore the coupon
     * row text.
     */
    private int mCanUseCouponNum;
    /**
     * Balance from the server response. It stays 0 until requesterMyLeftMoney succeeds, so before
     * then the balance row answers clicks with the zero-balance toast.
     */
    private double mLeftMoneyNum;

    /**
     * Called only after the WeChat request succeeds with code 0.
     */
    private void upWeixinView(WeixinKey data) {
        // The value is committed synchronously before the WeiXinPay object is built, so it is
        // already stored when the payment starts.
        mEditor.putString("WeiXinPayKindKey", "WeiXinPayForAppointTopic");
        mEditor.commit();
        WeiXinPay weiXinPay = new WeiXinPay(this, data);
        weiXinPay.getPrepardId();
    }

    /**
     * Called only after the Alipay request succeeds with code 0; the constant 1 is passed through
     * to AliPay unchanged.
     */
    private void upAlipayView(AlipayPojo data) {
        AliPay aliPay = new AliPay(this, 1, data);
        aliPay.alipay();
    }

    @Override
    protected void initData() {
        super.initData();
        mActivity = this;
        // All slot values come from Intent extras set by the previous screen; -1 is the fallback
        // for each.
        mYear = getIntent().getIntExtra("mYear", -1);
        // Stored one higher than the extra, so an extra of 0 becomes 1. The date string and both
        // TimeZoneUtil.toGMT calls use this shifted value.
        mMonth = getIntent().getIntExtra("mMonth", -1) + 1;
        mDayOfMonth = getIntent().getIntExtra("mDayOfMonth", -1);
        mStartHour = getIntent().getIntExtra("mStartHour", -1);
        mStartMinute = getIntent().getIntExtra("mStartMinute", -1);
        mEndHour = getIntent().getIntExtra("mEndHour", -1);
        mEndMinute = getIntent().getIntExtra("mEndMinute", -1);
        mConversationId = getIntent().getLongExtra("mConversationId", -1);
        // initWidget reads this to show the total, so it must be set before the widgets are
        // filled.
        mFee = getIntent().getDoubleExtra("mFee", -1);

        Log.e("信息", new StringBuilder(String.valueOf(mYear)).append("  ").append(mMonth).append("  ").append(mDayOfMonth).append("  ").append(mStartHour).append("  ").append(mStartMinute).append("  ").append(mEndHour).append("  ").append(mEndMinute).append("  ").append(mConversationId).append("  ").append(mFee).toString());
        // mEditor must exist before any payment handler fires, since those handlers commit trade
        // data through it.
        mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
        mEditor = mPrefer.edit();

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Each payment row toggles its own tag. The two third-party rows exclude each other, so at
        // most one of them is ever selected, and the pay branches rely on that.
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;

            case R.id.alipay_rl:
                // Free topics never take a third-party payment, so the row stays unselected.
                if (mFee == 0) {
                    ToastUtil.toastShort(mActivity, "免费话题，不需要使用支付宝");
                } else {
                    // A second tap on a selected row simply clears it, without checking any
                    // amounts.
                    if (HAS_SELECTED_TAG.equals((String) mAlipayIV.getTag())) {
                        mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                        mAlipayIV.setTag(NOT_SELECTED_TAG);
                    } else {
                        // With coupon 60 and fee 50 the coupon alone pays, so Alipay is refused.
                        // While no coupon is chosen, -1 >= fee is never true for a positive fee.
                        if (mCouponMoney >= mFee) {
                            ToastUtil.toastShort(mActivity, "优惠券已经足够");
                        } else {
                            // With no coupon, balance 50 and fee 50, the first branch refuses.
                            // With coupon 20, balance 40 and fee 50, the sum 60 covers the fee, so
                            // the second branch refuses. Otherwise Alipay is selected and WeChat
                            // is cleared.
                            if (mCouponMoney == -1 && HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && mLeftMoneyNum >= mFee) {
                                ToastUtil.toastShort(mActivity, "学币已经足够");
                            } else if (mCouponMoney != -1 && HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && (mLeftMoneyNum + mCouponMoney) >= mFee) {
                                ToastUtil.toastShort(mActivity, "优惠券和学币已经足够");
                            } else {
                                mAlipayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
                                mAlipayIV.setTag(HAS_SELECTED_TAG);
                                mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                                mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
                            }
                        }
                    }
                }
                break;

            // Mirrors the Alipay row exactly; selecting WeChat clears Alipay.
            case R.id.wei_xin_pay_rl:
                if (mFee == 0) {
                    ToastUtil.toastShort(mActivity, "免费话题，不需要使用微信支付");
                } else {
                    if (HAS_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag())) {
                        mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                        mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
                    } else {
                        if (mCouponMoney >= mFee) {
                            ToastUtil.toastShort(mActivity, "优惠券已经足够");
                        } else {
                            if (mCouponMoney == -1 && HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && mLeftMoneyNum >= mFee) {
                                ToastUtil.toastShort(mActivity, "学币已经足够");
                            } else if (mCouponMoney != -1 && HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && (mLeftMoneyNum + mCouponMoney) >= mFee) {
                                ToastUtil.toastShort(mActivity, "优惠券和学币已经足够");
                            } else {
                                mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
                                mWeiXinPayIV.setTag(HAS_SELECTED_TAG);
                                mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                                mAlipayIV.setTag(NOT_SELECTED_TAG);
                            }
                        }
                    }
                }
                break;

            case R.id.left_money_pay_rl:
                // A free topic ignores taps here, because requesterMyLeftMoney already preselected
                // this row.
                if (mFee != 0) {
                    if (mLeftMoneyNum == 0) {
                        ToastUtil.toastShort(mActivity, "学币数目为0");
                    } else {
                        // Selecting the balance is refused when the coupon alone covers the fee.
                        if (NOT_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag())) {
                            if (mCouponMoney >= mFee) {
                                ToastUtil.toastShort(mActivity, "优惠券已经足够");
                            } else {
                                // When balance plus coupon reach the fee, both third-party choices
                                // are cleared so the request goes down the balance/coupon path.
                                // For example, balance 40 plus coupon 20 against a fee of 50
                                // clears them.
                                mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
                                mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
                                // -1 means no coupon is selected
                                if ((mLeftMoneyNum + (mCouponMoney == -1 ? 0 : mCouponMoney)) >= mFee) {
                                    mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                                    mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
                                    mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                                    mAlipayIV.setTag(NOT_SELECTED_TAG);
                                }
                            }
                        } else {
                            mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                            mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
                        }
                        // Recomputes the "use N" text after either toggle. Deselecting leaves the
                        // earlier text in place, since refleshLeftMoneyNum only writes while the
                        // row is selected.
                        refleshLeftMoneyNum();
                    }
                }
                break;

            case R.id.pay_btn:
                // Both ends use the same date. A 23:00–01:00 slot therefore gives an end before
                // its start, which the next step shifts by 86,400,000 ms.
                long gmtStart = TimeZoneUtil.toGMT(mYear, mMonth, mDayOfMonth, mStartHour, mStartMinute, 0);
                long gmtEnd = TimeZoneUtil.toGMT(mYear, mMonth, mDayOfMonth, mEndHour, mEndMinute, 0);
                // An end past midnight falls on the next day.
                if (gmtEnd < gmtStart)
                    gmtEnd += 24L * 60 * 60 * 1000;
                // These checks are ordered. First, nothing at all is chosen. Then come the
                // no-third-party cases where the coupon alone, the balance alone, or both together
                // fall short. For example, balance 30 plus coupon 10 against a fee of 50 fails the
                // fourth check.
                if (NOT_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && NOT_SELECTED_TAG.equals((String) mAlipayIV.getTag()) && NOT_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag()) && mCouponId == -1) {
                    ToastUtil.toastShort(mActivity, "尚未选择支付方式");
                } else if (NOT_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && NOT_SELECTED_TAG.equals((String) mAlipayIV.getTag()) && NOT_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag()) && mCouponId != -1 && mCouponMoney < mFee) {
                    ToastUtil.toastShort(mActivity, "支付金额不足");
                } else if (HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && NOT_SELECTED_TAG.equals((String) mAlipayIV.getTag()) && NOT_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag()) && mCouponId == -1 && mLeftMoneyNum < mFee) {
                    // Reached when only the balance is chosen and it is below the fee, for example
                    // 30 against 50.
                    ToastUtil.toastShort(mActivity, "支付金额不足");
                } else if (HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && NOT_SELECTED_TAG.equals((String) mAlipayIV.getTag()) && NOT_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag()) && mCouponId != -1 && (mLeftMoneyNum + mCouponMoney) < mFee) {
                    ToastUtil.toastShort(mActivity, "支付金额不足");
                } else if (NOT_SELECTED_TAG.equals((String) mAlipayIV.getTag()) && NOT_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag())) {
                    //学币或优惠券支付
                    requesterLeftMoney.setConversationId(mConversationId);
                    // Date is built as year-month-day using the shifted month; each time field
                    // below is zero-padded to two digits, so 9:5 becomes "09:05".
                    requesterLeftMoney.setDate(new StringBuilder(String.valueOf(mYear)).append("-").append(TimeZoneUtil.getGoodHourOrMinute(mMonth)).append("-").append(TimeZoneUtil.getGoodHourOrMinute(mDayOfMonth)).toString());
                    requesterLeftMoney.setEndGmtTime(gmtEnd);
                    requesterLeftMoney.setEndTime(new StringBuilder(String.valueOf(mEndHour < 10 ? "0" + mEndHour : mEndHour)).append(":").append(mEndMinute < 10 ? "0" + mEndMinute : mEndMinute).toString());
                    requesterLeftMoney.setStartGmtTime(gmtStart);
                    requesterLeftMoney.setStartTime(new StringBuilder(String.valueOf(mStartHour < 10 ? "0" + mStartHour : mStartHour)).append(":").append(mStartMinute < 10 ? "0" + mStartMinute : mStartMinute).toString());
                    requesterLeftMoney.setTotalFee(mFee);
                    // The coupon id is sent as -1 when none is chosen; the balance request carries
                    // no separate balance flag.
                    requesterLeftMoney.setCouponId(mCouponId);
                    requesterLeftMoney.request(true);
                } else if (HAS_SELECTED_TAG.equals((String) mAlipayIV.getTag()) && NOT_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag())) {
                    //支付宝支付
                    requesterAlipay.setConversationId(mConversationId);
                    requesterAlipay.setDate(new StringBuilder(String.valueOf(mYear)).append("-").append(TimeZoneUtil.getGoodHourOrMinute(mMonth)).append("-").append(TimeZoneUtil.getGoodHourOrMinute(mDayOfMonth)).toString());
                    requesterAlipay.setEndGmtTime(gmtEnd);
                    requesterAlipay.setEndTime(new StringBuilder(String.valueOf(mEndHour < 10 ? "0" + mEndHour : mEndHour)).append(":").append(mEndMinute < 10 ? "0" + mEndMinute : mEndMinute).toString());
                    requesterAlipay.setStartGmtTime(gmtStart);
                    requesterAlipay.setStartTime(new StringBuilder(String.valueOf(mStartHour < 10 ? "0" + mStartHour : mStartHour)).append(":").append(mStartMinute < 10 ? "0" + mStartMinute : mStartMinute).toString());
                    requesterAlipay.setCouponId(mCouponId);
                    // The Alipay request says whether the balance is also being spent.
                    if (NOT_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag())) {
                        requesterAlipay.setUseBalance(false);
                    } else {
                        requesterAlipay.setUseBalance(true);
                    }
                    requesterAlipay.setTotalFee(mFee);
                    // Type 1 is sent only when Alipay pays alone, with neither balance nor coupon;
                    // any mix sends type 2.
                    if (NOT_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && mCouponId == -1) {
                        requesterAlipay.setType(1);
                    } else {
                        requesterAlipay.setType(2);
                    }
                    // Only one of the three requests can fire per tap, because the third-party
                    // rows exclude each other; if no branch matches, the tap does nothing.
                    requesterAlipay.request(true);
                } else if (NOT_SELECTED_TAG.equals((String) mAlipayIV.getTag()) && HAS_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag())) {
                    //微信支付
                    requesterWeixin.setConversationId(mConversationId);
                    requesterWeixin.setDate(new StringBuilder(String.valueOf(mYear)).append("-").append(TimeZoneUtil.getGoodHourOrMinute(mMonth)).append("-").append(TimeZoneUtil.getGoodHourOrMinute(mDayOfMonth)).toString());
                    requesterWeixin.setEndGmtTime(gmtEnd);
                    requesterWeixin.setEndTime(new StringBuilder(String.valueOf(mEndHour < 10 ? "0" + mEndHour : mEndHour)).append(":").append(mEndMinute < 10 ? "0" + mEndMinute : mEndMinute).toString());
                    requesterWeixin.setStartGmtTime(gmtStart);
                    requesterWeixin.setStartTime(new StringBuilder(String.valueOf(mStartHour < 10 ? "0" + mStartHour : mStartHour)).append(":").append(mStartMinute < 10 ? "0" + mStartMinute : mStartMinute).toString());
                    requesterWeixin.setCouponId(mCouponId);
                    if (NOT_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag())) {
                        requesterWeixin.setUseBalance(false);
                    } else {
                        requesterWeixin.setUseBalance(true);
                    }
                    requesterWeixin.setTotalFee(mFee);
                    // Same rule as the Alipay branch: type 1 only when WeChat pays alone.
                    if (NOT_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && mCouponId == -1) {
                        requesterWeixin.setType(1);
                    } else {
                        requesterWeixin.setType(2);
                    }
                    requesterWeixin.request(true);
                }
                break;

            // Coupons cannot be chosen for a free topic, so the picker is not opened.
            case R.id.coupon_pay_rl:
                if (mFee == 0) {
                    ToastUtil.toastShort(mActivity, "免费话题，不需要使用优惠券");
                    break;
                }
                Intent intent = new Intent(mActivity, ChooseCouponToPayActivity.class);
                // The picker is told the coupon type 1 and whether a coupon is already chosen; its
                // answer arrives in onActivityResult under REQUEST_CODE_CHOOSE_COUPON.
                intent.putExtra("KEY_COUPON_TYPE", 1);
                intent.putExtra("KEY_IS_NOW_SELECTED", !(mCouponId == -1));
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_COUPON);
                break;
        }
    }

    /**
     * Rewrites the balance-usage text as the smaller of the balance and the amount still owed. It
     * does nothing for a free topic, a zero balance, or an unselected balance row.
     */
    private void refleshLeftMoneyNum() {
        // The user type only switches the wording of the text; a value of "2" gets the coin-offset
        // phrasing.
        String userType = CacheData.getInstance().getUserType();
        if (mFee != 0) {
            if (mLeftMoneyNum != 0) {
                if (!NOT_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())) {
                    // With no coupon the full fee is owed. With balance 30 and fee 50 the text
                    // shows 30; with balance 80 it shows 50.
                    if (mCouponId == -1) {
//                        没有选择优惠券
                        if (mLeftMoneyNum < mFee) {
                            if ("2".equals(userType)) {
                                mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "个学币抵扣" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元");
                            } else {
                                mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元支付该话题");
                            }
                        } else {
                            if ("2".equals(userType)) {
                                mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mFee) + "个学币抵扣" + MathsUtil.DoubleTrimTailZeroToString(mFee) + "元");
                            } else {
                                mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mFee) + "元支付该话题");
                            }
                        }
                    } else {
//                        选择了优惠券
                        double tempMoney = mFee - mCouponMoney;
                        // Here tempMoney is the fee minus the coupon. With fee 50 and coupon 20 it
                        // is 30, so balance 40 shows 30 and balance 10 shows 10.
                        if (mLeftMoneyNum < tempMoney) {
                            if ("2".equals(userType)) {
                                mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "个学币抵扣" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元");
                            } else {
                                mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元支付该话题");
                            }
                        } else {
                            if ("2".equals(userType)) {
                                mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(tempMoney) + "个学币抵扣" + MathsUtil.DoubleTrimTailZeroToString(tempMoney) + "元");
                            } else {
                                mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(tempMoney) + "元支付该话题");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Widget lookups assume the topic_time3 layout set in setRootView is already the content
        // view.
        mArrowIV = (ImageView) findViewById(R.id.arrow_iv);
        mCouponPayRL = (RelativeLayout) findViewById(R.id.coupon_pay_rl);
        mCouponNumTV = (TextView) findViewById(R.id.coupon_num_tv);
        mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
        mAllMoneyTV = (TextView) findViewById(R.id.all_money_num_tv);
        mYouHasTV = (TextView) findViewById(R.id.studymoneybalance);
        mLeftMoneyUseTV = (TextView) findViewById(R.id.how_much_left_money_to_use_tv);
        mPayBtn = (Button) findViewById(R.id.pay_btn);
        mAlipayRL = (RelativeLayout) findViewById(R.id.alipay_rl);
        mWeiXinPayRL = (RelativeLayout) findViewById(R.id.wei_xin_pay_rl);
        mLeftMoneyPayRL = (RelativeLayout) findViewById(R.id.left_money_pay_rl);
        mAlipayIV = (ImageView) findViewById(R.id.alipay_iv);
        // Every indicator starts as NOT_SELECTED_TAG, so the tag comparisons in widgetClick never
        // see a null tag.
        mAlipayIV.setTag(NOT_SELECTED_TAG);
        mWeiXinPayIV = (ImageView) findViewById(R.id.wei_xin_pay_iv);
        mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
        mLeftMoneyPayIV = (ImageView) findViewById(R.id.left_money_pay_iv);
        mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
        // The total is shown with trailing zeros trimmed, so 50.0 shows as "50元".
        mAllMoneyTV.setText(new StringBuilder(String.valueOf(MathsUtil.DoubleTrimTailZeroToString(mFee))).append("元").toString());
        // Tapping the outer background closes this screen and both earlier slot-picking screens at
        // once.
        findViewById(R.id.topic_bg3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.create().finishActivity(TopicChooseDateActivity.class);
                ActivityManager.create().finishActivity(TopicChooseTimeActivity.class);
                finish();
            }
        });
        // The empty listener keeps taps on the inner panel from reaching the outer background,
        // which would otherwise close the screens.
        findViewById(R.id.topic_bg33).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.topic_time3);
    }

    /**
     * Loads the balance and usable coupon count and sets the initial balance selection. Any
     * non-zero code or any network failure closes the screen, because payment cannot continue
     * without the balance.
     */
    private TopicReqHandler<MyLeftMoneyGetData> requesterMyLeftMoney = new TopicReqHandler<MyLeftMoneyGetData>() {
        @Override
        protected void onSuccess(MyLeftMoneyGetData data) {
            if (data.getCode() == 0) {
                // A count of 0 shows the "no coupon" string; otherwise the count is placed between
                // the coupon_left and coupon_right strings.
                mCanUseCouponNum = data.getUseNum();
                if (mCanUseCouponNum == 0) {
                    mCouponNumTV.setText(getString(R.string.coupon_no_use));
                } else {
                    mCouponNumTV.setText(new StringBuilder(String.valueOf(getString(R.string.coupon_left))).append(mCanUseCouponNum).append(getString(R.string.coupon_right)).toString());
                }
                String userType = CacheData.getInstance().getUserType();
                mLeftMoneyNum = data.getBalance();
                if ("2".equals(userType)) {
                    mYouHasTV.setText("您还有" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "个学币");
                } else {
                    mYouHasTV.setText("您还有余额" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元");
                }

                // A free topic preselects the balance row showing zero, so the pay button goes
                // straight to the balance/coupon request with a fee of 0.
                if (mFee == 0) {
                    if ("2".equals(userType)) {
                        mLeftMoneyUseTV.setText("使用0个学币抵扣0元");
                    } else {
                        mLeftMoneyUseTV.setText("使用0元支付该话题");
                    }
                    mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
                    mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
                } else {
                    // With a positive fee, a zero balance leaves the row unselected. Otherwise the
                    // row is preselected and shows the smaller of balance and fee: balance 30
                    // against fee 50 shows 30, balance 80 shows 50.
                    if (mLeftMoneyNum == 0) {
                        if ("2".equals(userType)) {
                            mLeftMoneyUseTV.setText("使用0个学币抵扣0元");
                        } else {
                            mLeftMoneyUseTV.setText("使用0元支付该话题");
                        }
                        mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                        mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
                    } else if (mLeftMoneyNum < mFee) {
                        if ("2".equals(userType)) {
                            mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "个学币抵扣" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元");
                        } else {
                            mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元支付该话题");
                        }
                        mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
                        mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
                    } else {
                        if ("2".equals(userType)) {
                            mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mFee) + "个学币抵扣" + MathsUtil.DoubleTrimTailZeroToString(mFee) + "元");
                        } else {
                            mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mFee) + "元支付该话题");
                        }
                        mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
                        mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
                    }
                }
            } else {
                // Any code other than 0 is treated as bad data and closes the screen.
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
    protected void sendRequest() {
        super.sendRequest();
        // The balance lookup is sent with conversation type 1; its response is handled in
        // requesterMyLeftMoney.
        requesterMyLeftMoney.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
        requesterMyLeftMoney.setConversationType(1);
        requesterMyLeftMoney.request(true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // All six clickable rows route into widgetClick through this activity; the two background
        // views use their own listeners.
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
        // Page tracking is started in onResume and ended in onPause with the same class name, so
        // the two calls must stay paired.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    /*支付宝支付*/

    private AlipayReqHandler<AlipayPojo> requesterAlipay = new AlipayReqHandler<AlipayPojo>() {
        // Code 0 hands the response to AliPay. Code 2 means the time slot is busy; every other
        // code gets a generic failure toast. The screen stays open in every case.
        @Override
        protected void onSuccess(AlipayPojo data) {
            if (data.getCode() == 0) {
                upAlipayView(data);
            } else if (data.getCode() == 2) {
                ToastUtil.toastShort(mActivity, "预约失败,当前时间段繁忙");
            } else {
                ToastUtil.toastShort(mActivity, "预约失败,请稍后再试");
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
        }

        // The override only calls super; it belongs to the handler, not to the activity.
        @Override
        protected void finish() {
            super.finish();
        }
    };

    /*微信支付*/
    private WeiXinPayReqHandler<WeixinKey> requesterWeixin = new WeiXinPayReqHandler<WeixinKey>() {
        // Code 0 stores the trade number and appointment id before starting WeChat Pay, so they
        // are saved even if the payment flow leaves the app.
        @Override
        protected void onSuccess(WeixinKey data) {
            if (data.getCode() == 0) {
                mEditor.putString("TradeNum", data.getTradeNum());
                mEditor.putLong("appointmentId", data.getAppointmentId());
                mEditor.commit();
                upWeixinView(data);
            } else if (data.getCode() == 2) {
                ToastUtil.toastShort(mActivity, "预约失败,当前时间段繁忙");
            } else {
                ToastUtil.toastShort(mActivity, "预约失败,请稍后再试");
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };

    /*学币支付*/

    private LeftMoneyPayReqHandler<LeftMoneyPayGetData> requesterLeftMoney = new LeftMoneyPayReqHandler<LeftMoneyPayGetData>() {
        // Balance or coupon payment finishes on the server, so success means the booking is done
        // and needs no further payment step.
        @Override
        protected void onSuccess(LeftMoneyPayGetData data) {
            if (data.getCode() == 0) {
                ToastUtil.toastShort(mActivity, mActivity.getString(R.string.topic_appoint_success));
                // Success also sets a flag to view trade details, committed along with the trade
                // number and appointment id.
                mEditor.putBoolean("IsNeedSeeTradeDetail", true);
                mEditor.putString("TradeNum", data.getTradeNum());
                mEditor.putLong("appointmentId", data.getAppointmentId());
                mEditor.commit();
                // Closes the date and time picker screens as well, so the user does not land back
                // inside the booking flow. The activity's own finish is called through
                // TopicPayMoneyActivity.this, because the handler has its own finish.
                ActivityManager.create().finishActivity(TopicChooseDateActivity.class);
                ActivityManager.create().finishActivity(TopicChooseTimeActivity.class);
                TopicPayMoneyActivity.this.finish();
            } else if (data.getCode() == 1) {
                ToastUtil.toastShort(mActivity, "余额不足,话题预约失败");
            } else if (data.getCode() == 2) {
                ToastUtil.toastShort(mActivity, "预约失败,当前时间段繁忙");
            } else if (data.getCode() == 3) {
                ToastUtil.toastShort(mActivity, "用户不存在");
            } else {
                ToastUtil.toastShort(mActivity, "话题预约失败,请稍后再试");
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
        }
    };

    //请求码
    private final int REQUEST_CODE_CHOOSE_COUPON = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a back press from the picker, leave the current
        // coupon unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_COUPON:
                    // The picker reports either a cancel flag or a chosen coupon; cancel takes
                    // priority.
                    boolean isCancel = data.getBooleanExtra("KEY_IS_CANCEL", false);
                    if (isCancel) {
                        cancelCoupon();
                    } else {
                        addCoupon(data);
                    }
                    break;
            }
        }
    }

    /*增加优惠券*/
    private void addCoupon(Intent data) {
        // If the extra is missing, both values fall back to -1, the same values as "no coupon".
        mCouponId = data.getLongExtra("KEY_SELECT_ID", -1);
        mCouponMoney = data.getDoubleExtra("KEY_SELECT_NUM", -1);
        mArrowIV.setVisibility(View.GONE);
        mCouponNumTV.setText(new StringBuilder(String.valueOf(MathsUtil.DoubleTrimTailZeroToString(mCouponMoney))).append(getString(R.string.yuan)).toString());
        // A coupon covering the fee clears every other source, so the pay button takes the
        // coupon-only path. For example, a coupon of 60 against a fee of 50.
        if (mCouponMoney >= mFee) {
            mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
            mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
            mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
            mAlipayIV.setTag(NOT_SELECTED_TAG);
            mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
            mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
        } else if (HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && (mLeftMoneyNum + mCouponMoney) >= mFee) {
            // If the selected balance plus the new coupon reach the fee, only the third-party
            // choices are cleared and the balance stays selected.
            mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
            mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
            mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
            mAlipayIV.setTag(NOT_SELECTED_TAG);
        }
        // Rewrites the usage text, because the amount still owed changed with the coupon.
        refleshLeftMoneyNum();
    }

    /*取消优惠券*/
    private void cancelCoupon() {
        // Both coupon fields go back to -1 together, because some checks look at mCouponId and
        // others at mCouponMoney.
        mCouponId = -1;
        mCouponMoney = -1;
        mArrowIV.setVisibility(View.VISIBLE);
        if (mCanUseCouponNum == 0) {
            mCouponNumTV.setText(getString(R.string.coupon_no_use));
        } else {
            mCouponNumTV.setText(new StringBuilder(String.valueOf(getString(R.string.coupon_left))).append(mCanUseCouponNum).append(getString(R.string.coupon_right)).toString());
        }
        // Without a coupon the full fee is owed again, so the balance text is recomputed.
        refleshLeftMoneyNum();
    }
}
