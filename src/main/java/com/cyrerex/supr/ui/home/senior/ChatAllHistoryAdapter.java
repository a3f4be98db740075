package com.cyrerex.supr.ui.home.senior;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.utils.PrivateLetterUtil;
import com.cyrerex.supr.utils.SystemTool;

import java.util.List;

/**
 * The message list of PrivateLetterActivity: one row per conversation (a user, a group, or one of
 * the push-message kinds named in PrivateLetterUtil), with the other side's head picture and
 * name, the last message, its time and the unread count. It shows the caller's list itself, so
 * the caller changes that list and calls notifyDataSetChanged.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

	/** The push-message kinds' names and pictures, by their index in PrivateLetterUtil. */
	private static final int[] PUSH_NAMES = { R.string.chat_push_notification,
			R.string.chat_push_senior_service, R.string.chat_push_stu_sign,
			R.string.chat_push_activity };
	private static final int[] PUSH_ICONS = { R.drawable.message_icon1, R.drawable.message_icon2,
			R.drawable.message_icon3, R.drawable.message_icon4 };

	private final LayoutInflater inflater;

	/** resource is ArrayAdapter's row layout argument; the rows use row_chat_history. */
	public ChatAllHistoryAdapter(Activity context, int resource, List<EMConversation> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EMConversation conversation = getItem(position);
		String userName = conversation.getUserName();
		EMMessage last = conversation.getLastMessage();
		Integer pushIndex = PrivateLetterUtil.cachePushName.get(userName);

		if (pushIndex != null) {
			// A push-message kind: its own name and picture; its entry is never counted unread.
			holder.name.setText(PUSH_NAMES[pushIndex]);
			holder.avatar.setImageResource(PUSH_ICONS[pushIndex]);
			holder.unread.setVisibility(View.GONE);
		} else {
			if (conversation.isGroup()) {
				EMGroup group = EMGroupManager.getInstance().getGroup(userName);
				holder.name.setText(group != null ? group.getGroupName() : userName);
				ImageLoader.getInstance().DisplayImage(null, holder.avatar, "head");
			} else {
				// The other side's profile: kept as the receiver's when I sent the last message, as
				// the sender's own when they did.
				boolean sent = last != null && last.direct == EMMessage.Direct.SEND;
				String header = last == null ? null : last.getStringAttribute(
						sent ? "imageUrl" : "myImageUrl", null);
				String nickName = last == null ? null : last.getStringAttribute(
						sent ? "nickName" : "myNickName", null);
				holder.name.setText(nickName != null ? nickName : userName);
				ImageLoader.getInstance().DisplayImage(header, holder.avatar, "head");
			}
			int unread = conversation.getUnreadMsgCount();
			if (unread > 0) {
				holder.unread.setText(String.valueOf(unread));
				holder.unread.setVisibility(View.VISIBLE);
			} else {
				holder.unread.setVisibility(View.GONE);
			}
		}

		if (last != null) {
			holder.message.setText(last.getBody() instanceof TextMessageBody ? ((TextMessageBody) last
					.getBody()).getMessage() : "");
			holder.time.setText(SystemTool.getTimeLogic(last.getMsgTime()));
		} else {
			holder.message.setText("");
			holder.time.setText("");
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView message;
		TextView time;
		TextView unread;
	}
}
