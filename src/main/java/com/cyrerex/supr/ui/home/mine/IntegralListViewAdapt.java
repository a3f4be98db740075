/*
 * Shows a list of MineMessage entries, one row per entry, with the entry's date formatted by the
 * pattern "yyyy-MM-dd" and its message text. The adapter holds the caller's list rather than a
 * copy, so the caller must call notifyDataSetChanged after changing it. Each row view is inflated
 * once and then reused. A ViewHolder kept in the row's tag looks up the two text views on first
 * use and caches them.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.MineMessage;
import com.cyrerex.supr.utils.SystemTool;

import java.util.List;

public class IntegralListViewAdapt extends BaseAdapter {

	private Context mContext;
	private List<MineMessage> mineMessage;

	public IntegralListViewAdapt(Context mContext,
			List<MineMessage> mineMessage) {
		this.mContext = mContext;
		this.mineMessage = mineMessage;
	}

	@Override
	public int getCount() {
		return mineMessage.size();
	}

	@Override
	public MineMessage getItem(int position) {
		return mineMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are only positions, so an item's id changes if the list is reordered or items
		// are inserted before it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder attached. Otherwise the holder is read back from the recycled row's tag.
		if (rowView == null) {
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.mine_integral_listview_item, null);
			viewHolder = new ViewHolder(rowView);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		viewHolder.getMessageText().setText(
				SystemTool.dataFormat(getItem(position).getPdate(),
						"yyyy-MM-dd"));
		viewHolder.getMessageInfo().setText(getItem(position).getMessage());

		return rowView;
	}

	private class ViewHolder {

		private TextView messageText;
		private TextView messageInfo;
		private View baseView;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getMessageText() {
			if (messageText == null) {
				messageText = (TextView) baseView
						.findViewById(R.id.message_text);
			}
			return messageText;
		}

		public TextView getMessageInfo() {
			if (messageInfo == null) {
				messageInfo = (TextView) baseView
						.findViewById(R.id.message_info);
			}
			return messageInfo;
		}
	}

}
