/*
 * Lets the user pay the reward for a new question by combining account balance, one coupon and
 * either Alipay or WeChat Pay. On start it fetches the balance and the usable coupon count, then
 * preselects the balance row. Taps on the method rows toggle a selection state that lives in each
 * icon's view tag, while mCouponId and mCouponMoney hold the chosen coupon. The pay button checks
 * that state, picks a pay type from 1 to 5 and sends it through one of two request handlers;
 * balance-only success closes the screen, while Alipay and WeChat responses go to the payment
 * helpers.
 */
package com.cyrerex.supr.quiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.cyrerex.supr.requestHandlers.QuizReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.AliPay;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.WeiXinPay;
import com.cyrerex.supr.ui.home.ChooseCouponToPayActivity;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付界面（提问赏金）
 */
public class CreateQuizPayMoneyActivity extends BaseActivity {

    /**
     * Set to this activity in initData; the request callbacks use it as the context for toasts and
     * to finish the screen.
     */
    private Activity mActivity;
    /**
     * Assigned only by the balance request's success callback, so it stays 0 until then, and a tap
     * on the balance row before the response arrives shows the zero-balance toast.
     */
    private double mLeftMoneyNum;// 余额
    /**
     * Read from the "reward" intent extra, defaulting to 0; every sufficiency check compares
     * balance and coupon amounts against this whole number.
     */
    private int reward;// 提问赏金
    private long questionId;
    /**
     * Kept so cancelCoupon can restore the usable-coupon label after a chosen coupon has replaced
     * it with the coupon amount.
     */
    private int mCanUseCouponNum;// 可用优惠券数量
    private RelativeLayout mBackRL;
    private TextView mAllMoneyTV;// 应付金额
    private TextView mYouHasTV;// 余额
    private TextView mLeftMoneyUseTV;// 使用零钱支付
    private Button mPayBtn;// 确认支付
    private RelativeLayout mAlipayRL;// 支付宝
    private RelativeLayout mWeiXinPayRL;// 微信支付
    private RelativeLayout mLeftMoneyPayRL;// 零钱支付
    private RelativeLayout mCouponPayRL;// 优惠券支付
    private TextView mCouponNumTV;// 剩余优惠券数量
    private ImageView mArrowIV;
    private ImageView mAlipayIV;
    private ImageView mWeiXinPayIV;
    private ImageView mLeftMoneyPayIV;
    /**
     * Request code matched in onActivityResult to the coupon chooser started from the coupon row.
     */
    private final int REQUEST_CODE_CHOOSE_COUPON = 1;
    private long mCouponId = -1;// 优惠券id，若没有合适的优惠券，mCouponId=-1;
    /**
     * Amount of the chosen coupon, or -1 when none; sums must treat -1 as no coupon, since adding
     * it unguarded lowers the total, e.g. balance 10 plus -1 would test as 9.
     */
    private double mCouponMoney = -1;
    /**
     * These two tag strings are the only record of whether the Alipay, WeChat Pay and balance rows
     * are selected; each icon change must be paired with the matching setTag, because the pay
     * button reads tags, not images.
     */
    final String NOT_SELECTED_TAG = "NotSelected";// 未选中标识
    final String HAS_SELECTED_TAG = "HasSelected";// 选中标识
    /**
     * Both refer to the private "SharedPreferences" file opened in initData; the editor is used by
     * the WeChat path to persist trade data before payment starts.
     */
    private SharedPreferences mPrefer;
    private SharedPreferences.Editor mEditor;
    /**
     * True from the moment a pay request is sent until that handler's onSuccess or onFailure
     * clears it; while true the pay button only shows a toast.
     */
    private boolean mIsPaying = false;

