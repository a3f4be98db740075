package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrerex.supr.R;

/**
 * Stands in for a list's adapter while the list has no data: one row saying so. The row cannot
 * be tapped, so the screens' item listeners never see it.
 */
public class AttenNullDataAdapter extends BaseAdapter {

	private Context mContext;

	public AttenNullDataAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.atten_null_data, parent, false);
		}
		return convertView;
	}
}
