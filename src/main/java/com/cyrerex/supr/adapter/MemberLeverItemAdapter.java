/*
 * Binds a list of SroceItem records to rows of the mine_sroce_item layout. getView inflates a row
 * only when no recycled view is passed in, keeps a ViewHolder in the row's tag, and fills three
 * text views from the item at that position. The holder looks each text view up lazily and keeps
 * the reference for later binds.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SroceItem;
import com.cyrerex.supr.utils.SystemTool;

import java.util.List;

public class MemberLeverItemAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, and read on every getCount and getItem call, so changes to
	 * this list appear once the adapter is notified.
	 */
	private List<SroceItem> sroces;
	private LayoutInflater inflater;
	private Context mContext;

	public MemberLeverItemAdapter(Context context, List<SroceItem> sroces) {
		this.mContext = context;
		this.sroces = sroces;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return sroces.size();
	}

	@Override
	public SroceItem getItem(int position) {
		return sroces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder holder = null;

		// A null convertView means there is no row to recycle, so a new row and holder are made.
		// Otherwise the holder kept in the tag is reused, which assumes every row passed back was
		// built here.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.mine_sroce_item, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// The down message goes to the message view and the up message to the status view. The
		// creation time is formatted by SystemTool.getTimeLogic.
		holder.getMine_sroce_message().setText(
				getItem(position).getDownMessage());
		holder.getMine_sroce_status().setText(getItem(position).getUpMessage());
		holder.getMine_sroce_time().setText(
				SystemTool.getTimeLogic(getItem(position).getCreateTime()));

		return rowView;
	}

	private class ViewHolder {

		private View convertView;
		private TextView mine_sroce_message;
		private TextView mine_sroce_time;
		private TextView mine_sroce_status;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		/**
		 * Searches the row by id only on the first call and returns the kept reference after that,
		 * so each row view is searched once per widget.
		 */
		public TextView getMine_sroce_message() {
			if (mine_sroce_message == null) {
				mine_sroce_message = (TextView) convertView
						.findViewById(R.id.mine_sroce_messages);
			}
			return mine_sroce_message;
		}

		public TextView getMine_sroce_time() {
			if (mine_sroce_time == null) {
				mine_sroce_time = (TextView) convertView
						.findViewById(R.id.mine_sroce_times);
			}
			return mine_sroce_time;
		}

		public TextView getMine_sroce_status() {
			if (mine_sroce_status == null) {
				mine_sroce_status = (TextView) convertView
						.findViewById(R.id.mine_sroce_status);
			}
			return mine_sroce_status;
		}
	}

}
