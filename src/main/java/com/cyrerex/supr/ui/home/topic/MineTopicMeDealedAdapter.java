/*
 * Shows the answered topics, one AppointInfo per row from the dealedlist_item layout. getView
 * reuses recycled rows through a ViewHolder whose getters look up each widget on first use and
 * then cache it. Each bind loads the avatar through BabyBitmap and sets the title, content, name,
 * zone, skill, star rating and fee.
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
import com.cyrerex.supr.bitmap.BabyBitmap;
import com.cyrerex.supr.pojo.AppointInfo;

import java.util.List;

//以答的话题Adapter
public class MineTopicMeDealedAdapter extends BaseAdapter {


	private Context mContext;
	/**
	 * Only a reference to the caller's list is kept, so changes to that list show after
	 * notifyDataSetChanged.
	 */
	private List<AppointInfo> appointInfos;

	public MineTopicMeDealedAdapter(Context mContext,
			List<AppointInfo> appointInfos) {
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
	 * A new row is inflated only when no recycled view is offered. Otherwise the holder is read
	 * back from the tag, and every field is overwritten, so no value from the previous item stays.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;

		// if view is null, then create and add tag
		if (rowView == null) {

			// Inflated with no parent, so the row gets default layout params.
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.dealedlist_item, null);

			holder = new ViewHolder(rowView);

			rowView.setTag(holder);

		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// set the imageView here;
		BabyBitmap
				.create()
				.display(holder.getSenior_photo_promised(),
						getItem(position).getSeniorHeader());

		// show the item
		holder.getPromissed_title().setText(getItem(position).getTitle());
		holder.getPromissed_introducation().setText(
				getItem(position).getContent());
		holder.getSenior_name_promissed().setText(
				getItem(position).getSeniorName());
		holder.getLiuxue_promissed().setText(getItem(position).getZone());
		holder.getPromissed_skilled().setText(getItem(position).getSkilled());
		// The item's star count is passed straight to the RatingBar.
		holder.getPromissed_rating().setRating(getItem(position).getStars());
		// The fee is joined to 元 by plain string concatenation, with no number formatting.
		holder.getPeomissed_money().setText(
				getItem(position).getConsultFee() + "元");

		return rowView;
	}

	/**
	 * Each getter runs findViewById only while its field is null. The first bind of a row pays for
	 * the lookup, and later binds of the recycled row reuse the cached widget.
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

		/**
		 * Only stores the row root. The widgets are resolved later by the getters.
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

	}
}
