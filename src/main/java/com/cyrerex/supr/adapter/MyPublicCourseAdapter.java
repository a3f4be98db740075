/*
 * Binds TopicInfo records to rows of the my_public_course_item layout. Each row shows the senior's
 * photo, a mode icon, a shortened senior name, the title, up to two tag labels built from the
 * school and major names, and a local start time. The ViewHolder looks each child view up lazily
 * and keeps it in the row's tag, so recycled rows skip both the lookup and the inflation.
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
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.pojo.TopicInfo;
import com.cyrerex.supr.utils.TimeZoneUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPublicCourseAdapter extends BaseAdapter {

	/**
	 * Held by reference, and getItem is read again for each field during a bind.
	 */
	private List<TopicInfo> topicInfos;
	private LayoutInflater inflater;
	private Context mContext;

	public MyPublicCourseAdapter(Context context, List<TopicInfo> topicInfos) {
		this.mContext = context;
		this.topicInfos = topicInfos;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return topicInfos.size();
	}

	@Override
	public TopicInfo getItem(int position) {
		return topicInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder holder = null;

		// A new row and holder are made only when nothing is recycled. Otherwise the holder comes
		// from the tag.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.my_public_course_item, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// 设置头像
		ImageLoader.getInstance().DisplayImage(
				getItem(position).getSeniorHeader() + "-ratio200",
				holder.getTopic_small_photo(), "head");
		// 设置图标
		if (getItem(position).getModeId() == 0) {
			holder.getTypeIV().setImageResource(R.drawable.public_course_icon);
		} else if (getItem(position).getModeId() == 1) {
			holder.getTypeIV().setImageResource(R.drawable.public_course_icon);
		} else if (getItem(position).getModeId() == 2) {
			holder.getTypeIV().setImageResource(R.drawable.arena_icon);
		} else {
			holder.getTypeIV().setImageResource(R.drawable.public_course_icon);
		}

		// A name longer than 4 characters is cut to its first 4 characters plus ".", so a
		// 6-character name shows 4 characters and a dot. A null or empty name clears the text so a
		// recycled row shows no old name.
		if (getItem(position).getSeniorName() != null
				&& !"".equals(getItem(position).getSeniorName())) {
			if ((getItem(position).getSeniorName()).length() > 4) {
				holder.getSenior_name().setText(
						(getItem(position).getSeniorName()).substring(0, 4)
								+ ".");
			} else {
				holder.getSenior_name()
						.setText(getItem(position).getSeniorName());
			}

		} else {
			holder.getSenior_name().setText("");
		}

		holder.getTopic_title().setText(getItem(position).getTitle());
		// Tags are collected in order, school then major, skipping null or empty values, so this
		// list holds 0 to 2 entries. Every label except the last gets " , " appended: with both
		// present, the first label shows "school , " and the second shows "major".
		List<String> list = new ArrayList<String>();
		if (getItem(position).getSchoolName() != null
				&& !"".equals(getItem(position).getSchoolName())) {
			list.add(getItem(position).getSchoolName());
		}
		if (getItem(position).getMajorName() != null
				&& !"".equals(getItem(position).getMajorName())) {
			list.add(getItem(position).getMajorName());
		}

		// Unused labels are hidden rather than cleared, since a recycled row may have shown more
		// tags before.
		if (list.size() == 0) {
			holder.getSenior_biaoqian_one().setVisibility(View.GONE);
			holder.getSenior_biaoqian_two().setVisibility(View.GONE);
			holder.getSenior_biaoqian_three().setVisibility(View.GONE);
		} else if (list.size() == 1) {
			holder.getSenior_biaoqian_one().setVisibility(View.VISIBLE);
			holder.getSenior_biaoqian_two().setVisibility(View.GONE);
			holder.getSenior_biaoqian_three().setVisibility(View.GONE);
			holder.getSenior_biaoqian_one().setText(list.get(0));
		} else if (list.size() == 2) {
			holder.getSenior_biaoqian_one().setVisibility(View.VISIBLE);
			holder.getSenior_biaoqian_two().setVisibility(View.VISIBLE);
			holder.getSenior_biaoqian_three().setVisibility(View.GONE);
			holder.getSenior_biaoqian_one().setText(list.get(0) + " , ");
			holder.getSenior_biaoqian_two().setText(list.get(1));
		} else if (list.size() == 3) {
			holder.getSenior_biaoqian_one().setVisibility(View.VISIBLE);
			holder.getSenior_biaoqian_two().setVisibility(View.VISIBLE);
			holder.getSenior_biaoqian_three().setVisibility(View.VISIBLE);
			holder.getSenior_biaoqian_one().setText(list.get(0) + " , ");
			holder.getSenior_biaoqian_two().setText(list.get(1) + " , ");
			holder.getSenior_biaoqian_three().setText(list.get(2));
		}

		List<ConversationTime> timeList = getItem(position)
				.getConversationTimes();
		// A time is shown only when there is exactly one conversation time. A null list, an empty
		// list or several times clear the text.
		if (timeList != null && timeList.size() == 1) {
			// getLocalTime converts the GMT start time into local fields. This code reads indexes
			// 0 to 4 as year, month, day, hour and minute, calling it once per field on the same
			// input.
			int year1 = TimeZoneUtil.getLocalTime(timeList.get(0)
					.getGmtStartTime())[0];// 年
			int month1 = TimeZoneUtil.getLocalTime(timeList.get(0)
					.getGmtStartTime())[1];// 月
			int day1 = TimeZoneUtil.getLocalTime(timeList.get(0)
					.getGmtStartTime())[2];// 日
			int hour1 = TimeZoneUtil.getLocalTime(timeList.get(0)
					.getGmtStartTime())[3];// 小时
			int minute1 = TimeZoneUtil.getLocalTime(timeList.get(0)
					.getGmtStartTime())[4];// 分钟
			StringBuilder sb = new StringBuilder();
			// Builds "本地 year-month-day hour:minute", with month, day, hour and minute each passed
			// through TimeZoneUtil.getGoodHourOrMinute.
			sb.append("本地").append(" ").append(year1).append("-")
					.append(TimeZoneUtil.getGoodHourOrMinute(month1))
					.append("-")
					.append(TimeZoneUtil.getGoodHourOrMinute(day1)).append(" ")
					.append(TimeZoneUtil.getGoodHourOrMinute(hour1))
					.append(":")
					.append(TimeZoneUtil.getGoodHourOrMinute(minute1));
			holder.getTimeTV().setText(sb.toString());
		} else {
			holder.getTimeTV().setText("");
		}

		return rowView;
	}

	/**
	 * Each getter finds its view in baseView on first call and returns the kept field after that.
	 */
	private class ViewHolder {

		private View baseView;
		private ImageView topic_small_photo;
		private TextView senior_name;
		private TextView topic_title;
		private TextView senior_biaoqian_one;
		private TextView senior_biaoqian_two;
		private TextView senior_biaoqian_three;
		private ImageView typeIV;
		private TextView timeTV;

		public ViewHolder(View baseView) {
			this.baseView = baseView;

		}

		public TextView getTimeTV() {

			if (timeTV == null) {
				timeTV = (TextView) baseView.findViewById(R.id.time_tv);
			}
			return timeTV;
		}

		public ImageView getTopic_small_photo() {
			if (topic_small_photo == null) {
				topic_small_photo = (ImageView) baseView
						.findViewById(R.id.topic_small_photo);
			}
			return topic_small_photo;
		}

		public TextView getSenior_name() {
			if (senior_name == null) {
				senior_name = (TextView) baseView
						.findViewById(R.id.screen_senior_name);
			}
			return senior_name;
		}

		public TextView getTopic_title() {
			if (topic_title == null) {
				topic_title = (TextView) baseView
						.findViewById(R.id.screen_topic_title);
			}
			return topic_title;
		}

		public TextView getSenior_biaoqian_one() {
			if (senior_biaoqian_one == null) {
				senior_biaoqian_one = (TextView) baseView
						.findViewById(R.id.senior_biaoqian_one);
			}
			return senior_biaoqian_one;
		}

		public TextView getSenior_biaoqian_two() {
			if (senior_biaoqian_two == null) {
				senior_biaoqian_two = (TextView) baseView
						.findViewById(R.id.senior_biaoqian_two);
			}
			return senior_biaoqian_two;
		}

		public TextView getSenior_biaoqian_three() {
			if (senior_biaoqian_three == null) {
				senior_biaoqian_three = (TextView) baseView
						.findViewById(R.id.senior_biaoqian_three);
			}
			return senior_biaoqian_three;
		}

		public ImageView getTypeIV() {
			if (typeIV == null) {
				typeIV = (ImageView) baseView.findViewById(R.id.type_iv);
			}
			return typeIV;
		}

	}

}
