/*
 * Shows the user's GET_FANS list in a pull-to-refresh ListView and opens a profile when a row is
 * tapped. sendRequest loads the first page. A header pull refreshes with concernId -1, and a
 * footer pull loads more using the last row's concernId as the cursor. Responses arrive in the
 * requester handler, which passes good data to updateView. updateView replaces or appends fans
 * according to mRefleshDirec and switches between the placeholder and MineFansListAdapter, with
 * isNullAdapter recording which one is set. setListener dereferences listView, which initWidget
 * assigns, so it needs initWidget to have run first.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.Fans;
import com.cyrerex.supr.pojo.FansList;
import com.cyrerex.supr.requestHandlers.MineReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.StudentBasicInfoAndAlbumActivity;
import com.cyrerex.supr.ui.home.dynamic.MineFansListAdapter;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseActivity  {


    /**
     * Set to "0" by the header listener and to "1" by the footer listener. updateView clears fans
     * when it is "0".
     */
    private String mRefleshDirec = "0";//默认是0 下拉刷新 ：0  上拉加载是：1

    private ListView listView;
    private RelativeLayout fansHead;
    /**
     * Holds this activity so the anonymous listeners can start activities and show toasts with it.
     */
    private Activity mActivity;
    private MineFansListAdapter mineFansListAdapter;
    private List<Fans> fans;//数据源Adapter
    private AbPullToRefreshView mPv;

    private AttenNullDataAdapter nullDataAdapter;//显示一个无数据TextView的adapter
    private boolean isNullAdapter = true;//判断当前的Adapter是否是空数据的Adapter  默认是true

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void sendRequest() {
        super.sendRequest();

        // The category is set here and nowhere else. The refresh and load-more paths reuse the
        // requester without setting one.
        requester.setCategory(MineReqHandler.Mine_CATEGORY.GET_FANS);
        requester.request();
    }

    private MineReqHandler<FansList> requester  = new MineReqHandler<FansList>(){

        @Override
        protected void onSuccess(FansList data) {
            // The pull view is shown on every successful response, before the code is checked.
            mPv.setVisibility(View.VISIBLE);
            requestTime ++;
            if (data.getCode() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                updateView(data);
            } else {
                ToastUtil.toastShort(MyFansActivity.this,
                        MyFansActivity.this.getResources().getString(R.string.data_error_str));
            }
        }


        @Override
        protected void onFailure(int errorCode) {
            requestTime ++;
            ToastUtil.toastShort(MyFansActivity.this,
                    MyFansActivity.this.getResources().getString(R.string.net_error_str));
            // requestTime counts successes and failures alike, so the popup at fansHead appears
            // only when the first finished request fails.
            if ((pop == null || !pop.isShowing())
                    && requestTime <= 1) {
                showPopWindow(fansHead);
            }

        }

        @Override
        protected void finish() {
            super.finish();
            if (mPv.isRefreshing()) {
                mPv.onHeaderRefreshFinish();
            }
            if (mPv.isLoading()) {
                mPv.onFooterLoadFinish();
            }
        }
    };

    private void updateView(FansList data) {

        List<Fans> mFansList = data.getDatas();

        // A first page with fewer than 10 rows hides the footer; for example, 4 rows hide it. A
        // load-more response shows the footer again until an empty one hides it.
        if ("0".equals(mRefleshDirec) && mFansList.size() < 10) {//无更多数据
            mPv.setLoadNoMoreData();
            mPv.setLoadGone();
        } else {
            mPv.setLoading();
            mPv.setLoadVisible();
        }

        if (mFansList.size() == 0 && "1".equals(mRefleshDirec)) {
            ToastUtil.toastShort(MyFansActivity.this, "没有更多数据");
            mPv.setLoadNoMoreData();
            mPv.setLoadGone();
        }else {
            // A refresh drops the old rows before the new page is appended, while a load-more
            // keeps them.
            if ("0".equals(mRefleshDirec)) {
                fans.clear();
            }

            if (mFansList.size() > 0) {
                // addAll appends the rows in response order. The adapter shares fans, so
                // setAdapter or notifyDataSetChanged then shows them.
                fans.addAll(mFansList);
                if (isNullAdapter) {//此处需要进行切换，由一个空数据的Adapter 切换到有数据的Adapter
                    isNullAdapter = false;
                    listView.setAdapter(mineFansListAdapter);
                }else {
                    mineFansListAdapter.notifyDataSetChanged();
                }
            } else {//没有数据  显示一个无数据的Adapter
                // Only an empty refresh gets here, because an empty load-more is caught above.
                // fans was just cleared, so the placeholder goes back on.
                if (!isNullAdapter && !("1".equals(mRefleshDirec))) {//此处需要进行切换，由有数据的Adapter 切换到无数据的Adapter
                    listView.setAdapter(nullDataAdapter);
                    isNullAdapter = true;
                }
            }
        }
    }


    @Override
    protected void setRootView() {
        setContentView(R.layout.fanspage);

    }

    @Override
    protected void initData() {
        super.initData();
        mActivity = this;
        fans = new ArrayList<Fans>();
        mineFansListAdapter = new MineFansListAdapter(this , fans);
        nullDataAdapter = new AttenNullDataAdapter(this);

    }

    @Override
    protected void setListener() {
        super.setListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Placeholder rows have no Fans behind them, so taps are ignored while the
                // placeholder is shown.
                if (isNullAdapter) {
                    return;
                }
                Fans f = fans.get(position);
                // isSenior picks the target. 0 opens the student profile by UserId, 1 opens the
                // senior page by seniorId, and any other value only shows a data error toast.
                if(f.getIsSenior()==0){
                    //是普通同学

                    Intent intent=new Intent(MyFansActivity.this.mActivity,StudentBasicInfoAndAlbumActivity.class);
                    intent.putExtra("UserId", f.getUserId());
                    mActivity.startActivity(intent);
                }else if(f.getIsSenior()==1){
                    //是高端学长
                    Intent intent;
                    // API level 14 and up uses SeniorTopicActivityTest. The page is started
                    // without asking for a result, so the list is not changed on return.
                    if (Build.VERSION.SDK_INT >= 14){
                        intent = new Intent(MyFansActivity.this.mActivity, SeniorTopicActivityTest.class);
                    }else {
                        intent = new Intent(MyFansActivity.this.mActivity, SeniorTopicActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("seniorId", f.getSeniorId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    ToastUtil.toastShort(mActivity,mActivity.getString(R.string.data_exception_str));
                }

            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mPv = (AbPullToRefreshView) findViewById(R.id.pv);
        mPv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener(){
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {//下拉刷新  需要重新组织数据
                mRefleshDirec = "0";
                requester.setConcernId(-1L);
                requester.refresh(false);
            }
        });

        mPv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {//此处需要判断当前的是否我多条数据
                // With no rows there is no concernId to page from. No request goes out, and any
                // running spinner is stopped here instead.
                if (fans.isEmpty()){
                    ToastUtil.toastShort(MyFansActivity.this, "没有更多数据");
                    if(mPv.isRefreshing()){
                        mPv.onHeaderRefreshFinish();
                    }
                    if(mPv.isLoading()){
                        mPv.onFooterLoadFinish();
                    }
                }else{
                    mRefleshDirec = "1";
                    // The last row's concernId is sent as the paging cursor.
                    requester.setConcernId(fans.get(fans.size() - 1).getConcernId());
                    requester.loadMore(false);
                }
            }
        });

        this.findViewById(R.id.fans_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.fans_listView);
        fansHead = (RelativeLayout) findViewById(R.id.fans_head);
        // The list starts on the placeholder, which matches isNullAdapter's initial value of true.
        listView.setAdapter(nullDataAdapter);

    }
}
