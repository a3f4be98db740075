/*
 * Screen for the school-selection plan. On load it fetches finished plans through mReq and shows
 * them in a list that a timer scrolls automatically. Either "want plan" button first fetches the
 * user's balance through mGetCakeReq, then shows a dialog stating that submission costs 5 points.
 * Confirming sends mCanReq, and only a code-0 reply opens PerfectMaterialActivity. A failed list
 * load can show a popup anchored on the top bar, and onDestroy stops the scroll timer.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.OkMethodAdapter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.FinishedSchoolOrLanguageData;
import com.cyrerex.supr.pojo.FinishedSchoolOrLanguageGetData;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.requestHandlers.EvaluatePlanRequest;
import com.cyrerex.supr.requestHandlers.FinishedLanguagePlanReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.DialogUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Desc 学生选校方案 (3步骤模块)
 * 
 */
public class StudentChooseSchoolMethodActivity extends BaseActivity {
	/**
	 * 共有成员变量
	 */
	/** TOPBAR上面的根布局 **/
	private RelativeLayout mTopbarRL;
	/** TOPBAR上面的返回button **/
	private RelativeLayout mBackRL;
	/** 我的笔记 **/
	private TextView mMyNoteTV;
	/** 我想要方案 **/
	private TextView mWantMethodTV;
	/** 我想要方案 **/
	private TextView mIWantMethodTV;
	/** 滚动的方案ListView **/
	private ListView mOkMethodLV;
	/** 方案RL **/
	private RelativeLayout mOkMethodRL;
	/** 父activity的引用 **/
	private Activity mActivity;

	/**
	 * 请求部分
	 */

