/*
 * Shows one booking and what its user may do next. sendRequest asks for the detail by appointment
 * id; a success with code 0 stores it in mDetail, and updateView fills the fields and decides
 * which buttons show from the status, the user's side (host or student) and the current time.
 * Every button handler reads mDetail, so the chat, status record, time change and complaint do
 * nothing until a load has succeeded. The trade number comes only from the extra and is set once
 * in initWidget. Coupon activation runs at most once, after the first successful load, and only
 * when the extra asked for it.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.AgentCouponList;
import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.AppointDetail;
import com.cyrerex.supr.pojo.ConversationOperateBean;
import com.cyrerex.supr.requestHandlers.CouponRequest;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.reservation.ComplaintActivity;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.ui.home.topic.appointment.AppointmentChooseDateActivity;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 预约详情: one booking of a topic, loaded from /appointment/detial (TopicReqHandler
 * GET_APPOINT_DETAILS). Extras: "appointmentId" (long, required); "conversationId" (long), the
 * topic, when the detail does not name it; after a payment "TradeNum" (String), shown as the order
 * number, and "activeCoupon" (true), which activates the coupons the booking earned.
 * <p>
 * From here: the chat with the other side, the status record (AppointmentListActivity), a new
 * time for a booking that has not begun (AppointmentChooseDateActivity; its last step finishes
 * this screen and opens it again) and, for the student once the talk is over, the complaint and
 * refund (ComplaintActivity).
 */
public class AppointmentDetailsActivity extends BaseActivity {

	/** status values of a booking. */
	private static final int STATUS_WAITING = 0;
	private static final int STATUS_CANCELLED = 1;
	private static final int STATUS_FINISHED = 2;
	private static final int STATUS_CONFIRMED = 3;
	private static final int STATUS_REFUSED = 4;

	/**
	 * 0 when the extra is absent; the detail request is still sent with that id.
	 */
	private long mAppointmentId;
	/**
	 * Used only when the loaded detail carries no conversation id of its own (see
	 * getConversationId).
	 */
	private long mConversationId;
	private String mTradeNum;
	/**
	 * Cleared once activation has been started, so a later reload does not run it again.
	 */
	private boolean mActiveCoupon;
	/**
	 * Null until a load returns code 0; a later load with another code keeps the previous detail.
	 */
	private AppointDetail mDetail;

	private RelativeLayout mTitleRL;
	private ImageView mHeaderIV;
	private TextView mNameTV;
	private TextView mTitleTV;
	private TextView mStatusTV;
	private TextView mRefundTV;
	private TextView mTimeTV;
	private TextView mAmountTV;
	private TextView mSeniorTV;
	private TextView mStudentTV;
	private TextView mPhoneTV;
	private TextView mCreateTV;
	private TextView mTradeNumTV;
	private RelativeLayout mProgressRL;
	private Button mChatBtn;
	private Button mChangeTimeBtn;
	private Button mComplainBtn;