    /* 获取我的余额 */
    private TopicReqHandler<MyLeftMoneyGetData> requesterMyLeftMoney = new TopicReqHandler<MyLeftMoneyGetData>() {

        // On code 0 it records the usable coupon count and the balance, then sets the balance
        // label and preselects the balance row according to the reward; any other code, or a
        // network failure, shows a toast and closes the screen.
        @Override
        protected void onSuccess(MyLeftMoneyGetData data) {
            if (data.getCode() == 0) {
                mCanUseCouponNum = data.getUseNum();
                if (data.getUseNum() == 0) {
                    mCouponNumTV.setText(getString(R.string.coupon_no_use));
                } else {
                    mCouponNumTV.setText(getString(R.string.coupon_left) + mCanUseCouponNum + getString(R.string.coupon_right));
                }

                // User type "2" switches every label to the coin wording; any other value,
                // including null, uses the balance wording, because "2".equals tolerates null.
                String userType = CacheData.getInstance().getUserType();
                mLeftMoneyNum = data.getBalance();
                if ("2".equals(userType)) {
                    // Casting to int drops the fraction, so a whole balance prints without ".0":
                    // 12.0 prints as 12, while 12.5 fails the comparison and prints as 12.5.
                    int wholeMoneyCoin = (int) mLeftMoneyNum;
                    if (wholeMoneyCoin == mLeftMoneyNum) {
                        mYouHasTV.setText("您还有" + wholeMoneyCoin + "个学币");
                    } else {
                        mYouHasTV.setText("您还有" + mLeftMoneyNum + "个学币");
                    }
                } else {
                    int wholeMoney = (int) mLeftMoneyNum;
                    if (wholeMoney == mLeftMoneyNum) {
                        mYouHasTV.setText("您还有余额" + wholeMoney + "元");
                    } else {
                        mYouHasTV.setText("您还有余额" + mLeftMoneyNum + "元");
                    }
                }

                // A zero reward is preselected as a zero payment, so the pay button passes
                // validation with no other method chosen and sends pay type 1.
                if (reward == 0) {// 零付款
                    if ("2".equals(userType)) {
                        mLeftMoneyUseTV.setText("使用0个学币抵扣0元");
                    } else {
                        mLeftMoneyUseTV.setText("使用0元支付问题悬赏");
                    }
                    mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
                    mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
                } else if (mLeftMoneyNum == 0) {// 零钱数目
                    if ("2".equals(userType)) {
                        mLeftMoneyUseTV.setText("使用0个学币抵扣0元");
                    } else {
                        mLeftMoneyUseTV.setText("使用0元支付问题悬赏");
                    }
                    mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                    mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
                } else if (mLeftMoneyNum < reward) {
                    if ("2".equals(userType)) {
                        int wholeMoneyCoin = (int) mLeftMoneyNum;
                        if (wholeMoneyCoin == mLeftMoneyNum) {
                            mLeftMoneyUseTV.setText("使用" + wholeMoneyCoin + "个学币抵扣" + wholeMoneyCoin + "元");
                        } else {
                            mLeftMoneyUseTV.setText("使用" + mLeftMoneyNum + "个学币抵扣" + mLeftMoneyNum + "元");
                        }
                    } else {
                        int wholeMoney = (int) mLeftMoneyNum;
                        if (wholeMoney == mLeftMoneyNum) {
                            mLeftMoneyUseTV.setText("使用" + wholeMoney + "元支付问题悬赏");
                        } else {
                            mLeftMoneyUseTV.setText("使用" + mLeftMoneyNum + "元支付问题悬赏");
                        }
                    }
                    mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
                    mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
                } else {
                    if ("2".equals(userType)) {
                        int wholeReward = reward;
                        if (wholeReward == reward) {
                            mLeftMoneyUseTV.setText("使用" + wholeReward + "个学币抵扣" + wholeReward + "元");
                        } else {
                            mLeftMoneyUseTV.setText("使用" + reward + "个学币抵扣" + reward + "元");
                        }
                    } else {
                        int wholeReward = reward;
                        if (wholeReward == reward) {
                            mLeftMoneyUseTV.setText("使用" + wholeReward + "元支付问题悬赏");
                        } else {
                            mLeftMoneyUseTV.setText("使用" + reward + "元支付问题悬赏");
                        }
                    }
                    mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
                    mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);
                }
            } else {
                // Without a valid balance none of the checks on this screen can be made, so it
                // closes.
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
     * Handles the Alipay-route request, which also carries balance-only and coupon-only payments;
     * the pay type set before the request decides how the response is read.
     */
    private QuizReqHandler<AlipayPojo> malReqHandler = new QuizReqHandler<AlipayPojo>() {

        @Override
        protected void onSuccess(AlipayPojo data) {
            mIsPaying = false;
            // Type 1 has no Alipay leg, so a success code completes the question directly; types 2
            // and 3 need the returned order data to launch Alipay.
            if (malReqHandler.getPayType() == 1) {// 纯零钱支付
                spareMoneyPayDeal(data);
            } else if (malReqHandler.getPayType() == 2 || malReqHandler.getPayType() == 3) {// 支付宝支付   支付宝+零钱支付
                alipayDeal(data);
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            mIsPaying = false;
            ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };

    /**
     * Handles the WeChat Pay request; it is used only when the WeChat row is selected, with pay
     * type 4 or 5.
     */
    private QuizReqHandler<WeixinKey> wxReqHandler = new QuizReqHandler<WeixinKey>() {

        @Override
        protected void onSuccess(WeixinKey data) {
            mIsPaying = false;
            // Any other pay type is reported as a type error and the response is not used.
            if (wxReqHandler.getPayType() == 4 || wxReqHandler.getPayType() == 5) {// 纯微信支付或者   微信+零钱支付
                weixinPayDeal(data);
            } else {
                ToastUtil.toastShort(mActivity, "支付类型错误");
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            mIsPaying = false;
            ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
        }
    };

    /**
     * Result codes shared by the three result methods: 0 success, 1 bad parameters, 2 insufficient
     * balance, anything else a generic failure. Here success returns RESULT_OK to the caller and
     * closes the screen, since nothing remains to pay.
     */
    private void spareMoneyPayDeal(AlipayPojo data) {
        if (data.getCode() == 0) {// 创建提问成功
            setResult(RESULT_OK);
            finish();
        } else if (data.getCode() == 1) {
            ToastUtil.toastShort(mActivity, "参数错误，请重试!");
        } else if (data.getCode() == 2) {
            ToastUtil.toastShort(mActivity, "余额不足，创建提问失败!");
        } else {
            ToastUtil.toastShort(mActivity, "创建提问失败,请稍后再试");
        }
    }

    /**
     * On code 0 the response goes to the Alipay helper; error codes only show a toast, leaving the
     * screen open so the user can retry.
     */
    private void alipayDeal(AlipayPojo data) {
        if (data.getCode() == 0) {// 创建提问成功
            upAlipayView(data);
        } else if (data.getCode() == 1) {
            ToastUtil.toastShort(mActivity, "参数错误，请重试!");
        } else if (data.getCode() == 2) {
            ToastUtil.toastShort(mActivity, "余额不足，创建提问失败!");
        } else {
            ToastUtil.toastShort(mActivity, "创建提问失败,请稍后再试");
        }
    }

    private void weixinPayDeal(WeixinKey data) {
        if (data.getCode() == 0) {// 创建提问成功
            // The trade number and question id are written before WeChat Pay starts; commit writes
            // synchronously, so they are stored by the time the helper is created.
            mEditor.putString("TradeNum", data.getTradeNum());
            mEditor.putLong("questionId", data.getQuestionId());
            mEditor.commit();
            upWeixinView(data);
        } else if (data.getCode() == 1) {
            ToastUtil.toastShort(mActivity, "参数错误，请重试!");
        } else if (data.getCode() == 2) {
            ToastUtil.toastShort(mActivity, "余额不足，创建提问失败!");
        } else {
            ToastUtil.toastShort(mActivity, "创建提问失败,请稍后再试");
        }
    }

    /**
     * Records the payment kind under "WeiXinPayKindKey" next to the trade data, then asks the
     * WeChat helper for a prepay id using the server response.
     */
    private void upWeixinView(WeixinKey data) {
        mEditor.putString("WeiXinPayKindKey", "WeiXinPayCREATEQUIZ");
        mEditor.commit();
        WeiXinPay weiXinPay = new WeiXinPay(this, data);
        weiXinPay.getPrepardId();
    }

    /**
     * Builds the Alipay helper from this activity, the constant 5 and the server response, then
     * starts the payment.
     */
    private void upAlipayView(AlipayPojo data) {
        AliPay aliPay = new AliPay(this, 5, data);
        aliPay.alipay();
    }

    /**
     * 根据id选择不同监听
     * 
     * @param v
     *            需要点击的View
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Each row toggles its own tag; Alipay and WeChat Pay exclude each other, and a
        // third-party method can only be turned on while the coupon and the selected balance
        // together fall short of the reward.
        switch (v.getId()) {
            case R.id.back_rl:// 返回
                this.finish();
                break;
            case R.id.alipay_rl:// 支付宝支付
                // A selected Alipay row is simply deselected; only turning it on is checked.
                if (HAS_SELECTED_TAG.equals((String) mAlipayIV.getTag())) {// 已选中
                    mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                    mAlipayIV.setTag(NOT_SELECTED_TAG);
                } else {// 未选中
                    // Three refusals come first: the coupon alone covers the reward; there is no
                    // coupon and the selected balance covers it; or coupon plus selected balance
                    // covers it. E.g. reward 10, coupon 4 and a selected balance of 6 hit the
                    // third case.
                    if (mCouponMoney >= reward) {
                        ToastUtil.toastShort(mActivity, "优惠券已经足够");
                    } else if (mCouponMoney == -1 && HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && mLeftMoneyNum >= reward) {
                        ToastUtil.toastShort(mActivity, "学币已经足够");
                    } else if (mCouponMoney != -1
                            && HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag())
                            && mLeftMoneyNum + mCouponMoney >= reward) {
                        ToastUtil.toastShort(mActivity, "优惠券和学币已经足够");
                    } else {
                        // Selecting Alipay clears WeChat Pay, so at most one third-party row is
                        // selected.
                        mAlipayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
                        mAlipayIV.setTag(HAS_SELECTED_TAG);

                        mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                        mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
                    }
                }
                break;
            case R.id.wei_xin_pay_rl:// 微信支付
                // Mirrors the Alipay case with the two rows swapped.
                if (HAS_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag())) {// 已选中
                    mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                    mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
                } else {// 未选中
                    if (mCouponMoney >= reward) {
                        ToastUtil.toastShort(mActivity, "优惠券已经足够");
                    } else if (mCouponMoney == -1 && HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && mLeftMoneyNum >= reward) {
                        ToastUtil.toastShort(mActivity, "学币已经足够");
                    } else if (mCouponMoney != -1
                            && HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag())
                            && mLeftMoneyNum + mCouponMoney >= reward) {
                        ToastUtil.toastShort(mActivity, "优惠券和学币已经足够");
                    } else {
                        // Selecting WeChat Pay clears Alipay.
                        mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
                        mWeiXinPayIV.setTag(HAS_SELECTED_TAG);

                        mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                        mAlipayIV.setTag(NOT_SELECTED_TAG);
                    }
                }
                break;
            case R.id.left_money_pay_rl:// 零钱支付
                // A zero balance cannot be toggled either way; this also covers taps made before
                // the balance response arrives.
                if (mLeftMoneyNum == 0) {
                    ToastUtil.toastShort(mActivity, "学币数目为0");
                } else if (NOT_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag())) {
                    // A coupon that already covers the reward blocks adding the balance.
                    if (mCouponMoney >= reward) {
                        ToastUtil.toastShort(mActivity, "优惠券已经足够");
                    } else {
                        mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_xuanzhong_ic);
                        mLeftMoneyPayIV.setTag(HAS_SELECTED_TAG);

                        // 未选优惠券时 mCouponMoney 为 -1，不计入
                        if (mLeftMoneyNum + (mCouponMoney == -1 ? 0 : mCouponMoney) >= reward) {
                            // Once balance plus coupon covers the reward, no third-party leg is
                            // needed, so both external rows are cleared, e.g. reward 10, balance
                            // 7, coupon 3.
                            mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                            mWeiXinPayIV.setTag(NOT_SELECTED_TAG);

                            mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                            mAlipayIV.setTag(NOT_SELECTED_TAG);
                        }
                    }
                } else {
                    // Deselecting leaves the usage label as it was, because refleshLeftMoneyNum
                    // returns early for an unselected row.
                    mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                    mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
                }
                // Recomputes the usage label after any change to the balance row.
                refleshLeftMoneyNum();
                break;
            case R.id.pay_btn:// 确认支付
                // mIsPaying blocks a second request while one is pending; isFastDoubleClick also
                // drops rapid repeat taps, without a message.
                if (mIsPaying) {// 防止多次点击
                    ToastUtil.toastShort(mActivity, getString(R.string.request_notback));
                    break;
                } else {
                    // 防止快速点击
                    if (SystemTool.isFastDoubleClick()) {
                        break;
                    }
                    // The four checks reject, in order: nothing chosen at all; a coupon alone that
                    // falls short; balance alone that falls short; balance plus coupon that falls
                    // short. Any selection that includes Alipay or WeChat Pay skips these checks,
                    // since the third-party leg pays the rest.
                    if (NOT_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag())
                            && NOT_SELECTED_TAG.equals((String) mAlipayIV.getTag())
                            && NOT_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag()) && mCouponId == -1) {
                        ToastUtil.toastShort(mActivity, "尚未选择支付方式");
                    } else if (NOT_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag())
                            && NOT_SELECTED_TAG.equals((String) mAlipayIV.getTag())
                            && NOT_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag()) && mCouponId != -1 && mCouponMoney < reward) {
                        ToastUtil.toastShort(mActivity, "支付金额不足");
                    } else if (HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag())
                            && NOT_SELECTED_TAG.equals((String) mAlipayIV.getTag())
                            && NOT_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag()) && mCouponId == -1 && mLeftMoneyNum < reward) {// 纯零钱
                        ToastUtil.toastShort(mActivity, "支付金额不足");
                    } else if (HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag())
                            && NOT_SELECTED_TAG.equals((String) mAlipayIV.getTag())
                            && NOT_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag()) && mCouponId != -1 && mLeftMoneyNum + mCouponMoney < reward) {// 零钱+优惠券
                        ToastUtil.toastShort(mActivity, "支付金额不足");
                    } else {
                        // Without WeChat Pay the request goes through the Alipay handler, which
                        // also carries balance-only, coupon-only and balance-plus-coupon payments.
                        if (NOT_SELECTED_TAG.equals((String) mWeiXinPayIV.getTag())) {// 支付宝支付
                            malReqHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.QUIZ_ALPAY);
                            malReqHandler.setQuestionId(questionId);
                            malReqHandler.setReward(reward);
                            malReqHandler.setCouponId(mCouponId);
                            if (HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag())) {// 使用零钱
                                malReqHandler.setUseBalance(true);
                            } else {
                                malReqHandler.setUseBalance(false);
                            }
                            // Pay type 1 covers every case without Alipay, e.g. a coupon worth 12
                            // against reward 10 with no row selected; type 3 is Alipay with
                            // balance or a coupon, and type 2 is Alipay alone.
                            if (NOT_SELECTED_TAG.equals((String) mAlipayIV.getTag())) {// 纯零钱支付
                                malReqHandler.setPayType(1);
                            } else if (HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) || mCouponId != -1) {// 支付宝+零钱支付
                                malReqHandler.setPayType(3);
                            } else {// 支付宝支付
                                malReqHandler.setPayType(2);
                            }
                            // mIsPaying is set right after request() is called; both handlers
                            // clear it when the response or failure arrives.
                            malReqHandler.request(true);
                            mIsPaying = true;
                        } else {// 微信支付
                            wxReqHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.QUIZ_WECHAT);
                            wxReqHandler.setQuestionId(questionId);
                            wxReqHandler.setReward(reward);
                            wxReqHandler.setCouponId(mCouponId);
                            if (HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag())) {// 使用零钱
                                wxReqHandler.setUseBalance(true);
                            } else {
                                wxReqHandler.setUseBalance(false);
                            }
                            // Same split as on the Alipay side: 5 when balance or a coupon is
                            // combined with WeChat Pay, 4 for WeChat Pay alone.
                            if (HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) || mCouponId != -1) {// 微信+零钱支付
                                wxReqHandler.setPayType(5);
                            } else {// 微信支付
                                wxReqHandler.setPayType(4);
                            }
                            wxReqHandler.request(true);
                            mIsPaying = true;
                        }
                    }
                }
                break;
            case R.id.coupon_pay_rl:// 优惠券支付
                // Opens the coupon chooser with coupon type 2 and a flag telling it whether a
                // coupon is already chosen; the result returns to onActivityResult under
                // REQUEST_CODE_CHOOSE_COUPON.
                Intent couponPayIntent = new Intent(mActivity, ChooseCouponToPayActivity.class);
                couponPayIntent.putExtra("KEY_COUPON_TYPE", 2);
                couponPayIntent.putExtra("KEY_IS_NOW_SELECTED", (mCouponId == -1) ? false : true);
                startActivityForResult(couponPayIntent, REQUEST_CODE_CHOOSE_COUPON);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as backing out of the chooser, leave the current coupon unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_COUPON:
                    // The chooser either cancels the current coupon or returns a new id and
                    // amount.
                    boolean isCancel = data.getBooleanExtra("KEY_IS_CANCEL", false);
                    if (isCancel) {// 不使用优惠券
                        cancelCoupon();
                    } else {// 使用优惠券
                        addCoupon(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resets both coupon fields to -1, shows the arrow again and restores the usable-count label
     * before refreshing the balance label, which then falls back to the no-coupon amounts.
     */
    private void cancelCoupon() {
        // 更改可用优惠券个数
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
     * Stores the chosen coupon, replaces the count label with its amount, then adjusts the other
     * rows; a missing id or amount extra leaves that field at -1, the same as no coupon.
     */
    private void addCoupon(Intent data) {
        mCouponId = data.getLongExtra("KEY_SELECT_ID", -1);
        mCouponMoney = data.getDoubleExtra("KEY_SELECT_NUM", -1);
        mArrowIV.setVisibility(View.GONE);
        mCouponNumTV.setText(MathsUtil.DoubleTrimTailZeroToString(mCouponMoney) + getString(R.string.yuan));

        // A coupon that covers the reward clears all three other rows, e.g. a coupon worth 10
        // against reward 10.
        if (mCouponMoney >= reward) {// 优惠券足够，取消其他支付方式
            mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
            mWeiXinPayIV.setTag(NOT_SELECTED_TAG);

            mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
            mAlipayIV.setTag(NOT_SELECTED_TAG);

            mLeftMoneyPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
            mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
        } else {// 优惠券不足以支付
            // This refresh must come after the field updates above, because it subtracts the new
            // coupon amount: reward 10, coupon 4 and balance 8 show 6.
            refleshLeftMoneyNum();

            // If the selected balance now covers the remainder, both external rows are cleared,
            // the same rule enforced when rows are tapped.
            if (HAS_SELECTED_TAG.equals((String) mLeftMoneyPayIV.getTag()) && mLeftMoneyNum + mCouponMoney >= reward) {
                mWeiXinPayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                mWeiXinPayIV.setTag(NOT_SELECTED_TAG);

                mAlipayIV.setImageResource(R.drawable.xxbj_list_weixuan_ic);
                mAlipayIV.setTag(NOT_SELECTED_TAG);
            }
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        mActivity = CreateQuizPayMoneyActivity.this;

        Intent dataIntent = getIntent();
        // questionId defaults to -1 and reward to 0 when the extras are missing; a zero reward
        // makes the balance row start selected as a zero payment.
        questionId = dataIntent.getLongExtra("questionId", -1);// 问题id
        reward = dataIntent.getIntExtra("reward", 0);
        // The editor is created once here and reused by weixinPayDeal and upWeixinView.
        mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
        mEditor = mPrefer.edit();
    }

    /**
     * 初始化相关控件
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        mArrowIV = (ImageView) findViewById(R.id.arrow_iv);
        mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
        mAllMoneyTV = (TextView) findViewById(R.id.all_money_num_tv);
        mYouHasTV = (TextView) findViewById(R.id.studymoneybalance);// 您还有余额label
        mLeftMoneyUseTV = (TextView) findViewById(R.id.how_much_left_money_to_use_tv);// 使用零钱支付
        mPayBtn = (Button) findViewById(R.id.pay_btn);
        mAlipayRL = (RelativeLayout) findViewById(R.id.alipay_rl);
        mWeiXinPayRL = (RelativeLayout) findViewById(R.id.wei_xin_pay_rl);
        mLeftMoneyPayRL = (RelativeLayout) findViewById(R.id.left_money_pay_rl);
        mCouponPayRL = (RelativeLayout) findViewById(R.id.coupon_pay_rl);
        mCouponNumTV = (TextView) findViewById(R.id.coupon_num_tv);
        mAlipayIV = (ImageView) findViewById(R.id.alipay_iv);
        // All three rows start with the unselected tag, so the pay button's NOT_SELECTED_TAG
        // checks match from the start; the balance response may preselect the balance row later.
        mAlipayIV.setTag(NOT_SELECTED_TAG);
        mWeiXinPayIV = (ImageView) findViewById(R.id.wei_xin_pay_iv);
        mWeiXinPayIV.setTag(NOT_SELECTED_TAG);
        mLeftMoneyPayIV = (ImageView) findViewById(R.id.left_money_pay_iv);
        mLeftMoneyPayIV.setTag(NOT_SELECTED_TAG);
        // Shows the reward as a whole number of yuan; it reads reward, so initData must have run
        // first.
        int wholeMoneyAll = reward;
        if (wholeMoneyAll == reward) {
            mAllMoneyTV.setText(wholeMoneyAll + "元");
        } else {
            mAllMoneyTV.setText(reward + "元");
        }

        // 背景点关闭
        findViewById(R.id.topic_bg3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty listener makes this view clickable, so taps on it are consumed and do not close
        // the screen.
        findViewById(R.id.topic_bg33).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 设置布局
     */
    @Override
    protected void setRootView() {
        // The layout whose ids initWidget looks up.
        setContentView(R.layout.activity_quiz_pay_money);
    }

    @Override
    protected void sendRequest() {
        // 获取我的零钱
        super.sendRequest();
        // Requests the balance and the usable coupon count with conversation type 2;
        // requesterMyLeftMoney handles the response.
        requesterMyLeftMoney.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
        requesterMyLeftMoney.setConversationType(2);
        requesterMyLeftMoney.request(true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // All clickable rows route to widgetClick, with this activity as the listener.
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
        // Reports the page start and resume to the analytics SDK under the class name; onPause
        // ends the same page.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    // 刷新零钱支付
    private void refleshLeftMoneyNum() {
        String userType = CacheData.getInstance().getUserType();
        // Returns without touching the label when there is nothing to pay, no balance, or the
        // balance row is unselected, so the text from the last refresh stays.
        if (reward == 0 || mLeftMoneyNum == 0 || NOT_SELECTED_TAG.equals(mLeftMoneyPayIV.getTag())) {
            return;
        } else {
            // With no coupon the label offers the smaller of balance and reward, e.g. balance 6
            // and reward 10 offer 6.
            if (mCouponId == -1) {
                if (mLeftMoneyNum < reward) {
                    if ("2".equals(userType)) {
                        mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "个学币抵扣"
                                + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元");
                    } else {
                        mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元支付问题悬赏");
                    }
                } else {
                    if ("2".equals(userType)) {
                        mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(reward) + "个学币抵扣"
                                + MathsUtil.DoubleTrimTailZeroToString(reward) + "元");
                    } else {
                        mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(reward) + "元支付问题悬赏");
                    }
                }
            } else {
                // With a coupon only the remainder is drawn from the balance: reward 10 minus
                // coupon 4 leaves 6, so balance 8 offers 6 and balance 3 offers 3.
                double mNeedToPayLeftMoney = reward - mCouponMoney;// 需要付零钱的钱数
                if (mLeftMoneyNum < mNeedToPayLeftMoney) {
                    if ("2".equals(userType)) {
                        mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "个学币抵扣"
                                + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元");
                    } else {
                        mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mLeftMoneyNum) + "元支付问题悬赏");
                    }
                } else {
                    if ("2".equals(userType)) {
                        mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mNeedToPayLeftMoney) + "个学币抵扣"
                                + MathsUtil.DoubleTrimTailZeroToString(mNeedToPayLeftMoney) + "元");
                    } else {
                        mLeftMoneyUseTV.setText("使用" + MathsUtil.DoubleTrimTailZeroToString(mNeedToPayLeftMoney) + "元支付问题悬赏");
                    }
                }

            }
        }
    }
}
