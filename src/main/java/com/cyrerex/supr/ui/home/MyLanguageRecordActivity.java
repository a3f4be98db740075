/*
 * Shows the user's language-plan records as a paged list with pull-to-refresh and load-more, and
 * starts a new plan through a chain of three requests. The list request mReq pages by a
 * languageChoiceId cursor: -1 asks for the first page, otherwise the id of the last loaded item is
 * sent. mRefleshDirec is set before each list request so that updateView knows whether to replace
 * or append the items. Adding a plan fetches the balance with mGetCakeReq, asks for confirmation
 * in a dialog, then sends mCanReq; if that returns code 0 the form opens for a result, and
 * RESULT_OK reloads the list from the first page.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MyLanguagePlanRecordAdapter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.LanguagePlanShortInfo;
import com.cyrerex.supr.pojo.MyLanguageRecordGetData;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.requestHandlers.EvaluatePlanRequest;
import com.cyrerex.supr.requestHandlers.MyLanguageRecordReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.DialogUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyLanguageRecordActivity extends BaseActivity {

	private Activity mActivity;
	private RelativeLayout mTopbarRL;
	private RelativeLayout mBackRL;
	private AbPullToRefreshView mPV;
	private ListView mLV;
	private MyLanguagePlanRecordAdapter mAdapter;
	private List<LanguagePlanShortInfo> mDataList;
	/**
	 * Written before every list request and read in updateView when the response arrives: "0"
	 * clears the list first, "1" appends to it.
	 */
	private String mRefleshDirec = "0";
	// 0为下拉更新，1为上拉更新
	private RelativeLayout mAddRL;
	/**
	 * Passed to startActivityForResult in mCanReq and matched again in onActivityResult.
	 */
	private final int REQUEST_CODE_ADD_LANGUAGE = 1;

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_my_school_record);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// The cursor is reset with the direction, so a full reload asks for the first page and
		// updateView replaces the list.
		mRefleshDirec = "0";
		mReq.setLanguageChoiceId(-1);
		mReq.request();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mTopbarRL = (RelativeLayout)findViewById(R.id.topbar_rl);
		mBackRL = (RelativeLayout)findViewById(R.id.back_rl);
		mAddRL = (RelativeLayout)findViewById(R.id.add_rl);
		mPV = (AbPullToRefreshView)findViewById(R.id.pv);
		mLV = (ListView)findViewById(R.id.lv);
		setView();
	}

	private void setView() {
		mActivity = this;
		mDataList = new ArrayList<LanguagePlanShortInfo>();
		mAdapter = new MyLanguagePlanRecordAdapter(mActivity, mDataList);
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
				mReq.setLanguageChoiceId(-1);
				mReq.request(false);
			}
		});
		mPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// An empty list has no last item to use as a cursor, so no request is sent; the
				// spinners are closed here because mReq.finish will not run.
				if(mDataList.isEmpty()){
					ToastUtil.toastShort(MyLanguageRecordActivity.this, "没有更多数据");
					if (mPV.isRefreshing()) {
						mPV.onHeaderRefreshFinish();
					}
					if (mPV.isLoading()) {
						mPV.onFooterLoadFinish();
					}
				}else{
					mRefleshDirec = "1";
					// Load-more sends the last shown item's languageChoiceId, so the next page
					// continues after the list already on screen.
					mReq.setLanguageChoiceId(mDataList.get(mDataList.size() - 1).getLanguageChoiceId());
					mReq.request(false);
				}
			}
		});
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, MyLanguagePlanDetailActivity.class);
				// The detail screen reads the plan id under the key "LanguagePlanId".
				intent.putExtra("LanguagePlanId", mDataList.get(position).getLanguageChoiceId());
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the form reloads the list; a cancelled form leaves it as it
		// was.
		if(Activity.RESULT_OK == resultCode){
			switch (requestCode) {
			case REQUEST_CODE_ADD_LANGUAGE:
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
			// First step of adding a plan: fetch the current balance so the dialog can show it.
			mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
			mGetCakeReq.setConversationType(0);//语言规划
			mGetCakeReq.request(true);
			break;
		}
	}
	
	/**
	 * Last step of the add chain, sent from the confirm dialog; code 0 opens the form, code 4
	 * shows the toast for a plan already in progress, and any other code shows a data error.
	 */
	private EvaluatePlanRequest<BaseModel> mCanReq = new EvaluatePlanRequest<BaseModel>(37) {
		@Override
		protected void onSuccess(BaseModel data) {
			if(data.getCode() == 0){
				Intent intent = new Intent( mActivity, PerfectMaterialForLanguageActivity.class);
				intent.putExtra("FromWho", "0");
				startActivityForResult(intent, REQUEST_CODE_ADD_LANGUAGE);
			}else if(data.getCode() == 4){
				ToastUtil.toastShort(mActivity, "您有一单语言规划进行中，请等待或联系老师");
			}else{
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
		protected void onSuccess(MyLeftMoneyGetData data) {
			if(data.getCode() == 0){
				// The balance from this response is shown in the confirm dialog text.
				gotoPerfectMatrrialForLanguage(data.getTotalPoint());
			}else{
				ToastUtil.toastShort(getBaseContext(), getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(getBaseContext(), getString(R.string.net_error_str));
		}

	};
	
	private void gotoPerfectMatrrialForLanguage(int cakeNum){
		String message = "成功提交语言规划需消耗5学饼\n（现有：" + cakeNum + "个）";
		
		DialogUtils.showDialog(mActivity, "提示", message, "取消", "继续", new DialogUtils.ItemClickCallback() {
			
			@Override
			public void OnItemClick(int what, Object obj) {
				// Only callback value 1 sends the request; any other value closes the dialog with
				// no request.
				if(what == 1){
					mCanReq.setType(38);
					mCanReq.setStudentUserId(CacheData.getInstance().getUserId());
					mCanReq.request();
				}
			}
		});
	}

	private MyLanguageRecordReqHandler<MyLanguageRecordGetData> mReq = new MyLanguageRecordReqHandler<MyLanguageRecordGetData>() {

		@Override
		protected void onSuccess(MyLanguageRecordGetData data) {
			// Counted on success and on failure alike, so the check in onFailure passes only while
			// at most one response has been counted.
			requestTime++;
			if (data.getCode() == 0) {
				// A successful response dismisses the popup that onFailure may have shown.
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(data);
			} else {
				ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
			if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
				showPopWindow(mTopbarRL);
			}
		}

		@Override
		protected void finish() {
			super.finish();
			// Both spinners are checked because this handler serves header refresh and footer load
			// alike.
			if (mPV.isRefreshing()) {
				mPV.onHeaderRefreshFinish();
			}
			if (mPV.isLoading()) {
				mPV.onFooterLoadFinish();
			}
		}
	};

	private void updateView(MyLanguageRecordGetData data) {
		mPV.setVisibility(View.VISIBLE);
		// Example: a fresh load with 7 items hides the footer; with 10 items the footer stays
		// visible for another page.
		if ("0".equals(mRefleshDirec) && data.getDatas().size() == 0) {
			ToastUtil.toastShort(this, "暂无数据");
		}
		// During a load-more this test is always false, so the footer is made visible again before
		// the empty-page check below.
		if ("0".equals(mRefleshDirec) && data.getDatas().size() < 10) {
			mPV.setLoadNoMoreData();
			mPV.setLoadGone();
		} else {
			mPV.setLoading();
			mPV.setLoadVisible();
		}
		// An empty page on load-more hides the footer and leaves the list untouched; a non-empty
		// page falls through and is appended.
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
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);// 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());// 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);// 统计时长
	}
}
