/*
 * Lists ConversationTime slots as a local-time line with a weekday and start and end times, and
 * shows a check icon on the row at mSelectedIndex. The selected index is a list position, set at
 * construction or through setmSelectedIndex. A change shows only when rows are bound again, so the
 * adapter must be notified after setting it.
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
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.TimeZoneUtil;

import java.util.List;

public class SelectTimeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ConversationTime> conversationTimes;
	private Context mContext;
	private int mSelectedIndex;
	
	public SelectTimeAdapter(Context context,
			List<ConversationTime> conversationTimes,int selectedIndex) {
		mContext = context;
		this.conversationTimes = conversationTimes;
		inflater = LayoutInflater.from(mContext);
		mSelectedIndex=selectedIndex;
	}

	public int getmSelectedIndex() {
		return mSelectedIndex;
	}

	public void setmSelectedIndex(int mSelectedIndex) {
		this.mSelectedIndex = mSelectedIndex;
	}

	@Override
	public int getCount() {
		return conversationTimes.size();
	}

	@Override
	public ConversationTime getItem(int position) {
		return conversationTimes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.select_time_item, null);
			viewHolder = new ViewHolder(rowView);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();		
		}
		// A result of -1 is treated as no local weekday, and the stored week is used instead.
		int week=TimeZoneUtil.getLocalDayOfWeek(getItem(position).getWeek(), getItem(position).getGmtStartTime());
		if(week==-1){
			week=getItem(position).getWeek();
		}
		// Each array holds the local hour at index 0 and the minute at index 1, as the format
		// below reads them.
		int[] time_bengin=TimeZoneUtil.getLocalHourAndMinute(getItem(position).getGmtStartTime());
		int[] time_end=TimeZoneUtil.getLocalHourAndMinute(getItem(position).getGmtEndTime());
		// Values under 10 get a leading zero, so hour 9 and minute 5 give 09:05. The line is the
		// local-time prefix, the weekday name, then start - end.
		viewHolder.getCaretopic_time().setText("本地时间"+" "+ SystemTool.getWeek(week)
				+" "+(time_bengin[0]<10?("0"+time_bengin[0]):(time_bengin[0]))+":"+(time_bengin[1]<10?("0"+time_bengin[1]):(time_bengin[1]))+" - "
				+(time_end[0]<10?("0"+time_end[0]):(time_end[0]))+":"+(time_end[1]<10?("0"+time_end[1]):(time_end[1])));
		
		if(position==mSelectedIndex){
			viewHolder.getSelectedIV().setVisibility(View.VISIBLE);
			viewHolder.getSelectedIV().setBackgroundResource(R.drawable.htxq_yysj_ic_ok);
		}else{
			// INVISIBLE keeps the icon's space, so selected and unselected rows keep the same
			// layout. An index outside 0 to count-1, such as -1, checks no row.
			viewHolder.getSelectedIV().setVisibility(View.INVISIBLE);	
		}
		
		return rowView;
	}

	private class ViewHolder {
		private TextView caretopic_time;

		public TextView getCaretopic_time() {
			if (caretopic_time == null) {
				caretopic_time = (TextView) baseView.findViewById(R.id.caretopic_time);
			}
			return caretopic_time;
		}
		private ImageView selectedIV;
		private View baseView;
        public ViewHolder(View baseView) {
        	this.baseView = baseView;
        }
		public ImageView getSelectedIV() {
			if(selectedIV == null){
				selectedIV = (ImageView) baseView.findViewById(R.id.is_selected_iv);
			}
			return selectedIV;
		}

	}
}
