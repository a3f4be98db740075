/*
 * Hosts three appointment list fragments in a LazyViewPager and keeps a tab bar of three labels
 * and marker images in step with the visible page. initData builds the page list in the order
 * ToWaitFragment, FinishingFragment, RefuseFragment, so indices 0, 1 and 2 belong to the towait,
 * waiting and havedealed tabs. Tab clicks, the "pushData" intent extra, onPageSelected and click()
 * all address pages by those same indices. While the activity lives, a receiver listens for
 * package installs and deletes .apk files from the app's internal files directory.
 */
package com.cyrerex.supr.ui.home.mine.appointme;

import android.app.Activity;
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

/**
 * 我导预约相关主题界面
 */
public class AppointmeTopicActivity extends BaseActivity {
    private RelativeLayout reservation_mine_back;
    private RelativeLayout towait;
    private RelativeLayout havedealed;
    private RelativeLayout waiting;
    private TextView havedealed_text;
    private TextView promised_text;
    private TextView daichuli_text;
    private ImageView daichuli_image;
    private ImageView promised_image;
    private ImageView havedealed_image;
    private LazyViewPager vp_no;
    /**
     * Pages in display order; a position here must agree with the indices given to
     * MyOnClickListener and the cases in click() and onPageSelected.
     */
    private ArrayList<Fragment> views;
    private FinishingFragment waitingFragment;
    private RefuseFragment dealedFragment;
    private ToWaitFragment toWaitFragment;
    private Activity mActivity;
    private View popView;
    private RelativeLayout reservation_edit;
    /**
     * Registered in initData and unregistered in onDestroy, so it is only active while the
     * activity exists.
     */
    private BroadcastReceiver mMyReceiver;
    @Override
    protected void setRootView() {
        setContentView(R.layout.my_topic);
    }

    /**
     * The back area closes the screen; the edit area logs an analytics event and then opens the
     * history list.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.reservation_mine_back:
                finish();
                break;
            case R.id.reservation_edit:
        		MobclickAgent.onEvent(this, "event_appointment_me_history"); 
                startActivity(new Intent(this, HistoryAppointMeActivity.class));
                break;

        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Kept so the inner MyReceiver can reach getFilesDir().
        mActivity = this;
        toWaitFragment = new ToWaitFragment();
        dealedFragment = new RefuseFragment();
        waitingFragment = new FinishingFragment();
        views = new ArrayList<Fragment>();
        // Insertion order fixes page order: FinishingFragment, held in waitingFragment, is page 1,
        // and RefuseFragment is page 2.
        views.add(toWaitFragment);
        views.add(waitingFragment);
        views.add(dealedFragment);
        vp_no = (LazyViewPager) findViewById(R.id.vPager_notice);
        vp_no.setOffscreenPageLimit(0);
        vp_no.setAdapter(new NoticeFragmentAdpter(getSupportFragmentManager(), views));
        vp_no.setOnPageChangeListener(new MyOnPageChangeListener());
    	mMyReceiver = new MyReceiver();
    	// Package-install broadcasts carry a "package:" data URI, so the filter needs the
    	// "package" scheme or it would match no broadcast.
    	IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
    	filter.addDataScheme("package");
    	this.registerReceiver(mMyReceiver,filter);
        new IntentFilter();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        reservation_mine_back = (RelativeLayout) findViewById(R.id.reservation_mine_back);
        reservation_mine_back.setOnClickListener(this);
        reservation_edit = (RelativeLayout) findViewById(R.id.reservation_edit);
        reservation_edit.setOnClickListener(this);
        daichuli_text = (TextView) findViewById(R.id.daichuli_textview);
        // Gives the first label the same highlight colour onPageSelected uses, so page 0 looks
        // selected before any page change happens.
        daichuli_text.setTextColor(Color.rgb(0, 160, 233));
        promised_text = (TextView) findViewById(R.id.promised_textview);
        havedealed_text = (TextView) findViewById(R.id.havedealed_textview);
        daichuli_image = (ImageView) findViewById(R.id.daichuli_image);
        promised_image = (ImageView) findViewById(R.id.promised_image);
        havedealed_image = (ImageView) findViewById(R.id.havedealed_image);
        towait = (RelativeLayout) findViewById(R.id.towait);
        waiting = (RelativeLayout) findViewById(R.id.waiting);
        havedealed = (RelativeLayout) findViewById(R.id.havedealed);
        // Each listener holds the page index of its tab, matching the order of views.
        towait.setOnClickListener(new MyOnClickListener(0));
        waiting.setOnClickListener(new MyOnClickListener(1));
        havedealed.setOnClickListener(new MyOnClickListener(2));
        // Applies a "pushData" page request; it uses vp_no, which initData assigns, so it depends
        // on initData having run first.
        setTab();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes setTab read the new extra; without it getIntent()
        // would still return the launching intent.
        setIntent(intent);
        setTab();
    }
    
    private void setTab(){
        // -1 means no extra, and the pager stays where it is; for example pushData=2 jumps to the
        // RefuseFragment page.
        final int value = getIntent().getIntExtra("pushData", -1);    
        if(value != -1){
        	vp_no.setCurrentItem(value);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMyReceiver);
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

    @Override
    public void click() {
        int currentIndex = vp_no.getCurrentItem();

        switch (currentIndex) {
            case 0:
                toWaitFragment.noNetRefresh();
                break;
            case 1:
                waitingFragment.noNetRefresh();
                break;
            case 2:
                dealedFragment.noNetRefresh();
                break;
            default:
                break;
        }
    }
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            vp_no.setCurrentItem(index);
        }
    }

    /**
     * Looks up the tab_bar view once and caches it as the anchor for showPopWindow;
     * FinishingFragment calls this when a request fails.
     */
    public void showPop(){
        if (popView == null) {
            popView = findViewById(R.id.tab_bar);
        }
        showPopWindow(popView);
    }



    public class MyOnPageChangeListener implements LazyViewPager.OnPageChangeListener {
        public void onPageScrolled(int i, float v, int i1) {
        }

        public void onPageSelected(int position) {
            // Every label is greyed and every marker hidden first, so that after the switch
            // exactly one tab is marked.
            daichuli_text.setTextColor(getResources().getColor(R.color.a3a3a3));
            promised_text.setTextColor(getResources().getColor(R.color.a3a3a3));
            havedealed_text.setTextColor(getResources().getColor(R.color.a3a3a3));
            daichuli_image.setVisibility(View.GONE);
            promised_image.setVisibility(View.GONE);
            havedealed_image.setVisibility(View.GONE);

            switch (position) {
                case 0:
                    daichuli_text.setTextColor(Color.rgb(0, 160, 233));
                    daichuli_image.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    promised_text.setTextColor(Color.rgb(0, 160, 233));
                    promised_image.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    havedealed_text.setTextColor(Color.rgb(0, 160, 233));
                    havedealed_image.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        public void onPageScrollStateChanged(int i) {
        }
    }
    
    /**
     * 安装新应用后删除内部存储中的 apk 文件
     */
    public class MyReceiver extends BroadcastReceiver{
    	@Override
    	public void onReceive(Context context, Intent intent) {
    			// Re-checks the action even though the filter already limits broadcasts to package
    			// installs.
    			if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
    				
    				// Scans only the top level of the internal files directory and removes every
    				// name ending in ".apk", whichever package was installed.
    				File file = mActivity.getFilesDir();
    				File[] fileArray = file.listFiles();
    				for(File f:fileArray){
    					if(f.getName().endsWith(".apk")){
    						f.delete();						
    					}		
    				}	
    			} 
    	}    			
    }
}
