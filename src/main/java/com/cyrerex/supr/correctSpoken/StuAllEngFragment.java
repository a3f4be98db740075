/*
 * Shows the student's spoken tests in a pull-to-refresh list that pages by release time. loadData
 * and the header refresh send release time -1 and replace the list, while the footer load sends
 * the last row's release time and appends. One shared request object reports back to updateView,
 * which uses isPullDown to decide between replacing and appending, and whether the footer stays
 * visible. Tapping a row opens SpokenDetailActivityTest, and a returned CLOSE_ID removes that test
 * from the list.
 */
package com.cyrerex.supr.correctSpoken;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SpokenItemList;
import com.cyrerex.supr.pojo.SpokenItemModel;
import com.cyrerex.supr.requestHandlers.SpokenRequest;
import com.cyrerex.supr.ui.core.LazyFragment;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class StuAllEngFragment extends LazyFragment {
    private SpokenListAdapter adapter;
    private ListView listView;
    private AbPullToRefreshView refreshView;
    /**
     * Must be set before each request, because updateView reads it when the response arrives: true
     * replaces the list, false appends to it.
     */
    private boolean isPullDown = true;
    /**
     * The adapter holds this same list, so changing it and calling notifyDataSetChanged redraws
     * the rows.
     */
    private List<SpokenItemModel> dataList = new ArrayList<SpokenItemModel>();

    @Override
    protected void initData() {
        adapter = new SpokenListAdapter(getActivity(), 0, dataList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Resets paging to the first page, so the response replaces the list.
        isPullDown = true;
        request.setReleaseTime(-1);
        request.request();
    }

    /**
     * A single request is reused by loadData and both refresh listeners; its release time is set
     * just before each call.
     */
    private SpokenRequest<SpokenItemList> request = new SpokenRequest<SpokenItemList>(33) {

        @Override
        protected void onSuccess(SpokenItemList data) {
            if (data.getCode() == 0) {
                // Code 0 hides the no-network view and makes the list visible again; any other
                // code only shows a toast, and the list stays as it was.
                hasWifiHideView();
                if (refreshView.getVisibility() != View.VISIBLE) {
                    refreshView.setVisibility(View.VISIBLE);
                }
                updateView(data);
            } else {
                ToastUtil.toast(getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toast(getString(R.string.net_error_str));
            showNoWifiView(R.id.net_error_and_no_cache_rl);
        }

        @Override
        protected void finish() {
            // Stops whichever header or footer indicator is running once the request ends.
            super.finish();
            if (refreshView.isRefreshing())
                refreshView.onHeaderRefreshFinish();
            if (refreshView.isLoading())
                refreshView.onFooterLoadFinish();
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned CLOSE_ID drops the opened test from the list.
        if (resultCode == Activity.RESULT_OK && requestCode == SpokenDetailActivityTest.SPOKEN_DETAIL_REQUESTCODE) {
            long closeId = data.getLongExtra("CLOSE_ID", -1);
            // The break is required: removing an element and then continuing the for-each would
            // throw ConcurrentModificationException. If CLOSE_ID is missing, -1 is used.
            for (SpokenItemModel bean : dataList) {
                if (bean.getLanguageTestId() == closeId) {
                    dataList.remove(bean);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                isPullDown = true;
                request.setReleaseTime(-1);
                request.request(false);
            }
        });
        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                if (!dataList.isEmpty()) {
                    isPullDown = false;
                    // The last row's release time serves as the cursor for the next page.
                    SpokenItemModel bean = dataList.get(dataList.size() - 1);
                    request.setReleaseTime(bean.getReleaseTime());
                    request.request(false);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SpokenDetailActivityTest.class);
                intent.putExtra("id", dataList.get(position).getLanguageTestId());
                startActivityForResult(intent, SpokenDetailActivityTest.SPOKEN_DETAIL_REQUESTCODE);
            }
        });
        ViewUtils.setRefreshViewHeight(listView, refreshView);
    }

    @Override
    protected void initWidget(View parentView) {
        listView = (ListView) parentView.findViewById(R.id.listview);
        refreshView = (AbPullToRefreshView) parentView.findViewById(R.id.pv);
    }

    private void updateView(SpokenItemList data) {
        List<SpokenItemModel> newData = data.getDatas();
        // 10 acts as the page size here. A first page with fewer than 10 items hides the footer
        // (for example, 7 items), while 10 items keeps it visible; an appended page always passes
        // through the else branch here.
        if (isPullDown && newData.size() < 10) {
            refreshView.setLoadNoMoreData();
            refreshView.setLoadGone();
        } else {
            refreshView.setLoading();
            refreshView.setLoadVisible();
        }
        // An empty appended page leaves the list untouched and hides the footer. A non-empty
        // appended page is added even if it holds fewer than 10 items.
        if (newData.size() == 0 && !isPullDown) {
            ToastUtil.toast("没有更多数据");
            refreshView.setLoadNoMoreData();
            refreshView.setLoadGone();
        } else {
            if (isPullDown) {
                dataList.clear();
            }
            dataList.addAll(newData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.only_list_layout, null);
    }

    @Override
    public void click() {
        // Reloads from the first page.
        loadData();
    }
}
