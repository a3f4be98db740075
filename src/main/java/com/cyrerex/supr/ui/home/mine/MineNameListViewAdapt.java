package com.cyrerex.supr.ui.home.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;

import java.util.List;

/**
 * Rows of the plain pick lists of this package (countries, states, cities, schools): the name of
 * each item. The list is kept by reference; the screens append to it and notify.
 */
public abstract class MineNameListViewAdapt<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> mList;

	public MineNameListViewAdapt(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	/** The text of the row. */
	protected abstract String getName(T item);

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_name_list_item, null);
		}
		TextView nameTV = (TextView) convertView.findViewById(R.id.mine_name_tv);
		nameTV.setText(getName(getItem(position)));
		return convertView;
	}
}
