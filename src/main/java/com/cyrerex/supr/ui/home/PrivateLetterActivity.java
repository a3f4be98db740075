/*
 * Shows one list that merges chat conversations from the EaseMob chat SDK with locally cached push
 * notifications, newest first. Refresh requests go through a Handler that drops duplicates.
 * refresh() then loads and sorts on a worker thread and swaps the result into the shared
 * conversationList on the UI thread, where the adapter and the empty-state image read it. Tapping
 * a row opens a notice screen, a group chat or a single chat. Long-pressing a non-group row asks
 * whether to delete its cached pushes or its chat history, then requests a refresh. While the
 * screen is paused, refreshes are skipped.
 */
package com.cyrerex.supr.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.PushDataBean;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.senior.ChatAllHistoryAdapter;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.PrivateLetterUtil;
import com.cyrerex.supr.widget.CustomImageView;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PrivateLetterActivity extends BaseActivity {

	private ChatAllHistoryAdapter adapter;

	private ListView myListView;
	/**
	 * Set in initWidget and cleared in onDestroy, so it is null before setup and after
	 * destruction.
	 */
	public static PrivateLetterActivity activityInstance = null;

	/**
	 * The adapter is built over this same instance, so refresh() clears and refills it in place on
	 * the UI thread instead of replacing it.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();

	private AlertDialog dialog;

	private CustomImageView noMessageImg;

	/**
	 * True between onPause and onResume; refresh() returns at once while it is set.
	 */
	private boolean hidden;

	@Override
	protected void setRootView() {
		setContentView(R.layout.private_letter);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		findViewById(R.id.private_letter_help).setOnClickListener(this);

		activityInstance = this;

		noMessageImg = (CustomImageView) findViewById(R.id.null_img);
		noMessageImg.setRatio(448, 226);

		myListView = (ListView) findViewById(R.id.list);
		myListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		myListView.setAdapter(adapter);

		myListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				EMConversation conversation = adapter
						.getItem(position);
				final String easeName = conversation.getUserName();
				// Group rows get no dialog, but the long press is still consumed by returning
				// true.
				if (!conversation.isGroup()) {
					final AlertDialog alertDialog = new AlertDialog.Builder(
							PrivateLetterActivity.this).create();
					alertDialog.show();
					// Clearing these flags lets the dialog window take focus and interact with the
					// input method, and SOFT_INPUT_STATE_VISIBLE then asks for the keyboard to
					// show.
					alertDialog.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
									| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					alertDialog
							.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					alertDialog.setCanceledOnTouchOutside(true);
					Window window = alertDialog.getWindow();
					window.setGravity(Gravity.CENTER);
					DisplayMetrics metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					int width = metric.widthPixels;

					// The dialog width is 80% of the screen width in pixels, e.g. 1080 * 80 / 100
					// = 864. Multiplying before the integer division keeps the precision.
					window.setLayout(width * 80 / 100, LayoutParams.MATCH_PARENT);
					window.setContentView(R.layout.messagedialog);
					View dialogView = window.getDecorView();

					// These four names are the keys of the pseudo-conversations built from cached
					// pushes, so they get the notice wording instead of the chat-history wording.
					if ("notification".equals(easeName)
							|| "seniorService".equals(easeName)
							|| "stuSign".equals(easeName)
							|| "activity".equals(easeName)) {
						((TextView) dialogView.findViewById(R.id.dialog_main))
								.setText("确定要删除该通知消息吗？");

					} else {
						((TextView) dialogView.findViewById(R.id.dialog_main))
								.setText("确定要删除聊天记录吗？");
					}

					dialogView.findViewById(R.id.message_cancel)
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
								}
							});
					dialogView.findViewById(R.id.message_confirm)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									String userId = CacheData.getInstance()
											.getUserId();
									if ("notification".equals(easeName)
											|| "seniorService".equals(easeName)
											|| "stuSign".equals(easeName)
											|| "activity".equals(easeName)) {
										// Pseudo-conversations exist only in the push cache.
										// Deleting one removes the current user's cached pushes of
										// the type that cachePushName maps the name to; the chat
										// SDK is not touched.
										DbCacheHelp
												.getInstance()
												.deletePushFromtype(
														userId,
														PrivateLetterUtil.cachePushName
																.get(easeName));
									} else {
										// Real chats are deleted in the SDK, and the home screen's
										// unread badge is recomputed after the removal.
										EMChatManager.getInstance()
												.deleteConversation(easeName);
										HomeActivity.mainInstance
												.updateUnreadLabel();
									}
									// Queues a reload so the deleted row disappears from the list.
									refreshHandler();
									alertDialog.dismiss();
								}
							});

				}
				return true;
			};
		});

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EMConversation conversation = adapter
						.getItem(position);

				final String easeName = conversation.getUserName();
				// Pseudo-conversations open NoticeActivity and pass the name as the "type" extra.
				if ("notification".equals(easeName)
						|| "seniorService".equals(easeName)
						|| "stuSign".equals(easeName)
						|| "activity".equals(easeName)) {
					// 通知类型消息
					Intent intent = new Intent(PrivateLetterActivity.this,
							NoticeActivity.class).putExtra("type", easeName);
					startActivity(intent);

				} else {
					// Only conversations with at least one message are listed, so a last message
					// exists. It supplies the peer profile or, for groups, the course_type flag.
					EMMessage message = conversation.getLastMessage();
					if (conversation.isGroup()) {
						EMGroup group = EMGroupManager.getInstance().getGroup(
								easeName);
						// If the group manager no longer knows the group, the conversation is
						// deleted from the SDK and the list is refreshed instead of opening a
						// chat.
						if (group != null) {
							// course_type defaults to false when absent and is passed on as isPay.
							boolean isPay = message.getBooleanAttribute(
									"course_type", false);
							PrivateLetterMessageActivity.gotoGroupActivity(
									PrivateLetterActivity.this, easeName,
									group.getGroupName(), isPay);
						} else {
							EMChatManager.getInstance().deleteConversation(
									easeName);
							refreshHandler();
						}
					} else {
						// These defaults stay if reading the attributes throws: a null name and
						// header, and identity 0.
						String nickName = null;
						String header = null;
						int toIdentify = 0;
						try {
							// 最后一条消息由对方发出时，对方资料存于 my* 属性
							if (easeName.equals(message.getFrom())) {
								header = conversation.getLastMessage()
										.getStringAttribute("myImageUrl");
								nickName = conversation.getLastMessage()
										.getStringAttribute("myNickName");
								toIdentify = conversation.getLastMessage()
										.getIntAttribute("myidentity", 0);
							} else {
								// Otherwise this user sent the last message, so the peer's profile
								// sits in the unprefixed attributes.
								header = conversation.getLastMessage()
										.getStringAttribute("imageUrl");
								nickName = conversation.getLastMessage()
										.getStringAttribute("nickName");
								toIdentify = conversation.getLastMessage()
										.getIntAttribute("identity", 0);
							}
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
						// The chat opens even after an attribute exception, using whatever values
						// were read before it.
						PrivateLetterMessageActivity.gotoSingleChatActivity(
								PrivateLetterActivity.this, easeName, nickName,
								header, false, toIdentify);
					}
				}
			}

		});
	}

	/**
	 * The empty-state image shows only when the merged list is empty, i.e. there are no non-empty
	 * chats and no cached pushes.
	 */
	private void showHideMessageImg() {
		if (conversationList.isEmpty()) {
			noMessageImg.setVisibility(View.VISIBLE);
		} else {
			noMessageImg.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Built over the conversationList field itself, so in-place updates followed by
		// notifyDataSetChanged reach the list view.
		adapter = new ChatAllHistoryAdapter(this, 1, conversationList);
	}

	/**
	 * Skipped while paused or when the SDK reports no login. Loading runs on a new thread. Only
	 * the final copy into conversationList happens on the UI thread, so the adapter never sees a
	 * half-built list.
	 */
	public void refresh() {
		if (hidden) {
			return;
		}
		if (!EMChat.getInstance().isLoggedIn())
			return;

		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<EMConversation> temp = loadConversationsWithRecentChat();

				runOnUiThread(new Runnable() {
					public void run() {
						conversationList.clear();
						conversationList.addAll(temp);
						if (adapter != null)
							adapter.notifyDataSetChanged();
						showHideMessageImg();
					}
				});
			}
		}).start();
	};

	/**
	 * Builds an in-memory conversation named after a push type. It holds one received text message
	 * whose time and text come from the push, so it sorts and renders like a chat.
	 */
	private EMConversation getTypePush(String name, PushDataBean bean) {
		EMConversation notification = new EMConversation(name);
		EMMessage msg = EMMessage.createReceiveMessage(Type.TXT);
		msg.setMsgTime(bean.getGmtStartTime());
		msg.addBody(new TextMessageBody(bean.getJpushMsg()));
		notification.addMessage(msg);
		return notification;
	}

	/**
	 * Only the first element of pushList is used. An empty list adds nothing, so push types with
	 * no cached entries get no row.
	 */
	private void addConversation(List<PushDataBean> pushList,
			List<Pair<Long, EMConversation>> sortList, String name) {
		if (pushList.isEmpty()) {
			return;
		}
		EMConversation notification = getTypePush(name, pushList.get(0));
		sortList.add(new Pair<Long, EMConversation>(
				notification.getLastMessage().getMsgTime(), notification));
	}

	/**
	 * 获取会话列表
	 * 
	 * @return 会话及通知消息，按最后一条消息时间排序
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		try {
			// 获取所有会话
			Hashtable<String, EMConversation> conversations = EMChatManager
					.getInstance().getAllConversations();
			// 过滤掉messages size为0的conversation
			/**
			 * 保证Conversation在Sort过程中最后一条消息的时间不变
			 */
			List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
			// Holding the Hashtable's own lock while iterating its values keeps its synchronized
			// mutators from changing it mid-loop.
			synchronized (conversations) {
				for (EMConversation conversation : conversations.values()) {
					// Empty conversations are skipped, since they have no last message to sort by
					// or to display.
					if (conversation.getAllMessages().size() != 0) {
						sortList.add(new Pair<Long, EMConversation>(
								conversation.getLastMessage().getMsgTime(),
								conversation));
					}
				}

				// Adds at most one pseudo-conversation per key of cachePushName, named after that
				// key.
				Set<Entry<String, Integer>> set = PrivateLetterUtil.cachePushName
						.entrySet();
				for (Iterator<Entry<String, Integer>> it = set.iterator(); it
						.hasNext();) {
					Map.Entry<java.lang.String, java.lang.Integer> entry = it
							.next();
					List<PushDataBean> pushList = DbCacheHelp.getInstance()
							.getPushFromClass(entry.getKey());
					addConversation(pushList, sortList, entry.getKey());
				}

			}

			sortConversationByLastChatTime(sortList);
			List<EMConversation> list = new ArrayList<EMConversation>();
			for (Pair<Long, EMConversation> sortItem : sortList) {
				list.add(sortItem.second);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<EMConversation>();
		}

	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(
			List<Pair<Long, EMConversation>> conversationList) {
		// Sorts in descending time order. For times 100 and 200, compare(100, 200) returns 1, so
		// 200 comes first. Equal times return 0, and because Collections.sort is stable, ties keep
		// insertion order, with chats ahead of pushes. equals is used because == on Long objects
		// compares references.
		Collections.sort(conversationList,
				new Comparator<Pair<Long, EMConversation>>() {
					@Override
					public int compare(final Pair<Long, EMConversation> con1,
							final Pair<Long, EMConversation> con2) {

						if (con1.first.equals(con2.first)) {
							return 0;
						} else if (con2.first > con1.first) {
							return 1;
						} else {
							return -1;
						}
					}
				});
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.register_tv:
			CheckHasRegisteredUtil.hasRegistered(activityInstance);
			break;

		case R.id.private_letter_help:
			showALert();
			break;
		}
	}

	/**
	 * The help dialog is built once and kept in dialog; later clicks only show it again, so the
	 * text chosen from the user type is fixed at the first show.
	 */
	private void showALert() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this).create();
			// AlertDialog installs its own layout when first shown, so the custom view is set
			// after show() to keep it from being replaced.
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			View view = LayoutInflater.from(PrivateLetterActivity.this)
					.inflate(R.layout.private_letter_help_dialog, null);
			dialog.setContentView(view);

			TextView text = (TextView) view.findViewById(R.id.textview);
			// A cached user type of "2" selects the private_letter_help_stu text; any other value,
			// including null, selects the senior text.
			if ("2".equals(CacheData.getInstance().getUserType())) {
				text.setText(getString(R.string.private_letter_help_stu));
			} else {
				text.setText(getString(R.string.private_letter_help_senior));
			}
		} else {
			dialog.show();
		}
	}

	/**
	 * 更新通知消息界面
	 */
	public static final int REFRESH_LIST = 291;
	/**
	 * Created during field initialisation on the UI thread, so handleMessage, and thus refresh(),
	 * runs on the main looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			refresh();
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		hidden = false;
		// hidden must be cleared before the refresh is queued, or refresh() would return early.
		refreshHandler();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	/**
	 * 已有待处理的刷新消息时不再重复发送
	 */
	public void refreshHandler() {
		// sendMessage only queues, so refresh() runs on a later pass of the looper, after the
		// current click handler or onResume has returned.
		if (!handler.hasMessages(REFRESH_LIST)) {
			handler.sendMessage(handler.obtainMessage(REFRESH_LIST));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Refreshes queued while paused become no-ops; onResume queues a fresh one.
		hidden = true;
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
		// Drops any queued refresh so it cannot run after the activity is destroyed.
		handler.removeMessages(REFRESH_LIST);
	}

}
