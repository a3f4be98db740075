/*
 * Screen that lists the answers the user has received, loaded page by page through one
 * QuizReqHandler. sendRequest loads the first page, a pull-down reloads from the start, and a
 * pull-up asks for the page after the last shown answer's question id. Every result goes to
 * updateview, which either replaces or extends the shared mineAnswers list behind the adapter, and
 * mRefleshDirec says which. A popup over the header appears only when the first response is a
 * failure.
 */
package com.cyrerex.supr.quiz;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.MineAnswer;
import com.cyrerex.supr.pojo.MineAnswerData;
import com.cyrerex.supr.requestHandlers.QuizReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *我的问题回复
 */
public class AnswerActivity extends BaseActivity {
    private AbPullToRefreshView mine_answer_abp;
    private ListView mine_answer_listview;
    private MineAnswerListAdapter answerListAdapter;
    private List<MineAnswer> mineAnswers;
    private RelativeLayout mine_question_back,answer_head;
    private RelativeLayout replay_integral_click;
    // 上下拉刷新状态 0 刷新 1更多
    private String mRefleshDirec = "0";
    private QuizReqHandler<MineAnswerData> mineAnswerReqHandler = new QuizReqHandler<MineAnswerData>() {
        @Override
        protected void onSuccess(MineAnswerData obj) {
            mine_answer_abp.setVisibility(View.VISIBLE);
            // requestTime counts every completed response, success or failure alike; onFailure
            // uses it to limit the popup to the very first response.
            requestTime = requestTime + 1;
            if (obj.getCode() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                updateview(obj);
            } else {
                ToastUtil.toastShort(AnswerActivity.this, getResources().getString(R.string.data_error_str));
            }
        }
        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(AnswerActivity.this, getResources().getString(R.string.data_error_str));
            requestTime = requestTime+1;
            // The check runs after the increment, so it passes only on the first response. If the
            // first load fails, 0 becomes 1 and the popup shows; a later failure makes it 2, so
            // only the toast appears.
            if((pop == null || !pop.isShowing()) && requestTime <= 1){
                showPopWindow(answer_head);
            }
        }
        @Override
        protected void finish() {
            super.finish();
            if (mine_answer_abp.isRefreshing()) {
                mine_answer_abp.onHeaderRefreshFinish();
            }
            if (mine_answer_abp.isLoading()) {
                mine_answer_abp.onFooterLoadFinish();
            }
        }
    };
    @Override
    protected void setRootView() {
        setContentView(R.layout.answer);
    }

    private void updateview(MineAnswerData data) {


        // A reload that returns fewer than 10 items means there is no next page, so the footer is
        // hidden; otherwise loading is enabled again. For example, a refresh that returns 7 hides
        // the footer, while a load-more that returns 7 keeps it.
        if ("0".equals(mRefleshDirec) && data.getDatas().size() < 10) {// 下拉刷新时，如果返回的数据小于10条
            // 不显示更多
            mine_answer_abp.setLoadNoMoreData();
            mine_answer_abp.setLoadGone();
        } else {
            mine_answer_abp.setLoading();
            mine_answer_abp.setLoadVisible();
        }
        // An empty load-more result marks the end of the list: the footer is turned off and the
        // shown items are kept. Any other result is appended, and the list is cleared first when
        // the request was a refresh.
        if (data.getDatas().size() == 0
                && "1".equals(mRefleshDirec)) {
            ToastUtil.toastShort(AnswerActivity.this, "没有更多数据");
            mine_answer_abp.setLoadNoMoreData();
            mine_answer_abp.setLoadGone();
        } else {
            if ("0".equals(mRefleshDirec)) {
                mineAnswers.clear();
            }
            mineAnswers.addAll(data.getDatas());
            answerListAdapter.notifyDataSetChanged();
        }
    }

    protected void initWidget() {
        super.initWidget();
        mine_question_back = (RelativeLayout) findViewById(R.id.mine_question_back);
        mineAnswers = new ArrayList<MineAnswer>();
        answerListAdapter = new MineAnswerListAdapter(this, mineAnswers);
        mine_answer_abp = (AbPullToRefreshView) findViewById(R.id.mine_answer_abp);
        mine_answer_listview = (ListView) findViewById(R.id.mine_answer_listview);
        answer_head = (RelativeLayout) findViewById(R.id.answer_head);
        replay_integral_click = (RelativeLayout) findViewById(R.id.replay_integral_click);
        mine_answer_listview.setAdapter(answerListAdapter);
        mine_question_back.setOnClickListener(this);
        replay_integral_click.setOnClickListener(this);

        //下拉刷新
        mine_answer_abp.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                mRefleshDirec ="0";
                // -1 is the same question id that sendRequest uses for the first page, so a
                // pull-down reloads from the start.
                mineAnswerReqHandler.setQuestionId(-1);
                 mineAnswerReqHandler.refresh(false);
            }
        });

        //上拉加载更多
        mine_answer_abp.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // With nothing loaded there is no last id to page from, so the spinners are
                // stopped directly and no request is sent.
                if(mineAnswers.size()==0){
                    ToastUtil.toastShort(AnswerActivity.this,"没有更多数据");
                    if (mine_answer_abp.isRefreshing()) {
                        mine_answer_abp.onHeaderRefreshFinish();
                    }
                    if (mine_answer_abp.isLoading()) {
                        mine_answer_abp.onFooterLoadFinish();
                    }

                }else {
                    mRefleshDirec = "1";
                    // The paging key is the question id of the last shown answer.
                    mineAnswerReqHandler.setQuestionId(mineAnswers.get(mineAnswers.size() - 1).getQuestionId());
                    mineAnswerReqHandler.loadMore(false);
                }
            }
        });


    }

    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.mine_question_back:
                finish();
                break;
            case R.id.replay_integral_click:
                Intent integral = new Intent(AnswerActivity.this, ReplyIntegralActivity.class);
                startActivity(integral);
                break;
            default:
                break;
        }
    }

    protected void sendRequest() {
        super.sendRequest();
        // The category is set only here; the refresh and load-more listeners reuse it and change
        // only the question id.
        mineAnswerReqHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.GET_ANSWER);
        mineAnswerReqHandler.setQuestionId(-1);
        mineAnswerReqHandler.request(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking for the analytics SDK, paired with the onPageEnd and onPause
        // calls below.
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
