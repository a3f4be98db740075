/*
 * Shows the recommended question list and pages through it with a pull-to-refresh view.
 * sendRequest and the header refresh ask for the first page with question id -1 and reward 0. The
 * footer asks for the page after the last shown row, using the cursor id from the last response
 * and that row's reward. mRefleshDirec records which kind of request was sent, so updateView
 * either replaces or appends. The first response with code 0 is written to a local cache; on
 * failure with an empty list, the fragment shows that cache or the no-network view.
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

public class RecommendFragment extends BaseFragment {

    /**
     * views
     */
    private AbPullToRefreshView senior_Quiz_PV;
    private ListView quiz_listview;

    /**
     * adapter
     */
    private List<QuizItemPojo> quizList;
    private QuizItemAdapter adapter;

    /**
     * 关健Id
     */
    private long mCriticalQuestionId;

    /**
     * "0" marks a refresh whose result replaces quizList, and "1" a footer load whose result is
     * appended; it is set before each request and read in updateView.
     */
    private String mRefleshDirec = "0";
    // 标记第一获得网络数据时,写入该数据到缓存中
    private boolean mIsFirstGetNetData = true;

    private Context mContext;

    /*
    * -1 数据没有加载完成
    * 其余值从服务器数据中获得
    * */
    private int mIsUse = -1;

    /**
     * Returns -1 until updateView has applied a list, whether from the network or from the cache.
     */
    public int getIsUse() {
        return mIsUse;
    }

    /**
     * Both callbacks first stop any running header or footer animation.
     */
    private QuizReqHandler<QuizList> reqHandler = new QuizReqHandler<QuizList>(){

        @Override
        protected void onSuccess(QuizList data) {
            abOk();
            // Only code 0 counts as data; any other code leaves the list as it is and shows an
            // error toast.
            if (data.getCode() == 0) {
                hasWifiHideView();
                // Only the first accepted response of this fragment instance is cached, whether it
                // came from the initial load, a refresh or a footer load.
                if (mIsFirstGetNetData){
                    mIsFirstGetNetData = false;
                    DbCacheHelp.getInstance().CacheData(DbCacheHelp.RECOM_QUESTION,data);
                }
                updateView(data);
            }else{
                ToastUtil.toastShort(mContext,getResources().getString(R.string.data_error_str));
            }

        }

        @Override
        protected void onFailure(int errorCode) {
            abOk();
            ToastUtil.toastShort(mContext,getResources().getString(R.string.net_error_str));
            // The cache is used only when nothing is shown, so a failed refresh or footer load
            // keeps the current rows.
            if (quizList.isEmpty()) {
                getCacheData();
            }

        }
    };

    @Override
    protected void getCacheData() {
        QuizList data = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.RECOM_QUESTION, QuizList.class);
        if (data != null){
            updateView(data);
        }else{
            showNoWifiView(R.id.net_error_and_no_cache_rl);
        }
    }

    /**
     * Ends whichever of the header refresh or footer load is active, and does nothing when neither
     * is.
     */
    private void abOk(){
        if (senior_Quiz_PV.isRefreshing()) {
            senior_Quiz_PV.onHeaderRefreshFinish();
        }
        if (senior_Quiz_PV.isLoading()) {
            senior_Quiz_PV.onFooterLoadFinish();
        }
    }
    public void updateView(QuizList data){
        mIsUse = data.getIsUse();
        senior_Quiz_PV.setVisibility(View.VISIBLE);
        // An empty footer page ends paging: the footer is hidden, and the list, the cursor and the
        // adapter stay unchanged.
        if (data.getDatas().size() == 0
                && "1".equals(mRefleshDirec)) {

            ToastUtil.toastShort(mContext, "没有更多数据");
            senior_Quiz_PV.setLoadNoMoreData();
            senior_Quiz_PV.setLoadGone();
        } else {
            // A first page with fewer than 10 items also ends paging: 7 items hide the footer,
            // while 10 keep it. A footer page of any nonzero size leaves the footer visible.
            if ("0".equals(mRefleshDirec)
                    && data.getDatas().size() < 10) {
                senior_Quiz_PV.setLoadNoMoreData();
                senior_Quiz_PV.setLoadGone();
            } else {
                senior_Quiz_PV.setLoading();
                senior_Quiz_PV.setLoadVisible();
            }
            // Clearing only on a refresh lets footer pages accumulate.
            if ("0".equals(mRefleshDirec)) {
                quizList.clear();
            }
            // The response's question id becomes the cursor that the next footer load sends.
            mCriticalQuestionId = data
                    .getQuestionId();

            quizList.addAll(data.getDatas());
            // 刷新列表
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quiz_fragment,container,false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        senior_Quiz_PV = (AbPullToRefreshView)parentView.findViewById(R.id.senior_quiz_pv);
        quiz_listview = (ListView)parentView.findViewById(R.id.senior_quiz_listview);

        senior_Quiz_PV
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(
                            AbPullToRefreshView view) {

                        mRefleshDirec = "0";
                        reqHandler.setQuestionId(-1L);
                        reqHandler.setReward(0.0);
                        reqHandler.request(false);
                    }
                });
        senior_Quiz_PV
                .setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
                    @Override
                    public void onFooterLoad(AbPullToRefreshView view) {
                        // With no rows there is no last item to page from, so the footer is just
                        // closed.
                        if (quizList.size() == 0) {
                            abOk();
                            return;
                        }


                        mRefleshDirec = "1";
                        reqHandler.setQuestionId(mCriticalQuestionId);
                        // The last shown row's reward goes with the cursor id as the paging key.
                        reqHandler.setReward(quizList.get(quizList.size()-1).getReward());
                        reqHandler.request(false);
                    }
                });

        ViewUtils.setRefreshViewHeight(quiz_listview,senior_Quiz_PV);
    }

    @Override
    protected void initData() {
        super.initData();
        mContext = getContext();
        // The fragment owns this list and the adapter reads it by reference, so updateView changes
        // it in place and then calls notifyDataSetChanged.
        quizList = new ArrayList<QuizItemPojo>();
        String userType = CacheData.getInstance().getUserType();
        // isRewardAndNew is false, so no row in this list shows the solved icon.
        adapter = new QuizItemAdapter(getContext(),quizList,userType,false);
        quiz_listview.setAdapter(adapter);
    }

    @Override
    protected void sendRequest() {
        super.sendRequest();
        // The request category is set only here, so this must run before the header or footer
        // listeners reuse the handler.
        reqHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.HOME_RECOMMEND_LIST);
        reqHandler.setQuestionId(-1L);
        reqHandler.setReward(0.0);
        reqHandler.request(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are reported in pairs under the class name,
        // covering the time the fragment is resumed.
        MobclickAgent.onPageStart(getClass().getName());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
