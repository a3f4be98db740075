/*
 * Lists the user's spoken-test items in a pull-to-refresh list that pages by release time. A full
 * load or header pull sets the release time to -1 and isPullDown to true, so updateView replaces
 * the list. A footer load sends the last row's release time and sets isPullDown to false, so the
 * page is appended. finish stops any running header or footer indicator. Tapping a row remembers
 * its index and opens SpokenDetailActivityTest for a result. That result then updates the
 * remembered row in place.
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

public class StuMyEngFragment extends LazyFragment {
    /**
     * True when the next response should replace dataList, false when it should be appended. It is
     * set before each request and read by updateView when the response arrives.
     */
    private boolean isPullDown = true;
    private ListView listView;
    private List<SpokenItemModel> dataList = new ArrayList<SpokenItemModel>();
    private SpokenListAdapter adapter;
    private SpokenRequest<SpokenItemList> request = new SpokenRequest<SpokenItemList>(18) {
        @Override
        protected void onSuccess(SpokenItemList res) {
            if (res.getCode() == 0) {
                hasWifiHideView();
                if (refreshView.getVisibility() != View.VISIBLE) {
                    refreshView.setVisibility(View.VISIBLE);
                }
                updateView(res);
            } else {
                ToastUtil.toast(getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int code) {
            ToastUtil.toast(getString(R.string.net_error_str));
            showNoWifiView(R.id.net_error_and_no_cache_rl);
        }

        @Override
        protected void finish() {
            super.finish();
            // Each indicator is stopped only if it is running, because a request may come from a
            // load, a header pull or a footer load.
            if (refreshView.isRefreshing()) {
                refreshView.onHeaderRefreshFinish();
            }
            if (refreshView.isLoading()) {
                refreshView.onFooterLoadFinish();
            }
        }
    };
    private AbPullToRefreshView refreshView;
    private int clickPosition;

    @Override
    protected void loadData() {
        super.loadData();
        isPullDown = true;
        // A release time of -1 asks for the first page, the same as a header pull.
        request.setReleaseTime(-1);
        request.request();
    }

    @Override
    protected void initData() {
        adapter = new SpokenListAdapter(getActivity(), 2, dataList);
        listView.setAdapter(adapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // clickPosition still points at the opened row.
        if (resultCode == Activity.RESULT_OK && requestCode == SpokenDetailActivityTest.SPOKEN_DETAIL_REQUESTCODE) {
            // With the -1 default, a missing CLOSE_ID extra leaves the test status unchanged. Only
            // a returned id sets status 3 on the row.
            long id = data.getLongExtra("CLOSE_ID", -1);
            boolean isComplain = data.getBooleanExtra("complain", false);
            // clickPosition was set by the item click that launched the detail screen.
            SpokenItemModel model = dataList.get(clickPosition);
            if (id != -1) {
                model.setTestStatus(3);
            }
            if (isComplain) {
                model.setObjectionStatus(0);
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
                // An empty list has no last release time to page from, so a footer load then does
                // nothing.
                if (!dataList.isEmpty()) {
                    isPullDown = false;
                    // The oldest shown row's release time is sent as the paging cursor.
                    SpokenItemModel model = dataList.get(dataList.size() - 1);
                    request.setReleaseTime(model.getReleaseTime());
                    request.request(false);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickPosition = position;
                Intent intent = new Intent(getActivity(), SpokenDetailActivityTest.class);
                intent.putExtra("id", dataList.get(position).getLanguageTestId());
                startActivityForResult(intent, SpokenDetailActivityTest.SPOKEN_DETAIL_REQUESTCODE);
            }
        });
        ViewUtils.setRefreshViewHeight(listView,refreshView);
    }

    @Override
    protected void initWidget(View parentView) {
        listView = (ListView) parentView.findViewById(R.id.listview);
        refreshView = (AbPullToRefreshView) parentView.findViewById(R.id.pv);
    }

    private void updateView(SpokenItemList res) {
        List<SpokenItemModel> list = res.getDatas();
        // A refresh returning 7 items (fewer than 10) marks no more data and hides the footer. A
        // refresh returning 10 keeps the footer visible for paging. An appended page always
        // re-enables the footer first.
        if (isPullDown && list.size() < 10) {
            refreshView.setLoadNoMoreData();
            refreshView.setLoadGone();
        } else {
            refreshView.setLoading();
            refreshView.setLoadVisible();
        }
        // An empty appended page shows a toast, hides the footer and leaves dataList unchanged. An
        // empty refresh instead falls through and clears the list.
        if (list.size() == 0 && !isPullDown) {
            ToastUtil.toast("没有更多数据");
            refreshView.setLoadNoMoreData();
            refreshView.setLoadGone();
        } else {
            if (isPullDown) {
                // The old rows are dropped only on a refresh. Footer pages are added after the
                // existing rows.
                dataList.clear();
            }
            dataList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.only_list_layout, null);
    }

    @Override
    public void click() {
        // Tab clicks reload from the first page.
        loadData();

    }
}
