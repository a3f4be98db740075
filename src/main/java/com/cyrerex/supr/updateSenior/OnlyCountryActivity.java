/*
 * Loads the country list from the server, shows it with the caller's current country passed to the
 * adapter, and returns the tapped country as an activity result. initData reads the incoming
 * country id, initWidget finds the views, sendRequest starts the request, and setListener wires
 * the back button and row taps. A successful reply builds a new adapter over the reply's list. A
 * tap reads that same list by position and finishes with the chosen id and name.
 */
package com.cyrerex.supr.updateSenior;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.AllCountryAdapter;
import com.cyrerex.supr.pojo.CountryData;
import com.cyrerex.supr.pojo.CountryListGetData;
import com.cyrerex.supr.requestHandlers.CountryListReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OnlyCountryActivity extends BaseActivity {

	private Activity mActivity;
	private RelativeLayout mBackRL; //返回按钮
	private MyListView seniorcountryslistview; //考拉所拥有的国家
	/**
	 * Holds at most one id, the caller's country, and is passed to the adapter.
	 */
	private ArrayList<Integer> dreamCountryId; //国家Id
	/**
	 * Stays -1 until the intent extras supply a value or a row is tapped.
	 */
	private long mCountryId = -1;
	private AllCountryAdapter allCountryAdapter; //国家列表的适配器
	private List<CountryData> allCountry; //所有国家
	
    /**
     * 国家请求回调
     */
    private CountryListReqHandler<CountryListGetData> requester = new CountryListReqHandler<CountryListGetData>() {
    	@Override
    	protected void onSuccess(CountryListGetData data) {
    		// Only code 0 updates the list; other codes toast a data error.
    		if (data.getCode() == 0) {
    			updateView(data);
    		} else {
    			ToastUtil.toastShort(mActivity, getResources().getString(R.string.data_error_str));
    		}
    	}
    	
    	@Override
    	protected void onFailure(int errorCode) {
    		ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
    	}
    	
    	@Override
    	protected void finish() {
    		super.finish();
    	}
    };
    
    /**
     * 视图更新
     * 
     * @param data
     *          数据对象
     */
    private void updateView(CountryListGetData data) {
    	// Each successful reply replaces both the list and the adapter instead of notifying the
    	// old one, so the tap handler always reads the list currently shown.
    	allCountry = new ArrayList<CountryData>();
		allCountry = data.getDatas();
		allCountryAdapter = new AllCountryAdapter(this,allCountry,dreamCountryId);
		seniorcountryslistview.setAdapter(allCountryAdapter);
    }
	
	@Override
	protected void setRootView() {
		
		setContentView(R.layout.positioningcountrypage);
	}
	
	@Override
	protected void initData() {
		super.initData();
		dreamCountryId = new ArrayList<Integer>();
		mActivity = this;
		if (getIntent().getExtras()!=null) {
			//获取留学生页面传来的留学生目标国家Id值
			mCountryId = getIntent().getExtras().getLong("countryId");
			//在此处记录留学生的目标国家
			dreamCountryId.add((int)mCountryId);
		}
	}
		
	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout)findViewById(R.id.positioning_back);
		seniorcountryslistview = (MyListView)findViewById(R.id.seniorcountryslistview);
	}

	/**
	  * 设置请求
	  */
    @Override
    protected void sendRequest() {
    	super.sendRequest();
    	// The request is sent with no parameters set here.
    	requester.request();
    }
    
	/**
	  * 设置监听
	  */
	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//返回上页
				finish();
			}
		});
		seniorcountryslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				//把选中的国家传回上一页面
				mCountryId = allCountry.get(position).getCountryId();
				String countryName = allCountry.get(position).getCountryCname();
				Intent intent = new Intent();
				// The caller receives countryId as a long and countryName as a string.
				intent.putExtra("countryId", mCountryId);
				intent.putExtra("countryName", countryName);
				OnlyCountryActivity.this.setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page and session tracking are started here and ended in onPause.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
	

}
