/*
 * Shows a selectable list of language levels fetched by a request handler and returns the tapped
 * level to the caller. Any level whose id matches the incoming "LanguageLevelId" extra is flagged
 * as checked before display. setView must have built mDataList and mAdapter before onSuccess runs,
 * because the response refills that same list in place and notifies the adapter. Tapping a row
 * sets RESULT_OK with that row's id and name and closes the screen.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.LanguageLevelAdapter;
import com.cyrerex.supr.pojo.LanguageLevelData;
import com.cyrerex.supr.pojo.LanguageLevelGetData;
import com.cyrerex.supr.requestHandlers.CurLanguageLevelReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**选择当前语种水平**/
public class CurLanguageLevelActivity extends BaseActivity{

	private Activity mActivity;
	private RelativeLayout mBackRL  ;		
	private RelativeLayout TopbarRL ;		
	private ListView mLV ;				
	private List<LanguageLevelData> mDataList ;
	private LanguageLevelAdapter mAdapter ;
	
	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_cur_language_level);
	}
		
	@Override
	protected void initWidget(){	
		super.initWidget();
		
		this.mBackRL = (RelativeLayout)findViewById(R.id.back_rl);		
		this.TopbarRL = (RelativeLayout)findViewById(R.id.topbar_rl);		
		this.mLV = (ListView)findViewById(R.id.lv);		

		setView();
	}
	
	/**
	 * The adapter is built over mDataList itself, so later in-place edits to that list appear once
	 * notifyDataSetChanged is called, with no need to set a new adapter.
	 */
	private void setView(){
		this.mActivity = 
				this;
		mDataList = new ArrayList<LanguageLevelData>();
		mAdapter = new LanguageLevelAdapter(mActivity, mDataList);
		mLV.setAdapter(mAdapter);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		this.mBackRL.setOnClickListener(this);
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes mDataList directly, which holds because the adapter shows
				// exactly that list.
				LanguageLevelData l = mDataList.get(position) ;
				
				Intent i = new Intent();
				// These result keys match the incoming preselection extra, so the caller can pass
				// the returned id back in next time to pre-check the same level.
				i.putExtra("LanguageLevelId", l.getDataId());
				i.putExtra("LanguageLevelName", l.getDataName());
				
				setResult(Activity.RESULT_OK,i);				
				
				mActivity.finish();
				
				
			}
		});		
	
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {		
		super.onClick(v);
		switch (v.getId()) {
			case R.id.back_rl:
				this.mActivity.finish();
				break;
		
		}
	}
	
	@Override
	protected void sendRequest() {		
		super.sendRequest();
		req.request();
	}
	
	/**
	 * Built when the activity instance is created; sendRequest only fires it, and the response
	 * arrives in onSuccess or onFailure.
	 */
	private CurLanguageLevelReqHandler<LanguageLevelGetData> req =
			new CurLanguageLevelReqHandler<LanguageLevelGetData>("1") {

			@Override
			protected void onSuccess(LanguageLevelGetData data) {
			
				if(data.getCode() == 0){
					
					List<LanguageLevelData> dataList = data.getDatas();
					
					// 为选中项设置标记
					long id = getIntent().getLongExtra("LanguageLevelId", -1) ;
					if(id != -1){
						for (int i = 0; i < dataList.size(); i++) {
							if(id == dataList.get(i).getDataId()){
								dataList.get(i).setIsChecked("1");
								break ;
							}					
						}
					}
					
					
					// Clearing and refilling keeps the list object the adapter holds, rather than
					// swapping in the response's list.
					mDataList.clear();
					mDataList.addAll(dataList) ;
					mAdapter.notifyDataSetChanged() ;
					
				}else{
					// A non-zero code closes the screen without setting a result, whereas a
					// network failure below only shows a toast and leaves the empty list open.
					ToastUtil.toastShort(
							mActivity, 
							getString(R.string.data_error_str));
					mActivity.finish();
				}
			
			}

			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toastShort(mActivity,
						getResources().getString(R.string.net_error_str));
			}		
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing begins here and ends in onPause, so each visible period is counted once.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}	
	
}
