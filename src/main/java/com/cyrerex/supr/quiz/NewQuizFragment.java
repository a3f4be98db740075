/*
 * Shows the home feed of questions in a pull-to-refresh list, paging by the last item's question
 * id and falling back to a local cache when the network fails. One request handler is shared by
 * the initial load, the header refresh and the footer load-more. mRefleshDirec tells updateView
 * whether to replace the list or append to it. The first successful network response is cached,
 * and that cache is read only when a request fails while nothing is loaded. initData attaches the
 * adapter to the list view, so it relies on initWidget having run first.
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
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

public class NewQuizFragment extends BaseFragment {

    private Context                         mContext;

    private AbPullToRefreshView             senior_Quiz_PV;
    private ListView                        quiz_listview;

    private List<QuizItemPojo>              quizList;
    private QuizItemAdapter                 adapter;

    /**
     * "0" means a top refresh that replaces the list; "1" means a footer page that appends to it.
     */
    private String                          mRefleshDirec      = "0";
    /**
     * Ensures only the first successful response of this fragment instance is written to the
     * cache; later refreshes do not update it.
     */
    private boolean                         mIsFirstGetNetData = true;
    /**
     * Passed to setIsReward on every request, so all three load paths ask for the same reward
     * filter.
     */
    private static final int                reward             = 0;
    /**
     * Copied from each displayed response, including cached ones; -1 until one has been shown.
     */
    private int                             mIsUse             = -1;

    public int getIsUse() { return mIsUse; }

    private QuizReqHandler<QuizList> reqHandler = new QuizReqHandler<QuizList>() {
                                                    @Override
                                                    protected void onSuccess(QuizList data) {
                                                        // Stops both spinners before anything else, so they
                                                        // end even when the response code is an error.
                                                        abOk();
                                                        if (data.getCode() == 0) {
                                                            hasWifiHideView();
                                                            if (mIsFirstGetNetData) {
                                                                mIsFirstGetNetData = false;
                                                                DbCacheHelp.getInstance().CacheData(DbCacheHelp.NEW_QUESTION, data);
                                                            }
                                                            updateView(data);
                                                        } else {
                                                            ToastUtil.toastShort(mContext, getResources().getString(R.string.data_error_str));
                                                        }
                                                    }

                                                    @Override
                                                    protected void onFailure(int errorCode) {
                                                        abOk();
                                                        ToastUtil.toastShort(mContext, getResources().getString(R.string.net_error_str));
                                                        // The cache is used only when the screen would
                                                        // otherwise be empty; already loaded items are kept
                                                        // as they are after a failed refresh or page.
                                                        if (quizList.isEmpty()) {
                                                            getCacheData();
                                                        }
                                                    }
                                                };

    private void abOk() {
        if (senior_Quiz_PV.isRefreshing()) {
            senior_Quiz_PV.onHeaderRefreshFinish();
        }
        if (senior_Quiz_PV.isLoading()) {
            senior_Quiz_PV.onFooterLoadFinish();
        }
    }

    @Override
    protected void getCacheData() {
        // If nothing has been cached yet, the no-network view is shown instead.
        QuizList data = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.NEW_QUESTION, QuizList.class);
        if (data != null) {
            updateView(data);
        } else {
            showNoWifiView(R.id.net_error_and_no_cache_rl);
        }
    }

    /**
     * Also renders cached data, so it sets the refresh view to visible itself instead of relying
     * on a network success.
     */
    public void updateView(QuizList data) {
        mIsUse = data.getIsUse();
        senior_Quiz_PV.setVisibility(View.VISIBLE);
        // An empty footer page toasts and hides the footer without touching the list.
        if (data.getDatas().size() == 0 && mRefleshDirec.equals("1")) {
            ToastUtil.toastShort(mContext, "没有更多数据");
            senior_Quiz_PV.setLoadNoMoreData();
            senior_Quiz_PV.setLoadGone();
        } else {
            // A page size of 10 is assumed: a refresh returning 7 items hides the footer, while
            // one returning 10 leaves it visible for another page. An appended page shorter than
            // 10 still keeps the footer.
            if (mRefleshDirec.equals("0") && data.getDatas().size() < 10) {
                senior_Quiz_PV.setLoadNoMoreData();
                senior_Quiz_PV.setLoadGone();
            } else {
                senior_Quiz_PV.setLoading();
                senior_Quiz_PV.setLoadVisible();
            }
            // Clearing happens after the footer decision and only for refreshes; appended pages
            // are added after the existing items.
            if (mRefleshDirec.equals("0")) {
                quizList.clear();
            }
            quizList.addAll(data.getDatas());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.quiz_fragment, container, false);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        senior_Quiz_PV = (AbPullToRefreshView) parentView.findViewById(R.id.senior_quiz_pv);
        quiz_listview = (ListView) parentView.findViewById(R.id.senior_quiz_listview);

        senior_Quiz_PV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                mRefleshDirec = "0";
                // A cursor of -1 asks for the newest questions.
                reqHandler.setQuestionId(-1);
                reqHandler.setIsReward(reward);
                reqHandler.request(false);
            }
        });
        senior_Quiz_PV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // An empty list has no cursor, so nothing is requested and the footer is finished.
                if (quizList.size() != 0) {
                    mRefleshDirec = "1";
                    // Pages from the oldest loaded item, e.g. with ids 40, 33, 21 loaded, the
                    // request asks from 21.
                    reqHandler.setQuestionId(quizList.get(quizList.size() - 1).getQuestionId());
                    reqHandler.setIsReward(reward);
                    reqHandler.request(false);
                } else {
                    abOk();
                }
            }
        });
        ViewUtils.setRefreshViewHeight(quiz_listview, senior_Quiz_PV);
    }

    @Override
    protected void initData() {
        super.initData();
        mContext = getContext();
        quizList = new ArrayList<QuizItemPojo>();

        String userType = CacheData.getInstance().getUserType();
        adapter = new QuizItemAdapter(getContext(), quizList, userType, true);
        // quiz_listview is assigned in initWidget, so this line fails if initData runs first.
        quiz_listview.setAdapter(adapter);
    }

    @Override
    protected void sendRequest() {
        super.sendRequest();
        // The category is set only here, so the refresh and load-more requests reuse it without
        // setting it again.
        reqHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.HOME_QUESTION_LIST);
        reqHandler.setQuestionId(-1);
        reqHandler.setIsReward(reward);
        reqHandler.request(false);
    }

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
