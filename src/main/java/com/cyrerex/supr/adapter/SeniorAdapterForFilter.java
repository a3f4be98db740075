/*
 * Lists seniors in filter results with avatar, name, level badge, star mark, country, school and
 * major, plus a contact link that opens a private chat. It follows the same recycle-and-rebind
 * pattern as SeniorAdapter: a new row is inflated and its views found once into a ViewHolder tag,
 * then every field is rebound from a SuperItem on each getView call. It uses a different layout,
 * reads the level from getSeniorRank, and shows no counters.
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
import com.cyrerex.supr.pojo.SuperItem;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.utils.CatsAndDogsUtils;

import java.util.List;

public class SeniorAdapterForFilter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SuperItem> mSeniorList;

	public SeniorAdapterForFilter(Context context, List<SuperItem> seniorList) {
		this.mContext = context;
		this.mSeniorList = seniorList;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mSeniorList.size();
	}

	@Override
	public SuperItem getItem(int position) {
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
			// This layout has no counter views, so the holder finds only the eight views used
			// below.
			convertView = mInflater
					.inflate(R.layout.adapter_senior_for_filter, null);
			holder = new ViewHolder();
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Kept final so the click listener below can capture the item bound at this position.
		final SuperItem item = getItem(position);
		// The "-ratio200" suffix and "head" category match the avatar request in SeniorAdapter.
		ImageLoader.getInstance().DisplayImage(item.getSeniorHeader()+"-ratio200", holder.photoIV, "head");
		holder.nameTV.setText(item.getSeniorName());
		// An unmapped rank makes getLevelResId return -1, and the row then shows the level_1
		// badge.
		if (CatsAndDogsUtils.getLevelResId(item.getSeniorRank()) == -1) {
			holder.levelIV.setImageResource(R.drawable.level_1);
		} else {
			holder.levelIV.setImageResource(CatsAndDogsUtils.getLevelResId(item.getSeniorRank()));
		}
		if (item.getIsStar() == 1) {
			holder.starIV.setVisibility(View.VISIBLE);
		} else {
			holder.starIV.setVisibility(View.GONE);
		}
		// The listener is replaced on each bind, so a recycled row's contact link always targets
		// its current item.
		holder.contactTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrivateLetterMessageActivity.gotoSingleChatActivity(mContext, item.getEaseName(), item.getSeniorName(), item.getSeniorHeader(), true, item.getHonor());
			}
		});
		holder.countryTV.setText(item.getCountryName());
		holder.collegeTV.setText(item.getSchoolName());
		holder.majorTV.setText(item.getMajorName());
		return convertView;
	}
	
	private class ViewHolder {
		private View baseView;
		private ImageView photoIV, levelIV, starIV;
		private TextView nameTV, contactTV, countryTV, collegeTV, majorTV;
	}

}
