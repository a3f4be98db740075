/*
 * Shows a paged list of people who took the user's documents or viewed their videos, with
 * pull-down refresh and footer loading. The initial load and every refresh request with record id
 * -1, while a footer load passes the id of the last shown item as a cursor. Each listener sets
 * isPullDown before requesting, and updateView reads it when the response arrives to either
 * replace or extend the shared list that the adapter displays.
 */
package com.cyrerex.supr.documents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.GetClickTopicInfo;
import com.cyrerex.supr.pojo.GetClickTopicInfoList;
import com.cyrerex.supr.requestHandlers.DocumentsRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AdoptDocumentActivity extends BaseActivity {

	private List<GetClickTopicInfo> listData;
	private AdoptDocumentAdapter adapter;
	private ListView listView;
	private TextView nodaText;
	private AbPullToRefreshView refreshView;
	// 是否下拉刷新
	private boolean isPullDown = true;

	// 请求网络类
	private DocumentsRequest<GetClickTopicInfoList> request = new DocumentsRequest<GetClickTopicInfoList>(20) {

		@Override
		protected void onSuccess(GetClickTopicInfoList data) {
			// Made visible on every successful response, including ones with a non-zero code.
			refreshView.setVisibility(View.VISIBLE);
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(data);
			} else {
				// 数据错误
				ToastUtil.toast(getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// 网络异常
			ToastUtil.toast(getResources().getString(R.string.data_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
			if (refreshView.isRefreshing())
				refreshView.onHeaderRefreshFinish();
			if (refreshView.isLoading()) {
				refreshView.onFooterLoadFinish();
			}
		}
	};

	@Override
	protected void sendRequest() {
		request.setTopicRecordId(-1);
		request.request();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	private void updateView(GetClickTopicInfoList data) {
		List<GetClickTopicInfo> list = data.getDatas();

		// A refresh returning fewer than 10 items disables footer loading; for example 7 items
		// hide the footer, while 12 keep it available for the next page.
		if (isPullDown && list.size() < 10) {// 当列表数量小于10 全部显示
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
		} else {
			refreshView.setLoading();
			refreshView.setLoadVisible();

		}

		// An empty footer page only reports no more data and keeps the list; an empty refresh
		// falls through, clears the list and shows the no-data text.
		if (list.size() == 0 && !isPullDown) {
			ToastUtil.toast("没有更多数据");
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
		} else {
			if (isPullDown)
				listData.clear();
			listData.addAll(list);
			if (listData.isEmpty()) {
				nodaText.setVisibility(View.VISIBLE);
			} else {
				nodaText.setVisibility(View.GONE);
			}

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initData() {
		listData = new ArrayList<GetClickTopicInfo>();
		// The adapter holds this same list instance, so updateView can mutate listData and then
		// just notify it.
		adapter = new AdoptDocumentAdapter(this, listData);
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.release_coupon_activity);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initWidget() {
		listView = (ListView) findViewById(R.id.release_coupon_list);
		TextView title = (TextView) findViewById(R.id.message_name);
		title.setText("领取过的人");
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		refreshView = (AbPullToRefreshView) findViewById(R.id.pv);
		nodaText = (TextView) findViewById(R.id.nodata);
		// adapter must already exist from initData, since it is bound here and later notified by
		// updateView.
		listView.setAdapter(adapter);

		refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				isPullDown = true;
				request.setTopicRecordId(-1);
				request.request(false);
			}
		});

		refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// With no items there is no last record id to page from, so the footer load sends
				// nothing.
				if (!listData.isEmpty()) {
					isPullDown = false;
					request.setTopicRecordId(listData.get(listData.size() - 1).getTopicRecordId());
					request.request(false);
				}
			}
		});
	}

	class AdoptDocumentAdapter extends BaseAdapter {

		private List<GetClickTopicInfo> data;
		private Context ctx;

		public AdoptDocumentAdapter(Context ctx, List<GetClickTopicInfo> data) {
			this.data = data;
			this.ctx = ctx;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; anyone needing the item must index data
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;

			// Inflates a row and its holder only when no recycled view is given; otherwise reuses
			// the holder stored in the tag.
			if (convertView == null) {
				holder = new Holder();

				convertView = LayoutInflater.from(ctx).inflate(R.layout.adopt_document_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}

			GetClickTopicInfo bean = data.get(position);

			StringBuilder titleSb = new StringBuilder();

			titleSb.append(bean.getUserName());

			// topicType 2 selects the video-viewed phrase and any other value the
			// document-received phrase; the subject then follows inside 《》.
			if (bean.getTopicType() == 2) {
				titleSb.append("查看了您的视频");

			} else {
				titleSb.append("领取了您的资料");
			}

			titleSb.append("《").append(bean.getSubject()).append("》");

			holder.title.setText(titleSb.toString());
			holder.time.setText(TimeUtils.parseTime2(bean.getCreateDate()));

			return convertView;
		}

		class Holder {
			TextView title;
			TextView time;
		}
	}
}
