/*
 * Backs a list of conversation time slots, one row per slot, in which the user picks one slot.
 * getView converts each slot's GMT start and end into a local weekday and hh:mm text. It marks the
 * row at mSelectedIndex with a check image, and marks other rows by their isUsed flag. ViewHolder
 * is stored as the row's tag and finds its child views lazily, so recycled rows skip repeated
 * findViewById calls. Callers change the selection through setmSelectedIndex and must then refresh
 * the list themselves.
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
import com.cyrerex.supr.pojo.ConversationTimeHasIsUsedInfo;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.TimeZoneUtil;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

public class SelectTimeAdapterNew extends android.widget.BaseAdapter {

	private Context mContext;
	private List<ConversationTimeHasIsUsedInfo> conversationTimes;
	private LayoutInflater inflater;
	/**
	 * Position of the highlighted row; a value outside 0..getCount()-1 leaves every row
	 * unselected.
	 */
	private int mSelectedIndex;

	public int getmSelectedIndex() {
		return mSelectedIndex;
	}

	/**
	 * Only stores the index and does not call notifyDataSetChanged, so visible rows keep their old
	 * marks until the caller refreshes the adapter.
	 */
	public void setmSelectedIndex(int mSelectedIndex) {
		this.mSelectedIndex = mSelectedIndex;
	}

	public SelectTimeAdapterNew(Context mContext,
			List<ConversationTimeHasIsUsedInfo> conversationTimes,
			int selectedIndex) {
		this.mContext = mContext;
		this.conversationTimes = conversationTimes;
		this.inflater = LayoutInflater.from(mContext);
		this.mSelectedIndex = selectedIndex;

	}

	@Override
	public int getCount() {
		return conversationTimes.size();
	}

	@Override
	public ConversationTimeHasIsUsedInfo getItem(int position) {
		return conversationTimes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.select_time_item_new, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		 // Works out the weekday in local time from the GMT weekday and start time; when the
		 // helper returns -1, the slot's own weekday is used unchanged.
		 int w = TimeZoneUtil.getLocalDayOfWeek(getItem(position).getWeek(), getItem(position).getGmtStartTime());
		 if (w==-1) {
			 w=getItem(position).getWeek();
		}
		 
		// Each array holds the local hour at index 0 and the minute at index 1.
		int[] localStart = TimeZoneUtil.getLocalHourAndMinute(getItem(position).getGmtStartTime());
		int[] localEnd = TimeZoneUtil.getLocalHourAndMinute(getItem(position).getGmtEndTime());
		
		// Pads each number to two digits after a fixed label and the weekday, for example hour 9
		// and minute 5 become "09:05", giving "... 09:05 - 10:30".
		holder.getCaretopic_time().setText(
				"本地时间 " + SystemTool.getWeek(w)
				+ " "
				+ (localStart[0]<10?"0"+localStart[0]:localStart[0]) + ":"
				+(localStart[1]<10?"0"+localStart[1]:localStart[1]) + " - "
				+(localEnd[0]<10?"0"+localEnd[0]:localEnd[0])+ ":"
				+(localEnd[1]<10?"0"+localEnd[1]:localEnd[1]));
		// The selected row shows only the check image and hides the used marker, whatever its
		// isUsed value.
		if (position == mSelectedIndex) {
			holder.getSelectedIV().setVisibility(View.VISIBLE);
			holder.getIsUsedTV().setVisibility(View.GONE);
		} else {
			
			holder.getSelectedIV().setVisibility(View.GONE);
			// isUsed 0 hides the marker; 1 shows it with the layout's original text; any other
			// value shows a toast and error text on every bind of that row.
			if (getItem(position).getIsUsed()==0) {
				holder.getIsUsedTV().setVisibility(View.GONE);
			} else if(getItem(position).getIsUsed()==1){
				holder.getIsUsedTV().setVisibility(View.VISIBLE);
				// getIsUsedTV() runs before its argument is read, so isUsedText is filled in time,
				// and a reused row that last showed the error text gets its original text back.
				holder.getIsUsedTV().setText(holder.isUsedText);
			}else {
				ToastUtil.toastShort(mContext, "时间适配器异常");
				holder.getIsUsedTV().setVisibility(View.VISIBLE);
				holder.getIsUsedTV().setText("时间适配器异常");
			}
		}
		
		return rowView;
	}

	private class ViewHolder {

		private View baseView;
		private TextView caretopic_time;
		private ImageView selectedIV;
		private TextView isUsedTV;
		private CharSequence isUsedText;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getCaretopic_time() {
			if (caretopic_time == null) {
				caretopic_time = (TextView) baseView
						.findViewById(R.id.caretopic_time);
			}
			return caretopic_time;
		}

		public ImageView getSelectedIV() {
			if (selectedIV == null) {
				selectedIV = (ImageView) baseView
						.findViewById(R.id.is_selected_iv);
			}
			return selectedIV;
		}

		public TextView getIsUsedTV() {
			if (isUsedTV == null) {
				isUsedTV = (TextView) baseView.findViewById(R.id.is_used_tv);
				// Keeps the text defined in the layout, captured on the first lookup before any
				// setText on this row, so that text can be restored later.
				isUsedText = isUsedTV.getText();
			}
			return isUsedTV;
		}
	}
}
