/*
 * Shows the language series from the server as a pick list and returns the one tapped. If the
 * "LanguageId" extra is given, the matching entry is marked as checked after the load. A tap sends
 * back that entry's id and name and closes the page. setView must run before the response arrives,
 * since the response is copied into the list the adapter holds.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.LanguageKindAdapter;
import com.cyrerex.supr.pojo.LanguageKindBean;
import com.cyrerex.supr.pojo.LanguageKindGetData;
import com.cyrerex.supr.requestHandlers.LanguageKindReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言系列
 */
public class LanguageKindActivity extends BaseActivity {

	private RelativeLayout mBackRL, TopbarRL;
	private ListView mLV;

	private Activity mActivity;
	private List<LanguageKindBean> mDataList;
	private LanguageKindAdapter mAdapter;

	/**
	 * Code 0 fills the list; any other code closes the page after a toast, while a network failure
	 * leaves the page open and empty.
	 */
	private LanguageKindReqHandler<LanguageKindGetData> req = new LanguageKindReqHandler<LanguageKindGetData>() {

		@Override
		protected void onSuccess(LanguageKindGetData data) {
			if (data.getCode() == 0) {
				List<LanguageKindBean> dataList = data.getDatas();

				// -1 means no current choice; only the first entry with that id is marked, so id 3
				// checks the first item whose languageId is 3.
				long id = getIntent().getLongExtra("LanguageId", -1);
				if (id != -1) {
					for (int i = 0; i < dataList.size(); i++) {
						if (id == dataList.get(i).getLanguageId()) {
							dataList.get(i).setIsChecked("1");
							break;
						}
					}
				}
				// Cleared and refilled in place because the adapter holds this same list.
				mDataList.clear();
				mDataList.addAll(dataList);
				mAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.toastShort(mActivity,
						getString(R.string.data_error_str));
				mActivity.finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getResources().getString(
					R.string.net_error_str));
		}

	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_language_kind);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		TopbarRL = (RelativeLayout) findViewById(R.id.topbar_rl);
		mLV = (ListView) findViewById(R.id.lv);
		setView();
	}

	private void setView() {
		mActivity = this;
		mDataList = new ArrayList<LanguageKindBean>();
		mAdapter = new LanguageKindAdapter(mActivity, mDataList);
		mLV.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);

		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mDataList directly, which matches the rows because the
				// adapter shows this same list.
				LanguageKindBean l = mDataList.get(position);

				Intent intent = new Intent();
				// The result uses the same LanguageId key that this page reads on entry.
				intent.putExtra("LanguageId", l.getLanguageId());
				intent.putExtra("LanguageName", l.getLanguageName());
				setResult(RESULT_OK, intent);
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
			mActivity.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		req.request();
	}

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

}
