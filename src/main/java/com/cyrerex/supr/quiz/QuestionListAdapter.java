/*
 * Binds the question beans to list rows. Each row is inflated once, and its four text views are
 * cached in a ViewHolder stored as the row's tag, so a recycled row skips the findViewById
 * lookups.
 */
package com.cyrerex.supr.quiz;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.MyQuestionBean;

import java.util.List;

/**
 * Rows of MyQuestionActivity: the question text, its time, its number of answers and its state
 * (isFinish 0 open, 1 closed, else ended).
 */
public class QuestionListAdapter extends BaseAdapter {

	private Activity mContext;
	private List<MyQuestionBean> list;

	public QuestionListAdapter(Activity context, List<MyQuestionBean> list) {
		this.mContext = context;
		// The list is kept by reference, not copied, so changes to it show once the adapter is
		// told its data changed.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyQuestionBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so it stays stable only while the list order does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with false applies the row's layout params without attaching the
			// row here; the ListView attaches the returned view.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myquestion_list_item, parent, false);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.question_content);
			holder.time = (TextView) convertView.findViewById(R.id.question_time);
			holder.replyNum = (TextView) convertView.findViewById(R.id.question_reply_num);
			holder.status = (TextView) convertView.findViewById(R.id.question_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyQuestionBean bean = getItem(position);
		holder.content.setText(bean.getContent());
		holder.time.setText(bean.getCreateTime());
		// A null reply count is shown as zero, for example null gives "0个回答".
		holder.replyNum.setText((bean.getReplyNum() == null ? "0" : bean.getReplyNum()) + "个回答");
		if (bean.getIsFinish() == 0) {
			holder.status.setText("开放中");
			// Both branches set a colour, because a recycled row would otherwise keep the red
			// colour of an open question it showed before.
			holder.status.setTextColor(Color.parseColor("#FF0000"));
		} else {
			holder.status.setText(bean.getIsFinish() == 1 ? "已关闭" : "已结束");
			holder.status.setTextColor(Color.parseColor("#999999"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView content;
		TextView time;
		TextView replyNum;
		TextView status;
	}
}
