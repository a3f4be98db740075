/*
 * Lets the user move an existing appointment to another time slot on a chosen date. initData
 * decodes the slots from the "Time" extra, reads the date and the original GMT times, and sends
 * one availability check that rebuilds each slot's times on that date. On a successful check,
 * mCheckRequester marks slots that are taken, already past or the original one as used, and
 * replaces the first adapter with SelectTimeAdapterNew with the first free slot preselected. The
 * confirm button turns the selected slot into GMT times and "HH:mm" strings and sends them through
 * topicReqHandler, whose success closes the booking screens and reopens the appointment details.
 */
package com.cyrerex.supr.ui.home.topic.appointment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.SelectTimeAdapter;
import com.cyrerex.supr.adapter.SelectTimeAdapterNew;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.CheckTopicTimeIsAppointedItem;
import com.cyrerex.supr.pojo.CheckTopicTimeIsAppointedResultData;
import com.cyrerex.supr.pojo.CheckTopicTimeIsAppointedResultItem;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.pojo.ConversationTimeHasIsUsedInfo;
import com.cyrerex.supr.requestHandlers.CheckTopicTimeIsAppointedReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.topic.AppointmentDetailsActivity;
import com.cyrerex.supr.ui.home.topic.TopicActivity;
import com.cyrerex.supr.utils.TimeZoneUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments：修改预约时选择时间段界面
 */

public class AppointmentChooseTimeActivity extends  BaseActivity { 
	private TextView duang;//标题
	private RelativeLayout imageView;//返回键
	private ListView mTopicTimeLV;
	/**
	 * Stays null until the availability check succeeds and every result code is valid; the confirm
	 * button treats null as a network error.
	 */
	private SelectTimeAdapterNew mNewAdapter;//是否被使用
	private SelectTimeAdapter mAdapter;//时间段列表
	private Button topic_time2_button;//确定键
	
	/**
	 * mMonth is zero-based: every use adds 1 before formatting or converting.
	 */
	private int mYear;
	private int mMonth;
	private int mDayOfMonth;
	
	/**
	 * Filled from the selected slot in widgetClick and then read by isTopicTimeOver, so they must
	 * be set before that call.
	 */
	private int mStartHour;
	private int mStartMinute;
	private int mEndHour;
	private int mEndMinute;
	
	private List<ConversationTime> mTopicTimeList;
	private List<ConversationTimeHasIsUsedInfo> mTopicTimeHasIsUsedInfoList;
	
	private long IsgmtStartTime; //保存原先选择的GMT开始时间（零时区的，比中国时区小8个小时）
	private long IsgmtEndTime; //保存原先选择的GMT结束时间（同上），原时间段在列表中标记为已使用
	private long appointmentId; //预约ID
	
