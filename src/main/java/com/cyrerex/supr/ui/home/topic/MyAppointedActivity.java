/*
 * Shows the user's GET_CONVERN list, as rows of Fans, in a pull-to-refresh ListView, paging by the
 * concernId of the last loaded row. sendRequest asks for the first page. Pulling down resets the
 * cursor to -1 and refreshes, while pulling up sends the last row's concernId and loads more.
 * Every response comes back through the requester handler, which passes good data to updateView.
 * updateView merges rows into fans and swaps the list between a placeholder adapter and the real
 * one, with isNullAdapter recording which one is set. Tapping a row opens the senior's page for a
 * result, and an unfollow reported back removes that row.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.Fans;
import com.cyrerex.supr.pojo.FansList;
import com.cyrerex.supr.requestHandlers.MineReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.dynamic.MineConvernListAdapter;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.cyrerex.supr.widget.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyAppointedActivity extends BaseActivity implements MineConvernListAdapter.concernCallback , AdapterView.OnItemClickListener{
    private ListView appointedlistview;//listview
    private RelativeLayout headTitle;
    private CustomImageView myappoint_no_data;//没有数据的时候显示图片
    private AttenNullDataAdapter nullDataAdapter;//显示一个无数据TextView的adapter
    private MineConvernListAdapter convernListAdapter;//适配器

    private AbPullToRefreshView mPv;//上拉下拉的View

    /**
     * Tells updateView how to merge the next response: "0" replaces fans, "1" appends to it. Each
     * path that sends a request sets this before sending.
     */
    private String mRefleshDirec = "0";//默认是0 下拉刷新 ：0  上拉加载是：1
    /**
     * Must match the adapter currently on the ListView. onItemClick and updateView use it to know
     * whether fans rows are on screen.
     */
    private boolean isNullAdapter = true;//判断当前的Adapter是否是空数据的Adapter  默认是true

    private List<Fans> fans;
    /**
     * Index of the last tapped row, kept so onActivityResult knows which row to drop.
     */
    private int position;

    @Override
    protected void setRootView() {
        this.setContentView(R.layout.myappointedpage);
    }
    @Override
    protected void initData() {
        super.initData();
        fans = new ArrayList<Fans>();
        // The adapter shares the fans list, so updateView's changes to fans reach the screen
        // through notifyDataSetChanged or setAdapter. Registering this activity as callback lets
        // the adapter call noDataCallBack and click.
        convernListAdapter = new MineConvernListAdapter(this , fans);
        convernListAdapter.setConcernCallBack(this);
        nullDataAdapter = new AttenNullDataAdapter(this);
    }
    @Override
    protected void initWidget() {
        super.initWidget();
        headTitle = (RelativeLayout) this.findViewById(R.id.appointed_head);
        myappoint_no_data = (CustomImageView) this.findViewById(R.id.myappoint_no_data);
        myappoint_no_data.setRatio(448, 226);
        findViewById(R.id.appointed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        appointedlistview = (ListView) this.findViewById(R.id.concert_listView);
        // The list starts on the placeholder adapter, which matches isNullAdapter's initial value
        // of true.
        appointedlistview.setAdapter(nullDataAdapter);
        mPv = (AbPullToRefreshView) findViewById(R.id.pv);
        mPv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener(){
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                mRefleshDirec = "0";
                // A concernId of -1 asks for the first page. This path sets no category; only
                // sendConcernRequest sets one.
                requester.setConcernId(-1L);
                requester.refresh(false);
            }
        });

        mPv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {//此处需要判断当前的是否我多条数据
                 // With no rows there is no concernId to page from, so no request is sent. Only
                 // the footer spinner is stopped here.
                 if (fans.isEmpty()){
                    ToastUtil.toastShort(MyAppointedActivity.this, "没有更多数据");
                    if(mPv.isLoading()){
                        mPv.onFooterLoadFinish();
                    }
                }else{
                     mRefleshDirec = "1";
                     // The last row's concernId goes out as the paging cursor for the next page.
                     requester.setConcernId(fans.get(fans.size() - 1).getConcernId());
                     requester.loadMore(false);
                 }
            }
        });

        appointedlistview.setOnItemClickListener(this);

        mPv.post(new Runnable() {

            @Override
            public void run() {//此处是如果不是执行完以后  直接获得高度是0
                Log.d("devuser", "refreshView:" + mPv.getHeight());
                ViewGroup.LayoutParams p = appointedlistview.getLayoutParams();
                p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Fixes the list's height in pixels to the pull view's measured height.
                p.height = mPv.getHeight();
                appointedlistview.setLayoutParams(p);

            }
        });

    }

    /**
     * Field initialisers run when the activity is constructed, before any lifecycle callback, so
     * the listeners set up in initWidget can already use this handler.
     */
    private MineReqHandler<FansList> requester  = new MineReqHandler<FansList>(){

        @Override
        protected void onSuccess(FansList data) {
            requestTime ++;
            // R.id.content is made visible on every successful response, whatever its code.
            findViewById(R.id.content).setVisibility(View.VISIBLE);
            // Only code 0 counts as good data. Any other code leaves fans and the list untouched
            // and shows a toast.
            if (data.getCode() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                updateView(data);
            } else {
                ToastUtil.toastShort(MyAppointedActivity.this,
                        MyAppointedActivity.this.getResources().getString(R.string.data_error_str));
            }
        }


        @Override
        protected void onFailure(int errorCode) {
            requestTime ++;
            ToastUtil.toastShort(MyAppointedActivity.this,
                    MyAppointedActivity.this.getResources().getString(R.string.net_error_str));
            // requestTime grows on success and on failure alike, so the retry popup at headTitle
            // appears only when the first finished request fails. A failure after one success has
            // the count at 2 and only shows a toast.
            if ((pop == null || !pop.isShowing())
                    && requestTime <= 1) {
                showPopWindow(headTitle);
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

    @Override
    public void noDataCallBack() {

        // The adapter reports that it has no rows left, so the list goes back to the placeholder
        // and onItemClick stops opening pages.
        isNullAdapter = true;//此处是一个空的Adapter  所以直接置为true
        appointedlistview.setAdapter(nullDataAdapter);
    }

    /**
     * This adapter callback reloads the first page from scratch.
     */
    @Override
    public void click() {
        //发送请求获取数据
        sendConcernRequest();
    }

    private void sendConcernRequest(){//发送关注的请求

        // Resets paging: direction "0" makes updateView clear fans, and concernId -1 asks for the
        // first page.
        mRefleshDirec = "0";
        requester.setCategory(MineReqHandler.Mine_CATEGORY.GET_CONVERN);
        requester.setConcernId(-1L);
        requester.request();
    }

    @Override
    protected void sendRequest() {
        super.sendRequest();
        sendConcernRequest();
    }


    private void updateView(FansList data) {
        // A first-page response with fewer than 10 rows leaves nothing to page into, so the footer
        // is hidden. For example, 7 rows hide it and 10 keep it. Any load-more response shows the
        // footer again here.
        if ("0".equals(mRefleshDirec) && data.getDatas().size() < 10) {//无更多数据
            mPv.setLoadNoMoreData();
            mPv.setLoadGone();
        } else {
            mPv.setLoading();
            mPv.setLoadVisible();
        }

        // An empty load-more leaves fans as it is and hides the footer. An empty refresh falls
        // through, clearing fans and showing the placeholder.
        if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
            ToastUtil.toastShort(MyAppointedActivity.this, "没有更多数据");
            mPv.setLoadNoMoreData();
            mPv.setLoadGone();
        } else {
            if ("0".equals(mRefleshDirec)) {
                // A refresh replaces the rows, while a load-more keeps them and appends after
                // them.
                fans.clear();
            }

            if (data.getDatas().size() > 0) {

                myappoint_no_data.setVisibility(View.GONE);

                for (Fans item : data.getDatas()) {
                    fans.add(item);
                }
                // The first non-empty response swaps in the real adapter, which already holds
                // fans. Later responses only notify it.
                if (isNullAdapter) {//此处需要进行切换，由一个空数据的Adapter 切换到有数据的Adapter

                    isNullAdapter = false;
                    appointedlistview.setAdapter(convernListAdapter);
                } else {
                    convernListAdapter.notifyDataSetChanged();
                }
            } else {//没有数据  显示一个无数据的Adapter

                myappoint_no_data.setVisibility(View.VISIBLE);
                // This is reached only when a refresh returns no rows, because an empty load-more
                // is handled above. fans was just cleared, so the placeholder replaces the real
                // adapter.
                if (!isNullAdapter && !("1".equals(mRefleshDirec))) {//此处需要进行切换，由有数据的Adapter 切换到无数据的Adapter

                    appointedlistview.setAdapter(nullDataAdapter);
                    isNullAdapter = true;
                }
            }
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired with onPause so the analytics agent times this screen
        // under the class name.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Placeholder rows have no Fans behind them, so a tap opens a page only while real data is
        // shown.
        if (!isNullAdapter) {//有数据 点击每一个选项进入高端学长的详情界面
            Intent intent;
            this.position = position;
            // API level 14 and up gets SeniorTopicActivityTest; older devices get
            // SeniorTopicActivity.
            if (Build.VERSION.SDK_INT >= 14){
                intent = new Intent(MyAppointedActivity.this, SeniorTopicActivityTest.class);
            }else {
                intent = new Intent(MyAppointedActivity.this, SeniorTopicActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putLong("seniorId", fans.get(position).getSeniorId());
            intent.putExtras(bundle);
            // onActivityResult checks for request code 201 to recognise this result.
            startActivityForResult(intent, 201);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 201 && resultCode == RESULT_OK){//此处知道是否关注状态是否改变  需要进行请求刷新数据
            // An isConcern of 0 means the user stopped following that senior. The row saved in
            // position is then removed locally, with no new request.
            int concern = data.getExtras().getInt("isConcern");
            if (concern == 0){//不关注对应的数据需要删除
                fans.remove(position);
                convernListAdapter.notifyDataSetChanged();
            }
        }
    }
}
