package com.cyrerex.supr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;

import java.util.List;

/**
 * Rows of a single-choice list: the item's name, and a tick and the highlight colour on the item
 * that is checked. The list is kept by reference; the screens change the items' flags and call
 * notifyDataSetChanged.
 */
public abstract class ChooseListAdapter<T> extends BaseAdapter {

	protected Activity mActivity;
	private List<T> mDataList;

	public ChooseListAdapter(Activity activity, List<T> dataList) {
		mActivity = activity;
		mDataList = dataList;
	}

	/** The text of the row. */
	protected abstract String getName(T item);

	/** Whether the row shows as chosen. */
	protected abstract boolean isChecked(T item);

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.choose_list_item, null);
			holder = new ViewHolder();
			holder.nameTV = (TextView) convertView.findViewById(R.id.choose_list_tv);
			holder.checkIV = (ImageView) convertView.findViewById(R.id.choose_list_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T item = getItem(position);
		holder.nameTV.setText(getName(item));
		// Both states are set, since a recycled row may still show another item's state.
		if (isChecked(item)) {
			holder.checkIV.setVisibility(View.VISIBLE);
			holder.nameTV.setTextColor(mActivity.getResources().getColor(R.color.blue_click_on));
		} else {
			holder.checkIV.setVisibility(View.GONE);
			holder.nameTV.setTextColor(mActivity.getResources().getColor(R.color.common_text_color));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView nameTV;
		ImageView checkIV;
	}
}
