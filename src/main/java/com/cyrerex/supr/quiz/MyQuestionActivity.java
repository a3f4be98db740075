/*
 * Shows the signed-in user's own questions in a pull-to-refresh list and gates starting a new
 * question on a points check. The paging request feeds updateView, which either replaces or
 * extends the shared list behind the adapter, depending on ispullDown. The header gesture reloads
 * from the top with cursor -1, and the footer gesture pages using the last item's question id. The
 * add button reads mIsUse, which is set by the last successful load. If mIsUse is nonzero, the
 * button first queries the remaining points and then offers either the new-question screen or the
 * earn-points screen, and a successful return from the new-question screen triggers a fresh
 * reload.
 */
package com.cyrerex.supr.quiz;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.earnPoint.EarnPointMainAty;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.pojo.MyQuestionBean;
import com.cyrerex.supr.pojo.MyQuestionListBean;
import com.cyrerex.supr.requestHandlers.MyQuestionRequest;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.DialogUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Backing list shared with the adapter; it is mutated in place and followed by
     * notifyDataSetChanged, so the adapter must never get a new list instance.
     */
    private List<MyQuestionBean> list;
    private Context               mContext;

    private QuestionListAdapter   adapter;
    private AbPullToRefreshView   refreshView;
    private ListView              listView;
    private TextView              nodataText;

    /**
     * True for a top reload, where updateView clears the list first; false for a footer page,
     * where results are appended.
     */
    private boolean               ispullDown = true;
    /**
     * Whether asking costs points, copied from each successful response; -1 means no load has
     * succeeded yet and blocks the add button.
     */
    private int                   mIsUse     = -1;

    @Override
    protected void setRootView() {
        setContentView(R.layout.myquestion_activity);
    }

    @Override
    protected void initData() {
        mContext = this;
        list = new ArrayList<MyQuestionBean>();
        adapter = new QuestionListAdapter(this, list);
    }


    /**
     * Single paging request reused for every load, with only the question-id cursor changed
     * between calls.
     */
    private MyQuestionRequest<MyQuestionListBean> request = new MyQuestionRequest<MyQuestionListBean>(17) {
                                                              @Override
                                                              protected void onSuccess(MyQuestionListBean data) {
                                                                  // The counter is bumped on both success and failure,
                                                                  // so onFailure can tell whether this was the first
                                                                  // completed attempt.
                                                                  requestTime++;
                                                                  refreshView.setVisibility(View.VISIBLE);
                                                                  if (data.getCode() == 0) {
                                                                      // A later success closes the popup that an earlier
                                                                      // failure may have opened.
                                                                      if (pop != null && pop.isShowing()) {
                                                                          pop.dismiss();
                                                                      }
                                                                      updateView(data);
                                                                  } else {
                                                                      ToastUtil.toastShort(MyQuestionActivity.this, getResources().getString(R.string.data_error_str));
                                                                  }
                                                              }

                                                              @Override
                                                              protected void onFailure(int errorCode) {
                                                                  requestTime++;
                                                                  ToastUtil.toast(getResources().getString(R.string.net_error_str));
                                                                  // The popup opens only if none is showing and the
                                                                  // counter is at most 1 after the increment, so only
                                                                  // the first failed attempt shows it and later
                                                                  // failures only toast.
                                                                  if (pop == null || !pop.isShowing()) {
                                                                      if (requestTime <= 1) {
                                                                          showPopWindow(findViewById(R.id.head_layout));
                                                                      }
                                                                  }
                                                              }

                                                              @Override
                                                              protected void finish() {
                                                                  super.finish();
                                                                  if (refreshView.isRefreshing()) {
                                                                      refreshView.onHeaderRefreshFinish();
                                                                  }
                                                                  if (refreshView.isLoading()) {
                                                                      refreshView.onFooterLoadFinish();
                                                                  }
                                                                  refreshView.setLoadGone();
                                                              }
                                                          };

    private void updateView(MyQuestionListBean data) {
        mIsUse = data.getIsUse();
        // An empty page while appending leaves the list untouched and only toasts; an empty top
        // reload still clears the list so the no-data text appears.
        if (data.getDatas().size() == 0 && ispullDown != true) {
            ToastUtil.toast("没有更多数据");
        } else {
            if (ispullDown) {
                list.clear();
            }
            list.addAll(data.getDatas());
            // The no-data text follows the merged list, not the page, so appending to a non-empty
            // list never shows it.
            if (list.size() == 0) {
                nodataText.setVisibility(View.VISIBLE);
            } else {
                nodataText.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initWidget() {
        listView = (ListView) findViewById(R.id.question_list);
        nodataText = (TextView) findViewById(R.id.nodata_content);
        refreshView = (AbPullToRefreshView) findViewById(R.id.pv);
        findViewById(R.id.senior_message_back).setOnClickListener(this);

        ((TextView) findViewById(R.id.message_name)).setText("我的提问");
        ((ImageView) findViewById(R.id.head_img)).setImageResource(R.drawable.add_image);
        findViewById(R.id.edit_commit).setVisibility(View.VISIBLE);
        findViewById(R.id.edit_commit).setOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                ispullDown = true;
                // A cursor of -1 asks for the newest questions.
                request.setQuestionId(-1);
                request.request(false);
            }
        });
        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // With nothing loaded there is no last id to page from, so the footer spinner is
                // stopped here instead of waiting for finish().
                if (list.isEmpty()) {
                    ToastUtil.toast("没有更多数据");
                    if (refreshView.isLoading()) {
                        refreshView.onFooterLoadFinish();
                    }
                } else {
                    ispullDown = false;
                    // The last item's question id is the cursor for the next page, e.g. with ids
                    // 30, 22, 15 loaded, the request asks from 15.
                    request.setQuestionId(list.get(list.size() - 1).getQuestionId());
                    request.request(false);
                }
            }
        });
        // Sizes the refresh view against the list; it is called after the adapter is attached.
        ViewUtils.setRefreshViewHeight(listView, refreshView);
    }

    @Override
    protected void sendRequest() {
        // The first load always starts from the top; unlike the gesture-triggered loads, it uses
        // the no-argument request call.
        request.setQuestionId(-1);
        request.request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName()); // 统计页面
        MobclickAgent.onResume(this); // 友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
        case R.id.senior_message_back: {
            finish();
            break;
        }
        case R.id.edit_commit: {
            // mIsUse is -1 until a load succeeds, so the button only shows a wait toast at that
            // point.
            if (mIsUse == -1) {
                ToastUtil.toastShort(mContext, "初始化中，请稍后...");
            } else if (mIsUse == 0) {
                // 不需要消耗学饼，直接跳转
                Intent intent = new Intent(mContext, NewQuestionActivity.class);
                // Request code 273 makes onActivityResult reload the list when the new question is
                // submitted.
                startActivityForResult(intent, 273);
            } else {
                // 需要消耗学饼，先向服务器查询剩余学饼
                mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
                mGetCakeReq.setConversationType(0);
                mGetCakeReq.request(true);
            }
        }
            break;
        default:
            break;
        }
    }

    /**
     * Handles the points lookup started by the add button; the user is never sent straight to a
     * screen, since a dialog always asks first.
     */
    private TopicReqHandler<MyLeftMoneyGetData> mGetCakeReq = new TopicReqHandler<MyLeftMoneyGetData>() {

        @Override
        protected void onSuccess(MyLeftMoneyGetData data) {
            if (data.getCode() == 0) {
                // 剩余学饼个数
                int cakeNum = data.getTotalPoint();
                // 学饼至少5个时，提示用户进入提问页面
                if (cakeNum >= 5) {
                    // With 5 or more points, e.g. 7, the confirm button opens the new-question
                    // screen with request code 273; with 4, the other dialog's confirm button
                    // opens the earn-points screen instead.
                    DialogUtils.showDialog(mContext, "提示", "发起提问需消耗5学饼\n（现有: " + cakeNum + "个）", "取消", "确定", new DialogUtils.ItemClickCallback() {
                        @Override
                        public void OnItemClick(int what, Object obj) {
                            // 1 is the value the callback reports for the confirm button; any
                            // other value just closes the dialog.
                            if (what == 1) {
                                Intent intent = new Intent(mContext, NewQuestionActivity.class);
                                startActivityForResult(intent, 273);
                            }
                        }
                    });
                } else {
                    // 如果不够5个，DialogUtils提示用户进入赚学饼界面
                    DialogUtils.showDialog(mContext, "提示", "发起提问需消耗5学饼\n（现有: " + cakeNum + "个）", "取消", "赚学饼", new DialogUtils.ItemClickCallback() {
                        @Override
                        public void OnItemClick(int what, Object obj) {
                            if (what == 1) {
                                // Started without a request code, so returning from here does not
                                // reload the list.
                                Intent intent = new Intent(mContext, EarnPointMainAty.class);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                ToastUtil.toastShort(getBaseContext(), mContext.getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(getBaseContext(), mContext.getString(R.string.net_error_str));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 17: {
                // Marks the matching loaded question as finished in place rather than reloading;
                // if no loaded id matches, nothing changes except a redundant redraw.
                long closeId = data.getLongExtra("colseQuestionId", -1);
                for (MyQuestionBean bean : list) {
                    if (bean.getQuestionId() == closeId) {
                        bean.setIsFinish(1);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
                break;
            case 273:
                // A new question was posted, so the list is reloaded from the top to include it.
                ispullDown = true;
                request.setQuestionId(-1);
                request.request(false);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into the backing list, which the adapter shows in the same
        // order.
        QueryQuestionActivity.goQueryQuestion(this, true, list.get(position).getQuestionId());
    }

    /** 直接跳转至我的提问页面（需已注册） */
    public static void goToMyQuestion(Context context) {
        // Unregistered users are not navigated anywhere by this method.
        if (CheckHasRegisteredUtil.hasRegistered(context)) {
            context.startActivity(new Intent(context, MyQuestionActivity.class));
        }
    }
}
