/*
 * Shows the user's answer-points history in a pull-to-refresh list, with a header of totals for
 * points, answers and accepted answers. replayListReqHandler fetches pages of ReplayList rows
 * keyed by a point-id cursor, which is -1 for the first page and otherwise the last row's point
 * id. After each refresh, its success starts replayInteralHandler, which fills the header. On its
 * first success that handler also adds the header view and attaches the adapter. mRefleshDirec is
 * shared by the listeners and both callbacks, and tells whether a response replaces the list or is
 * appended to it.
 */
package com.cyrerex.supr.quiz;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ReplayIntegral;
import com.cyrerex.supr.pojo.ReplayList;
import com.cyrerex.supr.pojo.ReplayListDatas;
import com.cyrerex.supr.requestHandlers.QuizReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.cyrerex.supr.widget.AbPullToRefreshView.OnFooterLoadListener;
import com.cyrerex.supr.widget.AbPullToRefreshView.OnHeaderRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *回答积分
 */
public class ReplyIntegralActivity extends BaseActivity {
	
	private RelativeLayout reply_integral_back;
	private AbPullToRefreshView reply_integral_abp;
	private ListView reply_integral_listview;
	private ReplayIntegralAdapter replayIntegralAdapter;
	private List<ReplayList> replayLists;
	/**
	 * Must be set before a request is sent, because onSuccess and updateview read it to decide
	 * whether to clear the list.
	 */
	private String mRefleshDirec = "0";// 记录刷新方向,0刷新,1加载更多
	private LinearLayout headLinearLayout = null;// headview
	// 点数
	private TextView now_integral;
	// 回答
	private TextView answer_num;
	// 采纳
	private TextView aodpt_num;
	/**
	 * Guards the one-time addHeaderView and setAdapter pair, so the header is never added twice.
	 */
	private boolean isAddHead=false;
	private RelativeLayout reply_integral_top;
	@Override
	protected void setRootView() {
		setContentView(R.layout.reply_integral);
	}
	/**
	 * With a page size of 10, a refresh returning 7 rows hides the footer, and one returning 10
	 * keeps it. A load-more returning 0 rows first makes the footer visible in the first branch,
	 * then hides it in the second, so the footer ends hidden and the list is left unchanged. This
	 * method does not notify the adapter; onSuccess does that.
	 */
	private void updateview(ReplayListDatas data){
		if ("0".equals(mRefleshDirec)&&data.getDatas().size()<10) {
			reply_integral_abp.setLoadNoMoreData();
			reply_integral_abp.setLoadGone();
		} else {
			reply_integral_abp.setLoading();
			reply_integral_abp.setLoadVisible();
		}
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(this,"没有更多数据");
			reply_integral_abp.setLoadNoMoreData();
			reply_integral_abp.setLoadGone();
		} else {
			if ("0".equals(mRefleshDirec)) {
				// A refresh replaces the rows rather than adding a duplicate first page.
				replayLists.clear();
			}
			replayLists.addAll(data.getDatas());
		}
		
	}
	@Override
	protected void sendRequest() {
		super.sendRequest();
		replayListReqHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.GET_REPLAY_LIST);
		// -1 asks for the first page.
		replayListReqHandler.setPointId(-1L);
		replayListReqHandler.request(false);
	}
	@Override
	protected void initWidget() {
		super.initWidget();
		reply_integral_back=(RelativeLayout)findViewById(R.id.reply_integral_back);
		reply_integral_back.setOnClickListener(this);
		replayLists=new ArrayList<ReplayList>();
		replayIntegralAdapter=new ReplayIntegralAdapter(this, replayLists);
		reply_integral_abp=(AbPullToRefreshView)findViewById(R.id.reply_integral_abp);
		reply_integral_listview=(ListView)findViewById(R.id.reply_integral_listview);
		reply_integral_top=(RelativeLayout)findViewById(R.id.reply_integral_top);
		headLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.reply_integral_layout, null);
		now_integral = (TextView) headLinearLayout
				.findViewById(R.id.now_integral);
		answer_num = (TextView) headLinearLayout
				.findViewById(R.id.answer_num);
		aodpt_num = (TextView) headLinearLayout
				.findViewById(R.id.aodpt_num);
		reply_integral_abp.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec = "0";
				replayListReqHandler.setPointId(-1L);
				replayListReqHandler.refresh(false);
			}
			
		});
		reply_integral_abp.setOnFooterLoadListener(new OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// An empty list has no last row to use as a cursor, so no request is sent, and the
				// running indicators are finished here because no handler will finish them.
				if (replayLists.size()==0) {
					ToastUtil.toastShort(ReplyIntegralActivity.this,"没有更多数据");
					if (reply_integral_abp.isRefreshing()) {
						reply_integral_abp.onHeaderRefreshFinish();
					}
					if (reply_integral_abp.isLoading()) {
						reply_integral_abp.onFooterLoadFinish();
					}
				}else {
				mRefleshDirec = "1";
				// The last loaded row's point id is the cursor for the next page.
				replayListReqHandler.setPointId(replayLists.get(replayLists.size()-1).getPointId());
				replayListReqHandler.loadMore(false);
				}
				
			}
		});
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.reply_integral_back:
			finish();
			break;
		}
	}
	//网络请求
	private QuizReqHandler<ReplayListDatas> replayListReqHandler=new QuizReqHandler<ReplayListDatas>() {

		@Override
		protected void finish() {
			super.finish();
			if (reply_integral_abp.isRefreshing()) {
				reply_integral_abp.onHeaderRefreshFinish();
			}
			if (reply_integral_abp.isLoading()) {
				reply_integral_abp.onFooterLoadFinish();
			}
		}
		@Override
		protected void onSuccess(ReplayListDatas data) {
			reply_integral_abp.setVisibility(View.VISIBLE);
			// The counter goes up on every response, so the error popup below appears only when
			// the first response carries an error code; later error codes only show a toast.
			++requestTime;
			if (data.getCode()==0) {
				// Any error popup from an earlier response is closed once data arrives.
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
				}
				updateview(data);
				// Before the adapter is attached, a refresh does not notify it here. The header
				// statistics request follows, and its success attaches the adapter. Refreshed rows
				// therefore first appear only once that second request succeeds.
				if ("0".equals(mRefleshDirec)) {
					if (isAddHead) {
						replayIntegralAdapter.notifyDataSetChanged();
					}
					// The header totals are fetched again after every refresh, but not after
					// load-more.
					replayInteralHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.GET_REPLAY);
					replayInteralHandler.request(false);
				}else{
					replayIntegralAdapter.notifyDataSetChanged();
				}
			}else {
				ToastUtil.toastShort(ReplyIntegralActivity.this,
						getResources().getString(R.string.data_error_str));
				if(pop==null||!pop.isShowing()){
					if(requestTime<=1){
						showPopWindow(reply_integral_top);
					}
					
				}
			}
		}
			
		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(ReplyIntegralActivity.this,
					getResources().getString(R.string.net_error_str));
		}
	};
	//网络请求
		private QuizReqHandler<ReplayIntegral> replayInteralHandler=new QuizReqHandler<ReplayIntegral>() {
			@Override
			protected void onSuccess(ReplayIntegral data) {
				if (data.getCode()==0) {
					// Appending an empty string passes text to setText, so a numeric count is
					// shown as its digits.
					now_integral.setText(data.getPoint()+"");
					answer_num.setText(data.getReplyNum()+"");
					aodpt_num.setText(data.getAcceptNum()+"");
					if(!isAddHead){
					// The header is added before setAdapter, the order older ListView versions
					// need for addHeaderView.
					reply_integral_listview.addHeaderView(headLinearLayout);
					isAddHead=true;
					reply_integral_listview.setAdapter(replayIntegralAdapter);
					}else {
						replayIntegralAdapter.notifyDataSetChanged();
					}
				}else {
					ToastUtil.toastShort(ReplyIntegralActivity.this,
							getResources().getString(R.string.data_error_str));
				}
				
			}
				
			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toastShort(ReplyIntegralActivity.this,
						getResources().getString(R.string.net_error_str));
				
			}
		};

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause.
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
