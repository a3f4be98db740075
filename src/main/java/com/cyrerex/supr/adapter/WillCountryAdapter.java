/*
 * Shows CountryData rows, each a country name plus a check image whose visibility and text color
 * follow the item's isSelected string. The inflater is built once in the constructor, and rows are
 * recycled through a ViewHolder tag that caches the name and image views on first lookup.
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
import com.cyrerex.supr.pojo.CountryData;

import java.util.List;

public class WillCountryAdapter extends BaseAdapter {
	private List<CountryData> allCountry;
	private Context context;
	private LayoutInflater inflater;

	public WillCountryAdapter(Context context, List<CountryData> allCountry) {
		super();
		this.context = context;
		this.allCountry = allCountry;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.allCountry.size();
	}

	@Override
	public CountryData getItem(int position) {
		return allCountry.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated without a parent and tagged with a holder; recycled rows keep
		// theirs, so the cast below covers both.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.currentrecorditem, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.getCurrenttext().setText(getItem(position).getCountryCname());
		// Only the exact string "0" means unselected, giving a hidden image and the common text
		// color; anything else, including null or "1", shows the image in the click-on blue.
		if ("0".equals(getItem(position).getIsSelected())) {
			// Both branches set visibility and color, so a recycled row never keeps the previous
			// item's selection styling.
			holder.getCurrentimageclick().setVisibility(View.GONE);
			holder.getCurrenttext().setTextColor(context.getResources().getColor(R.color.common_text_color));
		} else {
			holder.getCurrentimageclick().setVisibility(View.VISIBLE);
			holder.getCurrenttext().setTextColor(context.getResources().getColor(R.color.blue_click_on));
		}
		return convertView;
	}

	private class ViewHolder {
		private View baseView;
		private TextView currenttext;
		private ImageView currentimageclick;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		private TextView getCurrenttext() {
			if (currenttext == null) {
				currenttext = (TextView) baseView.findViewById(R.id.currenttext);
			}
			return currenttext;
		}

		private ImageView getCurrentimageclick() {
			if (currentimageclick == null) {
				currentimageclick = (ImageView) baseView.findViewById(R.id.currentimageclick);
			}
			return currentimageclick;
		}

	}
}
