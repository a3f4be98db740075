/*
 * Lists the time slots of one conversation topic as text rows, and every row opens TopicActivity
 * for the same conversation id when tapped. getView builds a weekday string localized through
 * TimeZoneUtil. It adds start and end clock times formatted from the GMT epoch values in the
 * device's default time zone, then a fixed local marker. ViewHolder is kept in the view tag but
 * looks its TextView up again on every access.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.ui.home.topic.TopicActivity;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.TimeZoneUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SeniorTopicTimeAdapter extends BaseAdapter {
	private Context mContext;
	private List<ConversationTime> conversationTimes;
	private long conversationId;

	public SeniorTopicTimeAdapter(Context mContext,
			List<ConversationTime> conversationTimes, long conversationId) {
		this.mContext = mContext;
		this.conversationTimes = conversationTimes;
		this.conversationId = conversationId;
	}

	@Override
	public int getCount() {
		return conversationTimes.size();
	}

	@Override
	public Object getItem(int position) {
		return conversationTimes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A LayoutInflater is obtained on each call because the constructor does not keep one.
		LayoutInflater inflater = LayoutInflater.from(mContext);

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.senior_topic_time_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StringBuilder timeBuilder = new StringBuilder();
		// SimpleDateFormat uses the default time zone, so the epoch milliseconds print as local
		// clock time, for example 14:00 GMT shows as 22:00 on a GMT+8 device.
		SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
		 // A result of -1 from the time-zone helper falls back to the slot's stored weekday.
		 int w = TimeZoneUtil.getLocalDayOfWeek(conversationTimes.get(position).getWeek(), conversationTimes.get(position).getGmtStartTime());
		 if (w==-1) {
			 w=conversationTimes.get(position).getWeek();
		}
		timeBuilder.append(SystemTool.getWeek(w)).append(" "+simpleTimeFormat.format(new Date((conversationTimes.get(position)).getGmtStartTime()))).append("-" + simpleTimeFormat.format(new Date(conversationTimes.get(position).getGmtEndTime())))
				.append(" ( 本地  )");

		holder.getTime_item().setText(timeBuilder);
		// Every row gets the same target, because conversationId belongs to the adapter and not to
		// the slot at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TopicActivity.class);
				intent.putExtra("conversationId", conversationId);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private View baseView;

		private TextView time_item;

		private ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		/**
		 * Calls findViewById on every call without caching, unlike the lazy getters in the other
		 * holders.
		 */
		public TextView getTime_item() {
			time_item = (TextView) baseView
					.findViewById(R.id.senior_topic_time_item);

			return time_item;
		}
	}

}
