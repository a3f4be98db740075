/*
 * Hosts three appointment-list fragments in a LazyViewPager and keeps a row of three tab headers
 * in step with the visible page. A header tap moves the pager, and the page-change listener then
 * recolors the headers, so either path ends with one tab highlighted. A fragment's network failure
 * can call showPop, and click, the retry callback, asks the fragment on the current page to
 * reload. A package-install receiver, registered in initData and unregistered in onDestroy,
 * deletes downloaded .apk files from internal storage. A "pushData" intent extra can open a given
 * tab, both at launch and on a re-delivered intent.
 */
package com.cyrerex.supr.ui.home.reservation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.NoticeFragmentAdpter;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.widget.LazyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class MyReservationActivity extends BaseActivity {

    /**
     * Pager holding the three fragments in mFGViews order; it is assigned in initData, not in
     * initWidget.
     */
    private LazyViewPager mVp_noLVP;
    private RelativeLayout havePromisedId;
    private RelativeLayout waitingId;
    private RelativeLayout noPromiseId;
    private TextView mNoPromisedTV;
    private TextView mWaitingTV;
    private TextView mHavePromisedTV;
    /**
     * The order in which initData fills this list (HavePromisedFragment, WaitingFragment,
     * NoPromiseFragment) fixes the page indices 0, 1 and 2 used by MyOnClickListener,
     * MyOnPageChangeListener and click.
     */
    private ArrayList<Fragment> mFGViews;
    private ImageView mHavePromisedImage;
    private ImageView mNOPromisedImage;
    private ImageView mWaitingImage;
    private RelativeLayout my_Reservation_Back;
    private HavePromisedFragment havePromisedFragment;
    private WaitingFragment waitingFragment;
    private NoPromiseFragment noPromiseFragment;
    private BroadcastReceiver mMyReceiver;
    /**
     * Anchor view for the retry popup, looked up on the first showPop call and reused after that.
     */
    private View popView;

    /**
     * Tab-header listener that only moves the pager to a fixed page index; the header highlighting
     * is done in MyOnPageChangeListener when the page changes.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mVp_noLVP.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements LazyViewPager.OnPageChangeListener {

        public MyOnPageChangeListener() {
        }

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Resets all three headers to the default color and hides their indicators, then
         * highlights only the selected page's header; an index outside 0 to 2 leaves every header
         * unhighlighted.
         */
        public void onPageSelected(int index) {


            mHavePromisedImage.setVisibility(View.INVISIBLE);
            mWaitingImage.setVisibility(View.INVISIBLE);
            mNOPromisedImage.setVisibility(View.INVISIBLE);
            mHavePromisedTV.setTextColor(getResources().getColor(R.color.right_text));
            mWaitingTV.setTextColor(getResources().getColor(R.color.right_text));
            mNoPromisedTV.setTextColor(getResources().getColor(R.color.right_text));
            switch (index) {
                case 0:
                    mHavePromisedTV.setTextColor(getResources().getColor(R.color.blue_click));
                    mHavePromisedImage.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mWaitingTV.setTextColor(getResources().getColor(R.color.blue_click));
                    mWaitingImage.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mNoPromisedTV.setTextColor(getResources().getColor(R.color.blue_click));
                    mNOPromisedImage.setVisibility(View.VISIBLE);
                    break;
            }

        }

    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.my_reservation);

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        havePromisedId = (RelativeLayout) findViewById(R.id.havePromisedId);
        waitingId = (RelativeLayout) findViewById(R.id.waitingId);
        noPromiseId = (RelativeLayout) findViewById(R.id.noPromiseId);
        mNoPromisedTV = (TextView) findViewById(R.id.weidaying);
        mWaitingTV = (TextView) findViewById(R.id.dengdaizhong);
        mHavePromisedTV = (TextView) findViewById(R.id.yidaying);
        mHavePromisedImage = (ImageView) findViewById(R.id.yidaying_image);
        mNOPromisedImage = (ImageView) findViewById(R.id.weidaying_image);
        mWaitingImage = (ImageView) findViewById(R.id.dengdaizhong_image);
        my_Reservation_Back = (RelativeLayout) findViewById(R.id.my_reservation_back);

        findViewById(R.id.reservation_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyReservationActivity.this,"event_appointment_history");
                startActivity(new Intent(MyReservationActivity.this,HistoryReservationActivity.class));
            }
        });

        havePromisedId.setOnClickListener(new MyOnClickListener(0));
        waitingId.setOnClickListener(new MyOnClickListener(1));
        noPromiseId.setOnClickListener(new MyOnClickListener(2));
        my_Reservation_Back.setOnClickListener(this);

        // Marks the first tab as selected before any page change has happened, using a literal RGB
        // color rather than R.color.blue_click; the first page change resets it to
        // R.color.right_text.
        mHavePromisedTV.setTextColor(Color.rgb(0, 160, 233));
        mHavePromisedImage.setVisibility(View.VISIBLE);

        setTab();
    }

    private void setTab() {
        // -1 is the default when the intent has no "pushData" extra and means the current page is
        // kept; for example, pushData 2 opens the third page, NoPromiseFragment.
        int tab = getIntent().getIntExtra("pushData", -1);
        if (tab != -1) {
            mVp_noLVP.setCurrentItem(tab);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent in setTab reads the new extra; without it a
        // re-delivered launch would reuse the old tab value.
        setIntent(intent);
        setTab();
    }


    @Override
    protected void setListener() {
        super.setListener();

    }

    @Override
    protected void initData() {

        super.initData();

        havePromisedFragment = new HavePromisedFragment();
        waitingFragment = new WaitingFragment();
        noPromiseFragment = new NoPromiseFragment();

        // The index of each fragment in this list is its page number in the pager.
        mFGViews = new ArrayList<Fragment>();
        mFGViews.add(havePromisedFragment);
        mFGViews.add(waitingFragment);
        mFGViews.add(noPromiseFragment);

        mVp_noLVP = (LazyViewPager) findViewById(R.id.vPager_notice);
        mVp_noLVP.setOffscreenPageLimit(0);
        mVp_noLVP.setAdapter(new NoticeFragmentAdpter(getSupportFragmentManager(), mFGViews));
        mVp_noLVP.setOnPageChangeListener(new MyOnPageChangeListener());

        mMyReceiver = new MyReceiver();

        IntentFilter lFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        // Package broadcasts carry a package: URI, so the filter needs this data scheme to match
        // them.
        lFilter.addDataScheme("package");
        // Registered here and released in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(mMyReceiver, lFilter);

    }

    /**
     * Resets every header, then either finishes the activity for the back layout or highlights the
     * header whose id matches the clicked view.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        mHavePromisedImage.setVisibility(View.INVISIBLE);
        mWaitingImage.setVisibility(View.INVISIBLE);
        mNOPromisedImage.setVisibility(View.INVISIBLE);

        mHavePromisedTV.setTextColor(getResources().getColor(R.color.right_text));
        mWaitingTV.setTextColor(getResources().getColor(R.color.right_text));
        mNoPromisedTV.setTextColor(getResources().getColor(R.color.right_text));
        mNoPromisedTV.setTextColor(getResources().getColor(R.color.right_text));
        switch (v.getId()) {
            case R.id.my_reservation_back:
                finish();
                break;
            case R.id.havePromisedId:
                mHavePromisedTV.setTextColor(getResources().getColor(R.color.blue_click));
                mHavePromisedImage.setVisibility(View.VISIBLE);
                break;
            case R.id.waitingId:
                mWaitingTV.setTextColor(getResources().getColor(R.color.blue_click));
                mWaitingImage.setVisibility(View.VISIBLE);
                break;
            case R.id.noPromiseId:
                mNoPromisedTV.setTextColor(getResources().getColor(R.color.blue_click));
                mNOPromisedImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(mMyReceiver);


    }

    /**
     * On any package install, deletes each file ending in .apk from this app's internal files
     * directory; files with other names are kept.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                File f = getFilesDir();
                File[] files = f.listFiles();
                for (File bean : files) {
                    if (bean.getName().endsWith(".apk")) {
                        bean.delete();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 点击重试回调方法
     */
    @Override
    public void click() {
        int index = mVp_noLVP.getCurrentItem();//获取fragment的下标
        // The index follows the mFGViews order; any other index does nothing.
        switch (index) {
            case 0:
                havePromisedFragment.noNetRefresh();
                break;
            case 1:
                waitingFragment.noNetRefresh();
                break;
            case 2:
                noPromiseFragment.noNetRefresh();
                break;
            default:
                break;
        }//执行用户下拉刷新
    }

    /**
     * Looks up the tab bar once as the popup anchor, then shows the retry popup through the base
     * class.
     */
    public void showPop() {
        if (null == popView) {
            popView = findViewById(R.id.tab_bar);
        }
        showPopWindow(popView);//弹出网络错误时刷新
    }
}
