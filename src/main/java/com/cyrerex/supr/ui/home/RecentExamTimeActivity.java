/*
 * A selection list. It loads entries through a CurLanguageLevelReqHandler constructed with "2" and
 * marks the entry whose id matches the incoming "ExamTimeId" extra as checked. A tapped entry's id
 * and name are returned under "ExamTimeId" and "ExamTimeName" with RESULT_OK. mDataList is the
 * list held by LanguageLevelAdapter, so the response handler refills it in place and notifies the
 * adapter. The back button finishes without calling setResult, so the caller gets RESULT_CANCELED.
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

/**
 * 最近的考试时间
 */

public class RecentExamTimeActivity extends BaseActivity {

	private ListView mLV;
	/**
	 * Holds this activity; it is assigned in setView and used by the click handlers and response
	 * callbacks.
	 */
	private Activity mActivity;
	private RelativeLayout mBackRL;
	private RelativeLayout TopbarRL;
	
	private List<LanguageLevelData> mDataList;
	private LanguageLevelAdapter mAdapter;
	
	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_exam_time);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) this.findViewById(R.id.back_rl);
		TopbarRL = (RelativeLayout) this.findViewById(R.id.topbar_rl);
		mLV = (ListView) this.findViewById(R.id.lv);
		setView();
	}
	
	private void setView(){
		mActivity = this;
		mDataList = new ArrayList<LanguageLevelData>();
		// The adapter keeps this exact list instance. Replacing mDataList instead of refilling it
		// would leave the adapter showing the old list.
		mAdapter = new LanguageLevelAdapter(mActivity,mDataList);
		mLV.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position indexes mDataList directly; no header views are added here, so list
				// positions and data positions line up.
				LanguageLevelData l = mDataList.get(position);
				Intent intent = new Intent();
				intent.putExtra("ExamTimeId", l.getDataId());
				intent.putExtra("ExamTimeName", l.getDataName());
				setResult(Activity.RESULT_OK, intent);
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
		switch(v.getId()){
		case R.id.back_rl:
			mActivity.finish();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private CurLanguageLevelReqHandler<LanguageLevelGetData> req = new CurLanguageLevelReqHandler<LanguageLevelGetData>("2"){

		@Override
		protected void onSuccess(LanguageLevelGetData data) {
			if (data.getCode() == 0) {
				
				List<LanguageLevelData> dataList = data.getDatas();
				// -1 means no preselection. For an id of 5, the first entry whose dataId is 5 gets
				// isChecked "1" and the loop stops.
				long id = getIntent().getLongExtra("ExamTimeId", -1);
				if(id != -1){
					for(int i=0; i<dataList.size(); i++){
						if(id == dataList.get(i).getDataId()){
							dataList.get(i).setIsChecked("1");
							break;
						}
					}
				}
				
				// Clear and addAll keep the same list object that the adapter holds.
				mDataList.clear();
				mDataList.addAll(dataList);
				mAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
				// A non-zero code closes the screen, while a network failure only shows a toast
				// and stays open.
				mActivity.finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
		}
	};
	
	@Override
	protected void sendRequest() {
		super.sendRequest();
		// The entries are requested here; the list stays empty until onSuccess fills it.
		req.request();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart, onResume and their counterparts in onPause must be paired for the analytics
		// session to close.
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
