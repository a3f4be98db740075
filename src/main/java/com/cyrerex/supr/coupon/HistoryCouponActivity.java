/*
 * Shows the user's past coupons, requested one page at a time through a CouponRequest with
 * setIsHistory(2). The first load and pull-down pass -1 as couponStuId, and pull-up passes the
 * last row's couponStuId. isPullDown tells updateView whether to replace or append to listData,
 * which HistoryCouponAdapter shares. The request's finish hook ends whichever refresh or load was
 * started.
 */
package com.cyrerex.supr.coupon;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.CouponBean;
import com.cyrerex.supr.pojo.MyCouponBean;
import com.cyrerex.supr.requestHandlers.CouponRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class HistoryCouponActivity extends BaseActivity {
    private ListView historyListView;
    private HistoryCouponAdapter adapter;
    private List<CouponBean> listData;
    private AbPullToRefreshView refreshView;
    private boolean isPullDown = true;
    TextView nodataText;

    @Override
    protected void sendRequest() {
        historyRequest.setIsHistory(2);
        // -1 is the cursor for the first page, also used on pull-down.
        historyRequest.setCouponStuId(-1);
        historyRequest.request();
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.senior_message_back) {
            finish();
        }
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.historycoupon_activity);
    }

    @Override
    protected void initData() {
        listData = new ArrayList<>();
        adapter = new HistoryCouponAdapter(this, listData);
    }

    @Override
    protected void initWidget() {
        TextView messageName = (TextView) findViewById(R.id.message_name);
        messageName.setText("历史优惠券");
        nodataText = (TextView) findViewById(R.id.nodata_text);

        refreshView = (AbPullToRefreshView) findViewById(R.id.pv);
        historyListView = (ListView) findViewById(R.id.history_coupon_list);
        findViewById(R.id.senior_message_back).setOnClickListener(this);
        historyListView.setAdapter(adapter);

        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                isPullDown = true;
                historyRequest.setIsHistory(2);
                historyRequest.setCouponStuId(-1);
                historyRequest.request(false);
            }
        });

        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                isPullDown = false;
                // With an empty list there is no cursor and no request is sent, although
                // isPullDown has already been set false.
                CouponBean couponBean = listData.isEmpty() ? null : listData.get(listData.size() -1);
                if(couponBean != null){
                    historyRequest.setIsHistory(2);
                    historyRequest.setCouponStuId(couponBean.getCouponStuId());
                    historyRequest.request(false);
                }
            }
        });
    }

    private CouponRequest<MyCouponBean> historyRequest = new CouponRequest<MyCouponBean>(18) {
        @Override
        protected void onSuccess(MyCouponBean data) {
            // requestTime is raised on every response, success or failure; onFailure reads it to
            // decide on the popup.
            requestTime++;
            if (data.getCode() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                updateView(data);
            } else {
                ToastUtil.toast(getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int error) {
            requestTime++;
            ToastUtil.toast(getString(R.string.net_error_str));

            // The retry popup at head_layout appears only when none is showing and requestTime is
            // still at most 1 after this increment.
            if(pop == null || !pop.isShowing()){
                if(requestTime <=1){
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
            // The footer load is ended only after an append request; the header refresh is ended
            // whenever it is still running.
            if (!isPullDown) {
                refreshView.onFooterLoadFinish();
            }
        }
    };

    private void updateView(MyCouponBean data) {
        List<CouponBean> tempList = data.getDatas();
        // On a refresh, 10 or more rows keep pull-up available and fewer hide it; an empty
        // appended page shows a toast, hides pull-up and leaves the list unchanged.
        if (isPullDown) {
            if (tempList.size() >= 10) {
                refreshView.setLoading();
                refreshView.setLoadVisible();
            } else {
                refreshView.setLoadNoMoreData();
                refreshView.setLoadGone();
            }
        } else {
            refreshView.setLoading();
            refreshView.setLoadVisible();
        }

        if (tempList.size() == 0 && !isPullDown) {
            ToastUtil.toast("没有更多数据");
            refreshView.setLoadNoMoreData();
            refreshView.setLoadGone();
        } else {
            if (isPullDown) {
                listData.clear();
            }
            listData.addAll(tempList);
            // When the list ends up empty, the whole refresh view is hidden behind the no-data
            // text, and it is shown again once rows exist.
            if (listData.isEmpty()) {
                nodataText.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            } else {
                nodataText.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