	private TopicReqHandler<AppointDetail> mDetailReq = new TopicReqHandler<AppointDetail>() {

		@Override
		protected void onSuccess(AppointDetail data) {
			// Every answer, success or failure, is counted, so the failure branch can tell whether
			// it is the first answer.
			requestTime++;
			// A load that succeeds closes the popup that an earlier failure may have opened.
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			if (data.getCode() == 0) {
				mDetail = data;
				updateView(data);
				if (mActiveCoupon) {
					// Only once: a reload must not activate again.
					mActiveCoupon = false;
					activeCoupon();
				}
			} else {
				ToastUtil.toastShort(AppointmentDetailsActivity.this, getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorNo) {
			requestTime++;
			ToastUtil.toastShort(AppointmentDetailsActivity.this, getString(R.string.net_error_str));
			// The counter has already been raised, so 1 means this failure is the first answer;
			// the popup, anchored at the title bar, is shown only then. Later failures, or a
			// failure after a success, only toast.
			if (requestTime <= 1) {
				showPopWindow(mTitleRL);
			}
		}
	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.appointment_detail_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		mAppointmentId = intent.getLongExtra("appointmentId", 0);
		mConversationId = intent.getLongExtra("conversationId", 0);
		mTradeNum = intent.getStringExtra("TradeNum");
		mActiveCoupon = intent.getBooleanExtra("activeCoupon", false);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mTitleRL = (RelativeLayout) findViewById(R.id.appoint_detail_title_rl);
		mHeaderIV = (ImageView) findViewById(R.id.appoint_header_iv);
		mNameTV = (TextView) findViewById(R.id.appoint_name_tv);
		mTitleTV = (TextView) findViewById(R.id.appoint_title_tv);
		mStatusTV = (TextView) findViewById(R.id.appoint_status_tv);
		mRefundTV = (TextView) findViewById(R.id.appoint_refund_tv);
		mTimeTV = (TextView) findViewById(R.id.appoint_time_tv);
		mAmountTV = (TextView) findViewById(R.id.appoint_amount_tv);
		mSeniorTV = (TextView) findViewById(R.id.appoint_senior_tv);
		mStudentTV = (TextView) findViewById(R.id.appoint_student_tv);
		mPhoneTV = (TextView) findViewById(R.id.appoint_phone_tv);
		mCreateTV = (TextView) findViewById(R.id.appoint_create_tv);
		mTradeNumTV = (TextView) findViewById(R.id.appoint_trade_num_tv);
		mProgressRL = (RelativeLayout) findViewById(R.id.appoint_progress_rl);
		mChatBtn = (Button) findViewById(R.id.appoint_chat_btn);
		mChangeTimeBtn = (Button) findViewById(R.id.appoint_change_time_btn);
		mComplainBtn = (Button) findViewById(R.id.appoint_complain_btn);
		if (!TextUtils.isEmpty(mTradeNum)) {
			mTradeNumTV.setVisibility(View.VISIBLE);
			mTradeNumTV.setText("订单号：" + mTradeNum);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.appoint_detail_back).setOnClickListener(this);
		mProgressRL.setOnClickListener(this);
		mChatBtn.setOnClickListener(this);
		mChangeTimeBtn.setOnClickListener(this);
		mComplainBtn.setOnClickListener(this);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// The answer arrives in mDetailReq's callbacks.
		mDetailReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_APPOINT_DETAILS);
		mDetailReq.setAppointId(mAppointmentId);
		mDetailReq.request();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.appoint_detail_back:
			finish();
			break;
		case R.id.appoint_progress_rl:
			// The list is copied into an ArrayList so that it can go into the intent as a
			// Serializable.
			if (mDetail != null && mDetail.getConversationOperates() != null) {
				Intent listIntent = new Intent(this, AppointmentListActivity.class);
				listIntent.putExtra("statusList",
						new ArrayList<ConversationOperateBean>(mDetail.getConversationOperates()));
				startActivity(listIntent);
			}
			break;
		case R.id.appoint_chat_btn:
			if (mDetail != null) {
				// toSenior is true when the user is the student, so the other side is the senior.
				// A null honor is passed as 0, the student value.
				PrivateLetterMessageActivity.gotoSingleChatActivity(this, mDetail.getEaseName(),
						mDetail.getNickname(), mDetail.getSeniorHeader(), !isHost(mDetail),
						mDetail.getHonor() == null ? 0 : mDetail.getHonor());
			}
			break;
		case R.id.appoint_change_time_btn:
			if (mDetail != null) {
				Intent timeIntent = new Intent(this, AppointmentChooseDateActivity.class);
				// The topic's times go as JSON. Start and end go in milliseconds, 0 when unknown.
				// The conversation id comes from the detail, or else from the extra.
				timeIntent.putExtra("conversationTimeBeans",
						new Gson().toJson(mDetail.getConversationTimeBeans()));
				timeIntent.putExtra("appointmentId", mAppointmentId);
				timeIntent.putExtra("conversationId", getConversationId());
				timeIntent.putExtra("IsgmtStartTime", longOf(mDetail.getGmtStartTime()));
				timeIntent.putExtra("IsgmtEndTime", longOf(mDetail.getGmtEndTime()));
				startActivity(timeIntent);
			}
			break;
		case R.id.appoint_complain_btn:
			if (mDetail != null) {
				Intent complainIntent = new Intent(this, ComplaintActivity.class);
				complainIntent.putExtra("appointmentId", mAppointmentId);
				// Passed as it is; refundText reads 1 here as a booking paid in full by coupon.
				complainIntent.putExtra("mIsCouponPayAll", mDetail.getIsCoupon());
				startActivity(complainIntent);
			}
			break;
		default:
			break;
		}
	}

