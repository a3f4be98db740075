/*
 * Lists conversation times stored in GMT and shows each one as a local weekday label plus local
 * start and end time, converted through TimeZoneUtil. When isConstriction is 1 the list is
 * collapsed to a fixed three rows. Otherwise every entry is shown. setIsConstriction does not
 * notify the adapter, so the caller must call notifyDataSetChanged after changing it.
 */
package com.cyrerex.supr.adapter;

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

public class TopicTimeAdapter extends BaseAdapter {
	private Context mContext;
	private List<ConversationTime> conversationTimes;
	private LayoutInflater inflater;
	private int isConstriction;

	public TopicTimeAdapter(Context contexxt,
			List<ConversationTime> conversationTimes, int isConstriction) {
		super();
		this.mContext = contexxt;
		this.conversationTimes = conversationTimes;
		this.inflater = LayoutInflater.from(this.mContext);
		this.isConstriction = isConstriction;
	}

	public int getIsConstriction() {
		return isConstriction;
	}

	public void setIsConstriction(int isConstriction) {
		this.isConstriction = isConstriction;
	}

	@Override
	public int getCount() {
		// In collapsed mode the count is 3 regardless of list size, so the list must hold at least
		// three entries, or getItem will go out of range.
		return this.isConstriction == 1 ? 3 : this.conversationTimes.size();
	}

	@Override
	public ConversationTime getItem(int position) {
		return this.conversationTimes.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder;
		if (null == view) {
			view = inflater.inflate(R.layout.time_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Works out the weekday in local time from the stored week and GMT start time, since
		// conversion can change the day.
		int w = TimeZoneUtil.getLocalDayOfWeek(getItem(position).getWeek(),
				getItem(position).getGmtStartTime());
		// -1 means no local weekday was produced, so the stored week value is shown unchanged.
		if (w == -1) {
			w = this.getItem(position).getWeek();
		}
		// Elements 3 and 4 of getLocalTime's array are used as hour and minute, each padded by
		// getGoodHourOrMinute. The result reads as the weekday label followed directly by start
		// "hh:mm-hh:mm" end, with no space after the label. getLocalTime is called once per field,
		// four times per row.
		holder.getCaretopic_time().setText(
				SystemTool.getWeek(w)
						+ TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil
								.getLocalTime(getItem(position).getGmtStartTime())[3])
						+ ":"
						+ TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil
								.getLocalTime(getItem(position).getGmtStartTime())[4])
						+ "-"
						+ TimeZoneUtil
								.getGoodHourOrMinute(TimeZoneUtil
										.getLocalTime(getItem(position).getGmtEndTime())[3])
						+ ":"
						+ TimeZoneUtil
								.getGoodHourOrMinute(TimeZoneUtil
										.getLocalTime(getItem(position).getGmtEndTime())[4]));

		return view;
	}

	/**
	 * Caches the single time TextView, looking it up on first use.
	 */
	private class ViewHolder {
		private View baseView;
		private TextView caretopic_time;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getCaretopic_time() {
			if (this.caretopic_time == null) {
				this.caretopic_time = (TextView) this.baseView
						.findViewById(R.id.caretopic_time);
			}
			return this.caretopic_time;
		}
	}
}
