/*
 * Lists key/value pairs as text rows and puts an arrow on the row whose value equals the selection
 * set through setSelectItem. Selection goes by value, not by position.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.HashMapItem;

import java.util.List;

public class ScreenChooseAdapt extends BaseAdapter {

	private List<HashMapItem<String, Integer>> list;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Starts at -1, so no arrow shows until a selection is set, unless some value is -1.
	 */
	private long mSelectItem = -1;

	public ScreenChooseAdapt(Context context, List<HashMapItem<String, Integer>> list){
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Rows change only on their next bind, so notifyDataSetChanged must follow this call to
	 * refresh the visible rows.
	 */
	public void setSelectItem(long selectItem){
		mSelectItem = selectItem;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflater
					.inflate(R.layout.screen_listview_item_left, null);
			viewHolder = new ViewHolder();
			viewHolder.screenItem = (TextView) rowView
					.findViewById(R.id.screen_item);
			viewHolder.arrow = (ImageView) rowView.findViewById(R.id.arrow);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		viewHolder.screenItem.setText(list.get(position).getKey());
		// The Integer value is unboxed for the comparison, so a null value throws
		// NullPointerException.
		if(mSelectItem == list.get(position).getValue()){
			viewHolder.arrow.setVisibility(View.VISIBLE);
		}else{
			viewHolder.arrow.setVisibility(View.GONE);
		}
		
		return rowView;
	}

	private class ViewHolder {
		private TextView screenItem;
		private ImageView arrow;
	}

}
