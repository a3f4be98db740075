/*
 * Renders label chips from LabelManagerItem records, picking each chip's text and background from
 * the item's type string. Type 2 named "+" becomes an add chip with no text. Type 0 shows the tag
 * name and type 1 the school name. Any other type only raises a data-error toast. The type passed
 * to the constructor decides whether the count is trimmed, and the holder finds its TextView
 * lazily on first use.
 */
package com.cyrerex.supr.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.LabelManagerItem;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

/**
 * 
 * create task:发帖标签适配器
 * 
 */

public class CreateQuizLabelAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<LabelManagerItem> dataList;
	/**
	 * Stays 0 when the two-argument constructor is used, which selects the trimming rule in
	 * getCount.
	 */
	private int type;
	private Activity mActivity;

	public CreateQuizLabelAdapter(Activity activity, List<LabelManagerItem> dataList) {
		mActivity = activity;
		mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataList = dataList;
	}

	/**
	 * @param type
	 *            =1 不用去除+号
	 */
	public CreateQuizLabelAdapter(Activity activity, List<LabelManagerItem> dataList, int type) {
		mActivity = activity;
		mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataList = dataList;
		this.type = type;
	}

	@Override
	public int getCount() {
		// With type 1 every item is shown. Otherwise a list of exactly 4 shows 3, and any other
		// size is shown in full; for example, 5 gives 5.
		if (type == 1) {
			return dataList.size();
		} else
			return (dataList.size() == 4) ? 3 : dataList.size();
	}

	@Override
	public LabelManagerItem getItem(int position) {
		// Unlike the picture adapters, this returns the actual record at the position.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskDetailHolder vh;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_create_quiz_label, null);
			vh = new TaskDetailHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (TaskDetailHolder) convertView.getTag();
		}
		// 自己添加的+号标签类型为2
		if ("2".equals(dataList.get(position).getType())
				&& "+".equals(dataList.get(position).getCtagName())) {
			// The text is cleared so a recycled chip does not show an old label over the add icon.
			vh.getTextView().setText("");
			vh.getTextView().setBackgroundResource(R.drawable.label_add_icon);
		} else if ("0".equals(dataList.get(position).getType())) {
			// 公共标签为0
			vh.getTextView().setText(dataList.get(position).getCtagName());
			vh.getTextView().setBackgroundResource(R.drawable.label_normal_bg);
		} else if ("1".equals(dataList.get(position).getType())) {
			// 学校标签类型为1
			vh.getTextView().setText(dataList.get(position).getSchoolCname());
			vh.getTextView().setBackgroundResource(R.drawable.label_normal_bg);
		} else {
			// This branch leaves the text and background the recycled view already had. The toast
			// repeats each time the row is drawn.
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
		}
		return convertView;
	}

	/**
	 * @param dataList
	 *            要设置的 dataList
	 */
	public void setDataList(List<LabelManagerItem> dataList) {
		this.dataList = dataList;
	}

	public class TaskDetailHolder {

		private View baseView;
		private TextView textView;

		public TaskDetailHolder(View base) {
			baseView = base;
		}

		public TextView getTextView() {
			// The lookup runs once per holder, and later calls return the cached view.
			if (textView == null) {
				textView = (TextView) baseView.findViewById(R.id.label_tv);
			}
			return textView;
		}

	}
}
