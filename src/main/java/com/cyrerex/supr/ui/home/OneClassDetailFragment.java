/*
 * Shows a paged list of recommended topics and courses for one class, which is chosen by the id
 * passed to newInstance and read back in initData. sendRequest fetches the first page of 10.
 * Pull-down refresh requests that first page again, and the footer load asks for the items after
 * the last shown sortNum. Each response reaches mReq, which ends the pull animation and then has
 * updateview either replace or extend mDataList. mDataList is the same list the adapter holds, so
 * after each change notifyDataSetChanged redraws the rows, and a tapped row opens a topic or a
 * course screen.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.RecomTopicInfo;
import com.cyrerex.supr.pojo.RecomTopicListInfo;
import com.cyrerex.supr.requestHandlers.OneClassDetailReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.home.topic.TopicActivity;
import com.cyrerex.supr.ui.home.topic.TopicInfoAdapterNew;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OneClassDetailFragment extends BaseFragment {
    private ListView mLV;
    private AbPullToRefreshView mPV;
    private TextView mNoDataTV;
    private static final String CLASS_ID = "CLASS_ID";
    private long mClassId;
    private List<RecomTopicInfo> mDataList;
    private Activity mActivity;
    private TopicInfoAdapterNew mAdapter;
    /**
     * Set by the listeners just before each request and read in updateview when the reply arrives.
     * It stays "0" until a footer load, so the first reply to sendRequest is handled as a refresh.
     */
    private String mRefleshDirec = "0";//0-下拉刷新  1-上提加载更多

    public static OneClassDetailFragment newInstance(long classId) {
        OneClassDetailFragment fragment = new OneClassDetailFragment();
        Bundle args = new Bundle();
        args.putLong(CLASS_ID, classId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onSuccess uses the data only when its code is 0; any other code shows a data-error toast and
     * leaves the list as it was.
     */
    private OneClassDetailReqHandler<RecomTopicListInfo> mReq = new OneClassDetailReqHandler<RecomTopicListInfo>() {
        @Override
        protected void onSuccess(RecomTopicListInfo data) {
            pvOk();
            if (data.getCode() == 0) {
                hasWifiHideView();
                updateview(data);
            } else {
                ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            pvOk();
            ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
            // The no-network view is shown only when nothing has loaded yet; rows already on
            // screen stay visible after a failed refresh or load.
            if (mDataList == null || mDataList.size() == 0) {
                showNoWifiView(R.id.net_error_and_no_cache_rl);
            }
        }
    };

    private void updateview(RecomTopicListInfo data) {
        mPV.setVisibility(View.VISIBLE);
        // A refresh that returns fewer than a full page cannot have more after it. For example, 7
        // items out of a page size of 10 hides the footer, while 10 items keep it visible for
        // loading more.
        if ("0".equals(mRefleshDirec) && (data.getDatas() == null || data.getDatas().size() < 10)) {
            mPV.setLoadNoMoreData();
            mPV.setLoadGone();
        } else {
            mPV.setLoading();
            mPV.setLoadVisible();
        }
        // A load-more that returns nothing marks the end of the data and leaves the list
        // untouched.
        if ((data.getDatas() == null || data.getDatas().size() == 0) && "1".equals(mRefleshDirec)) {
            mPV.setLoadNoMoreData();
            mPV.setLoadGone();
        } else {
            if ("0".equals(mRefleshDirec)) {//下提刷新
                // A refresh replaces the list rather than adding to it, and shows the no-data text
                // if the new page is empty.
                mDataList.clear();
                if (data.getDatas() == null || data.getDatas().size() == 0) {
                    mNoDataTV.setVisibility(View.VISIBLE);
                } else {
                    mNoDataTV.setVisibility(View.GONE);
                }
            }
            if (data.getDatas() != null) {
                mDataList.addAll(data.getDatas());
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * pv刷新复原
     */
    private void pvOk() {
        // Ends whichever animation, header or footer, is active, so the view can take the next
        // pull after any reply.
        if (mPV.isRefreshing()) {
            mPV.onHeaderRefreshFinish();
        }
        if (mPV.isLoading()) {
            mPV.onFooterLoadFinish();
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_one_class_detail, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mLV = (ListView) parentView.findViewById(R.id.lv);
        mPV = (AbPullToRefreshView) parentView.findViewById(R.id.pv);
        mNoDataTV = (TextView) parentView.findViewById(R.id.no_data_tv);

        ViewUtils.setRefreshViewHeight(mLV, mPV);
    }

    @Override
    protected void initData() {
        super.initData();
        mActivity = getActivity();
        // The id must be in the arguments, as newInstance puts it there.
        mClassId = getArguments().getLong(CLASS_ID);
        mDataList = new ArrayList<>();
        mAdapter = new TopicInfoAdapterNew(mActivity, mDataList);
        // mLV must already be set, so initWidget has to run before this.
        mLV.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDataList directly, which works because the adapter is
                // backed by this same list.
                RecomTopicInfo info = mDataList.get(position);
                if (info != null) {
                    // Type 1 opens a topic and type 0 opens a course; any other type does nothing.
                    if (info.getType() == 1) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, TopicActivity.class);
                        intent.putExtra("conversationId", info.getConversationId());
                        startActivity(intent);
                    } else if (info.getType() == 0) {//课程
                        Intent intent = new Intent();
                        intent.setClass(mActivity, CoursesActivityNew.class);
                        intent.putExtra("conversationId", info.getConversationId());
                        startActivity(intent);
                    }
                }
            }
        });

        mPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                mRefleshDirec = "0";
                // The same starting cursor as sendRequest, so the refresh returns the first page
                // again.
                mReq.setLastSortNum(-1);
                mReq.setPageSize(10);
                mReq.request(false);
            }
        });
        mPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // With no rows there is no last sortNum to page from, so only the footer state is
                // reset.
                if (mDataList.size() == 0) {
                    pvOk();
                } else {
                    mRefleshDirec = "1";
                    // The cursor is the sortNum of the last row shown; with 10 rows, that is the
                    // one at index 9.
                    mReq.setLastSortNum(mDataList.get(mDataList.size() - 1).getSortNum());
                    mReq.setPageSize(10);
                    mReq.request(false);
                }
            }
        });
    }

    @Override
    public void sendRequest() {
        super.sendRequest();
        // The topic id is set only here, and the refresh and load listeners reuse it, so this has
        // to run before them.
        mReq.setTopicId(mClassId);
        mReq.setLastSortNum(-1);
        mReq.setPageSize(10);
        mReq.request(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visit is counted under this class's name.
        MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
