/*
 * Lists released coupons with pull-to-refresh and load-more paging. One shared request is sent
 * with couponSeniorId -1 for a fresh load, or with the last listed coupon's id for the next page.
 * When the response code is 0, its success callback passes the page to updateView, which replaces
 * or appends to listData depending on isPullDown. The adapter holds that same list, so initData
 * must run before initWidget attaches it to the ListView.
 */
package com.cyrerex.supr.coupon;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.GetRealeaseCoupon;
import com.cyrerex.supr.pojo.ReleaseCoupon;
import com.cyrerex.supr.requestHandlers.CouponRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠卷 (派发)
 */
public class ReleaseCouponActivity extends BaseActivity {
    private ListView listView;
    private ReleaseCouponAdapter adapter;
    private List<ReleaseCoupon> listData;
    private AbPullToRefreshView refreshView;
    private TextView nodaText;
    private boolean isPullDown = true;

    /**
     * Reused for every load, so couponSeniorId is set again before each request call.
     */
    private CouponRequest<GetRealeaseCoupon> releaseRequest = new CouponRequest<GetRealeaseCoupon>(21) {

        @Override
        protected void onSuccess(GetRealeaseCoupon data) {
            refreshView.setVisibility(View.VISIBLE);
            // requestTime counts every response, success or failure, so the retry popup in
            // onFailure can only open when the very first response fails.
            requestTime++;
            if(data.getCode() == 0) {
                if (pop != null && pop.isShowing()) pop.dismiss();
                updateView(data);
            }else {
                ToastUtil.toast(getResources().getString(R.string.data_error_str));

            }
        }

        @Override
        protected void onFailure(int errorCode) {
            requestTime ++;
            ToastUtil.toast(getString(R.string.net_error_str));
            // Shows the retry popup at most once: a first failure makes requestTime 1 and opens
            // it, while a later failure, with requestTime 2 or more, only shows the toast.
            if((pop == null || !pop.isShowing()) && requestTime <= 1)
                showPopWindow(findViewById(R.id.head_layout));
        }

        @Override
        protected void finish() {
            super.finish();
            if (refreshView.isRefreshing()) refreshView.onHeaderRefreshFinish();
        }
    };

    @Override
    protected void sendRequest() {
        releaseRequest.setcouponSeniorId(-1);
        releaseRequest.request();
    }

    private void updateView(GetRealeaseCoupon data){
        List<ReleaseCoupon> list = data.getDatas();
        // A fresh load under 10 items is the last page: 7 items hides the footer, while 10 keeps
        // load-more available.
        if(isPullDown && list.size() < 10){
            refreshView.setLoadNoMoreData();
            refreshView.setLoadGone();
        }else{
            refreshView.setLoading();
            refreshView.setLoadVisible();
        }
        // An empty load-more page leaves the list as it is; an empty fresh load falls to the else
        // branch, which clears the list and shows the no-data text.
        if(list.size() == 0 && !isPullDown){
            ToastUtil.toast("没有更多数据");
            refreshView.setLoadNoMoreData();
            refreshView.setLoadGone();
        }else {
            // Clearing only here makes a pull-down replace the list while a load-more appends to
            // it.
            if(isPullDown) listData.clear();
            listData.addAll(list);
            if(listData.isEmpty()) nodaText.setVisibility(View.VISIBLE);
            else nodaText.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.release_coupon_activity);
    }

    @Override
    protected void initData() {
        listData = new ArrayList<ReleaseCoupon>();
        // The adapter keeps this same list instance, so updateView's in-place changes followed by
        // notifyDataSetChanged are what refresh the rows.
        adapter = new ReleaseCouponAdapter(this,listData);
    }

    @Override
    protected void widgetClick(View v) {
        if(v.getId() == R.id.senior_message_back){
            finish();
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        listView = (ListView) findViewById(R.id.release_coupon_list);
        ((TextView)findViewById(R.id.message_name)).setText(getString(R.string.coupon_release));
        findViewById(R.id.senior_message_back).setOnClickListener(this);
        refreshView = (AbPullToRefreshView) findViewById(R.id.pv);
        nodaText = (TextView) findViewById(R.id.nodata);

        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView AbPullToRefreshView) {
                isPullDown = true;
                releaseRequest.setcouponSeniorId(-1);
                releaseRequest.request(false);
            }
        });
        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView AbPullToRefreshView) {
                // The next page is keyed by the last item's couponSeniorId, so with an empty list
                // there is no key and no request is sent.
                if(!listData.isEmpty()){
                    isPullDown = false;
                    releaseRequest.setcouponSeniorId(listData.get(listData.size() - 1).getCouponSeniorId());
                    releaseRequest.request(false);
                }
            }
        });
    }
}
