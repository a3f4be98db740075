/*
 * Lists the status history of an appointment, with each row showing a status message and when it
 * was created. getView writes the message and formats the creation time with a year/month/day
 * hour:minute pattern.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ConversationOperateBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppointDetailStatusAdapter extends BaseAdapter{
	private Context mContext;
	private List<ConversationOperateBean> statusList;
	LayoutInflater inflater ;
	
	public AppointDetailStatusAdapter(Context context, List<ConversationOperateBean> statusList){
		this.mContext = context;
		this.statusList = statusList;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return statusList.size();
	}

	@Override
	public ConversationOperateBean getItem(int position) {
		return statusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Built anew for every row; HH gives a 24-hour clock, so 2:05 in the afternoon shows as
		// 14:05, in the device's default time zone.
		SimpleDateFormat simpleDateFormat = 
				new SimpleDateFormat("yyyy/MM/dd HH:mm");
		
		View rowView = convertView;
		if(rowView == null){
			rowView = inflater.inflate(R.layout.appointment_status, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		}else{
			holder = (ViewHolder)rowView.getTag();
		}
		holder.getStatus().setText(getItem(position).getMessage());
		// The creation value is passed to Date as milliseconds since the epoch.
		holder.getStatusTime().setText(simpleDateFormat.format(new Date(getItem(position).getCreateDate())));

		return rowView;
	}
	
	private class ViewHolder{
		private View baseView;
		private TextView status;
		private TextView statusTime;
		
		private ViewHolder(View baseView){
			this.baseView = baseView;
		}
		
		/**
		 * Both getters look the view up in the row again on every call and overwrite the field, so
		 * the fields only ever hold the latest lookup.
		 */
		public TextView getStatus(){
			status = (TextView)baseView.findViewById(R.id.appointment_status);
			return status;
		}
		
		
		public TextView getStatusTime(){
			statusTime = (TextView)baseView.findViewById(R.id.appointment_statustime);
			return statusTime;
		}
		
	}

}
