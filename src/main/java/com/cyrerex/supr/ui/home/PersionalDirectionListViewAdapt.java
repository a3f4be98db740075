/*
 * Backs a ListView with the caller's own list, not a copy, so changes to that list show after
 * notifyDataSetChanged. Each row is one TextView, inflated once and reused while scrolling.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.HashMapItem;

import java.util.List;

/**
 * Rows of PersionalDirectionActivity: each direction's name (the item's key); the item's value is
 * the direction's code.
 */
public class PersionalDirectionListViewAdapt extends BaseAdapter {

	private Context mContext;
	private List<HashMapItem<String, Integer>> mList;

	public PersionalDirectionListViewAdapt(Context context, List<HashMapItem<String, Integer>> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HashMapItem<String, Integer> getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout's root must be a TextView, because both the recycled view and the newly
		// inflated one are cast to it.
		TextView name = (TextView) convertView;
		if (name == null) {
			name = (TextView) LayoutInflater.from(mContext).inflate(R.layout.persional_diectioc_item,
					parent, false);
		}
		name.setText(getItem(position).getKey());
		return name;
	}
}