	@Override
	protected void setRootView() {
		setContentView(R.layout.topic_time2);
	}
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()) {
		case R.id.topic_back_time:
			finish();
			break;
		case R.id.topic_time_button2:
			// A null adapter means no usable check result arrived, so the screen closes instead of
			// submitting.
			if(mNewAdapter == null){
				ToastUtil.toastShort(this, getString(R.string.net_error_str));
				finish();
				break;
			}
			// Index is -1 when every slot was marked used, because no default selection was found.
			if(mNewAdapter.getmSelectedIndex() == -1){
				ToastUtil.toastShort(this, "请选择有效时间");
				break;
			}
			// Positions in mNewAdapter match mTopicTimeList because the used-info list is built in
			// the same order.
			ConversationTime con = mTopicTimeList.get(mNewAdapter.getmSelectedIndex());
			// Only the local time of day is taken from the stored slot; the date always comes from
			// mYear, mMonth and mDayOfMonth.
			int[]  timeStart = TimeZoneUtil.getLocalHourAndMinute(con.getGmtStartTime());
			mStartHour = timeStart[0];
			mStartMinute = timeStart[1];
			int[]  timeEnd = TimeZoneUtil.getLocalHourAndMinute(con.getGmtEndTime());
			mEndHour = timeEnd[0];
			mEndMinute = timeEnd[1];
			
			// No zero padding: month index 2 and day 5 give "…-3-5".
			String cDate = mYear + "-" + (mMonth + 1) + "-" + mDayOfMonth;//日期
			long csTime = TimeZoneUtil.toGMT(mYear, mMonth + 1, mDayOfMonth, mStartHour, mStartMinute, 0);//开始时间
			long ceTime = TimeZoneUtil.toGMT(mYear, mMonth + 1, mDayOfMonth, mEndHour, mEndMinute, 0);//结束时间
			// An end past midnight falls on the next day.
			if (ceTime < csTime)
				ceTime += 24L * 60 * 60 * 1000;

			// Pads single digits, e.g. hour 9 and minute 5 give "09:05", while 14 and 30 give
			// "14:30".
			String resultEndTime = (mEndHour < 10 ? "0" + mEndHour : mEndHour + "") + ":" + (mEndMinute < 10 ? "0" + mEndMinute : mEndMinute + "");
			String resultStartTime = (mStartHour < 10 ? "0" + mStartHour : mStartHour + "") + ":" + (mStartMinute < 10 ? "0" + mStartMinute : mStartMinute + "");
			// If the rebuilt start is already past, isTopicTimeOver shows a toast and nothing is
			// sent.
			if(!isTopicTimeOver()) {
				// The same handler field is reused, so every parameter is set before each request.
				topicReqHandler.setCategory(TopicReqHandler.TOPIC_CATEGORY.POST_CHANGE_APPOINTMENT_TIME);
				topicReqHandler.setAppointId(appointmentId);
				topicReqHandler.setDate(cDate);
				topicReqHandler.setEndGmtTime(ceTime);
				topicReqHandler.setEndTime(resultEndTime);
				topicReqHandler.setStartGmtTime(csTime);
				topicReqHandler.setStartTime(resultStartTime);
				topicReqHandler.request();
			}
			break;
		}
	}
	@Override
	protected void initData() {
		super.initData();
		String s = getIntent().getStringExtra("Time");
		// TypeToken keeps the generic element type, so Gson builds ConversationTime objects
		// instead of maps.
		mTopicTimeList = new Gson().fromJson(s, new TypeToken<List<ConversationTime>>(){}.getType());
		
		mYear = getIntent().getIntExtra("Year", -1);
		mMonth = getIntent().getIntExtra("Month", -1);
		mDayOfMonth = getIntent().getIntExtra("DayOfMonth", -1);
		// Only warns; the -1 values still flow into later time conversions.
		if(mYear==-1 || mMonth == -1 || mDayOfMonth == -1) {
			ToastUtil.toastShort(getBaseContext(), "获取选择的年月日有误");
		}
		
		appointmentId = getIntent().getLongExtra("mAppointmentId", -1);
		// getLong returns 0 when the key is absent, which then matches no server slot in the
		// original-slot comparison.
		IsgmtEndTime = getIntent().getExtras().getLong("IsgmtEndTime");
		IsgmtStartTime = getIntent().getExtras().getLong("IsgmtStartTime");
		// Runs last so the slot list, the date and the original times are already set when the
		// request is built.
		netRequestToCheckIsAppointed();
	}
	@Override
	protected void initWidget() {
		super.initWidget();
		duang=findViewById(R.id.duang);
		duang.setText("选择时间段(2/2)");
		imageView = findViewById(R.id.topic_back_time);
		topic_time2_button = findViewById(R.id.topic_time_button2);
		imageView.setOnClickListener(this);
		topic_time2_button.setOnClickListener(this);
		topic_time2_button.setText("确认修改");
		mTopicTimeLV = findViewById(R.id.topic_time_lv);
//		获取数据进行展示
		mAdapter = new SelectTimeAdapter(this,mTopicTimeList,0);
		mTopicTimeLV.setAdapter(mAdapter);
		mTopicTimeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setmSelectedIndex(position);
				mAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.topic_bg2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes this screen together with the date-choosing screen.
				ActivityManager.create().finishActivity(AppointmentChooseDateActivity.class);
				finish();
			}
		});
		// A no-op listener makes this view clickable so taps on it are consumed by it and do not
		// run the close handler above.
		findViewById(R.id.topic_bg22).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}
	
	boolean isTopicTimeOver() {
		boolean result = false;
		Log.e("预约开始时间", mYear + "  " + (mMonth + 1) + "  " + mDayOfMonth + "  " + mStartHour + "  " + mStartMinute);
		long csTime = TimeZoneUtil.toGMT(mYear, mMonth + 1, mDayOfMonth, mStartHour, mStartMinute, 0);//开始时间
		// Compares against the device's current time, so a slot that starts one minute ago counts
		// as over.
		if (csTime < System.currentTimeMillis()) {
			result = true;
			ToastUtil.toastShort(this, "无效时间");
		}
		return result;
	}
	/**
	 * 确认按钮关联网络请求
	 */
	private TopicReqHandler<BaseModel> topicReqHandler = new TopicReqHandler<BaseModel>() {
		@Override
		protected void onSuccess(BaseModel data) {
			int resultCode = data.getCode();
			// Code 0 is the only success value; any other code shows the data-error toast.
			if (resultCode == 0) {
				ToastUtil.toastShort(AppointmentChooseTimeActivity.this, "修改时间成功！");
				// Finishes the topic, details and date screens and this one, then starts a fresh
				// details screen for the same appointment.
				ActivityManager.create().finishActivity(TopicActivity.class);
				ActivityManager.create().finishActivity(AppointmentDetailsActivity.class);
				ActivityManager.create().finishActivity(AppointmentChooseDateActivity.class);
				AppointmentChooseTimeActivity.this.finish();
				Intent intent = new Intent(AppointmentChooseTimeActivity.this, AppointmentDetailsActivity.class);
				intent.putExtra("appointmentId", appointmentId);
				startActivity(  intent);
			} else {
				ToastUtil.toastShort(AppointmentChooseTimeActivity.this, getResources().getString(R.string.data_error_str));
			}
		}
		@Override
		protected void onFailure(int code) {
			ToastUtil.toastShort(AppointmentChooseTimeActivity.this, getResources().getString(R.string.net_error_str));
		}
		@Override
		protected void finish() {
			super.finish();
		}
	};
	//网络请求，测试后台是否有已经使用的数据
	private CheckTopicTimeIsAppointedReqHandler<CheckTopicTimeIsAppointedResultData> mCheckRequester = new CheckTopicTimeIsAppointedReqHandler<CheckTopicTimeIsAppointedResultData>() {
		@Override
		protected void onSuccess(CheckTopicTimeIsAppointedResultData data) {
			// The same code 0 rule applies here; the list is rebuilt only on success.
			if (data.getCode() == 0) {
				List<CheckTopicTimeIsAppointedResultItem> resultList = data.getConversationTimes();
				mTopicTimeHasIsUsedInfoList = new ArrayList<ConversationTimeHasIsUsedInfo>();
				// resultList.get(i) assumes the server returns one item per requested slot in
				// request order (items were sent with setIndex(i)).
				for (int i = 0; i < mTopicTimeList.size(); i++) {
					ConversationTime c = mTopicTimeList.get(i);
					ConversationTimeHasIsUsedInfo c1 = new ConversationTimeHasIsUsedInfo();
					c1.setConversationDate(c.getConversationDate());
					c1.setConversationTimeId(c.getConversationTimeId());
					c1.setEndTime(c.getEndTime());
					c1.setStartTime(c.getStartTime());
					c1.setGmtEndTime(c.getGmtEndTime());
					c1.setGmtStartTime(c.getGmtStartTime());
					c1.setWeek(c.getWeek());
					// Exact equality with the original GMT times flags the current booking's slot
					// as in use, so the user cannot pick the slot they already hold.
					if(resultList.get(i).getGmtStartTime()==IsgmtStartTime&&resultList.get(i).getGmtEndTime()==IsgmtEndTime)
					{
						resultList.get(i).setIsInUse(1);
					}
					int[] sTime = TimeZoneUtil.getLocalHourAndMinute(c1.getGmtStartTime());
					int h1 = sTime[0];
					int m1 = sTime[1];
					// Rebuilds this slot's start on the chosen date, e.g. a slot showing 09:00
					// becomes 09:00 on that date, so slots that already started today are
					// disabled.
					long csTime = TimeZoneUtil.toGMT(mYear, mMonth + 1, mDayOfMonth, h1, m1, 0);//开始时间

					if (resultList.get(i).getIsInUse() == 1 || csTime < System.currentTimeMillis()) { 
						c1.setIsUsed(1);
					} else if (resultList.get(i).getIsInUse() == 0) {
						c1.setIsUsed(0);
					} else {
						ToastUtil.toastShort(AppointmentChooseTimeActivity.this, getString(R.string.data_error_str));
						return;
					}
					mTopicTimeHasIsUsedInfoList.add(c1);
				} 	
				
				// Preselects the first free slot; if all are used it stays -1 and confirm asks for
				// a valid time.
				int defaultSelectedIndex = -1;
				for(int i=0;i<mTopicTimeHasIsUsedInfoList.size();i++) {
					if(mTopicTimeHasIsUsedInfoList.get(i).getIsUsed() == 0) {
						defaultSelectedIndex = i;
						break;
					}
				}
				mNewAdapter = new SelectTimeAdapterNew(AppointmentChooseTimeActivity.this, mTopicTimeHasIsUsedInfoList, defaultSelectedIndex);
				mTopicTimeLV.setAdapter(mNewAdapter);
				mTopicTimeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
						// Clicks on the already selected row or on used rows leave the selection
						// unchanged.
						if(index != mNewAdapter.getmSelectedIndex()) {
							if(mTopicTimeHasIsUsedInfoList.get(index).getIsUsed() == 0) {
								mNewAdapter.setmSelectedIndex(index);
								mNewAdapter.notifyDataSetChanged();
							}
						}
					}
				});
				
			} else {
				ToastUtil.toastShort(AppointmentChooseTimeActivity.this, getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int code) {
			ToastUtil.toastShort(AppointmentChooseTimeActivity.this, getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}

	};
	
	/**
	 * Sends one item per slot, carrying its list index and its start and end rebuilt on the chosen
	 * date, unlike confirm, this does not move an end past midnight to the next day.
	 */
	void netRequestToCheckIsAppointed() {
		List<CheckTopicTimeIsAppointedItem> itemList = new ArrayList<CheckTopicTimeIsAppointedItem>();
		for (int i = 0; i < mTopicTimeList.size(); i++) {
			int[] sTime = TimeZoneUtil.getLocalHourAndMinute(mTopicTimeList.get(i).getGmtStartTime());
			int[] eTime = TimeZoneUtil.getLocalHourAndMinute(mTopicTimeList.get(i).getGmtEndTime());
			long csTime = TimeZoneUtil.toGMT(mYear, mMonth + 1, mDayOfMonth, sTime[0], sTime[1], 0);//开始时间
			long ceTime = TimeZoneUtil.toGMT(mYear, mMonth + 1, mDayOfMonth, eTime[0], eTime[1], 0);//结束时间
			CheckTopicTimeIsAppointedItem item = new CheckTopicTimeIsAppointedItem();
			item.setIndex(i);
			item.setGmtStartTime(csTime);
			item.setGmtEndTime(ceTime);
			itemList.add(item);
		}
		mCheckRequester.setTimeList(itemList);
		// The conversation id defaults to 0 when the extra is missing.
		mCheckRequester.setConversationId(getIntent().getExtras().getLong("conversationId"));
		mCheckRequester.request();
	}
}
