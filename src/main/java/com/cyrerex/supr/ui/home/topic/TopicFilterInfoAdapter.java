/*
 * Adapts TopicInfo items into rows of a filter-result list, where each row carries two alternative
 * blocks and getView shows one of them. Items with a specialId of zero or less use the
 * not_recom_rl block: header photo, optional expert badge, shortened senior name, title, type icon
 * and school/major labels. Other items use the recom_ll block, with name, title, icon, school,
 * major and a background image loaded from getRecommendUrl. Child views are found once per
 * inflated row through the ViewHolder kept in the row's tag, and each branch sets the visibility
 * of both blocks because rows are recycled.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.TopicInfo;
import com.cyrerex.supr.widget.ThreeTwoImageView;

import java.util.ArrayList;
import java.util.List;

public class TopicFilterInfoAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference. getCount and getItem index it directly, so positions must lie in
	 * 0..size-1.
	 */
	private List<TopicInfo> topicInfos;
	/**
	 * Created once from the context and reused for every inflated row.
	 */
	private LayoutInflater inflater;

	public TopicFilterInfoAdapter(Context context, List<TopicInfo> topicInfos) {
		mContext = context;
		this.topicInfos = topicInfos;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return topicInfos.size();
	}

	@Override
	public TopicInfo getItem(int position) {
		return topicInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder holder;
		// Only a fresh inflate creates a ViewHolder. A recycled row brings back the one stored in
		// its tag, and the shown fields below are set again for the new item.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.topic_and_course_filter_result_item, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}


		// A specialId of zero or below selects the not-recommended block. Both visibilities are
		// set because a recycled row may have shown the other block.
		if (getItem(position).getSpecialId() <= 0) {
			holder.getNotRecomRL().setVisibility(View.VISIBLE);
			holder.getRecomLL().setVisibility(View.GONE);

			// The header URL gets the "-ratio200" suffix appended before ImageLoader loads it into
			// the small photo.
			ImageLoader.getInstance().DisplayImage(
					getItem(position).getSeniorHeader() + "-ratio200",
					holder.getTopic_small_photo(), "head");


			// Only an honor of exactly 1 shows the expert badge. The else branch hides it again on
			// rows reused from a badged item.
			if (getItem(position).getHonor() == 1) {
				holder.getmExpertIV().setVisibility(View.VISIBLE);
			}else {
				holder.getmExpertIV().setVisibility(View.GONE);
			}

			// Names longer than four characters are cut to four plus a period, so "Alexander"
			// becomes "Alex.". Null and empty names both clear the text.
			String name = getItem(position).getSeniorName();
			if (null != name) {
				if ("".equals(name)) {
					holder.getSenior_name().setText("");
				} else {
					if (name.length() > 4) {
						holder.getSenior_name().setText(
								name.substring(0, 4) + ".");
					} else {
						holder.getSenior_name().setText(name);
					}
				}
			} else {
				holder.getSenior_name().setText("");
			}

			holder.getTopic_title().setText(getItem(position).getTitle());

			// Type 0 gets the arena icon when modeId is 2 and the public course icon otherwise.
			// Type 1 gets the topic detail icon.
			if (getItem(position).getType() == 0) {

				if (getItem(position).getModeId() == 2) {
					holder.getTopic_filter_image().setImageResource(
							R.drawable.arena_icon);
				} else {
					holder.getTopic_filter_image().setImageResource(
							R.drawable.public_course_icon);
				}
			} else if (1 == getItem(position).getType()) {
				holder.getTopic_filter_image().setImageResource(
						R.drawable.topic_detail_icon);
			}

			// Collects the non-null, non-empty school and major names in that order, so the list
			// ends up with zero, one or two entries.
			List<String> list = new ArrayList<String>();

			if (getItem(position).getSchoolName() != null
					&& !"".equals(getItem(position).getSchoolName()))
				list.add(getItem(position).getSchoolName());

			if (getItem(position).getMajorName() != null
					&& !"".equals(getItem(position).getMajorName()))
				list.add(getItem(position).getMajorName());

			// Labels are filled from the first one onward and unused ones are set GONE. Every
			// shown label except the last gets a " , " separator, so school "X" with major "Y"
			// gives "X , " and "Y".
			if (list.size() == 0) {

				holder.getSenior_biaoqian_one().setVisibility(View.GONE);
				holder.getSenior_biaoqian_two().setVisibility(View.GONE);
				holder.getSenior_biaoqian_three().setVisibility(View.GONE);

			} else if (list.size() == 1) {
				holder.getSenior_biaoqian_one().setVisibility(View.VISIBLE);
				holder.getSenior_biaoqian_two().setVisibility(View.GONE);
				holder.getSenior_biaoqian_three().setVisibility(View.GONE);

				holder.getSenior_biaoqian_one().setText(list.get(0));

			} else if (list.size() == 2) {
				holder.getSenior_biaoqian_one().setVisibility(View.VISIBLE);
				holder.getSenior_biaoqian_two().setVisibility(View.VISIBLE);
				holder.getSenior_biaoqian_three().setVisibility(View.GONE);

				holder.getSenior_biaoqian_one().setText(list.get(0) + " , ");
				holder.getSenior_biaoqian_two().setText(list.get(1));

			} else if (list.size() == 3) {
				holder.getSenior_biaoqian_one().setVisibility(View.VISIBLE);
				holder.getSenior_biaoqian_two().setVisibility(View.VISIBLE);
				holder.getSenior_biaoqian_three().setVisibility(View.VISIBLE);

				holder.getSenior_biaoqian_one().setText(list.get(0) + " , ");
				holder.getSenior_biaoqian_two().setText(list.get(1) + " , ");
				holder.getSenior_biaoqian_three().setText(list.get(2));

			}
		} else {
			// Recommended layout: the other block is hidden and the recommended fields are filled.
			holder.getNotRecomRL().setVisibility(View.GONE);
			holder.getRecomLL().setVisibility(View.VISIBLE);

			// Uses the same four-character shortening as above, written into the recommended
			// block's name view.
			String name = getItem(position).getSeniorName();
			if (null != name) {
				if ("".equals(name)) {
					holder.getTopic_senior_name().setText("");
				} else {
					if (name.length() > 4) {
						holder.getTopic_senior_name().setText(
								name.substring(0, 4) + ".");
					} else {
						holder.getTopic_senior_name().setText(name);
					}
				}
			} else {
				holder.getTopic_senior_name().setText("");
			}
			// A non-empty title gets a trailing space. A null or empty title clears the view.
			if (null != getItem(position).getTitle()
					&& !"".equals(getItem(position).getTitle()))
				holder.getTopic_new_title().setText(
						getItem(position).getTitle() + " ");
			else
				holder.getTopic_new_title().setText("");

			// The icon choice here differs from the other block. For type 0, modeId 2 gives the
			// arena icon, modeId 0 or 1 gives the public course icon, and any other modeId clears
			// the image.
			if (1 == getItem(position).getType()) {
				holder.getHome_image().setImageResource(
						R.drawable.topic_detail_icon);
			} else if (getItem(position).getType() == 0) {
				if (getItem(position).getModeId() == 2) {
					holder.getHome_image().setImageResource(
							R.drawable.arena_icon);
				} else if (getItem(position).getModeId() == 0
						|| getItem(position).getModeId() == 1) {
					holder.getHome_image().setImageResource(
							R.drawable.public_course_icon);
				} else {
					holder.getHome_image().setImageDrawable(null);
				}
			}

			// The school gets two trailing spaces to separate it from the major. A missing school
			// or major clears its text.
			if (getItem(position).getSchoolName() != null
					&& !"".equals(getItem(position).getSchoolName()))
				holder.getTopic_senior_school().setText(
						getItem(position).getSchoolName() + "  ");
			else
				holder.getTopic_senior_school().setText("");
			if (getItem(position).getMajorName() != null
					&& !"".equals(getItem(position).getMajorName()))
				holder.getTopic_senior_major().setText(
						getItem(position).getMajorName());
			else
				holder.getTopic_senior_major().setText("");
			// The background comes from getRecommendUrl, not from the header photo, and is loaded
			// with the "loop" tag and no suffix.
			ImageLoader.getInstance().DisplayImage(
					getItem(position).getRecommendUrl(),
					holder.getTopic_title_background_image(), "loop");

		}
		return rowView;
	}

	/**
	 * Lazily caches views from both blocks of the row. Each getter calls findViewById on first use
	 * and returns the stored view after that. A cast throws ClassCastException if the view with
	 * that id has another type.
	 */
	private class ViewHolder {

		private View baseView;
		private ImageView topic_filter_image;
		private TextView topic_title;
		private TextView senior_name;
		private ImageView topic_small_photo;
		
		private ImageView mExpertIV;
		
		private TextView senior_biaoqian_one;
		private TextView senior_biaoqian_two;
		private TextView senior_biaoqian_three;
		private RelativeLayout notRecomRL;
		private LinearLayout recomLL;
		private ThreeTwoImageView topic_title_background_image;
		private ImageView home_image;
		private TextView topic_new_title;
		private TextView topic_senior_name;
		private TextView topic_senior_school;
		private TextView topic_senior_major;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public RelativeLayout getNotRecomRL() {
			if (notRecomRL == null) {
				notRecomRL = (RelativeLayout) baseView
						.findViewById(R.id.not_recom_rl);
			}

			return notRecomRL;
		}
		
		public ImageView getmExpertIV() {
			if (mExpertIV == null) {
				mExpertIV = (ImageView) baseView
						.findViewById(R.id.expert_iv);
			}

			return mExpertIV;
		}

		public ImageView getTopic_small_photo() {
			if (topic_small_photo == null) {
				topic_small_photo = (ImageView) baseView
						.findViewById(R.id.topic_small_photo);
			}

			return topic_small_photo;
		}

		public ImageView getTopic_filter_image() {
			if (topic_filter_image == null) {
				topic_filter_image = (ImageView) baseView
						.findViewById(R.id.topic_filter_image);
			}

			return topic_filter_image;
		}

		public TextView getSenior_name() {
			if (senior_name == null) {
				senior_name = (TextView) baseView
						.findViewById(R.id.screen_senior_name);
			}

			return senior_name;
		}

		public TextView getTopic_title() {
			if (topic_title == null) {
				topic_title = (TextView) baseView
						.findViewById(R.id.screen_topic_title);
			}

			return topic_title;
		}

		public TextView getSenior_biaoqian_one() {
			if (senior_biaoqian_one == null) {
				senior_biaoqian_one = (TextView) baseView
						.findViewById(R.id.senior_biaoqian_one);
			}

			return senior_biaoqian_one;
		}

		public TextView getSenior_biaoqian_two() {
			if (senior_biaoqian_two == null) {
				senior_biaoqian_two = (TextView) baseView
						.findViewById(R.id.senior_biaoqian_two);
			}

			return senior_biaoqian_two;
		}

		public TextView getSenior_biaoqian_three() {
			if (senior_biaoqian_three == null) {
				senior_biaoqian_three = (TextView) baseView
						.findViewById(R.id.senior_biaoqian_three);
			}

			return senior_biaoqian_three;
		}

		public LinearLayout getRecomLL() {
			if (recomLL == null) {
				recomLL = (LinearLayout) baseView.findViewById(R.id.recom_ll);
			}
			return recomLL;
		}

		public ThreeTwoImageView getTopic_title_background_image() {
			if (topic_title_background_image == null) {
				topic_title_background_image = (ThreeTwoImageView) baseView
						.findViewById(R.id.topic_title_background_image);

			}
			return topic_title_background_image;
		}

		public TextView getTopic_new_title() {
			if (topic_new_title == null) {
				topic_new_title = (TextView) baseView
						.findViewById(R.id.topic_new_title);

			}
			return topic_new_title;
		}

		public TextView getTopic_senior_name() {
			if (topic_senior_name == null) {
				topic_senior_name = (TextView) baseView
						.findViewById(R.id.topic_senior_name);

			}
			return topic_senior_name;
		}
		
		public TextView getTopic_senior_school() {
			if (topic_senior_school == null) {
				topic_senior_school = (TextView) baseView
						.findViewById(R.id.topic_senior_school);

			}
			return topic_senior_school;
		}
		
		public TextView getTopic_senior_major() {
			if (topic_senior_major == null) {
				topic_senior_major = (TextView) baseView
						.findViewById(R.id.topic_senior_major);

			}
			return topic_senior_major;
		}

		public ImageView getHome_image() {
			if (home_image == null) {

				home_image = (ImageView) baseView.findViewById(R.id.home_image);
			}
			return home_image;
		}

	}

}
