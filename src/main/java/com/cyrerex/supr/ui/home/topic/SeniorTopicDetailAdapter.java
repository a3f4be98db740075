/*
 * Adapter that turns a list of language scores into rows of one text line each, reusing row views
 * through a holder stored in the view's tag.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.LanguageScoreBean;

import java.util.List;

/**
 * 语言成绩
 */
public class SeniorTopicDetailAdapter extends BaseAdapter{
	private Context mContext;
	private List<LanguageScoreBean> languageScoreBeans;
	public SeniorTopicDetailAdapter(Context context,
			List<LanguageScoreBean> languageScoreBeans) {
		this.mContext = context;
		this.languageScoreBeans = languageScoreBeans;
	}
	@Override
	public int getCount() {
		// The list is held by reference, so changes made to it by the caller show up after
		// notifyDataSetChanged, with no new adapter needed.
		return languageScoreBeans.size();
	}

	@Override
	public LanguageScoreBean getItem(int position) {
		return languageScoreBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null) {
			// A new row is inflated only when no recycled view is offered; the holder goes into
			// the tag so the else branch can get it back.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.senior_detail_score_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else  {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row text is the language name, two spaces, the score, then " 分".
		holder.getSenior_detail_score().setText(getItem(position).getLanguageName()+"  "+getItem(position).getScore()+" 分");
		return convertView;
	}
	private class ViewHolder {
		private View baseView;
		private TextView senior_detail_score;
		public ViewHolder(View converView) {
			super();
			this.baseView = converView;
		}
		public TextView getSenior_detail_score() {
			// The TextView is looked up on first use and cached, so findViewById runs once per row
			// view rather than on every bind.
			if (senior_detail_score == null)
				senior_detail_score = (TextView) baseView
						.findViewById(R.id.senior_detail_score);
			return senior_detail_score;
		}
	}
}
