/*
 * Shows the user's points total and a paged history of point entries in a pull-to-refresh list.
 * sendRequest loads the first page. A header pull reloads from the top, and a footer pull asks for
 * entries after the last one shown. mRefleshDirec tells updateView whether to replace or append.
 * The scores list is shared with the adapter, so each change is followed by notifyDataSetChanged.
 * Page views are reported to MobclickAgent in onResume and onPause, and the rules row opens a web
 * page.
 */
package com.cyrerex.supr.ui.home.topic;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MemberLeverItemAdapter;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.pojo.SroceItem;
import com.cyrerex.supr.pojo.SroceItemList;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MembersLevelActivity extends BaseActivity {

	private RelativeLayout sroceHead;
	private RelativeLayout sroceRules;
	private ListView sroceHistory;
	private MemberLeverItemAdapter myAdapter;
	private List<SroceItem> scores;
	private SroceItemList sroceItemList;
	private TextView current_SroceNum;
	private AbPullToRefreshView refreshView;
	/**
	 * 0 means the last request reloaded from the top and 1 means it fetched more. The refresh
	 * listeners set it before each request, and updateView reads it.
	 */
	private int mRefleshDirec = 0;

	private UserInfoReqHandler<SroceItemList> reqHandler = new UserInfoReqHandler<SroceItemList>() {
		@Override
		protected void onSuccess(SroceItemList data) {
			// Every response is counted, so the failure popup can only appear when the first
			// response is a failure.
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(data);
				findViewById(R.id.score_content).setVisibility(View.VISIBLE);
			} else {
				ToastUtil.toastShort(MembersLevelActivity.this, getString(R.string.data_error_str));
			}
		}

		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(MembersLevelActivity.this,
					getResources().getString(R.string.net_error_str));
			if (pop != null && pop.isShowing()) {

			} else if (requestTime <= 1) {
				showPopWindow(sroceHead);
			}
		};

		// Stops whichever header or footer animation is running once the handler finishes, so the
		// user can pull again.
		protected void finish() {
			super.finish();
			if (refreshView.isRefreshing()) {
				refreshView.onHeaderRefreshFinish();
			}
			if (refreshView.isLoading()) {
				refreshView.onFooterLoadFinish();
			}
		};
	};

	private void updateView(SroceItemList data) {
		// A reload returning fewer than 10 entries hides the footer because there is nothing more
		// to load. For example, 7 entries hide it and 10 keep it. A load-more page always
		// re-enables the footer here, before the empty-page check below.
		if (mRefleshDirec == 0 && data.getDatas().size() < 10) {
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
		} else {
			refreshView.setLoading();
			refreshView.setLoadVisible();
		}
		// An empty load-more page only shows a toast and hides the footer, leaving the list and
		// the total untouched. Otherwise a reload clears the list first and the page is appended.
		if (data.getDatas().size() == 0 && mRefleshDirec == 1) {
			ToastUtil.toastShort(this, "没有更多数据");
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
		} else {
			if (mRefleshDirec == 0) {
				scores.clear();
			}
			scores.addAll(data.getDatas());
			myAdapter.notifyDataSetChanged();
			sroceItemList = data;
			// The number and the trailing space get one color, and the last two characters get
			// another. For a total of 120, the text has 6 characters, so the first span covers
			// indexes 0 to 4 and the second covers 4 to 6.
			SpannableString spannableString = new SpannableString(sroceItemList.getTotalPoint()
					+ " 学饼");
			spannableString.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.color_ff8888)), 0,
					spannableString.length() - 2, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
			spannableString.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.black_alpha_50)),
					spannableString.length() - 2, spannableString.length(),
					SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			current_SroceNum.setText(spannableString);
		}

	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_sroce);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.srocerules:
			ShareWebActivity.gotoWebActivity(this, GlobalValue.INTEGRAL,
					"获取方式");
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		scores = new ArrayList<SroceItem>();
		sroceItemList = new SroceItemList();
		myAdapter = new MemberLeverItemAdapter(MembersLevelActivity.this, scores);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		findViewById(R.id.mine_sroce_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MembersLevelActivity.this.finish();
			}
		});
		sroceRules = (RelativeLayout) findViewById(R.id.srocerules);
		sroceRules.setOnClickListener(this);
		current_SroceNum = (TextView) findViewById(R.id.current_srocenum);
		sroceHead = (RelativeLayout) findViewById(R.id.sroce_head);
		sroceHistory = (ListView) findViewById(R.id.sroce_history);
		refreshView = (AbPullToRefreshView) findViewById(R.id.score_list_rv);
		sroceHistory.setAdapter(myAdapter);
		refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec = 0;
				// A msgId of -1 restarts paging from the top.
				reqHandler.setMsgId(-1L);
				reqHandler.refresh(false);
			}
		});
		refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// With nothing loaded there is no last msgId to page from, so the pull ends at
				// once with a toast. Otherwise the last entry's msgId is the cursor for the next
				// page.
				if (scores.isEmpty()) {
					ToastUtil.toastShort(MembersLevelActivity.this, "没有更多数据");
					if (refreshView.isRefreshing()) {
						refreshView.onHeaderRefreshFinish();
					}
					if (refreshView.isLoading()) {
						refreshView.onFooterLoadFinish();
					}
				} else {
					mRefleshDirec = 1;
					reqHandler.setMsgId(scores.get(scores.size() - 1).getMsgId());
					reqHandler.loadMore(false);
				}

			}
		});
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		reqHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_MEMBEL);
		// The first request uses the GET_MEMBEL category with majorId -1. Later refreshes and
		// load-more requests reuse this handler and change only msgId.
		reqHandler.setMajorId(-1L);
		reqHandler.request();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start here is paired with the page end in onPause under the same class-name
		// key.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

}
