/*
 * Lets the user pick a study direction and then a major under it, and returns both to the caller.
 * setView creates the two lists and their adapters. mDirecReq fills the direction list, marks its
 * first entry selected and chains into mMajorReq to load majors for that direction. Tapping a
 * direction moves the selection to it and reloads the majors; tapping a major reads the selected
 * direction and finishes with RESULT_OK. Which direction is selected is kept only in the
 * isSelected strings of the direction items.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MajorAdapter;
import com.cyrerex.supr.adapter.MajorDirecAdapter;
import com.cyrerex.supr.pojo.DrctItem;
import com.cyrerex.supr.pojo.DrctList;
import com.cyrerex.supr.pojo.SubMajorItem;
import com.cyrerex.supr.pojo.SubMajorList;
import com.cyrerex.supr.requestHandlers.MajorReqHandler;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择专业方向
 */
public class ApplyMajorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mDirecLV;
	private ListView mMajorLV;

	private List<DrctItem> mDirecList;
	private List<SubMajorItem> mMajorList;

	private MajorDirecAdapter mDirecAdapter;
	private MajorAdapter mMajorAdapter;

	private RelativeLayout mBackRL;
	private RelativeLayout mTopbarRL;

	private Activity mActivity;

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_apply_major);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mTopbarRL = (RelativeLayout) findViewById(R.id.topbar_rl);
		
		mDirecLV = (ListView) findViewById(R.id.direc_lv);
		mMajorLV = (ListView) findViewById(R.id.major_lv);

		setView();
	}

	/**
	 * Creates the lists the adapters hold. The request callbacks clear and refill these same
	 * lists, so this must run before any response arrives.
	 */
	private void setView() {
		mActivity = this;
		
		mDirecList = new ArrayList<DrctItem>();
		mDirecAdapter = new MajorDirecAdapter(mActivity, mDirecList);
		mDirecLV.setAdapter(mDirecAdapter);

		mMajorList = new ArrayList<SubMajorItem>();
		mMajorAdapter = new MajorAdapter(mActivity, mMajorList);
		mMajorLV.setAdapter(mMajorAdapter);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);
		mDirecLV.setOnItemClickListener(this);
		mMajorLV.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The back row finishes without calling setResult, so the caller receives RESULT_CANCELED and
	 * no extras.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.back_rl:
			mActivity.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Only directions are requested here; majors are requested from mDirecReq's success callback
	 * once a direction exists.
	 */
	@Override
	protected void sendRequest() {
		super.sendRequest();
		mDirecReq.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_DIRECTION);
		mDirecReq.request();
	}

	/** 专业方向的返回结果 */
	private UserReqHandler<DrctList> mDirecReq = new UserReqHandler<DrctList>() {

		// On code 0 the first direction is flagged "1" and the rest "0", so three items become
		// "1","0","0", and majors for the first one are then loaded. An empty list flags nothing
		// and sends no major request, so the major list keeps whatever it held before.
		@Override
		protected void onSuccess(DrctList data) {
			if (data.getCode() == 0) {
				mDirecList.clear();
				mDirecList.addAll(data.getDatas());
				for (int i = 0; i < mDirecList.size(); i++) {
					if (i == 0) {
						mDirecList.get(i).setIsSelected("1");
					} else {
						mDirecList.get(i).setIsSelected("0");
					}
				}

				mDirecAdapter.notifyDataSetChanged();
				
				mMajorReq.setReqCategory(MajorReqHandler.REQ_CATEGORY.LIST);
				if (!mDirecList.isEmpty()) {
					mMajorReq.setDirectionId((int) mDirecList.get(0).getId()); // 默认选择第一个
					mMajorReq.request(false);
				}
			} else {
				ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == mDirecLV) {
			chooseClickItem(position);

		} else if (parent == mMajorLV) {
			checkOk(position);

		}
	}

	/**
	 * Moves the single "1" flag to the tapped row; tapping position 2 of 4 gives "0","0","1","0".
	 * The major list is emptied at once so that, while the new list loads, checkOk can't pair a
	 * major from the previous direction with the new one.
	 */
	private void chooseClickItem(int position) {
		for (int i = 0; i < mDirecList.size(); i++) {
			if (i == position) {
				mDirecList.get(i).setIsSelected("1");
			} else {
				mDirecList.get(i).setIsSelected("0");
			}
		}

		mDirecAdapter.notifyDataSetChanged();
		mMajorList.clear();
		mMajorAdapter.notifyDataSetChanged();
		mMajorReq.setReqCategory(MajorReqHandler.REQ_CATEGORY.LIST);
		mMajorReq.setDirectionId((int) mDirecList.get(position).getId());
		mMajorReq.request(true);
	}

	/**
	 * The direction comes from the first item flagged "1", not from position; if none is flagged,
	 * no direction extras are set. position indexes mMajorList, so position 0 is the "未定" entry
	 * and yields MajorId -1.
	 */
	private void checkOk(int position) {
		Intent intent = new Intent();

		for (int i = 0; i < mDirecList.size(); i++) {
			if ("1".equals(mDirecList.get(i).getIsSelected())) {
				intent.putExtra("DirecId", mDirecList.get(i).getId());
				intent.putExtra("DirecName", mDirecList.get(i).getDirectionCname());
				break;
			}
		}

		intent.putExtra("MajorId", (long) mMajorList.get(position).getId());
		intent.putExtra("MajorName", mMajorList.get(position).getMajorCname());
		this.setResult(RESULT_OK, intent);
		finish();
	}

	/** 专业的返回结果 */
	private MajorReqHandler<SubMajorList> mMajorReq = new MajorReqHandler<SubMajorList>() {

		// Each successful load puts a "未定" item with id -1 at index 0, which shifts every server
		// major down by one position.
		@Override
		protected void onSuccess(SubMajorList data) {
			if (data.getCode() == 0) {
				mMajorList.clear();
				SubMajorItem s = new SubMajorItem();
				s.setId(-1);
				s.setMajorCname("未定");
				mMajorList.add(s);
				mMajorList.addAll(data.getDatas());
				mMajorAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
