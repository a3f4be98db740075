/*
 * Backs a list of WealthItem rows: count and items come straight from the list given to the
 * constructor, and getView fills each row with the item's formatted time, title and content. Rows
 * are inflated once, then recycled with a ViewHolder tag that caches their text views.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.WealthItem;
import com.cyrerex.supr.utils.SystemTool;

import java.util.List;

public class WealthAdapter extends BaseAdapter{
	private Context mContext;
	private List<WealthItem> wealthItems;

	public WealthAdapter(Context mContext, List<WealthItem> wealthItems) {
		super();
		this.mContext = mContext;
		this.wealthItems = wealthItems;
	}

	@Override
	public int getCount() {
		// The caller's list is kept by reference, so the count follows it as it stands.
		return this.wealthItems.size();
	}

	@Override
	public WealthItem getItem(int position) {
		return wealthItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh inflation gets a new holder; a recycled view already carries one in its
		// tag, so the cast below works for both paths.
		if (convertView == null) {	
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wealthpageitem, null);
			ViewHolder holder = new ViewHolder(convertView);  
            convertView.setTag(holder); 
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The raw time passes through SystemTool.getTimeLogic before display, and the money view
		// shows the item's title.
		holder.getTimetextView().setText(SystemTool.getTimeLogic(getItem(position).getTime()));
		holder.getMoneytextView().setText(getItem(position).getTitle());
		holder.getInformationvView().setText(getItem(position).getContent());
		return convertView;
	}

	private class ViewHolder{
		private View baseView;
		private TextView timetextView;
		private TextView moneytextView;
		private TextView informationvView;
		
		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		/**
		 * Each getter finds its view on the first call and keeps it, so later rebinds of a
		 * recycled row skip findViewById.
		 */
		public TextView getInformationvView() {
			if(informationvView == null) {
				informationvView = (TextView) baseView.findViewById(R.id.senior_wealth_information);
			}
			return informationvView;
		}

		public TextView getTimetextView() {
			if(timetextView == null) {
				timetextView = (TextView) baseView.findViewById(R.id.wealthitem_time);
			}
			return timetextView;
		}

		public TextView getMoneytextView() {
			if(moneytextView == null) {
				moneytextView = (TextView) baseView.findViewById(R.id.wealthitem_money);
			}
			return moneytextView;
		}
		
		
	}
	
}
