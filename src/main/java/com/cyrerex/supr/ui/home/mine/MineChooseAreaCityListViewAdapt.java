/*
 * Lists CcityInfo entries by city name and colors the one whose id equals the cityId given at
 * construction in the highlight blue. Rows are recycled through a ViewHolder stored in the view
 * tag, which looks up the text view on first use and keeps the layout's default text colors for
 * resetting rows.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.CcityInfo;

import java.util.List;

public class MineChooseAreaCityListViewAdapt extends BaseAdapter {

	private Context mContext;
	private List<CcityInfo> cCityInfos;
	/**
	 * Set only in the constructor, so showing a different selection needs a new adapter.
	 */
	private long cityId;

	public MineChooseAreaCityListViewAdapt(Context mContext,
			List<CcityInfo> cCityInfos, long cityId) {
		this.mContext = mContext;
		this.cCityInfos = cCityInfos;
		this.cityId = cityId;
	}

	@Override
	public int getCount() {
		return cCityInfos.size();
	}

	@Override
	public CcityInfo getItem(int position) {
		return cCityInfos.get(position);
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
					R.layout.mine_choose_area_city_item, null);
			viewHolder = new ViewHolder(rowView);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		viewHolder.getCustomizationText().setText(
				getItem(position).getCityCname());
		// For example, with a cityId of 12, only the row whose item id is 12 turns blue. Every
		// other row gets back the text colors saved by its own holder.
		if (cityId == getItem(position).getId()) {
			viewHolder.getCustomizationText().setTextColor(mContext.getResources().getColor(R.color.blue_click_on));
		} else {
			// Recycled rows must lose the highlight color
			viewHolder.getCustomizationText().setTextColor(viewHolder.defaultTextColors);
		}
		return rowView;
	}

	private class ViewHolder {

		private TextView customizationText;
		private View baseView;
		private ColorStateList defaultTextColors;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
			// The colors are captured from the freshly inflated view, before any row could have
			// been highlighted, so they are the layout's own defaults.
			defaultTextColors = getCustomizationText().getTextColors();
		}

		public TextView getCustomizationText() {
			if (customizationText == null) {
				customizationText = (TextView) baseView
						.findViewById(R.id.area_text);
			}
			return customizationText;
		}
	}

}
