/*
 * Lists chat conversations and filters them by nickname. Each row shows a head image and nickname
 * read from attributes of the conversation's last message. mRecentList is the caller's own list
 * object, and the filter rewrites it in place. copyList is a snapshot taken in the constructor and
 * is the source for every filter pass, so conversations added to the caller's list later are never
 * searched. For a sent last message the adapter reads "imageUrl" and "nickName"; for any other it
 * reads "myImageUrl" and "myNickName".
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecentContactAdapter extends BaseAdapter {
	List<EMConversation> mRecentList;
	List<EMConversation> copyList;
	Context ctx;
	ContactsFilter myFilter;

	public RecentContactAdapter(Context ctx, List<EMConversation> mRecentList) {
		this.ctx = ctx;
		this.mRecentList = mRecentList;
		// The snapshot is a separate list, so clearing mRecentList during filtering leaves it
		// intact.
		copyList = new ArrayList<EMConversation>();
		copyList.addAll(mRecentList);
	}

	@Override
	public int getCount() {
		return mRecentList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the conversation. Use getHxName to get a row's user
		// name.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public String getHxName(int position) {
		EMConversation emc = mRecentList.get(position);
		return emc.getUserName();
	}

	public Filter getFilter() {
		if (myFilter == null) {
			// Built once and then reused. Its list field is only null-checked; filtering always
			// reads copyList.
			myFilter = new ContactsFilter(mRecentList);
		}
		return myFilter;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactsHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate( R.layout.recent_contact, null);
			holder = new ContactsHolder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (ContactsHolder) convertView.getTag();
		}

		EMConversation conversation = mRecentList.get(position);
		EMMessage message = conversation.getLastMessage();
		String header = "";
		String name = "";
		if (message.direct == EMMessage.Direct.SEND) {
			// The suffix is appended even when the attribute is missing, so an empty URL becomes
			// "-ratio200".
			header = message.getStringAttribute("imageUrl", "") + "-ratio200";
			name = message.getStringAttribute("nickName", "");
		} else {
			header = message.getStringAttribute("myImageUrl", "") + "-ratio200";
			name = message.getStringAttribute("myNickName", "");
		}
		ImageLoader.getInstance().DisplayImage(header, holder.headImg, "head");
		holder.name.setText(name);
		// The status view is hidden on every row.
		holder.status.setVisibility(View.GONE);
		return convertView;
	}

	private class ContactsFilter extends Filter {
		List<EMConversation> list;

		public ContactsFilter(List<EMConversation> myList) {
			this.list = myList;

		}
 
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if (list == null) {
				list = new ArrayList<EMConversation>();
			}
			// A null or empty constraint restores the full snapshot.
			if (!TextUtils.isEmpty(constraint)) {
				String keyWord = constraint.toString();

				List<EMConversation> tempList = new ArrayList<EMConversation>();

				for (EMConversation emc : copyList) {
					String nickName = getNickName(emc);
					// Case-sensitive substring match: "an" matches "Dan" but not "DAN". A
					// conversation with no last message has a null nickname and is never matched.
					if (!TextUtils.isEmpty(nickName) && nickName.contains(keyWord)) {
						tempList.add(emc);
					}
				}

				results.values = tempList;
				results.count = tempList.size();

			} else {
				results.values = copyList;
				results.count = copyList.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			
			// results.values is always tempList or copyList, never mRecentList, so clearing first
			// does not wipe the data about to be added.
			mRecentList.clear();
			mRecentList.addAll((List<EMConversation>) results.values);
			notifyDataSetChanged();
		}

		private String getNickName(EMConversation emc) {
			String nickName = null;
			EMMessage message = emc.getLastMessage();
			if (message != null) {
				if (message.direct == EMMessage.Direct.SEND) {
					nickName = message.getStringAttribute("nickName", "");
				} else {
					nickName = message.getStringAttribute("myNickName", "");
				}
			}
		return nickName;
		}
	}

	class ContactsHolder {
		ImageView headImg;
		TextView name;
		TextView status;
	}
}
