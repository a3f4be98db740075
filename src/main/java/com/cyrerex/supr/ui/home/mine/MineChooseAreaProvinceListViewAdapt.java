/*
 * Adapter that shows province names in a ListView and colours the row whose id equals a given
 * provinceId. It reads straight from the list passed in, so the owning activity adds items to that
 * list and then calls notifyDataSetChanged. Rows are recycled through a ViewHolder kept in each
 * row's tag.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ProvinceInfo;

import java.util.List;

public class MineChooseAreaProvinceListViewAdapt extends BaseAdapter {
	private List<ProvinceInfo> provinceInfos;
	private Context mContext;
	private long provinceId;

	/**
	 * provinceId is a boxed Long unboxed into the field, so passing null would throw a
	 * NullPointerException.
	 */
	public MineChooseAreaProvinceListViewAdapt(Context context, List<ProvinceInfo> provinceInfos, Long provinceId) {
		this.mContext = context;
		this.provinceInfos = provinceInfos;
		this.provinceId = provinceId;
	}

	@Override
	public int getCount() {
		return provinceInfos.size();
	}

	@Override
	public ProvinceInfo getItem(int position) {
		return provinceInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, not the province's id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			rowView = LayoutInflater.from(mContext).inflate(R.layout.mine_choose_area_item, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		holder.getCustomizationText().setText(getItem(position).getCityCname());
		// The default colour is set on every bind because a recycled row may still be blue from
		// the highlighted province it showed before.
		holder.getCustomizationText().setTextColor(mContext.getResources().getColor(R.color.common_text_color));

		MyLoger.error("provinceId " + provinceId);
		// For example, with provinceId 12 only the row whose item id is 12 turns blue; with -1 no
		// row does.
		if (getItem(position).getId() == provinceId) {
			holder.getCustomizationText().setText(getItem(position).getCityCname());
			holder.getCustomizationText().setTextColor(mContext.getResources().getColor(R.color.blue_click_on));
		}
		return rowView;
	}

	private class ViewHolder {
		private View baseView;
		private TextView customizationText;

		public ViewHolder(View view) {
			this.baseView = view;
		}

		public TextView getCustomizationText() {
			// The TextView is looked up once per row and then cached.
			if (customizationText == null) {
				customizationText = (TextView) baseView.findViewById(R.id.area_text);
			}
			return customizationText;
		}
	}
}
