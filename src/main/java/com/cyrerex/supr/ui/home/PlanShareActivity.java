/*
 * Lets the user pick a recent one-to-one chat contact and send them a plan: a school choice when
 * "Type" is "1", or a language plan when it is "2". Conversations loaded from the EMChat SDK fill
 * a filterable list, and text in the search box filters it. Tapping an entry asks for
 * confirmation, then fills mReq with the type, contact name and plan ID and sends it. Another row
 * opens IFollowSeniorActivity with the same extras, and page views are reported to MobclickAgent
 * on resume and pause.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.requestHandlers.SchoolPlanToSeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PlanShareActivity extends BaseActivity {
	private RelativeLayout mTopbarRL;
	private RelativeLayout mBackRL;
	private RelativeLayout mMyFollowedSeniorRL;
	private ListView mLV;
	private EditText mEditText;

	private Activity mActivity;
	/**
	 * Only "1" and "2" lead anywhere. With any other value, neither ID is read and confirming a
	 * contact sends nothing.
	 */
	private String mType;
	/**
	 * Set to -1 when the school-choice extra is missing. It stays 0 when the type is not "1".
	 */
	private long mSchoolChoiceId;
	private long mLanguagePlanId;

	RecentContactAdapter adapter;
	List<EMConversation> mRecentList = new ArrayList<EMConversation>();

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_plan_share);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mMyFollowedSeniorRL = (RelativeLayout) findViewById(R.id.i_followed_senior_rl);
		mLV = (ListView) findViewById(R.id.lv);
		mEditText = (EditText) findViewById(R.id.edittext);
		mLV = (ListView) findViewById(R.id.lv);
		// The adapter wraps the same list object that loadHxData appends conversations to.
		adapter = new RecentContactAdapter(this, mRecentList);
		mLV.setAdapter(adapter);
		setView();
	}

	private void setView() {
		mActivity = this;
		mType = getIntent().getStringExtra("Type");
		if ("1".equals(mType)) {
			mSchoolChoiceId = getIntent().getLongExtra("SchoolChoiceId", -1l);
		} else if ("2".equals(mType)) {
			mLanguagePlanId = getIntent().getLongExtra("LanguagePlanId", -1l);
		}
	}

	@Override
	protected void initData() {
		loadHxData();
	}

	private void loadHxData() {
		// With no logged-in chat session, the list stays empty.
		if (!EMChat.getInstance().isLoggedIn()) {
			return;
		}
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		for (EMConversation conv : conversations.values()) {
			// Keeps only one-to-one conversations that hold at least one message; group chats and
			// empty conversations are skipped.
			if (conv.getAllMessages().size() != 0
					&& conv.getType() == EMConversation.EMConversationType.Chat) {
				mRecentList.add(conv);
			}
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(this);
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A contact with an empty chat name gets no confirmation dialog, so nothing is
				// sent.
				final String easeName = adapter.getHxName(position);
				if (!TextUtils.isEmpty(easeName)) {
					PublicPopupDialog.showInformation(mActivity, "确认发送",
							"确定订单发给该学长?", new PublicPopupDialog.ClickItemCallback() {
								@Override
								public void OnItemClick(int what, Object obj) {
									// Only a confirming result (1) sends. The request carries the
									// ID that matches mType, and the other ID is not set.
									if (what == 1) {
										if ("1".equals(mType)) {
											mReq.setType("1");
											mReq.setEaseName(easeName);
											mReq.setSchoolChoiceId(mSchoolChoiceId);
											mReq.request();
										} else if ("2".equals(mType)) {
											mReq.setType("2");
											mReq.setEaseName(easeName);
											mReq.setLanguageChoiceId(mLanguagePlanId);
											mReq.request();
										}
									}
								}
							});
				}
			}
		});
		mMyFollowedSeniorRL.setOnClickListener(this);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke re-runs the adapter's filter on the full text typed so far.
				adapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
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
		case R.id.i_followed_senior_rl:
			// Both IDs are forwarded whatever the type; the one that does not match mType is
			// passed with its current field value.
			final Intent intent = new Intent(this, IFollowSeniorActivity.class);
			intent.putExtra("Type", mType);
			intent.putExtra("SchoolChoiceId", mSchoolChoiceId);
			intent.putExtra("LanguagePlanId", mLanguagePlanId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the activity and reused for every send. A response code of 0 shows success, any
	 * other code shows the data-error string, and a transport failure shows the network-error
	 * string.
	 */
	private SchoolPlanToSeniorReqHandler<BaseModel> mReq = new SchoolPlanToSeniorReqHandler<BaseModel>(
			"1") {
		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				ToastUtil.toastShort(mActivity, "发送成功");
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
	protected void onResume() {
		super.onResume();
		// Page start and end are reported with the class name, paired across onResume and onPause.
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
