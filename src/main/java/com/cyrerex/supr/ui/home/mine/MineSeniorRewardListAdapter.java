/*
 * Adapts a caller-owned list of RewardInfo into rows showing an avatar, a yyyy-MM-dd date, a name
 * and a message. The adapter keeps a reference to the caller's list rather than its own copy, so
 * the caller changes that list and calls notifyDataSetChanged to update the rows. Row views are
 * reused through ViewHolder tags, and each holder looks up its child views only the first time
 * they are asked for.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.bitmap.BabyBitmap;
import com.cyrerex.supr.pojo.RewardInfo;
import com.cyrerex.supr.utils.SystemTool;

import java.util.List;

public class MineSeniorRewardListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list, read on every getCount and getView call; it is not copied.
	 */
	private List<RewardInfo> rewardInfos;
	private BabyBitmap bBitmap;

	public MineSeniorRewardListAdapter(Context context,
			List<RewardInfo> rewardInfos) {
		this.mContext = context;
		this.rewardInfos = rewardInfos;
		bBitmap=BabyBitmap.create();
	}

	@Override
	public int getCount() {
		return rewardInfos.size();
	}

	@Override
	public RewardInfo getItem(int position) {
		return rewardInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position, so ids change whenever the list is re-sorted or
		// cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle; a recycled row already
		// carries its holder as its tag.
		if (rowView == null) {
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.senior_reward_list_adapt, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		}else {
			holder = (ViewHolder) rowView.getTag();
		}
		// The avatar image view and the reward's image URL are handed to BabyBitmap, which does
		// the image loading.
		bBitmap.display(holder.getProfileImg(),getItem(position).getImgUrl());
		holder.getDate().setText(
				SystemTool.dataFormat((getItem(position).getDate().longValue()),
						"yyyy-MM-dd"));
		holder.getProfileName().setText(getItem(position).getStname());
		holder.getInfo().setText(getItem(position).getMessage());
		
		return rowView;
	}

	/**
	 * Caches the child views of one row view so findViewById runs at most once per child for that
	 * row.
	 */
	private class ViewHolder {
		private TextView profileName;
		private TextView date;
		private TextView info;
		private TextView point_text;
		private ImageView profileImg;
		private View baseView;

		public ViewHolder(View baseView) {
			super();
			this.baseView = baseView;
		}

		public TextView getProfileName() {
			// Looks the view up only on first use and keeps it for every later call on the same
			// row.
			if (null == profileName) {
				profileName = (TextView) baseView
						.findViewById(R.id.reward_name);
			}
			return profileName;
		}
		
		public TextView getDate() {
			if (null == date) {
				date = (TextView) baseView.findViewById(R.id.reward_post_date);
			}
			return date;
		}

		public TextView getInfo() {
			if (null == info) {
				info = (TextView) baseView.findViewById(R.id.reward_info);
			}
			return info;
		}
		public ImageView getProfileImg() {
			if (null == profileImg) {
				profileImg = (ImageView) baseView
						.findViewById(R.id.reward_small_photo);
			}
			return profileImg;
		}
	}

}
