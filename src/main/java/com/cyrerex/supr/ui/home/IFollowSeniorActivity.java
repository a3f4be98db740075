/*
 * Lists the seniors the user follows, lets the user narrow them by name, and sends the current
 * school or language plan to a chosen senior. The intent extras pick the plan: Type "1" uses
 * SchoolChoiceId, otherwise LanguagePlanId, and both default to -1. mReq fills the full list, and
 * the text watcher copies entries from it into the list the adapter shows. mShareReq marks a
 * senior as sent once the server accepts. setView must run before the listeners and requests,
 * since it creates both lists and the adapter.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.IFollowSeniorAdapter;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.IFollowSeniorGetData;
import com.cyrerex.supr.pojo.SeniorIFollow;
import com.cyrerex.supr.requestHandlers.IFollowSeniorReqHandler;
import com.cyrerex.supr.requestHandlers.SchoolPlanToSeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的学长
 */
public class IFollowSeniorActivity extends BaseActivity {

	private RelativeLayout mBackRL;
	private RelativeLayout mTopbarRL;
	private ListView mLV;
	private EditText mNameET;

	private Activity mActivity;
	private IFollowSeniorAdapter mAdapter;
	/**
	 * Every senior returned by the last load; the name filter always rebuilds the shown list from
	 * it.
	 */
	private List<SeniorIFollow> mAllDataList;
	/**
	 * The entries the adapter displays, either all of mAllDataList or a filtered subset; the
	 * adapter holds this exact list, so it is changed in place, never replaced.
	 */
	private List<SeniorIFollow> mDataList;

	private String mType;
	private long mSchoolChoiceId, mLanguagePlanId;

	/**
	 * Loads the followed seniors; code 0 fills both lists, while any other code or a network
	 * failure only shows a toast.
	 */
	private IFollowSeniorReqHandler<IFollowSeniorGetData> mReq = new IFollowSeniorReqHandler<IFollowSeniorGetData>("1") {

		@Override
		protected void onSuccess(IFollowSeniorGetData data) {
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(data);
			} else {
				ToastUtil.toastShort(mActivity,
						mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// The counter grows on every response, so the retry popup appears only when the very
			// first response fails; a success followed by a failure gives requestTime 2 and no
			// popup.
			requestTime++;

			ToastUtil.toastShort(mActivity,
					mActivity.getString(R.string.net_error_str));

			if (!(pop != null && pop.isShowing()) && requestTime <= 1) {
				showPopWindow(mBackRL);
			}
		}

	};

	private void updateView(IFollowSeniorGetData data) {
		// Both lists get the same element objects, so any search text typed before the load is
		// ignored and the full set is shown.
		mAllDataList.clear();
		mAllDataList.addAll(data.getDatas());

		mDataList.clear();
		mDataList.addAll(data.getDatas());
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends the plan to one senior; the senior's name is stored on the handler before request()
	 * and read back in onSuccess to find whom to mark.
	 */
	private SchoolPlanToSeniorReqHandler<BaseModel> mShareReq = new SchoolPlanToSeniorReqHandler<BaseModel>(
			"1") {

		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				ToastUtil.toastShort(mActivity, "发送成功");
				// Every entry in the full list with a matching name is flagged as sent; the shown
				// list is never longer than the full list, so the same index loop also reaches
				// each of its entries.
				for (int i = 0; i < mAllDataList.size(); i++) {
					if (mShareReq.getEaseName().equals(
							mAllDataList.get(i).getEaseName())) {
						mAllDataList.get(i).setIsSend(1);
					}
					// the filtered list may be shorter than the full list
					if (i < mDataList.size()
							&& mShareReq.getEaseName().equals(
									mDataList.get(i).getEaseName())) {
						mDataList.get(i).setIsSend(1);
					}
					mAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.toastShort(mActivity,
						mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity,
					mActivity.getString(R.string.net_error_str));
		}

	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_i_follow_senior);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mLV = (ListView) findViewById(R.id.lv);
		mNameET = (EditText) findViewById(R.id.name_et);
		setView();
	}

	private void setView() {
		mActivity = this;

		mType = getIntent().getStringExtra("Type");
		mSchoolChoiceId = getIntent().getLongExtra("SchoolChoiceId", -1);
		mLanguagePlanId = getIntent().getLongExtra("LanguagePlanId", -1);

		mAllDataList = new ArrayList<SeniorIFollow>();
		mDataList = new ArrayList<SeniorIFollow>();

		mAdapter = new IFollowSeniorAdapter(mActivity, mDataList);
		mLV.setAdapter(mAdapter);

	}

	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);

		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Seniors already flagged with isSend 1 ignore taps, so the plan is not sent to
				// them again from this screen.
				if (mDataList.get(position).getIsSend() != 1) {

					PublicPopupDialog.showInformation(mActivity, "确认发送",
							"确定订单发给该学长?",
							new PublicPopupDialog.ClickItemCallback() {

								@Override
								public void OnItemClick(int num, Object object) {
									// Only callback value 1 sends, and a Type other than "1" or
									// "2" sends nothing.
									if (num == 1) {
										if ("1".equals(mType)) {
											// 升学项目
											mShareReq.setType("1");
											mShareReq.setEaseName(mDataList
													.get(position)
													.getEaseName());
											mShareReq
													.setSchoolChoiceId(mSchoolChoiceId);
											mShareReq.request();
										} else if ("2".equals(mType)) {
											// 语言项目
											mShareReq.setType("2");
											mShareReq.setEaseName(mDataList
													.get(position)
													.getEaseName());
											mShareReq
													.setLanguageChoiceId(mLanguagePlanId);
											mShareReq.request();
										}
									}
								}
							});
				}
			}
		});

		mNameET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Matching is a case-insensitive substring test on the trimmed text, so "Li"
				// matches "alice"; appending "" turns a null username into the text "null".
				String name = s.toString().trim();
				mDataList.clear();
				// Empty or blank input restores every loaded senior.
				if ("".equals(name)) {
					mDataList.addAll(mAllDataList);
				} else {
					for (int i = 0; i < mAllDataList.size(); i++) {
						if ((mAllDataList.get(i).getUsername() + "")
								.toLowerCase().contains(name.toLowerCase())) {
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
		// Any Type other than "1", including a missing one, loads with the language plan id.
		if ("1".equals(mType)) {
			mReq.setType("1");
			mReq.setSchoolChoiceId(mSchoolChoiceId);
		} else {
			mReq.setType("2");
			mReq.setLanguageChoiceId(mLanguagePlanId);
		}
		mReq.request();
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
