/*
 * Lists the user's public courses in pages of 10 with pull-to-refresh and load-more, paging by a
 * createDate cursor: -1 for the first page, otherwise the createDate of the last loaded item. The
 * first request is sent from setView while the widgets are set up, and click() sends that
 * first-page request again. mRefleshDirec is set before each request so that updateView knows
 * whether to replace or append. Tapping an item opens CoursesActivityNew for that item's
 * conversation.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MyPublicCourseAdapter;
import com.cyrerex.supr.pojo.TopicInfo;
import com.cyrerex.supr.pojo.TopicListInfo;
import com.cyrerex.supr.requestHandlers.GetMyPublicCourseReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyPublicCourseActivity extends BaseActivity {

	private Activity mActivity;
	private RelativeLayout mBackRL;
	private AbPullToRefreshView mMyPublicCoursePV;
	private ListView mMyPublicCourseLV;
	private MyPublicCourseAdapter mMyPublicCourseAdapter;
	private List<TopicInfo> mMyPublicCourseDataList;
	private String mRefleshDirec = "0";
	// 0为下拉更新，1为上拉更新
	private RelativeLayout topbarRl;

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_my_public_course);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mMyPublicCoursePV = (AbPullToRefreshView) findViewById(R.id.my_public_course_pv);
		mMyPublicCourseLV = (ListView) findViewById(R.id.my_public_course_lv);
		topbarRl = (RelativeLayout) findViewById(R.id.topbar_rl);
		setView();
	}

	private void setView() {
		mActivity = this;
		mMyPublicCourseDataList = new ArrayList<TopicInfo>();
		mMyPublicCourseAdapter = new MyPublicCourseAdapter(mActivity, mMyPublicCourseDataList);
		mMyPublicCourseLV.setAdapter(mMyPublicCourseAdapter);
		// The page size and type set here stay on mRequester; the refresh and load-more listeners
		// change only the createDate cursor.
		mRequester.setCreateDate(-1);
		mRequester.setPageSize(10);
		mRequester.setType(0);
		mRequester.request();
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);
		mMyPublicCoursePV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec = "0";
				mRequester.setCreateDate(-1);
				mRequester.request(false);
			}
		});
		mMyPublicCoursePV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// With no items there is no createDate to page from, so the spinners are closed
				// here because no request is sent and mRequester.finish will not run.
				if (mMyPublicCourseDataList.isEmpty()) {
					ToastUtil.toastShort(MyPublicCourseActivity.this, "没有更多数据");
					if (mMyPublicCoursePV.isRefreshing()) {
						mMyPublicCoursePV.onHeaderRefreshFinish();
					}
					if (mMyPublicCoursePV.isLoading()) {
						mMyPublicCoursePV.onFooterLoadFinish();
					}
				} else {
					mRefleshDirec = "1";
					// The last item's createDate becomes the cursor, so the next page continues
					// after what is already shown.
					mRequester.setCreateDate(mMyPublicCourseDataList.get(mMyPublicCourseDataList.size() - 1)
							.getCreateDate());
					mRequester.request(false);
				}
			}
		});
		mMyPublicCourseLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();

					intent.setClass(mActivity, CoursesActivityNew.class);
					// CoursesActivityNew reads the course under the key "conversationId".
					intent.putExtra("conversationId", mMyPublicCourseDataList.get(position).getConversationId());

				startActivity(intent);
			}
		});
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
		}
	}

	private GetMyPublicCourseReqHandler<TopicListInfo> mRequester = new GetMyPublicCourseReqHandler<TopicListInfo>() {

		@Override
		protected void onSuccess(TopicListInfo data) {
			// Incremented before the code check, so every response counts toward the requestTime
			// test in onFailure.
			requestTime++;
			if (data.getCode() == 0) {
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
			// The popup is anchored to the top bar and appears only when none is showing and at
			// most one response has been counted.
			if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
				showPopWindow(topbarRl);
			}
		}

		@Override
		protected void finish() {
			super.finish();
			// The same handler ends header refresh and footer load, so whichever spinner is active
			// is closed.
			if (mMyPublicCoursePV.isRefreshing()) {
				mMyPublicCoursePV.onHeaderRefreshFinish();
			}
			if (mMyPublicCoursePV.isLoading()) {
				mMyPublicCoursePV.onFooterLoadFinish();
			}
		}
	};

	private void updateView(TopicListInfo data) {
		mMyPublicCoursePV.setVisibility(View.VISIBLE);
		// The threshold 10 matches the page size set in setView: a first page of 6 hides the
		// footer, while a full page of 10 keeps load-more available.
		if ("0".equals(mRefleshDirec) && data.getDatas().size() < 10) {
			mMyPublicCoursePV.setLoadNoMoreData();
			mMyPublicCoursePV.setLoadGone();
		} else {
			mMyPublicCoursePV.setLoading();
			mMyPublicCoursePV.setLoadVisible();
		}
		// Load-more returning 0 items hides the footer and keeps the list; any non-empty page is
		// appended after the current items.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			mMyPublicCoursePV.setLoadNoMoreData();
			mMyPublicCoursePV.setLoadGone();
			ToastUtil.toastShort(this, "没有更多数据");
		} else {
			// The list is cleared only for a first-page load, so load-more keeps the items already
			// shown.
			if ("0".equals(mRefleshDirec)) {
				mMyPublicCourseDataList.clear();
			}
			mMyPublicCourseDataList.addAll(data.getDatas());
			mMyPublicCourseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MyPublicCourseActivity.this.getClass().getName());
		// 统计页面
		MobclickAgent.onResume(MyPublicCourseActivity.this);// 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyPublicCourseActivity.this.getClass().getName());// 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(MyPublicCourseActivity.this);// 统计时长
	}

	@Override
	public void click() {
		mRequester.setCreateDate(-1);
		mRequester.setPageSize(10);
		mRequester.setType(0);
		mRequester.request();
	}
}
