/*
 * Shows the user's own topics in a pull-to-refresh list loaded through a MineReqHandler with the
 * GET_APOINT_ME_CONVERN category. The shared request_info map carries the paging key:
 * "conversationId" is "-1" for a first load or header refresh, and the id of the last shown topic
 * for a footer load. mRefleshDirec records which kind of load is in flight ("0" refresh, "1"
 * more), and updateView uses it to choose between replacing and appending rows and to set the
 * footer state. Creating a topic, or an update started through updateTopic, that returns RESULT_OK
 * starts a header refresh. The request handler counts responses and shows a pop window after a
 * first-request network failure.
 */
package com.cyrerex.supr.ui.home.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SeniorHomeTopic;
import com.cyrerex.supr.pojo.TopicDatas;
import com.cyrerex.supr.requestHandlers.MineReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.topic.CreateTopicActivity;
import com.cyrerex.supr.ui.home.topic.MyTopicListviewAdapter;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineTopicActivity extends BaseActivity {

	private View back, add;
	/**
	 * Both request codes lead to the same header refresh in onActivityResult.
	 */
	private final static int REQUEST_CODE_CREATE_NEW_TOPIC = 1; // 新建话题
	public final static int REQUEST_CODE_CREATE_UPDATE_TOPIC = 2; // 交谈更新请求

	private List<TopicDatas> topicDatas;
	private Activity mActivity;
	private Map<String, String> request_info;
	/**
	 * "0" means the next response replaces the list, and "1" means it is appended as the next
	 * page.
	 */
	private String mRefleshDirec = "0";
	private AbPullToRefreshView mine_topic_pv;
	private ListView lv_topic_mine;
	private MyTopicListviewAdapter listviewAdapter;
	private RelativeLayout seniortopiclist_head;

	/**
	 * Starts the given intent under the update request code, so a RESULT_OK from it triggers a
	 * header refresh.
	 */
	public void updateTopic(Intent intent) {
		startActivityForResult(intent, REQUEST_CODE_CREATE_UPDATE_TOPIC);
	}

	protected void setRootView() {
		setContentView(R.layout.activity_topic_mine);
	}

	protected void initData() {
		super.initData();
		mActivity = MineTopicActivity.this;
		request_info = new HashMap<String, String>();
		// "-1" as the conversation id asks for the first page.
		request_info.put("conversationId", "-1");

	}

	protected void initWidget() {
		super.initWidget();
		seniortopiclist_head = (RelativeLayout) findViewById(R.id.seniortopiclist_head);
		back = findViewById(R.id.seniortopiclist_back);
		add = findViewById(R.id.seniortopiclist_dynamic);
		mine_topic_pv=(AbPullToRefreshView) findViewById(R.id.mine_topic_pv);
		lv_topic_mine=(ListView) findViewById(R.id.lv_topic_mine);
		topicDatas=new ArrayList<TopicDatas>();
		listviewAdapter=new MyTopicListviewAdapter(this,topicDatas);
		lv_topic_mine.setAdapter(listviewAdapter);
	}

	protected void setListener() {
		super.setListener();
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		mine_topic_pv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				
				// A header refresh resets paging to the first page and sets the mode to replace
				// the list.
				mRefleshDirec = "0";
				request_info.put("conversationId", "-1");
				requester.setRequest_info(request_info);
				requester.request(false);
			}
		});
		mine_topic_pv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				mRefleshDirec = "1";
				// The last shown topic's id becomes the paging key, so the server is asked for
				// topics after it.
				request_info.put("conversationId", topicDatas.get(topicDatas.size() - 1).getConversationId()
							+ "");
			requester.setRequest_info(request_info);
			requester.request(false);
			}
		});
	}

	protected void sendRequest() {
		super.sendRequest();
		// The category and the request map are set before request(); the same map instance is
		// changed later for paging.
		requester.setCategory(MineReqHandler.Mine_CATEGORY.GET_APOINT_ME_CONVERN);
		requester.setRequest_info(request_info);
		requester.request();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.seniortopiclist_back:
			// Calls the activity's finish, not the request handler's finish hook.
			super.finish();
			break;
		case R.id.seniortopiclist_dynamic:
			MobclickAgent.onEvent(this, "event_add_topic");
			Intent intent = new Intent(MineTopicActivity.this,
					CreateTopicActivity.class);
			startActivityForResult(intent, REQUEST_CODE_CREATE_NEW_TOPIC);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancel, leaves the list as it is.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_CREATE_NEW_TOPIC:
			mine_topic_pv.headerRefreshing();
			break;
		case REQUEST_CODE_CREATE_UPDATE_TOPIC:
			mine_topic_pv.headerRefreshing();
			break;
		}
	}

	private void updateView(SeniorHomeTopic data) {
		mine_topic_pv.setVisibility(View.VISIBLE);
		// A first page with fewer than 10 topics is taken as the whole list, so the footer loader
		// is hidden; for example, 7 topics hide it, while exactly 10 keep it visible.
		if ("0".equals(mRefleshDirec) && data.getDatas().size() < 10) {
			mine_topic_pv.setLoadNoMoreData();
			mine_topic_pv.setLoadGone();
		} else {
			mine_topic_pv.setLoading();
			mine_topic_pv.setLoadVisible();
		}
		// An empty page during a footer load overrides the footer state set just above, hides the
		// loader and shows the no-more-data toast. An empty first page falls through to the else
		// branch and just clears the list.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			mine_topic_pv.setLoadNoMoreData();
			mine_topic_pv.setLoadGone();
			ToastUtil.toastShort(this, "没有更多数据");
		} else {
			if ("0".equals(mRefleshDirec)) {
				topicDatas.clear();
			}
			topicDatas.addAll(data.getDatas());
			listviewAdapter.notifyDataSetChanged();
		}
	};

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

	private MineReqHandler<SeniorHomeTopic> requester = new MineReqHandler<SeniorHomeTopic>() {

		@Override
		protected void onSuccess(SeniorHomeTopic data) {
			// requestTime counts every response, success or failure, so the pop window check below
			// sees 1 only on the first response.
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing())
					pop.dismiss();
				updateView(data);
			} else {
				ToastUtil.toastShort(mActivity,
						mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(mActivity,
					getResources().getString(R.string.net_error_str));

			// The pop window is shown only when none is already showing and this failure is the
			// first response, so later failures show only the toast.
			if ((pop == null || !pop.isShowing())
					&& (requestTime <= 1)) {
				showPopWindow(seniortopiclist_head);
			}

		}

		@Override
		protected void finish() {
			super.finish();
			// Ends whichever indicator is active, the header refresh or the footer load, once the
			// handler finishes a request.
			if (mine_topic_pv.isRefreshing()) {
				mine_topic_pv.onHeaderRefreshFinish();
			}
			if (mine_topic_pv.isLoading()) {
				mine_topic_pv.onFooterLoadFinish();
			}
		};

	};
}
