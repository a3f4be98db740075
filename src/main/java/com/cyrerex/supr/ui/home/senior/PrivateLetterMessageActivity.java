package com.cyrerex.supr.ui.home.senior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.ChatModel;
import com.cyrerex.supr.pojo.PerfectMaterialForLanguageJson;
import com.cyrerex.supr.pojo.PerfectMaterialJson;
import com.cyrerex.supr.pojo.QueryUserIdBean;
import com.cyrerex.supr.pojo.RewardRequestBean;
import com.cyrerex.supr.requestHandlers.RewardReqHandler;
import com.cyrerex.supr.evaluateplan.ChooseServiceActivity;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.PerfectMaterialActivity;
import com.cyrerex.supr.ui.home.PerfectMaterialForLanguageActivity;
import com.cyrerex.supr.ui.home.QueryEvaluation;
import com.cyrerex.supr.ui.home.SeniorEvaluationActivity;
import com.cyrerex.supr.ui.home.groupChat.GroupInfoActivity;
import com.cyrerex.supr.ui.home.groupChat.ShowNormalFileActivity;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen: the messages of one conversation (with a user, or a course's group) and a text
 * box that sends. The static methods open it or send messages from other screens.
 * The title bar leads on: a group's members; with a user (his id looked up by chat name) a
 * student rates a senior the server lets him rate, a senior sees the student's ratings and
 * recommends a plan. A tapped message opens what it carries (a file, a plan, a coupon).
 * <p>
 * Every message carries both sides' profiles as attributes, which the message list and this
 * screen read: the sender's own in myNickName / myImageUrl / myidentity, the receiver's in
 * nickName / imageUrl / identity. Group messages carry course_type (paid course). Typed messages
 * carry chatType (1 adopted answer, 2 school plan, 3 language plan, 4 coupon) and their data.
 */
public class PrivateLetterMessageActivity extends BaseActivity {

	private static final String KEY_EASE_NAME = "easeName";
	private static final String KEY_NICK_NAME = "nickname";
	private static final String KEY_HEADER = "header";
	private static final String KEY_IDENTITY = "identity";
	private static final String KEY_GROUP_ID = "groupId";
	private static final String KEY_GROUP_NAME = "groupName";
	private static final String KEY_IS_PAY = "isPay";

	private static final int CHAT_TYPE_SCHOOL_PLAN = 2;
	private static final int CHAT_TYPE_LANGUAGE_PLAN = 3;
	private static final int CHAT_TYPE_COUPON = 4;

	/** The other user's chat name, or the group id. */
	private String mEaseName;
	private String mNickName;
	private String mHeader;
	private int mIdentity;
	private boolean mIsGroup;
	private boolean mIsPay;

	private EMConversation mConversation;
	private final List<EMMessage> mMessages = new ArrayList<EMMessage>();
	private MessageAdapter mAdapter;

	private ListView mListView;
	private EditText mInputET;
	/** A group's members; in a chat with a user, rating him (a student) or his ratings (a senior). */
	private TextView mActionTV;
	/** A senior recommends a plan to the student he chats with. */
	private TextView mServiceTV;
	/** The other user's id, looked up by his chat name; null until known. */
	private String mUserId;

	/**
	 * The other user's id; then a senior may see his ratings and recommend, a student asks whether
	 * he may rate.
	 */
	private RewardReqHandler<QueryUserIdBean> mUserIdReq = new RewardReqHandler<QueryUserIdBean>() {
		@Override
		protected void onSuccess(QueryUserIdBean data) {
			if (data.getCode() != 0 || data.getUserId() == 0) {
				return;
			}
			mUserId = String.valueOf(data.getUserId());
			if (isSenior()) {
				mActionTV.setText(R.string.chat_query_evaluation);
				mActionTV.setVisibility(View.VISIBLE);
				mServiceTV.setVisibility(View.VISIBLE);
			} else {
				mAppraiseReq.setType(RewardReqHandler.TYPE_REWARD);
				mAppraiseReq.setRewardId(CacheData.getInstance().getUserId(), mUserId);
				mAppraiseReq.request(false);
			}
		}

		@Override
		protected void onFailure(int errorNo) {
		}
	};

	/** Code 0: the other user is one to rate (and tip), not rated yet. */
	private RewardReqHandler<RewardRequestBean> mAppraiseReq = new RewardReqHandler<RewardRequestBean>() {
		@Override
		protected void onSuccess(RewardRequestBean data) {
			if (data.getCode() == 0) {
				mActionTV.setText(R.string.chat_evaluate);
				mActionTV.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onFailure(int errorNo) {
		}
	};

	/**
	 * Opens the chat with a user; identity is the other side's honor (0 for a student). toSenior
	 * (true when the caller shows a senior) does not change the chat. A missing chat name, or
	 * one's own, shows a toast instead.
	 */
	public static void gotoSingleChatActivity(Context context, String easeName, String nickName,
			String header, boolean toSenior, int identity) {
		if (TextUtils.isEmpty(easeName)) {
			ToastUtil.toastShort(context, context.getString(R.string.private_letter_unused));
			return;
		}
		if (easeName.equals(CacheData.getInstance().getEasonName())) {
			ToastUtil.toastShort(context, context.getString(R.string.chat_for_self));
			return;
		}
		Intent intent = new Intent(context, PrivateLetterMessageActivity.class);
		intent.putExtra(KEY_EASE_NAME, easeName);
		intent.putExtra(KEY_NICK_NAME, nickName);
		intent.putExtra(KEY_HEADER, header);
		intent.putExtra(KEY_IDENTITY, identity);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Opens a course's group chat; isPay marks a paid course. */
	public static void gotoGroupActivity(Activity activity, String groupId, String groupName,
			boolean isPay) {
		Intent intent = new Intent(activity, PrivateLetterMessageActivity.class);
		intent.putExtra(KEY_GROUP_ID, groupId);
		intent.putExtra(KEY_GROUP_NAME, groupName);
		intent.putExtra(KEY_IS_PAY, isPay);
		activity.startActivity(intent);
	}

	/** Sends a text to a user without opening the chat. */
	public static void sendChatText(String easeName, String text, String nickName, String header,
			int toIdentify) {
		send(createSingleMessage(easeName, text, nickName, header, toIdentify));
	}

	/** Sends a typed text (type 1: an adopted answer) to a user without opening the chat. */
	public static void sendChatTypeText(String easeName, String text, String nickName,
			String header, int honor, int type) {
		EMMessage message = createSingleMessage(easeName, text, nickName, header, honor);
		message.setAttribute("chatType", type);
		send(message);
	}

	/**
	 * Sends a plan recommended by an advisor (chatType 2 school, 3 language; dataObj the plan's
	 * JSON) to the user of the chat model.
	 */
	public static void sendRecommendTypeMsg(ChatModel chatModel) {
		EMMessage message = createSingleMessage(chatModel.getEaseName(), "[推荐服务消息]",
				chatModel.getNickName(), chatModel.getHeadurl(), chatModel.getIndentify());
		message.setAttribute("chatType", chatModel.getChatType());
		if (chatModel.getDataObj() != null) {
			message.setAttribute("dataObj", chatModel.getDataObj());
		}
		send(message);
	}

	/** Shares a coupon (its page at url) into a group, then opens the group chat. */
	public static void shareImgCoupon(Activity activity, String groupId, String groupName,
			boolean isPay, String url) {
		EMMessage message = createGroupMessage(groupId, "[优惠券]", isPay);
		message.setAttribute("chatType", CHAT_TYPE_COUPON);
		message.setAttribute("url", url);
		send(message);
		gotoGroupActivity(activity, groupId, groupName, isPay);
	}

	/** Shares a coupon's promo code into a group, then opens the group chat. */
	public static void shareTextCoupon(Activity activity, String groupId, String groupName,
			boolean isPay, String promoCode, String url) {
		EMMessage message = createGroupMessage(groupId, "[优惠券] 优惠码：" + promoCode, isPay);
		message.setAttribute("chatType", CHAT_TYPE_COUPON);
		message.setAttribute("promoCode", promoCode);
		message.setAttribute("url", url);
		send(message);
		gotoGroupActivity(activity, groupId, groupName, isPay);
	}

	/** A text to a user, with my profile and theirs. */
	private static EMMessage createSingleMessage(String to, String text, String nickName,
			String header, int identity) {
		EMMessage message = createMessage(to, text);
		message.setAttribute("nickName", orEmpty(nickName));
		message.setAttribute("imageUrl", orEmpty(header));
		message.setAttribute("identity", identity);
		return message;
	}

	private static EMMessage createGroupMessage(String groupId, String text, boolean isPay) {
		EMMessage message = createMessage(groupId, text);
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.setAttribute("course_type", isPay);
		return message;
	}

	private static EMMessage createMessage(String to, String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(to);
		CacheData cache = CacheData.getInstance();
		message.setAttribute("myNickName", orEmpty(cache.getNickName()));
		message.setAttribute("myImageUrl", orEmpty(cache.getHeader()));
		message.setAttribute("myidentity", cache.getIsExpret());
		return message;
	}

	/**
	 * Profile attributes are always set (empty when unknown): the message list reads them with
	 * the getter that throws on a missing one, and stops at the first.
	 */
	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	/** Sends from another screen: a failure is only logged. */
	private static void send(EMMessage message) {
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				MyLoger.error("消息发送失败：" + error);
			}
		});
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.senior_to_message);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		mIsGroup = intent.hasExtra(KEY_GROUP_ID);
		if (mIsGroup) {
			mEaseName = intent.getStringExtra(KEY_GROUP_ID);
			mNickName = intent.getStringExtra(KEY_GROUP_NAME);
			mIsPay = intent.getBooleanExtra(KEY_IS_PAY, false);
		} else {
			mEaseName = intent.getStringExtra(KEY_EASE_NAME);
			mNickName = intent.getStringExtra(KEY_NICK_NAME);
			mHeader = intent.getStringExtra(KEY_HEADER);
			mIdentity = intent.getIntExtra(KEY_IDENTITY, 0);
		}
		if (TextUtils.isEmpty(mEaseName)) {
			ToastUtil.toastShort(this, getString(R.string.private_letter_unused));
			finish();
			return;
		}
		mConversation = EMChatManager.getInstance().getConversation(mEaseName);
		mAdapter = new MessageAdapter();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		TextView title = (TextView) findViewById(R.id.message_name);
		title.setText(TextUtils.isEmpty(mNickName) ? mEaseName : mNickName);
		mListView = (ListView) findViewById(R.id.list);
		mListView.setEmptyView(findViewById(R.id.empty_tv));
		mListView.setAdapter(mAdapter);
		mInputET = (EditText) findViewById(R.id.et_sendmessage);
		mActionTV = (TextView) findViewById(R.id.chat_action_tv);
		mServiceTV = (TextView) findViewById(R.id.chat_service_tv);
		if (mIsGroup) {
			mActionTV.setText(R.string.chat_group_members);
			mActionTV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		if (!mIsGroup) {
			mUserIdReq.setType(RewardReqHandler.TYPE_QUERY_USER_ID);
			mUserIdReq.setEaseName(mEaseName);
			mUserIdReq.request(false);
		}
	}

	private static boolean isSenior() {
		return "4".equals(CacheData.getInstance().getUserType());
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		mActionTV.setOnClickListener(this);
		mServiceTV.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openMessage(mMessages.get(position));
			}
		});
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.btn_send:
			sendText();
			break;
		case R.id.chat_action_tv:
			if (mIsGroup) {
				GroupInfoActivity.startGroupInfoActivity(this, mEaseName);
			} else if (isSenior()) {
				Intent intent = new Intent(this, QueryEvaluation.class);
				intent.putExtra(QueryEvaluation.USER_ID, mUserId);
				intent.putExtra(QueryEvaluation.NICK_NAME, mNickName);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, SeniorEvaluationActivity.class);
				intent.putExtra(SeniorEvaluationActivity.SENIOR_USERID, mUserId);
				intent.putExtra(SeniorEvaluationActivity.SENIOR_NAME, mNickName);
				startActivityForResult(intent, SeniorEvaluationActivity.Request_code);
			}
			break;
		case R.id.chat_service_tv:
			ChatModel chatModel = new ChatModel();
			chatModel.setChatUesrId(mUserId);
			chatModel.setEaseName(mEaseName);
			chatModel.setNickName(mNickName);
			chatModel.setHeadurl(mHeader);
			chatModel.setIndentify(mIdentity);
			startActivity(new Intent(this, ChooseServiceActivity.class).putExtra("chatData", chatModel));
			break;
		}
	}

	/** Once rated, the rating is not offered again. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SeniorEvaluationActivity.Request_code && resultCode == RESULT_OK) {
			mActionTV.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/** Shows the conversation's messages and marks them read. */
	private void refresh() {
		if (mConversation == null) {
			return;
		}
		mMessages.clear();
		mMessages.addAll(mConversation.getAllMessages());
		mConversation.resetUnreadMsgCount();
		mAdapter.notifyDataSetChanged();
		if (!mMessages.isEmpty()) {
			mListView.setSelection(mMessages.size() - 1);
		}
	}

	private void sendText() {
		final String text = mInputET.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		EMMessage message;
		if (mIsGroup) {
			message = createGroupMessage(mEaseName, text, mIsPay);
		} else {
			message = createSingleMessage(mEaseName, text, mNickName, mHeader, mIdentity);
		}
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mInputET.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.toastShort(PrivateLetterMessageActivity.this,
								getString(R.string.chat_send_fail));
					}
				});
			}
		});
	}

	/**
	 * A file is fetched and opened; a coupon opens its page; a plan sent to me by an advisor opens the
	 * plan form filled with it.
	 */
	private void openMessage(EMMessage message) {
		if (message.getBody() instanceof FileMessageBody) {
			startActivity(new Intent(this, ShowNormalFileActivity.class).putExtra("msgbody",
					(FileMessageBody) message.getBody()));
			return;
		}
		int chatType = message.getIntAttribute("chatType", 0);
		if (chatType == CHAT_TYPE_COUPON) {
			String url = message.getStringAttribute("url", null);
			if (!TextUtils.isEmpty(url)) {
				ShareWebActivity.gotoWebActivity(this, url, "优惠券");
			}
			return;
		}
		String dataObj = message.getStringAttribute("dataObj", null);
		if (message.direct != EMMessage.Direct.RECEIVE || dataObj == null) {
			return;
		}
		if (chatType == CHAT_TYPE_SCHOOL_PLAN) {
			PerfectMaterialJson data = GsonTool.fromJson(dataObj, PerfectMaterialJson.class);
			Intent intent = new Intent(this, PerfectMaterialActivity.class);
			intent.putExtra("FromWho", "2");
			intent.putExtra("data", data);
			startActivity(intent);
		} else if (chatType == CHAT_TYPE_LANGUAGE_PLAN) {
			PerfectMaterialForLanguageJson data = GsonTool.fromJson(dataObj,
					PerfectMaterialForLanguageJson.class);
			Intent intent = new Intent(this, PerfectMaterialForLanguageActivity.class);
			intent.putExtra("FromWho", "2");
			intent.putExtra("data", data);
			startActivity(intent);
		}
	}

	private String textOf(EMMessage message) {
		if (message.getBody() instanceof TextMessageBody) {
			return ((TextMessageBody) message.getBody()).getMessage();
		}
		if (message.getBody() instanceof FileMessageBody) {
			return getString(R.string.chat_file,
					new File(((FileMessageBody) message.getBody()).getLocalUrl()).getName());
		}
		return "";
	}

	/** Rows of the conversation: mine on the right, the others' on the left. */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).direct == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			boolean sent = message.direct == EMMessage.Direct.SEND;
			if (convertView == null) {
				convertView = LayoutInflater.from(PrivateLetterMessageActivity.this).inflate(
						sent ? R.layout.row_sent_message : R.layout.row_received_message, parent,
						false);
			}
			((TextView) convertView.findViewById(R.id.timestamp)).setText(SystemTool
					.getTimeLogic(message.getMsgTime()));
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(textOf(message));
			ImageView head = (ImageView) convertView.findViewById(R.id.iv_userhead);
			if (sent) {
				ImageLoader.getInstance().DisplayImage(CacheData.getInstance().getHeader(), head,
						"head");
			} else {
				ImageLoader.getInstance().DisplayImage(
						message.getStringAttribute("myImageUrl", mHeader), head, "head");
				((TextView) convertView.findViewById(R.id.tv_userid)).setText(message
						.getStringAttribute("myNickName", mIsGroup ? message.getFrom() : mNickName));
			}
			return convertView;
		}
	}
}