	/** 获取自己已完成的记录 **/
	private FinishedLanguagePlanReqHandler<FinishedSchoolOrLanguageGetData> mReq = new FinishedLanguagePlanReqHandler<FinishedSchoolOrLanguageGetData>(
			"1") {

		@Override
		protected void onSuccess(FinishedSchoolOrLanguageGetData getData) {
			// requestTime counts every reply, success or failure, so the popup check in onFailure
			// can tell an early reply from later ones.
			requestTime++;
			if (getData.getCode() == 0) {
				// A successful reply closes a popup left open by an earlier failure before the
				// list is filled.
				if (pop != null) {
					if (pop.isShowing()) {
						pop.dismiss();
					}
				}
				updateView(getData);
			} else {
				ToastUtil.toastShort(mActivity,
						mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(mActivity,
					mActivity.getString(R.string.net_error_str));
			// The popup opens only when none is already showing and the counter, incremented just
			// above, is still at most 1, so later failures toast without reopening it.
			if((pop==null ||(pop!=null && !pop.isShowing()))&&requestTime<=1){
				 showPopWindow(mTopbarRL);
			}
		}

	};
	/**
	 * Type 37 is given both here and again in gotoPerfectMatrrial; the student id is set there
	 * right before each request.
	 */
	private EvaluatePlanRequest<BaseModel> mCanReq = new EvaluatePlanRequest<BaseModel>(
			37) {

		@Override
		protected void onSuccess(BaseModel getData) {
			// Only code 0 moves on, passing FromWho "0"; code 4 reports that a plan is already in
			// progress, and any other code is a generic data error.
			if (getData.getCode() == 0) {
				Intent selectIntent = new Intent(mActivity,PerfectMaterialActivity.class);			
			    selectIntent.putExtra("FromWho","0");
				startActivity(selectIntent);

			} else if (getData.getCode() == 4) {
				ToastUtil.toastShort(mActivity, "您有一单选校方案进行中，请等待或联系老师");
			} else {
				ToastUtil.toastShort(mActivity, "数据错误");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
		}

	};
	private TopicReqHandler<MyLeftMoneyGetData> mGetCakeReq = new TopicReqHandler<MyLeftMoneyGetData>() {

		@Override
		protected void onSuccess(MyLeftMoneyGetData getData) {
			if (getData.getCode() == 0) {
				// The balance is only shown in the confirm dialog; nothing here compares it
				// against the 5-point cost.
				gotoPerfectMatrrial(getData.getTotalPoint());
			} else {
				ToastUtil
						.toastShort(getBaseContext(),
								getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(getBaseContext(),
					getString(R.string.net_error_str));
		}

	};
	/**用于滚动的拍**/
	private TimerTask mTask;
	/**用于滚动**/
	private Timer mTimer;
	/**
	 * 私有方法部分
	 */
	/***
	 * 更新VIEW
	 */
	private void updateView(FinishedSchoolOrLanguageGetData getData) {
		List<FinishedSchoolOrLanguageData> listData = getData.getDatas();
		// A null or empty list hides the whole section and starts no timer.
		if (listData == null || listData.size() == 0) {
			mOkMethodRL.setVisibility(View.GONE);

		} else {
			OkMethodAdapter adapter = new OkMethodAdapter(mActivity, listData,"0");
			mOkMethodLV.setAdapter(adapter);
			ViewUtils.setListViewHeightBasedOnChildrenMax5(mOkMethodLV,
					listData.size());
			// The first scroll runs after 3000 ms and then every 3000 ms; each one moves 54.6 dp,
			// converted to pixels, over 1500 ms, so a scroll ends before the next tick.
			mTimer = new Timer();
			mTask = new TimerTask() {

				@Override
				public void run() {
					// The list is scrolled on the UI thread; the timer's thread only asks for it.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mOkMethodLV.smoothScrollBy(DensityUtil.dip2px(mActivity, 54.6f), 1500);
						}
					});
				}
			};
			mTimer.schedule(mTask, 3000, 3000);
			// Consuming ACTION_MOVE blocks manual dragging, so the timer alone moves the list,
			// while other touch events still reach it.
			mOkMethodLV.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						return true;
					default:
						return false;
					}
				}
			});
		}

	}

	/**
	 * 现继承自BaseActivity特别需要重载的方法
	 */
	@Override
	protected void sendRequest() {
		super.sendRequest();
		// 获取自己已完成的记录
		mReq.request();
	};

	/** 布局 **/
	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_student_choose_school_method);
	}

	/** 初始化微件 **/
	@Override
	protected void initWidget() {
		super.initWidget();
		mTopbarRL = (RelativeLayout) findViewById(R.id.topbar_rl);
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mMyNoteTV = (TextView) findViewById(R.id.my_note_tv);
		mWantMethodTV = (TextView) findViewById(R.id.one_step_3_tv);
		mIWantMethodTV = (TextView) findViewById(R.id.want_method_tv);
		mOkMethodLV = (ListView) findViewById(R.id.ok_method_lv);
		mOkMethodRL = (RelativeLayout) findViewById(R.id.ok_method_rl);
		setView();
	}

	/** 设置所有相关 **/
	private void setView() {
		// mActivity is set here during initWidget, and the request callbacks and dialog rely on
		// it.
		mActivity = this;
		mBackRL.setFocusable(true);
		mBackRL.setFocusableInTouchMode(true);
		mBackRL.requestFocus();
	}

	/** 设置按键监听者 **/
	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);
		mMyNoteTV.setOnClickListener(this);
		mWantMethodTV.setOnClickListener(this);
		mIWantMethodTV.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			mActivity.finish();
			break;
		// This button and want_method_tv run the same balance request, so both lead to the same
		// confirm dialog.
		case R.id.one_step_3_tv:
			// 我要选校方案
			 mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
			 mGetCakeReq.setConversationType(0);
			 mGetCakeReq.request(true);
			break;
		case R.id.want_method_tv:
			// 我要选好方案
			 mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
			 mGetCakeReq.setConversationType(0);
			 mGetCakeReq.request(true);
			break;
		case R.id.my_note_tv:
			// 我的笔记
			Intent intent = new Intent(this,
					MySchoolRecordActivity.class);		
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void gotoPerfectMatrrial(int leftCake) {
        String totalcake = leftCake+"";
    	// For a balance of 12 the second line reads "（现有：12个）".
    	String message = "成功提交选校方案需消耗5学饼\n（现有："+totalcake+"个）";
  		DialogUtils.showDialog(mActivity, "提示", message, "取消", "继续", new DialogUtils.ItemClickCallback() {
  			
  			@Override
  			public void OnItemClick(int which, Object object) {
  				// Index 1 is the second button, "继续"; choosing "取消" sends nothing.
  				if (which == 1){	
  					mCanReq.setType(37);
  					mCanReq.setStudentUserId(CacheData.getInstance().getUserId());
  					mCanReq.request();
  				}
  			}
  		});
  	
    }
	@Override
	protected void onResume() {
		super.onResume();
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
		super.onDestroy();
		// Stops the scroll ticks once the screen is gone; the null check covers an empty list,
		// where no timer was ever created.
		if (mTimer!=null) {
		mTimer.cancel();
		mTimer=null;
		}
		
	}
}
