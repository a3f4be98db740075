/*
 * Lists reward questions in a pull-to-refresh ListView through QuizItemAdapter, paging with a
 * question-id cursor: -1 for the first page, else the id of the last loaded question. Every
 * request sets the reward flag to 1. Responses go through reqHandler into updateView, which
 * replaces the list on refresh and appends to it on load-more, as chosen by mRefleshDirec. The
 * first successful response is stored in DbCacheHelp under REWARD_QUESTION. getCacheData reads it
 * back when a request fails while the list is empty, or shows the no-network view if nothing is
 * cached.
 */
package com.cyrerex.supr.quiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.QuizItemPojo;
import com.cyrerex.supr.pojo.QuizList;
import com.cyrerex.supr.requestHandlers.QuizReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.cyrerex.supr.widget.AbPullToRefreshView.OnFooterLoadListener;
import com.cyrerex.supr.widget.AbPullToRefreshView.OnHeaderRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬赏问题列表界面
 */
public class RewardFragment extends BaseFragment {
	private Context mContext;
	//界面控件
	private AbPullToRefreshView senior_Quiz_PV;
	private ListView quiz_listview;
	private List<QuizItemPojo> quizList;
	//问题列表数据适配器
	private QuizItemAdapter adapter;
	//是否是第一次请求网络数据
	private boolean mIsFirstGetNetData = true;
	private String mRefleshDirec = "0"; // 记录刷新方向,0刷新,1加载更多
	/**
	 * Called on every response and when load-more is skipped, so neither indicator stays spinning.
	 */
	private void abOk() {
		if (senior_Quiz_PV.isRefreshing()) {
			senior_Quiz_PV.onHeaderRefreshFinish();
		}
		if (senior_Quiz_PV.isLoading()) {
			senior_Quiz_PV.onFooterLoadFinish();
		}
	}
	//加载缓存数据
		@Override
		protected void getCacheData() {
			// Cached data goes through updateView like a network page, so with mRefleshDirec "0"
			// it replaces the list.
			QuizList quizLists = DbCacheHelp.getInstance().getCacheData(
					DbCacheHelp.REWARD_QUESTION, QuizList.class);
			if (quizLists != null) {
				updateView(quizLists);
			} else {
				showNoWifiView(R.id.net_error_and_no_cache_rl);
			}
		}
	public void updateView(QuizList quizLists){
		senior_Quiz_PV.setVisibility(View.VISIBLE);
		// A load-more returning no rows is checked first, so it shows a toast and hides the footer
		// without touching the list. Otherwise a refresh with fewer than 10 rows, for example 4,
		// hides the footer, while 10 rows keep it.
		if (quizLists.getDatas().size() == 0&& "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(mContext, "没有更多数据");
			senior_Quiz_PV.setLoadNoMoreData();
			senior_Quiz_PV.setLoadGone();
		} else {
			if ("0".equals(mRefleshDirec)&& quizLists.getDatas().size() < 10) {
				senior_Quiz_PV.setLoadNoMoreData();
				senior_Quiz_PV.setLoadGone();
			} else {
				senior_Quiz_PV.setLoading();
				senior_Quiz_PV.setLoadVisible();
			}
			if ("0".equals(mRefleshDirec)) {//下拉刷新
				quizList.clear();
			}
			quizList.addAll(quizLists.getDatas());
			// Unlike the answer-points screen, the list is notified here, because the adapter is
			// already attached in initData.
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.quiz_fragment, container, false);
	}
	@Override
	protected void initWidget(View parentView) { 
		super.initWidget(parentView);
		senior_Quiz_PV = (AbPullToRefreshView) parentView
				.findViewById(R.id.senior_quiz_pv);
		quiz_listview = (ListView) parentView.findViewById(R.id.senior_quiz_listview);
		senior_Quiz_PV.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec = "0";
				reqHandler.setQuestionId(-1L);
				//悬赏问题
				reqHandler.setIsReward(1);
				reqHandler.request(false);
			}
		});
		senior_Quiz_PV.setOnFooterLoadListener(new OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// An empty list gives no cursor, so no request is sent and the footer indicator is
				// finished here.
				if (quizList.size()!=0) {
					mRefleshDirec = "1";
					// The last loaded question's id is the cursor for the next page.
					reqHandler.setQuestionId(quizList.get(quizList.size()-1).getQuestionId());
					//悬赏问题
					reqHandler.setIsReward(1);
					reqHandler.request(false);
				} else {
					abOk();
				}
			}
		});
		//设置下拉刷新头部高度
		ViewUtils.setRefreshViewHeight(quiz_listview,senior_Quiz_PV);
	}
	
	@Override
	protected void initData() {
		super.initData();
		mContext=getContext();
		quizList=new ArrayList<QuizItemPojo>();
		//判断用户是老级别还是学长
		String userType=CacheData.getInstance().getUserType();
		adapter=new QuizItemAdapter(getContext(), quizList,userType,true);
		// quiz_listview is assigned in initWidget, so this relies on initWidget having run first;
		// the adapter is attached while the list is still empty.
		quiz_listview.setAdapter(adapter);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// The category is set only here; the later refresh and load-more requests reuse it.
		reqHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.HOME_QUESTION_LIST);
		//从第一页开始
		reqHandler.setQuestionId(-1L);
		//悬赏问题
		reqHandler.setIsReward(1);
		reqHandler.request(false);
	}
	//网络请求
		private QuizReqHandler<QuizList> reqHandler=new QuizReqHandler<QuizList>() {

			@Override
			protected void onSuccess(QuizList data) {
				// The indicators are cleared before the code is checked, so an error response also
				// ends them.
				abOk();
				if (data.getCode()==0) {
					hasWifiHideView();
					if (mIsFirstGetNetData) {
						mIsFirstGetNetData = false;
						// 缓存数据
						DbCacheHelp.getInstance().CacheData(
								DbCacheHelp.REWARD_QUESTION, data);
					}
					updateView(data);
				}else {
					ToastUtil.toastShort(mContext,
							getResources().getString(R.string.data_error_str));
				}
				
			}
				
			@Override
			protected void onFailure(int errorCode) {
				abOk();
				ToastUtil.toastShort(mContext,
						getResources().getString(R.string.net_error_str));
				// The cache is used only when nothing is shown, so a failed load-more keeps the
				// rows already loaded.
				if (quizList.isEmpty()) {
					getCacheData();
				}
			}
		};
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
}
