/*
 * Hosts the earn-points screen: a header with the point total and sign-in button above the task
 * list from EarnPointAdapter. The inherited sendRequest hook posts the first load. That load sets
 * isFrist to false, so each later onResume reloads, which picks up tasks done in other screens. A
 * successful load attaches the header and adapter once, refills the shared dataList and updates
 * the total and sign-in image. The swipe spinner is cleared 1.5 s after each request finishes.
 */
package com.cyrerex.supr.earnPoint;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.pojo.EarnPointItem;
import com.cyrerex.supr.pojo.EarnPointMain;
import com.cyrerex.supr.requestHandlers.LearnPointRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.SignLotteryActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class EarnPointMainAty extends BaseActivity{
	
	private View headView;
	private TextView pointNum;
	private MySwipeRefreshLayout refreshLayout;
	private TextView explainText;
	private ImageView signImg;
	private ListView listView;
	private EarnPointAdapter adapter;
	public static final int EARN_POINT_REQUEST_CODE = 291;
	boolean isFrist = true;
	private List<EarnPointItem> dataList = new ArrayList<EarnPointItem>();
	private LearnPointRequest<EarnPointMain> request = new LearnPointRequest<EarnPointMain>(18){
		
		@Override
		protected void onSuccess(EarnPointMain data) {
			// requestTime counts every finished request, success or failure. The error popup below
			// is shown only when the first request fails.
			requestTime ++;
			if(data.getCode()==0){
				 // The header and adapter are attached only after the first successful load, and
				 // the header goes in before setAdapter. Until then the list shows nothing.
				 if (listView.getHeaderViewsCount() < 1) {
					listView.addHeaderView(headView);
					listView.setAdapter(adapter);
				}
				dataList.clear();
				dataList.addAll(data.getDatas());
				adapter.notifyDataSetChanged();
				updatePoint(data.getTotalPoint());
				if(data.getIsSignin()==0){//0:还没签到，1：已签到
					signImg.setImageResource(R.drawable.do_task_sign);
				}else{
					signImg.setImageResource(R.drawable.do_task_signed);
				}
			}
		}
		
		@Override
		protected void onFailure(int errorCode) {
			requestTime ++;
			ToastUtil.toast(R.string.net_error_str);
			// Shows the popup only if none is visible and this is the first request; later
			// failures only toast.
			if ((pop == null || !pop.isShowing())
					&& requestTime <= 1) {
				showPopWindow(findViewById(R.id.head_layout));
			}
		}
		
		@Override
		protected void finish(){
			super.finish();
			if(refreshLayout.isRefreshing()){
				refreshLayout.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
					}
				}, 1500);
			}
		}
	};
	public void updatePoint(int point){
		pointNum.setText(point+"");
	}
	@Override
	protected void initData() {
		adapter = new EarnPointAdapter(this,dataList);
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.earn_point_main);
	}

	@Override
	protected void initWidget() {
		listView = (ListView)findViewById(R.id.listview);
		((TextView)findViewById(R.id.message_name)).setText("赚学饼");
		refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pv);
		headView = LayoutInflater.from(this).inflate(R.layout.earn_point_head, null);
		pointNum = (TextView)headView.findViewById(R.id.point_num);
		signImg = (ImageView)headView.findViewById(R.id.sign);
		explainText = (TextView)headView.findViewById(R.id.explain);
		// A swipe has already turned the spinner on, so this calls the request directly instead of
		// going through sendRfeshReq, whose guard would skip it.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				request.request(false);
			}
		});
	}

	@Override
	protected void setListener() {
		signImg.setOnClickListener(this);
		explainText.setOnClickListener(this);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		headView.findViewById(R.id.point_layout).setOnClickListener(this);
	}
	
	/**
	 * A successful sign-in returned from SignLotteryActivity marks the image as signed and blocks
	 * further taps, without waiting for a reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		if(resultCode == RESULT_OK && EARN_POINT_REQUEST_CODE == requestCode){
			signImg.setImageResource(R.drawable.do_task_signed);
			signImg.setClickable(false);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
		// Skipped before the first load, because sendRequest's posted runnable makes that call
		// itself.
		if(!isFrist){
			sendRfeshReq();
		}
	}
	
	/**
	 * Called by onResume and by the first load. The isRefreshing guard stops a second request from
	 * starting while one is already showing the spinner.
	 */
	public void sendRfeshReq(){
		if(!refreshLayout.isRefreshing()){
			Log.d("sendrequest", "sendrequest");
			refreshLayout.setRefreshing(true);
			request.request(false);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void click() {
		request.request(true);
	}

	@Override
	protected void sendRequest() {
		// Posting runs the load once refreshLayout has been laid out, so setRefreshing(true) can
		// show the spinner.
		refreshLayout.post(new Runnable() {
			
			@Override
			public void run() {
				sendRfeshReq();
				isFrist = false ;
			}
		});
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.explain:
			ShareWebActivity.gotoWebActivity(this, GlobalValue.EARN_POINT_EXPLAIN_URL, "学饼使用说明");
			break;
		case R.id.point_layout:
			startActivity(new Intent(this,StuPointRecordAty.class));
			break;
		case R.id.sign:
			Intent intent = new Intent(this,SignLotteryActivity.class);
			startActivityForResult(intent, EARN_POINT_REQUEST_CODE);
			break;
		}
	}

}
