/*
 * Feeds a list view with conversation time slots, one line of text per slot, converting each
 * stored GMT start and end time to local time before display. The type given at construction picks
 * the format for every row. Type 0 shows a weekday followed by the start and end hour:minute, and
 * any other value puts the local year-month-day in front of the times instead. Rows are reused
 * through a ViewHolder kept in the view's tag, which finds its text view once and caches it.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.TimeZoneUtil;

import java.util.List;

public class TopicTimeListViewAdapter extends BaseAdapter {

	private Context mContext;	
	private LayoutInflater inflater;
	private List<ConversationTime> conversationTimes;
	/**
	 * Only the four-argument constructor sets this; the three-argument one leaves it at 0.
	 */
	private long conversationId;//课程id
	private int type;
	
	public TopicTimeListViewAdapter(Context context, List<ConversationTime> conversationTimes, long conversationId, int type) {
		this.mContext = context;	
		this.conversationTimes = conversationTimes;
		this.conversationId = conversationId;
		inflater = LayoutInflater.from(mContext);
		this.type = type;
	}
	
	public TopicTimeListViewAdapter(Context context, List<ConversationTime> conversationTimes, int type) {
		this.mContext = context;	
		this.conversationTimes = conversationTimes;
		inflater = LayoutInflater.from(mContext);
		this.type = type;
	}
	


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return conversationTimes.size();
	}

	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public ConversationTime getItem(int position) {
		return conversationTimes.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	 public View getView(int position, View convertView, ViewGroup parent) { 
		 ViewHolder holder;
		 if(convertView == null){
			 convertView  = inflater.inflate(R.layout.time_item, null);
			 holder = new ViewHolder(convertView);
			 convertView.setTag(holder);
		 }else{
			holder = (ViewHolder)convertView.getTag();
		 }
		 
		 
		 if(type == 0){
			 // The local weekday is worked out from the stored week together with the GMT start
			 // time. When getLocalDayOfWeek answers -1, the stored week is shown unchanged.
			 int localWeek = TimeZoneUtil.getLocalDayOfWeek(getItem(position).getWeek(), getItem(position).getGmtStartTime());
			 if(localWeek==-1){
				 localWeek = getItem(position).getWeek();
			 }
			 
			 
			 // As used here, index 3 of the getLocalTime array is the hour and index 4 is the
			 // minute. Each is passed through getGoodHourOrMinute and joined as weekday, start
			 // hour:minute, a dash, then end hour:minute.
			 holder.getCaretopic_time().setText(SystemTool.getWeek(localWeek)+
						TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[3])+":"+
						TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[4])+"-"+
						TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil.getLocalTime(getItem(position).getGmtEndTime())[3])+":"+
						TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil.getLocalTime(getItem(position).getGmtEndTime())[4])
						);
		 }else{
			 // Indices 0 to 2 hold the year, month and day. Only the start time's date is shown,
			 // so a slot that ends on the next local day still shows its start date.
			 int year = TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[0];
			 int month = TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[1];
			 int day = TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[2];
			 
			 
			 int shour = TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[3];
			 int smin = TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[4];
			 
			 
			 
			 int ehour = TimeZoneUtil.getLocalTime(getItem(position).getGmtEndTime())[3];
			 int emin = TimeZoneUtil.getLocalTime(getItem(position).getGmtEndTime())[4];
			 
			// The text is built as year-month-day followed by start hour:minute-end hour:minute.
			// Every part except the year goes through getGoodHourOrMinute.
			StringBuilder time = new StringBuilder();
			time.append(year).append("-")
				.append(TimeZoneUtil.getGoodHourOrMinute(month)).append("-")
				.append(TimeZoneUtil.getGoodHourOrMinute(day)).append(" ")
				.append(TimeZoneUtil.getGoodHourOrMinute(shour)).append(":")				
				.append(TimeZoneUtil.getGoodHourOrMinute(smin)).append("-")
				.append(TimeZoneUtil.getGoodHourOrMinute(ehour)).append(":")				
				.append(TimeZoneUtil.getGoodHourOrMinute(emin));
			holder.getCaretopic_time().setText(time.toString());
		 }
		 
		 
		 return convertView;
	 }
	
	 /**
	  * Holds the row's single text view, which is looked up on its first request and reused after
	  * that.
	  */
	 private class ViewHolder {
		private View baseView; 
		private TextView caretopic_time;
		
		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}		
		
		public TextView getCaretopic_time() {
			if (caretopic_time == null) {
				caretopic_time = (TextView) baseView.findViewById(R.id.caretopic_time);
			}
			return caretopic_time;
		}

	}
	
	
}
