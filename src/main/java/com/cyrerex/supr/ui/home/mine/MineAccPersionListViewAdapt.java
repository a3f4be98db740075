/*
 * Lists PersionSearchInfo entries by major name and highlights the one whose id equals the id
 * given at construction. The highlighted row gets the blue click color and a visible marker image.
 * Every other row gets the common text color and a hidden marker. Rows are recycled through a
 * ViewHolder stored in the view tag, which looks up its text and image views on first use and
 * caches them.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.PersionSearchInfo;

import java.util.List;

public class MineAccPersionListViewAdapt extends BaseAdapter {

	private Context mContext;
	private List<PersionSearchInfo> persionSearchInfos;
	/**
	 * The selected major id is unboxed and compared once per row, so it must not be null or
	 * getView throws.
	 */
	Long clickMajorId;

	public MineAccPersionListViewAdapt(Context mContext,
			List<PersionSearchInfo> persionSearchInfos, Long clickMajorId) {
		this.mContext = mContext;
		this.persionSearchInfos = persionSearchInfos;
		this.clickMajorId = clickMajorId;
	}

	@Override
	public int getCount() {
		return persionSearchInfos.size();
	}

	@Override
	public PersionSearchInfo getItem(int position) {
		return persionSearchInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder = null;
		if (rowView == null) {
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.customization_listview_item, null);
			viewHolder = new ViewHolder(rowView);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		viewHolder.getCustomizationText().setText(
				getItem(position).getMajorCname());
		// Both branches set the marker visibility and the text color because a recycled row keeps
		// whatever its previous item set. For example, with a selected id of 3, only the row whose
		// item id is 3 shows the marker in blue; all the others are reset.
		if (getItem(position).getId() == clickMajorId.longValue()) {
			viewHolder.getCustomization_click_query().setVisibility(View.VISIBLE);
			viewHolder.getCustomizationText().setTextColor(
					mContext.getResources().getColor(R.color.blue_click_on));
		} else {
			viewHolder.getCustomization_click_query().setVisibility(View.GONE);
			viewHolder.getCustomizationText().setTextColor(
					mContext.getResources().getColor(R.color.common_text_color));
		}
		return rowView;
	}

	private class ViewHolder {

		private TextView customizationText;
		private View baseView;
		private ImageView customization_click_query;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getCustomizationText() {
			if (customizationText == null) {
				customizationText = (TextView) baseView
						.findViewById(R.id.customization_text);
			}
			return customizationText;
		}

		public ImageView getCustomization_click_query() {
			if (customization_click_query == null) {
				customization_click_query = (ImageView) baseView
						.findViewById(R.id.customization_click_query);
			}
			return customization_click_query;
		}
	}

}
