/*
 * Lists comment messages fetched with a DYNAMIC_MSGLIST request, filtered by the "Type" intent
 * extra (0 when absent). On a response with code 0, the reply clears reviewList and refills it.
 * This is the same list the ReviewMessageAdapter holds, after which the adapter is notified.
 * Failures show a reload popup together with a toast. Tapping a row opens DynamicInfoActivity for
 * topic type 0 and DocumentsDetailActivity for any other type, but only when isDelete is 0.
 * onResume and onPause report page start/end and sessions to MobclickAgent.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.documents.DocumentsDetailActivity;
import com.cyrerex.supr.pojo.DynamicReviewDean;
import com.cyrerex.supr.pojo.DynamicReviewList;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// 动态评论消息界面
public class ReviewMessageActivity extends BaseActivity {
	private Context mContext;
	private RelativeLayout reviewmsg_back;
	private MyListView review_listview;
	private RelativeLayout top_bar;
	private List<DynamicReviewDean> reviewList;
	private ReviewMessageAdapter adapter;

	@Override
	protected void setRootView() {
		setContentView(R.layout.reviewmsg_page);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.reviewmsg_back:
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	protected void initData() {
		super.initData();
		mContext = this;
		reviewList = new ArrayList<DynamicReviewDean>();
		adapter = new ReviewMessageAdapter(mContext, reviewList);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		reviewmsg_back = (RelativeLayout) findViewById(R.id.reviewmsg_back);
		review_listview = (MyListView) findViewById(R.id.seniormine_dynamic_review_listview);
		top_bar = (RelativeLayout) findViewById(R.id.reviewmsg_topbar);
		reviewmsg_back.setOnClickListener(this);
		review_listview.setAdapter(adapter);
		// 设置条目的监听
		review_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DynamicReviewDean data = reviewList.get(position);
				Intent intent;
				if (data.getTopicType() == 0) {
					intent = new Intent(mContext,
							DynamicInfoActivity.class);
				} else {
					intent = new Intent(mContext,
							DocumentsDetailActivity.class);
					// Only document topics carry docType and a fixed status of 2; both kinds
					// receive the user name, topic id and reply id below.
					intent.putExtra("docType", data.getTopicType());
					intent.putExtra("status", 2);
				}
				intent.putExtra("pUsername", data.getUserName());
				intent.putExtra("dynamicId", data.getTopicId());
				intent.putExtra("pReplyid",
						data.getReplyId());
				// isDelete 1 shows a "deleted" toast. Any value other than 0 or 1 does nothing at
				// all.
				if (reviewList.get(position).getIsDelete() == 0) {
					startActivity(intent);
				} else if (reviewList.get(position).getIsDelete() == 1) {
					ToastUtil.toastShort(mContext, "该动态已被删除");
				}

			}
		});
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		reqHandler
				.setReqCategory(DynamicReqHandler.REQ_CATEGORY.DYNAMIC_MSGLIST);
		reqHandler.setTopicType(getIntent().getIntExtra("Type", 0));
		reqHandler.request();
	}

	private DynamicReqHandler<DynamicReviewList> reqHandler = new DynamicReqHandler<DynamicReviewList>() {

		@Override
		protected void onSuccess(DynamicReviewList data) {
			// Both callbacks increment requestTime, so it counts every response, successful or
			// failed.
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing())
					pop.dismiss();

				// The list is cleared and refilled rather than replaced, so the adapter keeps the
				// same list instance.
				reviewList.clear();
				reviewList.addAll(data.getDatas());

				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.toastShort(mContext,
						mContext.getString(R.string.data_error_str));
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			// 只弹出一次重新加载提示框，防止网络连续错误时重复弹出
			requestTime++;
			// The popup appears only when none is showing and requestTime is at most 1, that is,
			// only when the first response of all is a failure. A success followed by a failure
			// brings requestTime to 2, so no popup appears.
			if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
				showPopWindow(top_bar);
				ToastUtil.toastShort(mContext,
						mContext.getString(R.string.net_error_str));
			}
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
		// 页面跳转统计
		MobclickAgent.onPageEnd(getClass().getName());
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面跳转统计
		MobclickAgent.onPageStart(getClass().getName());
		// 友盟统计
		MobclickAgent.onResume(this);
	}
}
