/*
 * Turns a list of label and drawable pairs into recycled drop-down rows. Each row is inflated
 * once, and its icon and label views are cached in a ViewHolder kept as the row's tag.
 */
package com.cyrerex.supr.ui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.HashMapItem;

import java.util.List;

/**
 * Rows of a drop-down "more" menu: each item's icon (the value) and label (the key). The screens
 * act on the row position, so the rows keep the list order.
 */
public class MyspinnerAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMapItem<String, Drawable>> mList;

	public MyspinnerAdapter(Context context, List<HashMapItem<String, Drawable>> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HashMapItem<String, Drawable> getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, matching the position-based handling of the screens that use this
		// menu.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so layout attributes on the row's root in the XML are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myspinner_dropdown_items, null);
			holder = new ViewHolder();
			holder.iconIV = (ImageView) convertView.findViewById(R.id.myspinner_icon_iv);
			holder.nameTV = (TextView) convertView.findViewById(R.id.myspinner_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon and label are set on every call, so a recycled row never shows the previous
		// item; a null drawable clears the icon.
		holder.iconIV.setImageDrawable(getItem(position).getValue());
		holder.nameTV.setText(getItem(position).getKey());
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		ImageView iconIV;
		TextView nameTV;
	}
}
