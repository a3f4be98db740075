/*
 * Shows a pull-to-refresh list of topic items fetched through a DynamicReqHandler, in a mode
 * chosen by the "type" argument that newInstance stores. mRefleshDirec records whether the request
 * in flight replaces the list ("0") or appends to it ("1"). A header pull and refreshList send "0"
 * with topic id -1, while a footer pull sends "1" with the last item's topic id as the cursor. The
 * requester's onSuccess hands the response to updateView, which sets the load-more footer and
 * merges the data. onActivityResult patches or removes items using a RefreshPojo returned under
 * request code 2.
 */
package com.cyrerex.supr.documents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.DynamicDetailList;
import com.cyrerex.supr.pojo.RefreshPojo;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.home.dynamic.DynamicInfoActivity;
import com.cyrerex.supr.ui.home.dynamic.SeniorDynamicListAdapter;
import com.cyrerex.supr.ui.home.topic.SeniorDynamicListActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的列表
 */
public class MyDynamicListFragment extends BaseFragment {

    /**
     * 0：重新请求，1：增量请求
     */
    private String mRefleshDirec = "0";
    /**
     * 返回List中的内容
     */
    private List<TopicItemJson> dynamicList;

    private AbPullToRefreshView senior_Topic_PV;
    private ListView senior_dynamic_listview;

    private SeniorDynamicListAdapter adapter;
    private Context mContext;