	private void updateView(AppointDetail data) {
		// A missing status becomes -1. It matches no constant, so the status text is empty, no
		// refund line shows, and neither the time change nor the complaint is offered.
		int status = data.getStatus() == null ? -1 : data.getStatus();
		boolean host = isHost(data);
		long start = longOf(data.getGmtStartTime());
		long end = longOf(data.getGmtEndTime());
		long now = System.currentTimeMillis();

		ImageLoader.getInstance().DisplayImage(data.getSeniorHeader(), mHeaderIV, "head");
		mNameTV.setText(data.getNickname());
		mTitleTV.setText(data.getTitle());
		mStatusTV.setText(statusText(data, status));
		String refund = refundText(data, status);
		// A null refund text hides the line; the view is still given null, which empties its text.
		mRefundTV.setVisibility(refund == null ? View.GONE : View.VISIBLE);
		mRefundTV.setText(refund);

		// Times are shown in the device's own zone, as in the booking lists.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
		// Only the end's hour and minute are shown, after the start's full date.
		mTimeTV.setText(day.format(new Date(start)) + " - " + hour.format(new Date(end)) + " (本地)");
		mAmountTV.setText(MathsUtil.DoubleTrimTailZeroToString(data.getAmount()) + getString(R.string.yuan));
		mSeniorTV.setText(data.getCuserName());
		mStudentTV.setText(data.getAuserName());
		if (TextUtils.isEmpty(data.getPhone())) {
			mPhoneTV.setVisibility(View.GONE);
		} else {
			mPhoneTV.setVisibility(View.VISIBLE);
			mPhoneTV.setText("电话：" + data.getPhone());
		}
		// Without a creation date, the view keeps whatever text it already had.
		if (data.getCreateDate() != null) {
			mCreateTV.setText("下单时间：" + day.format(new Date(data.getCreateDate())));
		}

		List<ConversationOperateBean> operates = data.getConversationOperates();
		// Hidden when there is no operation record; the click handler checks for the list as well.
		mProgressRL.setVisibility(operates == null || operates.isEmpty() ? View.GONE : View.VISIBLE);
		// Hidden when the booking has no chat name to open.
		mChatBtn.setVisibility(TextUtils.isEmpty(data.getEaseName()) ? View.GONE : View.VISIBLE);
		// The student may move a booking that is waiting or confirmed, before it begins, to another
		// of the topic's times.
		boolean canChangeTime = !host && (status == STATUS_WAITING || status == STATUS_CONFIRMED)
				&& start > now && data.getConversationTimeBeans() != null
				&& !data.getConversationTimeBeans().isEmpty();
		// A missing start time counts as 0, which is never later than now, so the button stays
		// hidden.
		mChangeTimeBtn.setVisibility(canChangeTime ? View.VISIBLE : View.GONE);
		// Once the talk is over the student may complain and ask for the money back.
		boolean canComplain = !host && (status == STATUS_FINISHED || (status == STATUS_CONFIRMED && end < now));
		// Example for a student whose confirmed (3) booking runs 14:00–14:30. At 13:50 only the
		// time change shows. At 14:10 neither button shows, since the start has passed and the end
		// has not. At 14:31 the complaint shows. A host never sees either button.
		mComplainBtn.setVisibility(canComplain ? View.VISIBLE : View.GONE);
	}

	private String statusText(AppointDetail data, int status) {
		switch (status) {
		case STATUS_WAITING:
			return "等待学长确认";
		case STATUS_CANCELLED:
			// abolishType 1 names the booker, 2 the senior; null or any other value gives the
			// plain cancelled text.
			Integer abolishType = data.getAbolishType();
			if (abolishType != null && abolishType == 1) {
				return "预约人取消了此次预约";
			} else if (abolishType != null && abolishType == 2) {
				return "学长取消了此次预约";
			}
			return "预约已取消";
		case STATUS_FINISHED:
			// Among finished bookings, ifAppraise 1 is shown as awaiting a rating; every other
			// value is shown as done.
			return data.getIfAppraise() == 1 ? "通话结束，待评价" : "已完成";
		case STATUS_CONFIRMED:
			return "学长已确认";
		case STATUS_REFUSED:
			return "学长拒绝了此次预约";
		default:
			return "";
		}
	}

	/** The refund state of a booking that ended without a talk or with a complaint; else null. */
	private String refundText(AppointDetail data, int status) {
		// Waiting, confirmed and unknown (-1) bookings never show a refund line.
		if (status != STATUS_CANCELLED && status != STATUS_FINISHED && status != STATUS_REFUSED) {
			return null;
		}
		// Full coupon payment is checked before the refund status and wins over it.
		if (data.getIsCoupon() == 1) {
			return "此单是优惠券全额支付，无法退款";
		}
		// A refund status of 1 is a completed refund and 2 a refused one; any other value shows no
		// line.
		if (data.getRefundStatus() == 1) {
			return "退款成功，已将退款打到您的支付账户";
		} else if (data.getRefundStatus() == 2) {
			return "经核实，您的退款原因不符合退款条件，不予退款";
		}
		return null;
	}

	/** ifHost 1: the user is the senior who hosts the topic. */
	private boolean isHost(AppointDetail data) {
		// A null ifHost counts as the student side.
		return data.getIfHost() != null && data.getIfHost() == 1;
	}

	private long getConversationId() {
		// The detail's id wins when it is non-zero; otherwise the extra is used, which is itself 0
		// when it was not given.
		if (mDetail != null && mDetail.getConversationId() != 0) {
			return mDetail.getConversationId();
		}
		return mConversationId;
	}

	private static long longOf(Long value) {
		// Null becomes 0, the epoch, so a missing start or end time always reads as already past.
		return value == null ? 0 : value;
	}

	/**
	 * Activates the coupons that a paid booking brings the user, and says so when there were any.
	 */
	private void activeCoupon() {
		// The request is not kept in a field. A failure is ignored, and the dialog shows only for
		// code 0 with at least one coupon returned.
		new CouponRequest<AgentCouponList>(CouponRequest.ACTIVITY_AGENT_COUPON) {

			@Override
			protected void onSuccess(AgentCouponList data) {
				if (data.getCode() == 0 && data.getDatas() != null && !data.getDatas().isEmpty()) {
					PublicPopupDialog.showActiteCoupon(AppointmentDetailsActivity.this);
				}
			}

			@Override
			protected void onFailure(int errorCode) {
			}
		}.request(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page and session tracking, paired with the calls in onPause.
		MobclickAgent.onPageStart(this.getClass().getName());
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
		// Only the detail request is aborted here; the coupon activation request is not held
		// anywhere, so it is left running.
		mDetailReq.abortRequest();
		super.onDestroy();
	}
}
