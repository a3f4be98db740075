/*
 * Lists school choice plan records in a pull-to-refresh list and starts new plans. sendRequest and
 * the header pull ask for the first page with submit time -1. The footer pull passes the last
 * row's stuSubmitTime. mRefleshDirec records which kind of request was sent, so updateView knows
 * whether to replace or append rows. The add button chains three requests: mGetCakeReq fetches the
 * balance, gotoPerfectMatrrial asks for confirmation, and mCanReq opens PerfectMaterialActivity
 * for a result. A RESULT_OK from that screen reloads the first page.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MySchoolPlanRecordAdapter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.pojo.MySchoolRecordGetData;
import com.cyrerex.supr.pojo.SchoolPlanShortInfo;
import com.cyrerex.supr.requestHandlers.EvaluatePlanRequest;
import com.cyrerex.supr.requestHandlers.MySchoolRecordReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.DialogUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MySchoolRecordActivity extends BaseActivity {

	private RelativeLayout mTopbarRL;
	private RelativeLayout mBackRL;
	private RelativeLayout mAddRL;
	private AbPullToRefreshView mPV;
	private ListView mLV;

	private MySchoolPlanRecordAdapter mAdapter;
	
	private Activity mActivity;
	private List<SchoolPlanShortInfo> mDataList;

	/**
	 * "0" means a first-page load that replaces the list and "1" means a next-page load that
	 * appends to it; it is set before each request and read when the response reaches updateView.
	 */
	private String mRefleshDirec = "0";

	private final int REQUEST_CODE_ADD_PLAN = 1;

	/**
	 * Each response, good or bad, increments requestTime. The popup anchored to the top bar is
	 * shown only when the first response (requestTime 1) is a failure, and any successful response
	 * dismisses it.
	 */
	private MySchoolRecordReqHandler<MySchoolRecordGetData> mReq = new MySchoolRecordReqHandler<MySchoolRecordGetData>() {
		@Override
		protected void onSuccess(MySchoolRecordGetData data) {
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(data);
			} else {
				ToastUtil.toastShort(mActivity,mActivity.getString(R.string.data_error_str));
			}
		}

		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(mActivity,mActivity.getString(R.string.net_error_str));
			if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
				showPopWindow(mTopbarRL);
			}			
		};

		// Ends whichever pull indicator is active, so the header or footer spinner stops whatever
		// the outcome of the request.
		protected void finish() {
			super.finish();
			if (mPV.isRefreshing()) {
				mPV.onHeaderRefreshFinish();
			}
			if (mPV.isLoading()) {
				mPV.onFooterLoadFinish();
			}
		};
	};

	/**
	 * The threshold of 10 rows decides the footer. A first page of 7 rows hides the footer and
	 * marks no more data. A first page of 10 keeps the footer loading and visible. A footer page
	 * of 0 rows toasts and leaves the list untouched. A footer page of 3 rows is appended.
	 */
	private void updateView(MySchoolRecordGetData data) {
		mPV.setVisibility(View.VISIBLE);
		if ("0".equals(mRefleshDirec) && data.getDatas().size() == 0) {
			ToastUtil.toastShort(this, "暂无数据");
		}
		if ("0".equals(mRefleshDirec) && data.getDatas().size() < 10) {
			mPV.setLoadNoMoreData();
			mPV.setLoadGone();
		} else {
			mPV.setLoading();
			mPV.setLoadVisible();
		}
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			mPV.setLoadNoMoreData();
			mPV.setLoadGone();
			ToastUtil.toastShort(this, "没有更多数据");
		} else {
			if ("0".equals(mRefleshDirec)) {
				mDataList.clear();
			}
			mDataList.addAll(data.getDatas());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_my_school_record);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// -1 asks for the first page rather than the page after a given submit time. mRefleshDirec
		// is reset so the first page replaces the list.
		mRefleshDirec = "0";
		mReq.setLastSubmitTime(-1);
		mReq.request();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mTopbarRL = (RelativeLayout) findViewById(R.id.topbar_rl);
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mAddRL = (RelativeLayout) findViewById(R.id.add_rl);
		mPV = (AbPullToRefreshView) findViewById(R.id.pv);
		mLV = (ListView) findViewById(R.id.lv);
		setView();
	}

	private void setView() {
		mActivity = this;
		mDataList = new ArrayList<SchoolPlanShortInfo>();
		mAdapter = new MySchoolPlanRecordAdapter(mActivity, mDataList);
		mLV.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mAddRL.setOnClickListener(this);
		mBackRL.setOnClickListener(this);
		mPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec = "0";
				mReq.setLastSubmitTime(-1);
				mReq.request(false);
			}
		});
		mPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				if (mDataList.isEmpty()) {
					ToastUtil.toastShort(MySchoolRecordActivity.this, "没有更多数据");
					if (mPV.isRefreshing()) {
						mPV.onHeaderRefreshFinish();
					}
					if (mPV.isLoading()) {
						mPV.onFooterLoadFinish();
					}
				} else {
					mRefleshDirec = "1";
					// The next page is keyed by the submit time of the last row shown; the
					// empty-list branch above keeps this from reading index -1.
					mReq.setLastSubmitTime(mDataList.get(mDataList.size() - 1).getStuSubmitTime());
					mReq.request(false);
				}
			}
		});
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,MyChooseSchoolMethodDetailActivity.class);
				// position indexes mDataList directly, since no header views are added to this
				// list.
				intent.putExtra("SchoolChoiceId", mDataList.get(position).getSchoolChoiceId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK coming back from the plan form, requested with REQUEST_CODE_ADD_PLAN,
		// reloads from the first page; every other result is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ADD_PLAN:
				sendRequest();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.back_rl:
			mActivity.finish();
			break;
		case R.id.add_rl:
			// Add does not open the form at once: it first fetches the balance with category
			// GET_MY_LEFT_MONEY and conversation type 0, and the rest of the chain continues from
			// that response.
			mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
			mGetCakeReq.setConversationType(0);
			mGetCakeReq.request(true);
			break;
		default:
			break;
		}

	}

	/**
	 * cakeNum is the totalPoint returned by mGetCakeReq and is only displayed in the dialog text;
	 * only what == 1 sends the type 37 request for the cached user id, and any other dialog result
	 * does nothing.
	 */
	private void gotoPerfectMatrrial(int cakeNum){
		String bodyStr = cakeNum + "";	
		String strStudy = "成功提交选校方案需消耗5学饼\n（现有：" + bodyStr + "个）";
		DialogUtils.showDialog(mActivity,
				"提示", strStudy, "取消", "继续",
				new DialogUtils.ItemClickCallback() {

					@Override
					public void OnItemClick(int what, Object obj) {
						if (what == 1) {
							mCanReq.setType(37);
							mCanReq.setStudentUserId(CacheData.getInstance()
									.getUserId());
							mCanReq.request();
						}
					}
				});
	}

	private EvaluatePlanRequest<BaseModel> mCanReq = new EvaluatePlanRequest<BaseModel>(
			37) {
		// Code 0 opens the plan form for a result with FromWho "0". Code 4 shows the in-progress
		// message and returns before the generic data-error toast. Any other nonzero code shows
		// the data-error toast.
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				Intent intent = new Intent(mActivity,
						PerfectMaterialActivity.class);
				intent.putExtra("FromWho", "0");
				startActivityForResult(intent,
						REQUEST_CODE_ADD_PLAN);
			} else {
				if (data.getCode() == 4) {
					ToastUtil.toastShort(mActivity, "您有一单选校方案进行中，请等待或联系老师");
					return;
				}
				ToastUtil.toastShort(mActivity, "数据错误");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity,getString(R.string.net_error_str));
		}
	};
	
	private TopicReqHandler<MyLeftMoneyGetData> mGetCakeReq = new TopicReqHandler<MyLeftMoneyGetData>() {
		@Override
		protected void onSuccess(MyLeftMoneyGetData data) {
			
			if (data.getCode() == 0) {
				gotoPerfectMatrrial(data.getTotalPoint());
			} else {
				ToastUtil.toastShort(getBaseContext(), getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(getBaseContext(), getString(R.string.net_error_str));
		}
	};
	/**
	 * Analytics page start and resume here are paired with page end and pause in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
}
