/*
 * Binds a list of ScreenListItem to rows inflated from R.layout.selsect_item, showing a header
 * image through BabyBitmap and five text fields for each row. Rows are recycled: a ViewHolder
 * stored in each row's tag finds each child view the first time it is needed and keeps the
 * reference. The adapter keeps the caller's list by reference, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.cyrerex.supr.ui.home.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.bitmap.BabyBitmap;
import com.cyrerex.supr.pojo.ScreenListItem;

import java.util.List;

public class TopicAdapter extends BaseAdapter {
	private Context context = null;
	private List<ScreenListItem> datas;
	private LayoutInflater inflater = null;

	public TopicAdapter(Context context, List<ScreenListItem> datas) {
		this.context = context;
		// The list is stored as given, not copied.
		this.datas = datas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public ScreenListItem getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows its position rather than its item when
		// the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder h = null;
		// A row is inflated and given a holder only when the list has no recycled view to offer;
		// otherwise the holder comes from the tag.
		if (v == null) {

			// Inflated without a parent, so the row is not attached here; the suppression covers
			// the lint warning about this.
			v = inflater.inflate(R.layout.selsect_item, null);
			h = new ViewHolder(v);
			v.setTag(h);

		} else {
			h = (ViewHolder) v.getTag();
		}

		// Every field is set on each call because a recycled row still shows the previous item's
		// values.
		BabyBitmap.create().display(h.getTopic_small_photo(),
				getItem(position).getSeniorHeader());

		h.getScreen_senior_name().setText(getItem(position).getSeniorName());
		h.getScreen_topic_title().setText(getItem(position).getTitle());
		h.getSelect_item_school().setText(getItem(position).getSchoolName());
		h.getSelect_item_major().setText(getItem(position).getMajorName());
		h.getSelect_item_degree().setText(getItem(position).getDegreeName());

		return v;
	}

	/**
	 * Keeps the row's root view and caches each child after its first lookup, so a recycled row
	 * does not search its view tree again.
	 */
	private class ViewHolder {
		private View baseView;
		private TextView screen_senior_name;
		private TextView screen_topic_title;
		private TextView select_item_school;
		private TextView select_item_major;
		private TextView select_item_degree;
		private ImageView topic_small_photo;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getScreen_senior_name() {
			// Lazy lookup, repeated in each getter below: findViewById runs only while the cached
			// field is still null.
			if (screen_senior_name == null) {
				screen_senior_name = (TextView) baseView
						.findViewById(R.id.screen_senior_name);
			}
			return screen_senior_name;
		}

		public TextView getScreen_topic_title() {
			if (screen_topic_title == null) {
				screen_topic_title = (TextView) baseView
						.findViewById(R.id.screen_topic_title);
			}
			return screen_topic_title;
		}

		public TextView getSelect_item_school() {
			if (select_item_school == null) {
				select_item_school = (TextView) baseView
						.findViewById(R.id.select_item_school);
			}
			return select_item_school;
		}

		public TextView getSelect_item_major() {
			if (select_item_major == null) {
				select_item_major = (TextView) baseView
						.findViewById(R.id.select_item_major);
			}
			return select_item_major;
		}

		public TextView getSelect_item_degree() {
			if (select_item_degree == null) {
				select_item_degree = (TextView) baseView
						.findViewById(R.id.select_item_degree);
			}
			return select_item_degree;
		}

		public ImageView getTopic_small_photo() {
			if (topic_small_photo == null) {
				topic_small_photo = (ImageView) baseView
						.findViewById(R.id.topic_small_photo);
			}
			return topic_small_photo;
		}

	}
}
