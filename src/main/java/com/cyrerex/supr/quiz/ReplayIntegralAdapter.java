/*
 * Binds a list of ReplayList records to rows of replay_integral_item, one row per record, showing
 * a relative time, a description that depends on the record type, and the reward points. getView
 * reuses recycled row views through a ViewHolder kept in each view's tag. The holder looks up each
 * TextView only the first time it is asked for it.
 */
package com.cyrerex.supr.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ReplayList;
import com.cyrerex.supr.utils.SystemTool;

import java.util.List;

/**
 * 回答列表适配器
 */
public class ReplayIntegralAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference and not copied, so the owner may change this list, but it must then call
	 * notifyDataSetChanged for the rows to update.
	 */
	private List<ReplayList> wealthItems;

	public ReplayIntegralAdapter(Context context,
			List<ReplayList> wealthItems) {
		this.mContext = context;
		this.wealthItems = wealthItems;
	}
	@Override
	public int getCount() {
		return wealthItems.size();
	}

	@Override
	public ReplayList getItem(int position) {
		return wealthItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row and holder are made only when the ListView has no recycled view to offer;
		// otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.replay_integral_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.getTimetextView().setText(SystemTool.getTimeLogic(getItem(position).getCreateDateTime()));
		// The name is trimmed before it is cut, so a ten-character name "abcdefghij" is shown as
		// "abcdefgh...", while an eight-character name is shown whole.
		String question=getItem(position).getQuestionName().trim();
		if(question.length()>8){
			question=question.substring(0, 8)+"...";
		}
		// Only types 0 and 1 set this text; any other type leaves the TextView holding whatever it
		// had, including text from a recycled row.
		if(getItem(position).getType()==0){
			holder.getInformationvView().setText("回答问题：" +question);
		}else
		if(getItem(position).getType()==1){
			holder.getInformationvView().setText("回答被采纳：" +question);
		}
		
		holder.getMoneytextView().setText("系统奖励 "+getItem(position).getRewardPoint()+"学饼");
		return convertView;
	}

	private class ViewHolder {
		private TextView informationvView;
		private TextView timetextView;
		private TextView moneytextView;
		private View baseView;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getInformationvView() {
			if (informationvView == null) {
				informationvView = (TextView) baseView
						.findViewById(R.id.senior_wealth_information);
			}
			return informationvView;
		}
		public TextView getTimetextView() {
			if (timetextView == null) {
				timetextView = (TextView) baseView
						.findViewById(R.id.wealthitem_time);
			}
			return timetextView;
		}
		public TextView getMoneytextView() {
			if (moneytextView == null) {
				moneytextView = (TextView) baseView
						.findViewById(R.id.wealthitem_money);
			}
			return moneytextView;
		}
		
	}

}
