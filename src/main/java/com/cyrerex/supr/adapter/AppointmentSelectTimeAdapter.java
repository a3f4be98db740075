/*
 * Lists bookable appointment slots, converted from GMT to local time, and marks the one currently
 * selected. For each row, getView uses TimeZoneUtil to turn the slot's stored weekday and GMT
 * start and end times into a local weekday and hour:minute pairs. It writes them as "local time
 * <weekday> HH:MM - HH:MM" and shows the tick image only on the row at mSelectedIndex. Callers
 * move the selection with setmSelectedIndex and must then refresh the list for the tick to follow.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.TimeZoneUtil;

import java.util.List;

public class AppointmentSelectTimeAdapter extends BaseAdapter{
	private Context mContext;
	private List<ConversationTime> conversationTimeBeans;
	private LayoutInflater inflater;
	/**
	 * Position of the selected row; a value outside 0..count-1, such as -1, leaves every tick
	 * hidden.
	 */
	private int mSelectedIndex;
	
	public AppointmentSelectTimeAdapter(Context context, 
			List<ConversationTime> conversationTimeBeans, int selectedIndex){
		this.mContext = context;
		this.conversationTimeBeans = conversationTimeBeans;
		inflater = LayoutInflater.from(mContext);
		this.mSelectedIndex = selectedIndex;
	}
	
	public int getmSelectedIndex() {
		return mSelectedIndex;
	}

	public void setmSelectedIndex(int mSelectedIndex) {
		this.mSelectedIndex = mSelectedIndex;
	}

	@Override
	public int getCount() {
		return conversationTimeBeans.size();
	}

	@Override
	public ConversationTime getItem(int position) {
		return conversationTimeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		View rowView = convertView;
		if(rowView == null){
			rowView = inflater.inflate(R.layout.select_time_item, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		}else{
			holder = (ViewHolder)rowView.getTag();
		}
		
		// Logs the raw weekday and GMT start time of each row as it is bound.
		MyLoger.error(getItem(position).getWeek() + "" + getItem(position).getGmtStartTime());
		
		int w = TimeZoneUtil.getLocalDayOfWeek(getItem(position).getWeek(), getItem(position).getGmtStartTime());
		// A return of -1 means no local weekday was derived, so the stored weekday is used
		// unchanged.
		if(w == -1)w=getItem(position).getWeek();
		int[] localStart = TimeZoneUtil.getLocalHourAndMinute(getItem(position).getGmtStartTime());
		int[] localEnd = TimeZoneUtil.getLocalHourAndMinute(getItem(position).getGmtEndTime());
		
		// Hours and minutes under 10 get a leading zero, so a local start of {9, 5} and end of
		// {10, 30} print as 09:05 - 10:30.
		holder.getCaretopic_time().setText("本地时间 " 
				+ SystemTool.getWeek(w) + " " + 
				(localStart[0] < 10 ? "0" +localStart[0] : localStart[0]) + ":" + 
				(localStart[1] < 10 ? "0" +localStart[1] : localStart[1]) + " - " +
				(localEnd[0] < 10 ? "0" +localEnd[0] : localEnd[0]) + ":" + 
				(localEnd[1] < 10 ? "0" +localEnd[1] : localEnd[1]));
		if(position == mSelectedIndex){
			holder.getSelectedIV().setVisibility(View.VISIBLE);
			holder.getSelectedIV().setBackgroundResource(R.drawable.htxq_yysj_ic_ok);
		}else{
			// Reset explicitly because a recycled row may have shown the tick for an earlier
			// position.
			holder.getSelectedIV().setVisibility(View.INVISIBLE);
		}
		return rowView;
	}
	
	private class ViewHolder{
		private View baseView;
		private TextView caretopic_time;
		private ImageView selectedIV;
		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getCaretopic_time() {
			if(caretopic_time==null){
				caretopic_time = (TextView)baseView.findViewById(R.id.caretopic_time);
			}
			return caretopic_time;
		}
		
		public ImageView getSelectedIV(){
			if(selectedIV == null){
				selectedIV = (ImageView)baseView.findViewById(R.id.is_selected_iv);
			}
			return selectedIV;
		}
	}

}
