/*
 * Adapter for a senior's topic list. Each row shows a topic's title and content, a nested list of
 * its conversation times and its consult fee, and tapping a row opens TopicActivity for that
 * topic's conversationId. Row views are recycled through a ViewHolder kept in the view tag, whose
 * getters find child views lazily and cache them.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.SeniorTopicTimeAdapter;
import com.cyrerex.supr.pojo.TopicDatas;
import com.cyrerex.supr.ui.helper.MyListView;

import java.util.List;

public class SeniorTopicFragAdapter extends BaseAdapter{
	private Context mContext;
	private List<TopicDatas> topicDatas;
	private LayoutInflater inflater;
	private class ViewHolder {
		private View baseView;
		private TextView senior_topic_titlename;
		private TextView teachMoney_yuan;
		private TextView topic_introducation;
		private MyListView TeachTime;
		private TextView TeachMoney;

		public ViewHolder(View converView) {
			super();
			this.baseView = converView;
		}
		public TextView getSenior_topic_titlename() {
			// Each getter finds its view on the first call and keeps it, so recycled rows skip the
			// lookup.
			if (senior_topic_titlename == null)
				senior_topic_titlename = (TextView) baseView
						.findViewById(R.id.senior_topic_titlename);
			return senior_topic_titlename;
		}
		public TextView getTeachMoney_yuan() {
			if(teachMoney_yuan==null)
				teachMoney_yuan = (TextView) baseView
						.findViewById(R.id.teachMoney_yuan);
			return teachMoney_yuan;
		}
		public TextView getTopic_introducation() {
			if (topic_introducation == null)
				topic_introducation = (TextView) baseView
						.findViewById(R.id.topic_introducation);
			return topic_introducation;
		}
		public MyListView getTeachTime() {
			if (TeachTime == null)
				TeachTime = (MyListView) baseView
						.findViewById(R.id.teachTime);
			return TeachTime;
		}
		public TextView getTeachMoney() {
			if (TeachMoney == null)
				TeachMoney = (TextView) baseView
						.findViewById(R.id.teachMoney);
			return TeachMoney;
		}
	}
	
	
	/**
	 * Keeps the caller's list; SeniorTopicFragment changes that same list and then calls
	 * notifyDataSetChanged.
	 */
	public SeniorTopicFragAdapter(Context context, List<TopicDatas> topicDatas) {
		super();
		this.mContext = context;
		this.topicDatas = topicDatas;
		inflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return topicDatas.size();
	}

	@Override
	public TopicDatas getItem(int position) {
		return topicDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay stable when the list changes.
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Read before binding and captured as final so the click listener below can use it.
		final long conversationId = getItem(position).getConversationId();
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.senior_topic_fragment_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
				
		} else {
			holder = (ViewHolder) convertView.getTag();	
		}
		
		holder.getSenior_topic_titlename().setText(getItem(position).getTitle());
		holder.getTopic_introducation().setText(getItem(position).getContent());
		// A new time adapter is built on every bind, so a recycled row never shows the previous
		// topic's times.
		holder.getTeachTime().setAdapter(new SeniorTopicTimeAdapter(mContext,getItem(position).getConversationTimes(),conversationId));
		// The comparison is exact: only a fee of exactly zero shows 免费 and hides the 元 unit.
		if(getItem(position).getConsultFee()==0.0){
			holder.getTeachMoney().setText("免费");
			holder.getTeachMoney_yuan().setVisibility(View.GONE);	
		}else {
			// StringBuilder.append prints the number in Java's default form, so a fee of 50 shows
			// as "50.0" followed by the 元 label.
			holder.getTeachMoney().setText(new StringBuilder().append(getItem(position).getConsultFee()).toString());
			holder.getTeachMoney_yuan().setVisibility(View.VISIBLE);
			holder.getTeachMoney_yuan().setText("元");
		}
		// The listener is replaced on every bind; keeping one from a recycled view would open the
		// topic that row showed before.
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

}