    /**
     * Chooses both the request type and the click target: 0 opens DynamicInfoActivity, while 1 or
     * 2 open DocumentsDetailActivity with docType set to this value.
     */
    int type;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dynamic_fragment_view, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        mContext = getActivity();
        dynamicList = new ArrayList<TopicItemJson>();
        // Every later update changes dynamicList in place and then calls notifyDataSetChanged; the
        // list object is never replaced.
        adapter = new SeniorDynamicListAdapter(mContext, dynamicList, 3);
        // getArguments() is null unless the fragment was built with arguments, as newInstance
        // does, and reading it here would then throw.
        type = getArguments().getInt("type");
        // senior_dynamic_listview is assigned in initWidget, so initWidget must already have run
        // when this line executes.
        senior_dynamic_listview.setAdapter(adapter);

    }

    @Override
    protected void initWidget(View parentView) {
        senior_Topic_PV = (AbPullToRefreshView) parentView.findViewById(R.id.senior_topic_pv);

        senior_dynamic_listview = (ListView) parentView.findViewById(R.id.seniormine_dynamic_listview);

        senior_Topic_PV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // A header pull restarts from the first page: "0" makes updateView clear the list,
                // and topic id -1 matches what refreshList sends.
                mRefleshDirec = "0";
                requester.setTopicId(-1l);
                requester.request(false);

            }
        });

        senior_Topic_PV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // An incremental load pages from the last shown item's topic id, so at least one
                // item must already be in the list.
                mRefleshDirec = "1";
                requester.setTopicId(dynamicList.get(dynamicList.size() - 1).getTopicId());
                requester.request(false);

            }
        });

        senior_dynamic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // For example, with type 2 the click sends the item's topic id as "dynamicId",
                // status 3 and docType 2 to DocumentsDetailActivity.
                if (type == 0) {
                    intent.setClass(mContext, DynamicInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("dynamicId", dynamicList.get(position).getTopicId());
                    intent.putExtras(bundle);
                } else if (type == 1 || type == 2) {
                    intent.setClass(mContext, DocumentsDetailActivity.class);
                    intent.putExtra("dynamicId", dynamicList.get(position).getTopicId());
                    intent.putExtra("status", 3);
                    intent.putExtra("docType", type);
                }
                startActivity(intent);
            }
        });

        ViewUtils.setRefreshViewHeight(senior_dynamic_listview, senior_Topic_PV);
    }

    @Override
    public void onActivityResult(int postion, int result, Intent intent) {
        super.onActivityResult(postion, result, intent);
        // Only request code 2 with RESULT_OK is handled, and its extras must hold a "RefreshPojo".
        switch (postion) {
            case 2:
                if (result == Activity.RESULT_OK) {
                    RefreshPojo pojo = (RefreshPojo) intent.getExtras().getSerializable("RefreshPojo");
                    if (pojo != null) {
                        // A deletion removes only the first item with a matching topic id. If the
                        // list becomes empty, a full reload is started. It then returns without
                        // applying any of the field updates below.
                        if (pojo.isDelete()) {//被删除
                            for (int i = 0; i < dynamicList.size(); i++) {
                                if (dynamicList.get(i).getTopicId() == pojo.getTopicId()) {
                                    dynamicList.remove(i);
                                    break;
                                }
                            }
                            if (dynamicList.size() == 0) {
                                refreshList();
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // Every item by the same senior gets the new concern state, but only the
                        // item with the matching topic id also gets its praise, reply, appraise,
                        // support and hate values.
                        for (TopicItemJson item : dynamicList) {
                            if (pojo.getSeniorId() == item.getSeniorId()) {
                                item.setConcern(pojo.getConcern());
                            }
                            if (pojo.getTopicId() == item.getTopicId()) {
                                item.setConcern(pojo.getConcern());
                                item.setPariseId(pojo.getPrasieId());
                                item.setTopicPraises(pojo.getPrasieNum());
                                item.setReplayNum(pojo.getReviewNum());
                                item.setIsAppraise(pojo.getIsAppraise());//是否打分
                                item.setSupportNum(pojo.getSupportNum());
                                item.setHateNum(pojo.getNotSupportNum());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * 填充View
     *
     * @param response
     */
    private void updateView(DynamicDetailList response) {

        senior_Topic_PV.setVisibility(View.VISIBLE);

        // 判断是否可以加载更多
        if ("0".equals(mRefleshDirec) && response.getDatas().size() < 10) {
            senior_Topic_PV.setLoadNoMoreData();
            senior_Topic_PV.setLoadGone();
        } else {
            senior_Topic_PV.setLoading();
            senior_Topic_PV.setLoadVisible();
        }

        // An empty incremental page only shows a toast and hides the footer, leaving the list
        // unchanged.
        if (response.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
            ToastUtil.toastShort(mContext, "没有更多数据");
            senior_Topic_PV.setLoadNoMoreData();
            senior_Topic_PV.setLoadGone();
            return;
        }

        // Only a full reload discards the current items. Incremental pages are appended after
        // them.
        if ("0".equals(mRefleshDirec)) {
            dynamicList.clear();
        }
        dynamicList.addAll(response.getDatas());

        adapter.notifyDataSetChanged();

    }

    private DynamicReqHandler<DynamicDetailList> requester = new DynamicReqHandler<DynamicDetailList>() {

        @Override
        public void onSuccess(DynamicDetailList response) {
            // Only response code 0 updates the view. Any other code shows a data-error toast and
            // keeps the current list.
            if (response.getCode() == 0) {

                hasWifiHideView();
                updateView(response);

            } else {
                ToastUtil.toast(R.string.data_error_str);
            }

        }

        @Override
        public void onFailure(int errorCode) {
            ToastUtil.toast(R.string.net_error_str);

            // The no-network view appears only when a full reload fails while the list is empty.
            // Failures of incremental loads or of reloads over existing items only show the toast.
            if ("0".equals(mRefleshDirec)) {
                if (dynamicList.isEmpty()) {
                    MyDynamicListFragment.this.showNoWifiView(R.id.net_error_and_no_cache_rl);
                }
            }
        }

        @Override
        protected void finish() {
            // Ends whichever indicator is active, the header refresh or the footer load, so the
            // pull view can accept the next gesture.
            super.finish();
            if (senior_Topic_PV.isRefreshing()) {
                senior_Topic_PV.onHeaderRefreshFinish();
            }
            if (senior_Topic_PV.isLoading()) {
                senior_Topic_PV.onFooterLoadFinish();
            }
        }
    };

    /**
     * 刷新列表
     */
    public void refreshList() {
        mRefleshDirec = "0";
        // Category and type are set on every full refresh, and the header-pull path reuses them
        // while changing only the topic id.
        requester.setReqCategory(DynamicReqHandler.REQ_CATEGORY.DYNAMIC_MYLIST);
        requester.setTopicId(-1l);
        requester.setType(type);
        // The host activity is cast to SeniorDynamicListActivity, so hosting this fragment in any
        // other activity throws ClassCastException. request() is used when the host's current type
        // equals this fragment's type, and request(false) is used otherwise.
        if (((SeniorDynamicListActivity) getActivity()).getType() == type) {
            requester.request();
        } else {
            requester.request(false);
        }
    }

    @Override
    protected void sendRequest() {
        refreshList();
    }

    /**
     * Stores type in the arguments Bundle under "type", which is where initData reads it.
     */
    public static MyDynamicListFragment newInstance(int type) {
        MyDynamicListFragment f = new MyDynamicListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }
}
