/*
 * Binds a list of Appraise records to rows of a list widget. getView inflates a row or reuses a
 * recycled one, reaches the row's four child views through the ViewHolder stored in the row's tag,
 * and writes in the score, user name, formatted creation time and content of the item at that
 * position. The list is held by reference, so the caller's later changes show once the adapter is
 * refreshed.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.Appraise;
import com.cyrerex.supr.utils.SystemTool;

import java.util.List;

public class TopicEvaluationListViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Backing data. getCount and getItem read it directly, so it must not be null and positions
	 * must lie in 0..size-1.
	 */
	private List<Appraise> appraises;

	public TopicEvaluationListViewAdapter(Context context,
			List<Appraise> appraises) {
		mContext = context;
		this.appraises = appraises;
	}

	@Override
	public int getCount() {
		return appraises.size();
	}

	@Override
	public Appraise getItem(int position) {
		return appraises.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and gets a new
		// holder. Otherwise the holder comes back from the tag, and every field below is
		// overwritten for the new item.
		if (rowView == null) {
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.evaluation_listview_item, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		holder.getEvaluation_ratingbar().setRating(getItem(position).getScore());

		holder.getEvaluationer_name().setText(
				getItem(position).getUserName());
		holder.getEvaluationer_time().setText(
				SystemTool.getTimeLogic(getItem(position).getCreateDate()));
		holder.getEvaluationlisttextview().setText(
				getItem(position).getContent());

		return rowView;
	}

	/**
	 * Caches child views lazily. Each getter runs findViewById only on its first call for this row
	 * and returns the stored view after that.
	 */
	private class ViewHolder {

		private View baseView;
		private TextView evaluationer_name;
		private TextView evaluationer_time;
		private TextView evaluationlisttextview;
		private RatingBar evaluation_ratingbar;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getEvaluationer_name() {
			if (evaluationer_name == null) {
				evaluationer_name = (TextView) baseView
						.findViewById(R.id.evaluationer_name);
			}
			return evaluationer_name;
		}

		public TextView getEvaluationer_time() {
			if (evaluationer_time == null) {
				evaluationer_time = (TextView) baseView
						.findViewById(R.id.evaluationer_time);
			}
			return evaluationer_time;
		}

		public TextView getEvaluationlisttextview() {
			if (evaluationlisttextview == null) {
				evaluationlisttextview = (TextView) baseView
						.findViewById(R.id.evaluationlisttextview);
			}
			return evaluationlisttextview;
		}

		public RatingBar getEvaluation_ratingbar() {
			if (evaluation_ratingbar == null) {
				evaluation_ratingbar = (RatingBar) baseView
						.findViewById(R.id.evaluation_ratingbar);
			}
			return evaluation_ratingbar;
		}

	}

}
