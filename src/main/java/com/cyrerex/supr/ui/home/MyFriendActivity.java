/*
 * Shows the user's friends in a swipeable list with a local name filter, and keeps remarks edited
 * on another screen in step. mAllDataList holds the full response and mDataList the filtered
 * subset bound to the adapter; both hold the same FriendInfo objects, so a change made through one
 * list shows in the other. sendRequest loads the data and updateView replaces both lists. The text
 * watcher rebuilds mDataList from mAllDataList, and onActivityResult patches a remark after a
 * REQUEST_CODE_REMARK result.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.FriendAdapter;
import com.cyrerex.supr.pojo.FriendInfo;
import com.cyrerex.supr.pojo.GetFriendGetData;
import com.cyrerex.supr.requestHandlers.GetFriendReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.swipelistview.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFriendActivity extends BaseActivity {
	/**
	 * Request code for the remark screen; results with this code and RESULT_OK are handled by
	 * refreshData.
	 */
	public static final int REQUEST_CODE_REMARK = 1;
	private RelativeLayout mBackRL;
	private RelativeLayout mTopbarRL;
	private SwipeListView mSLV;
	private EditText mNameET;
	private Activity mActivity;
	private List<FriendInfo> mAllDataList;
	private List<FriendInfo> mDataList;
	private FriendAdapter mAdapter;
	private GetFriendReqHandler<GetFriendGetData> mReq = new GetFriendReqHandler<GetFriendGetData>() {
		@Override
		protected void onSuccess(GetFriendGetData data) {
			requestTime++;
			if (data.getCode() == 0) {
				if (null != pop && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(data);
			} else {
				ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
			if (null == pop || !pop.isShowing()) {
				// Only the first failed request shows the retry popup; later ones only show the
				// message.
				if (requestTime > 1) {
					return;
				}
				showPopWindow(mTopbarRL);
			}

		}
	};
	/**
	 * Both lists are replaced in full, and any earlier contents are dropped.
	 */
	private void updateView(GetFriendGetData data) {
		mAllDataList.clear();
		mDataList.clear();
		mAllDataList.addAll(data.getDatas());
		mDataList.addAll(data.getDatas());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_my_friend);
	}
	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		// the retry popup drops below the title bar, which holds the back button
		mTopbarRL = mBackRL;
		mSLV = (SwipeListView) findViewById(R.id.slv);
		mNameET = (EditText) findViewById(R.id.name_et);
		setView();
	}

	private void setView() {
		mActivity = this;
		mAllDataList = new ArrayList<FriendInfo>();
		mDataList = new ArrayList<FriendInfo>();
		mAdapter = new FriendAdapter(mActivity, mDataList);
		setAttr();
		mSLV.setAdapter(mAdapter);
	}
	
	private void setAttr() {
		mSLV.setSwipeMode(3);
        // 设置已经全部展开的模式
        mSLV.setSwipeActionLeft(0);
        // 设置展开后Item和父view的RightMargin
        mSLV.setOffsetLeft(DensityUtil.getScreenWidth(getBaseContext()) - DensityUtil.dip2px(getBaseContext(), 70));

        // 设置展开和关闭的动画时间
        mSLV.setAnimationTime(0);
        // 长按时展开Item
        mSLV.setSwipeOpenOnLongPress(true);
        // 当listview正在滑动时，关闭已经打开的item
        mSLV.setSwipeCloseAllItemsWhenMoveList(true);
	}


	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);
		mNameET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Blank text restores the full list. Otherwise it keeps names that contain the
				// text, ignoring case, so "an" matches "Joanna". Appending "" turns a null name
				// into "null", so toLowerCase cannot throw.
				String name = s.toString().trim();
				mDataList.clear();
				if("".equals(name)){
					mDataList.addAll(mAllDataList);
				}else{
					for(int i=0; i<mAllDataList.size(); i++){
						if((mAllDataList.get(i).getStudentName()+"").toLowerCase().contains(name.toLowerCase())){
							mDataList.add(mAllDataList.get(i));
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	protected void sendRequest() {
		super.sendRequest();
		mReq.request();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_REMARK:
			refreshData(data);
			break;

		default:
			break;
		}
	}
	private void refreshData(Intent data) {
		String remark = data.getStringExtra("Remark");
		// -1 is used when FriendId is missing and matches no entry unless one has that id.
		long friendId = data.getLongExtra("FriendId", -1L);
		// Only the filtered list is searched. Because it shares objects with mAllDataList, the
		// full list carries the new remark too.
		for(int i=0; i< mDataList.size(); i++){
			if(mDataList.get(i).getFriendId() == friendId){
				mDataList.get(i).setRemark(remark);
			}
		}
		mAdapter.notifyDataSetChanged();
	} 
	@Override
	public void onClick(View v) {
		// The base handler runs first, and then the back row closes the screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			mActivity.finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is opened here and closed in onPause.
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
