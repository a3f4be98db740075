/*
 * Lets the user file a complaint about one appointment by picking a complaint type from a list,
 * writing a reason, or both. On start it requests the complaint types. Code 0 fills the list for a
 * new complaint, while code 1 shows an earlier complaint read-only, with its type ticked and its
 * text filled in. The activity and ComplaintItemAdapter share complaintLiUs, so adding to it and
 * notifying the adapter refreshes the list. initData must run before initWidget and sendRequest,
 * because they use the adapter and appointmentId it sets.
 */
package com.cyrerex.supr.ui.home.reservation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ComplaintDatas;
import com.cyrerex.supr.pojo.ComplaintLiU;
import com.cyrerex.supr.requestHandlers.ReservationReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 投诉界面
 * @category ComplaintActivity
 */
public class ComplaintActivity extends BaseActivity{

	private RelativeLayout complaint_head,complaint_commit;
	private MyListView complaint_listview;
	private EditText complaintEdit;
	private List<ComplaintLiU> complaintLiUs;
	private ComplaintItemAdapter complaintItemAdapter;
	/**
	 * Complaint type id picked from the list; -1 means none is picked, and combined with an empty
	 * reason it blocks submission.
	 */
	private long listTypeId = -1;
	private long appointmentId;
	private int code;
	private String editStr;
	private TextView to_refund_activity;
	
	@Override
	protected void sendRequest() {
		super.sendRequest();
		requesterLiU.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.GET_COMPLAINT_LI_U);
		requesterLiU.setAppointId(appointmentId);
		requesterLiU.request();
	}
	
	@Override
	protected void setRootView() {
		setContentView(R.layout.complaint);
	}
	

	@Override
	protected void initWidget() {
		super.initWidget();
		complaint_head = (RelativeLayout) findViewById(R.id.complaint_head);
		complaint_commit  = (RelativeLayout) findViewById(R.id.complaint_commit);
		complaint_listview = (MyListView) findViewById(R.id.complaint_listview);
		complaintEdit	   = (EditText) findViewById(R.id.complaintEdit);
		to_refund_activity = (TextView) findViewById(R.id.to_refund_activity);
		// Attaches the adapter built in initData; it is null here if initData has not run yet.
		complaint_listview.setAdapter(complaintItemAdapter);
		complaint_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter marks rows by complaint type id, not by position, so the same id is
				// also stored for the submit request.
				complaintItemAdapter.setSelectItem(complaintLiUs.get(position).getComplaintTypeId());
				complaintItemAdapter.notifyDataSetInvalidated();
				listTypeId = complaintLiUs.get(position).getComplaintTypeId();
			}
		});
		to_refund_activity.setOnClickListener(this);
		complaint_commit.setOnClickListener(this);
		findViewById(R.id.complaint_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void initData() {
		super.initData();
		appointmentId = getIntent().getExtras().getLong("appointmentId");
		complaintLiUs = new ArrayList<>();
		complaintItemAdapter = new ComplaintItemAdapter(this, complaintLiUs);
	}
	
	private ReservationReqHandler<ComplaintDatas> requesterLiU = new ReservationReqHandler<ComplaintDatas>() {

		@Override
		protected void onSuccess(ComplaintDatas data) {
			code = data.getCode();
			// requestTime counts every response, success or failure, so onFailure shows the error
			// popup only while the count is at most 1.
			requestTime++;
			if(code == 0){
				// A successful response after a failure dismisses any error popup that is still
				// showing.
				if(pop != null && pop.isShowing()){
					pop.dismiss();
				}
				complaintLiUs.addAll(data.getDatas());
				complaintItemAdapter.notifyDataSetChanged();
			}else if(code == 1){
				complaint_commit.setVisibility(View.GONE);
				complaint_listview.setEnabled(false);
				// Code 1 means a complaint already exists. Submitting and reselecting are
				// disabled, and the stored type and reason are displayed.
				complaintLiUs.addAll(data.getDatas());
				complaintItemAdapter.setSelectItem(data.getComplaintId());
				complaintItemAdapter.notifyDataSetChanged();
				complaintEdit.setText(data.getOtherReason());
				complaintEdit.setEnabled(false);
			}
		}
		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(ComplaintActivity.this, getString(R.string.net_error_str));
			if((pop == null || !pop.isShowing()) && requestTime <=1)
				showPopWindow(complaint_head);
		}
	};
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.complaint_commit:
			SystemTool.hideKeyBoard(this);
			editStr = complaintEdit.getText().toString().trim();
			// Submission needs a chosen type or a non-empty reason; either one alone is enough.
			if(listTypeId == -1 && TextUtils.isEmpty(editStr)){
				ToastUtil.toastShort(ComplaintActivity.this, "投诉理由不能为空!");
				return;
			}
			requester.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.GET_COMPLAINT);
			requester.setAppointId(appointmentId);
			requester.setType(1);
			// The type id is sent only when one was chosen, while the reason is always set, even
			// when only a type was chosen.
			if(listTypeId != -1)
				requester.setComplaintTypeId(listTypeId);
			try {
				requester.setOtherReason(URLEncoder.encode(StringUtils.Replace(editStr), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			requester.request();
			break;
		case R.id.to_refund_activity:
			// Defaults to 0 when the intent has no such extra, which lets the refund screen open.
			int isCouponPayAll=getIntent().getIntExtra("mIsCouponPayAll", 0);//优惠券支付情况
			if(isCouponPayAll==1){//优惠券全额支付无法退款
				ToastUtil.toastShort(this, "此单是优惠券全额支付，无法退款");
			}else{
				intent = new Intent(ComplaintActivity.this, ApplyRefunyMoneyActivity.class);
				intent.putExtra("appointmentId", appointmentId);
				startActivity(intent);
				// This screen is closed, so going back from the refund screen skips it.
				finish();
			}
			break;
		}
	}
	
	private ReservationReqHandler<BaseModel> requester = new ReservationReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			if(data.getCode()==0){
				ToastUtil.toastShort(ComplaintActivity.this, "您的投诉已提交，我们将尽快为您处理，请耐心等待。");
				ComplaintActivity.this.finish();
			}else{
				ToastUtil.toastShort(ComplaintActivity.this, getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(ComplaintActivity.this, getResources().getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
		
	};

}
