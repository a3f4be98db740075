/*
 * Shows the topics waiting for an answer, one AppointInfo per row from the towait_item layout.
 * getView reuses recycled rows through a ViewHolder whose getters look up and cache each widget on
 * first use. Each bind loads the avatar through ImageLoader and fills the title, content, answerer
 * name, zone, skill and fee. It also installs a click listener on the accept view.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.AppointInfo;

import java.util.List;

// 待回答的话题Adapter
public class MineTopicMeToAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * A reference to the caller's list, read by getCount and getItem on every layout pass.
	 */
	private List<AppointInfo> appointInfos;

	public MineTopicMeToAdapter(Context mContext, List<AppointInfo> appointInfos) {
		super();
		this.mContext = mContext;
		this.appointInfos = appointInfos;
	}

	@Override
	public int getCount() {
		return appointInfos.size();

	}

	@Override
	public AppointInfo getItem(int position) {
		return appointInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The position is final so the anonymous click listener can capture it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;

		// if view is null, then create and add tag
		if (rowView == null) {

			// Inflated with no parent only when no recycled row is offered. Otherwise the cached
			// holder is reused, and every field below is overwritten.
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.towait_item, null);

			holder = new ViewHolder(rowView);
			rowView.setTag(holder);

		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// show the item

		ImageLoader.getInstance().DisplayImage(
				getItem(position).getSeniorHeader() + "-45",
				holder.getSenior_photo_promised(),"head");
        // 标题
		holder.getPromissed_title().setText(getItem(position).getTitle());
		// 内容
		holder.getPromissed_introducation().setText(
				getItem(position).getContent());
		// 回答者
		holder.getSenior_name_promissed().setText(
				getItem(position).getSeniorName());
		
		// The zone text is set on every bind, so a recycled row never keeps another item's value.
		holder.getLiuxue_promissed().setText(getItem(position).getZone());
		// 擅长
		holder.getPromissed_skilled().setText(getItem(position).getSkilled());
		// 金额
		holder.getPeomissed_money().setText(
				getItem(position).getConsultFee() + "元");

		// 设置一下监听

		holder.getMyappointment_accept().setOnClickListener(
				new View.OnClickListener() {

					// A new listener is installed on each bind, so it always refers to the
					// position now shown in this row.
					@Override
					public void onClick(View v) {

						getItem(position).getAppointmentId();
					}
				});

		return rowView;
	}

	/**
	 * Holds the row root and resolves each widget on first access. Later calls return the cached
	 * reference, so findViewById runs at most once per widget per row view.
	 */
	private class ViewHolder {

		private View baseView;

		private TextView promissed_title;
		private TextView promissed_introducation;
		private TextView peomissed_money;

		private TextView senior_name_promissed;
		private TextView promissed_skilled;
		private TextView liuxue_promissed;

		private RatingBar promissed_rating;
		private ListView promissed_listview;
		private ImageView senior_photo_promised;

		private TextView private_message;
		private TextView towait_no;
		private TextView myappointment_accept;

		/**
		 * Only stores the root view. None of the widget fields are set until their getter is first
		 * called.
		 */
		public ViewHolder(View baseView) {
			this.baseView = baseView;

		}

		public TextView getPromissed_title() {
			if (promissed_title == null)
				promissed_title = (TextView) baseView
						.findViewById(R.id.promissed_title);
			return promissed_title;
		}

		public TextView getPromissed_introducation() {
			if (promissed_introducation == null)
				promissed_introducation = (TextView) baseView
						.findViewById(R.id.promissed_introducation);
			return promissed_introducation;
		}

		public TextView getPeomissed_money() {
			if (peomissed_money == null)
				peomissed_money = (TextView) baseView
						.findViewById(R.id.peomissed_money);
			return peomissed_money;
		}

		public TextView getLiuxue_promissed() {
			if (liuxue_promissed == null)
				liuxue_promissed = (TextView) baseView
						.findViewById(R.id.liuxue_promissed);
			return liuxue_promissed;
		}

		public TextView getPromissed_skilled() {
			if (promissed_skilled == null)
				promissed_skilled = (TextView) baseView
						.findViewById(R.id.promissed_skilled);
			return promissed_skilled;
		}

		public RatingBar getPromissed_rating() {
			if (promissed_rating == null)
				promissed_rating = (RatingBar) baseView
						.findViewById(R.id.promissed_rating);
			return promissed_rating;
		}

		public TextView getSenior_name_promissed() {
			if (senior_name_promissed == null)
				senior_name_promissed = (TextView) baseView
						.findViewById(R.id.senior_name_promissed);
			return senior_name_promissed;
		}

		public ListView getPromissed_listview() {
			if (promissed_listview == null)
				promissed_listview = (ListView) baseView
						.findViewById(R.id.promissed_listview);
			return promissed_listview;
		}

		public ImageView getSenior_photo_promised() {
			if (senior_photo_promised == null)
				senior_photo_promised = (ImageView) baseView
						.findViewById(R.id.senior_photo_promised);
			return senior_photo_promised;
		}

		/**
		 * Found lazily like the others. A null result from findViewById is cached as null, so it
		 * is searched again on the next call.
		 */
		public TextView getPrivate_message() {
			if (private_message == null)
				private_message = (TextView) baseView
						.findViewById(R.id.private_message);
			return private_message;
		}

		public TextView getTowait_no() {
			if (towait_no == null)
				towait_no = (TextView) baseView.findViewById(R.id.towait_no);
			return towait_no;
		}

		/**
		 * The accept view returned here receives the per-row click listener in getView.
		 */
		public TextView getMyappointment_accept() {
			if (myappointment_accept == null)
				myappointment_accept = (TextView) baseView
						.findViewById(R.id.myappointment_accept);
			return myappointment_accept;
		}

	}

}
