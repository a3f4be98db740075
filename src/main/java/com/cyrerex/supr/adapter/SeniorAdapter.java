/*
 * Shows a list of seniors, one row each, with avatar, name, level badge, star mark, location and
 * study details and three counters. A contact link on each row opens a private chat with that
 * senior. getView inflates a row only when no recycled view is given; it finds all child views
 * once into a ViewHolder kept as the view's tag, then rebinds every field from the item on each
 * call.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.SeniorItem;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.utils.CatsAndDogsUtils;

import java.util.List;

public class SeniorAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SeniorItem> mSeniorList;

	public SeniorAdapter(Context context, List<SeniorItem> seniorList) {
		this.mContext = context;
		this.mSeniorList = seniorList;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mSeniorList.size();
	}

	@Override
	public SeniorItem getItem(int position) {
		return mSeniorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The null parent means the layout's root layout parameters are not applied when
			// inflating.
			convertView = mInflater.inflate(R.layout.adapter_senior, null);
			holder = new ViewHolder();
			// Lookups run only for a freshly inflated row; recycled rows reuse the holder from the
			// tag.
			holder.photoIV = (ImageView) convertView
					.findViewById(R.id.photo_iv);
			holder.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
			holder.levelIV = (ImageView) convertView
					.findViewById(R.id.level_iv);
			holder.starIV = (ImageView) convertView.findViewById(R.id.star_iv);
			holder.contactTV = (TextView) convertView
					.findViewById(R.id.contact_tv);
			holder.countryTV = (TextView) convertView
					.findViewById(R.id.country_tv);
			holder.collegeTV = (TextView) convertView
					.findViewById(R.id.college_tv);
			holder.majorTV = (TextView) convertView
					.findViewById(R.id.major_tv);
			holder.courseNumTV = (TextView) convertView
					.findViewById(R.id.course_num_tv);
			holder.topicNumTV = (TextView) convertView
					.findViewById(R.id.topic_num_tv);
			holder.fanNumTV = (TextView) convertView
					.findViewById(R.id.fan_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SeniorItem item = getItem(position);
		// Appends "-ratio200" to the stored header URL to request a sized variant; "head" is the
		// loader's image category for avatars.
		ImageLoader.getInstance().DisplayImage(item.getSeniorHeader()+"-ratio200", holder.photoIV, "head");
		holder.nameTV.setText(item.getSeniorName());
		// getLevelResId returns -1 for a level it cannot map, and such levels fall back to the
		// level_1 badge.
		if (CatsAndDogsUtils.getLevelResId(item.getSeniorLevel()) == -1) {
			holder.levelIV.setImageResource(R.drawable.level_1);
		} else {
			holder.levelIV.setImageResource(CatsAndDogsUtils.getLevelResId(item.getSeniorLevel()));
		}
		// Only isStar == 1 shows the star; every other value hides it, and that also clears the
		// star left by a recycled row.
		if (item.getIsStar() == 1) {
			holder.starIV.setVisibility(View.VISIBLE);
		} else {
			holder.starIV.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, so a recycled row opens the chat for its current
		// item and not the one it first held; the final item is captured for the click.
		holder.contactTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrivateLetterMessageActivity.gotoSingleChatActivity(mContext, item.getEaseName(), item.getSeniorName(), item.getSeniorHeader(), true, item.getHonor());
			}
		});
		holder.countryTV.setText(item.getCountryName());
		holder.collegeTV.setText(item.getSchoolName());
		holder.majorTV.setText(item.getMajorName());
		// Concatenating "" turns the number into a String, so the CharSequence overload of setText
		// runs; setText(int) would treat the number as a string resource id.
		holder.courseNumTV.setText(item.getPublicClassNum()+"");
		holder.topicNumTV.setText(item.getConversationNum()+"");
		holder.fanNumTV.setText(item.getFans()+"");
		return convertView;
	}
	
	private class ViewHolder {
		private View baseView;
		private ImageView photoIV, levelIV, starIV;
		private TextView nameTV, contactTV, countryTV, collegeTV, majorTV, courseNumTV, topicNumTV, fanNumTV;
	}

}
