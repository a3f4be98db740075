/*
 * Shows the refund status of one appointment and, when allowed, submits a refund reason for it. On
 * start, sendRequest asks the server whether a refund was already applied for, and the answer
 * decides whether the reason box is locked and the submit row hidden. Submitting sends the encoded
 * reason with the same appointmentId read from the intent extras, and a code of 0 closes the
 * screen. Both handlers report errors through toasts using mActivity, which initData sets.
 */
package com.cyrerex.supr.ui.home.reservation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.RefundInfo;
import com.cyrerex.supr.requestHandlers.ReservationReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 申请退款
 * @category ApplyRefunyMoneyActivity
 */
public class ApplyRefunyMoneyActivity extends BaseActivity{

	private TextView apply_textview_info;
	/**
	 * Set to this activity in initData. The handlers' toasts read it, so it must be set before any
	 * response arrives.
	 */
	private Activity mActivity;
	private RelativeLayout refund_commit;
	private EditText refund_apply_money_edittext;
	
	@Override
	protected void initData() {
		super.initData();
		mActivity = this;
	}
	
	@Override
	protected void setRootView() {
		setContentView(R.layout.apply_refund_money_page);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requesterIsApply.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.GET_ISAPPLY);
		// Requires the launching intent to carry extras holding a long appointmentId.
		requesterIsApply.setAppointId(getIntent().getExtras().getLong("appointmentId"));
		requesterIsApply.request();
	}
	
	private ReservationReqHandler<RefundInfo> requesterIsApply = new ReservationReqHandler<RefundInfo>() {

		@Override
		protected void onSuccess(RefundInfo data) {
			if (data.getCode() == 0) {
				// Status 0 (under review) and status 1 (succeeded) both lock the reason box and
				// hide the submit row. Status 2 (rejected) only fills in the old reason, leaving
				// the field editable so a new reason can be sent. Other values change nothing on
				// screen.
				switch (data.getIsRefundBean()) {
				case 0:
					apply_textview_info.setText("您提交的退款申请，正在审核中！");
					refund_apply_money_edittext.setEnabled(false);
					refund_apply_money_edittext.setText(data.getReason());
					refund_commit.setVisibility(View.GONE);
					break;

				case 1:
					apply_textview_info.setText("您提交的退款申请，已成功！");
					refund_apply_money_edittext.setEnabled(false);
					refund_apply_money_edittext.setText(data.getReason());
					refund_commit.setVisibility(View.GONE);
					break;
					
				case 2:
					apply_textview_info.setText("您提交的退款申请原因， 不符合退款要求，请核实退款原因！");
					refund_apply_money_edittext.setText(data.getReason());
					break;
				}
			} else {
				ToastUtil
						.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity,
					mActivity.getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}

	};
	
	@Override
	protected void initWidget() {
		super.initWidget();
		refund_commit  = (RelativeLayout) findViewById(R.id.refund_commit);
		refund_apply_money_edittext = (EditText) findViewById(R.id.refund_apply_money_edittext);
		apply_textview_info = (TextView) findViewById(R.id.apply_textview_info);
		refund_commit.setOnClickListener(this);
		findViewById(R.id.refund_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private ReservationReqHandler<BaseModel> requester = new ReservationReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				ToastUtil
						.toastShort(mActivity, "您的退款申请已提交，我们将尽快为您处理，请耐心等待。");
				ApplyRefunyMoneyActivity.this.finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil
					.toastShort(ApplyRefunyMoneyActivity.this, getResources()
							.getString(R.string.net_error_str));
		}

	};
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.refund_commit:
			SystemTool.hideKeyBoard(this);
			// Emptiness is checked after trimming and StringUtils.Replace, so the text tested is
			// the same text that gets encoded and sent.
			if (TextUtils.isEmpty(StringUtils.Replace(refund_apply_money_edittext
							.getText().toString().trim()))) {
				ToastUtil.toastShort(this, "退款理由不能为空!");
			} else {
				// SystemTool.isFastDoubleClick keeps a quick double tap from sending the refund
				// request twice.
				if(!SystemTool.isFastDoubleClick()){
					requester.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.GET_REFUND);
					try {
						requester.setRefundStr(URLEncoder.encode(StringUtils.Replace(refund_apply_money_edittext.getText().toString().trim()), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					requester.setAppointId(getIntent().getExtras().getLong("appointmentId"));
					requester.request();
				}
			}
			break;
		default:
			break;
		}
	}

}
