/*
 * Fills an endlessly repeating list with one line per FinishedSchoolOrLanguageData: a sentence
 * naming the consultant and the student, plus a time. The type string picks the wording and the
 * time field. "0" uses the school-selection sentence with stuSubmitTime, "1" uses the study-plan
 * sentence with createTime, and any other value blanks the text. Rows come from getItem, which
 * maps any list position back onto dataList.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.FinishedSchoolOrLanguageData;
import com.cyrerex.supr.utils.TimeUtils;

import java.util.List;

/**
 * 顾问推荐
 * 
 */
public class OkMethodAdapter extends BaseAdapter {

	private Context context;
	private List<FinishedSchoolOrLanguageData> dataList;
	private LayoutInflater inflater;
	private String type;

	public OkMethodAdapter(Context context,
			List<FinishedSchoolOrLanguageData> dataList, String type) {
		this.context = context;
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
		this.type = type;
	}

	@Override
	public int getCount() {
		// Reports an endless list, or no rows when dataList is empty, so scrolling never reaches
		// an end. getItem wraps the position back into dataList.
		if (dataList.isEmpty()) {
			return 0;
		}
		return Integer.MAX_VALUE;
	}

	@Override
	public FinishedSchoolOrLanguageData getItem(int position) {
		// Wraps the position: with 3 items, position 7 gives 7 % 3 = 1. The list asks only for
		// positions below getCount, which is 0 for an empty dataList, so the modulo never divides
		// by zero.
		return dataList.get(position % dataList.size());
	}

	@Override
	public long getItemId(int position) {
		// Returns the raw position, so ids keep growing past dataList.size() while the items
		// repeat.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.method_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if ("0".equals(type)) {
			viewHolder.getTextTV().setText(
					getItem(position).getConsultanceName() + "为"
							+ getItem(position).getStudentName() + "同学制定了一套选校方案");
			viewHolder.getTimeTV().setText(
					TimeUtils.parseTime2(getItem(position).getStuSubmitTime()));
		} else if ("1".equals(type)) {
			viewHolder.getTextTV().setText(
					getItem(position).getConsultanceName() + "为"
							+ getItem(position).getStudentName() + "同学制定了一套学习方案");
			viewHolder.getTimeTV().setText(
					TimeUtils.parseTime2(getItem(position).getCreateTime()));
		} else {
			viewHolder.getTextTV().setText("");
		}
		return convertView;
	}

	/**
	 * Looks up each TextView once, on first use, and keeps it for later binds of the same recycled
	 * row.
	 */
	private class ViewHolder {
		private View baseView;
		private TextView timeTV;
		private TextView textTV;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		private TextView getTextTV() {
			if (textTV == null) {
				textTV = (TextView) baseView.findViewById(R.id.text_tv);
			}
			return textTV;
		}

		private TextView getTimeTV() {
			if (timeTV == null) {
				timeTV = (TextView) baseView.findViewById(R.id.time_tv);
			}
			return timeTV;
		}
	}
}
