/*
 * Shows a list of reward amounts as text cells and highlights the cell whose amount equals the
 * current reward with the "on" background and color; every other cell gets the "off" style. The
 * reward comes from the constructor and can be changed with setReward, and each recycled cell's
 * holder caches its single text view.
 */
package com.cyrerex.supr.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;

import java.util.List;

public class QuizRewardAdapter extends BaseAdapter {

	private List<Integer> moneyList;
	private Context mContext;
	private LayoutInflater inflater;

	private int reward;

	/**
	 * Only stores the value; cells already drawn keep their style until the adapter redraws them,
	 * for example after notifyDataSetChanged.
	 */
	public void setReward(int reward) {
		this.reward = reward;
	}

	public QuizRewardAdapter(Context mContext, List<Integer> moneyList,
			int reward) {
		this.mContext = mContext;
		this.moneyList = moneyList;
		this.reward = reward;

		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return moneyList.size();
	}

	@Override
	public Integer getItem(int position) {
		return moneyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.quizrewarditem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The Integer item is unboxed, so amounts are compared by value; with a reward of 5, only
		// the cell showing 5 is highlighted. Both branches set the background and the color, so a
		// recycled cell loses any earlier highlight.
		if (reward == getItem(position)) {
			holder.getQuizrewad_text().setBackground(
					mContext.getResources().getDrawable(
							R.drawable.quiz_money_on));
			holder.getQuizrewad_text().setTextColor(
					mContext.getResources().getColor(R.color.color_039fda));
		} else {
			holder.getQuizrewad_text().setBackground(
					mContext.getResources().getDrawable(
							R.drawable.quiz_money_off));
			holder.getQuizrewad_text().setTextColor(
					mContext.getResources().getColor(R.color.color_b4b4b4));
		}

		holder.getQuizrewad_text().setText(getItem(position) + "");

		return convertView;
	}

	class ViewHolder {
		View baseView;
		TextView quizrewad_text;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getQuizrewad_text() {
			if (quizrewad_text == null) {
				quizrewad_text = (TextView) baseView
						.findViewById(R.id.quizrewad_text);
			}
			return quizrewad_text;
		}
	}
}
