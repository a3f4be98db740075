/*
 * Lists weekly time slots, each row showing a weekday label, the start and end times and an on/off
 * switch image. The switch follows the TopicTime's isSelected string, where "1" means on. A tap on
 * the switch flips that flag on the TopicTime object in the list passed in, so the caller's list
 * sees the change. It then calls notifyDataSetChanged so that rows redraw. Rows are recycled
 * through a tagged ViewHolder.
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
import com.cyrerex.supr.pojo.TopicTime;
import com.cyrerex.supr.utils.SystemTool;

import java.util.List;

public class TopicTimeAdapt extends BaseAdapter {
	private Context mContext;
	private List<TopicTime> mTopicTimeList;
	LayoutInflater inflater;

	public TopicTimeAdapt(Context context, List<TopicTime> topicTimeList) {
		super();
		this.mContext = context;
		this.mTopicTimeList = topicTimeList;
		inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {

		return this.mTopicTimeList.size();
	}

	@Override
	public TopicTime getItem(int arg0) {
		return this.mTopicTimeList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.adapter_topic_time, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Builds text such as the weekday label from SystemTool.getWeek, three spaces, then
		// "start-end" from the slot's preformatted strings.
		holder.getTopicTimeTV().setText(SystemTool.getWeek(getItem(pos).getDayOfWeek()) + "   "+ getItem(pos).getStartTimeStr() + "-" + getItem(pos).getEndTimeStr());
		// Any value other than "1", including null or "0", shows the off image.
		if ("1".equals(getItem(pos).getIsSelected())) {
			holder.getIsSelectedIV().setImageResource(R.drawable.sjsz_switch_on);
		} else {
			holder.getIsSelectedIV().setImageResource(R.drawable.sjsz_switch_off);
		}
		// The listener is replaced on every bind, so a recycled row acts on the position it
		// currently shows, captured through the final pos.
		holder.getIsSelectedIV().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取选中状态
				if ("1".equals(getItem(pos).getIsSelected())) {
					// Writes "0" or "1" straight into the model, and the row rebinds from these
					// values.
					getItem(pos).setIsSelected("0");
				}else {
					getItem(pos).setIsSelected("1");
				}
				// Without this call the switch image keeps its old state until the list is
				// scrolled.
				notifyDataSetChanged();
			}
		});
		
		return view;
	}
	
	/**
	 * Looks up child views on first access and caches them, so later binds of a recycled row skip
	 * findViewById.
	 */
	private class ViewHolder {
		private View baseView;
		private TextView topicTimeTV;
		private ImageView isSelectedIV;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getTopicTimeTV() {
			if (topicTimeTV == null) {
				topicTimeTV = (TextView) baseView.findViewById(R.id.topic_time_tv);
			}
			return topicTimeTV;
		}

		public ImageView getIsSelectedIV() {
			if (isSelectedIV == null) {
				isSelectedIV = (ImageView) baseView.findViewById(R.id.topic_time_on_off_iv);
			}
			return isSelectedIV;
		}

	}
}
