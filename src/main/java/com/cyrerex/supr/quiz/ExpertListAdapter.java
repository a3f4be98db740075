/*
 * Binds a ranked list of ExpertList entries to the rows of a list view. getView reuses row views
 * and attaches a ViewHolder as each row's tag, so each child view is looked up once and then
 * cached. It sets every row field on each call, because a reused row still shows the state of the
 * entry it held before. The rank comes from the row position, not from the entry: the first ten
 * rows get a badge image and later rows a printed number.
 */
package com.cyrerex.supr.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.ExpertList;

import java.util.List;

public class ExpertListAdapter extends BaseAdapter {

	/**
	 * Held by reference and not copied, so changes the caller makes to this list show up once the
	 * adapter is told its data changed.
	 */
	private List<ExpertList> superList;
	private Context mContext;
	private LayoutInflater inflater;

	public ExpertListAdapter(Context context, List<ExpertList> superList) {
		super();
		this.mContext = context;
		this.superList = superList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return superList.size();
	}

	@Override
	public ExpertList getItem(int position) {
		return superList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not follow an entry that moves within the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expert_list_item_adapt, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The fixed suffix is added to the head URL string before loading, and the last argument
		// is passed to ImageLoader as it stands.
		ImageLoader.getInstance().DisplayImage(getItem(position).getHeadUrl() + "-ratio200", holder.getExpert_small_photo(), "head");

		// Both branches set the visibility, since a reused row may still show the badge of its
		// previous entry.
		if (getItem(position).getHonor() == 1) {
			holder.getmExpertIV().setVisibility(View.VISIBLE);
		} else {
			holder.getmExpertIV().setVisibility(View.GONE);
		}

		// 设置昵称
		holder.getExpert_name().setText(getItem(position).getName());
		// 设置回答数目
		holder.getAswer_number().setText(getItem(position).getReplyNum() + "");
		// 设置采纳数目
		holder.getAdopt_number().setText(getItem(position).getAcceptNum() + "");
		// 设置排名
		if (position < 10) {
			// Rows 0 to 9 show an image and hide the number; rows 0, 1 and 2 each get their own
			// drawable, and rows 3 to 9 share one.
			holder.getIndex_image().setVisibility(View.VISIBLE);
			holder.getIndex_number().setVisibility(View.GONE);
			switch (position) {
			case 0:
				holder.getIndex_image().setImageResource(R.drawable.no1);
				break;
			case 1:
				holder.getIndex_image().setImageResource(R.drawable.no2);
				break;
			case 2:
				holder.getIndex_image().setImageResource(R.drawable.no3);
				break;
			default:
				holder.getIndex_image().setImageResource(R.drawable.num_4_to_10);
				break;
			}
		} else {
			// From row 10 on, the image is hidden and the one-based rank is printed, so position
			// 10 shows 11.
			holder.getIndex_image().setVisibility(View.GONE);
			holder.getIndex_number().setVisibility(View.VISIBLE);
			holder.getIndex_number().setText(position + 1 + "");
			
		}

		return convertView;
	}

	/**
	 * Caches the child views of one row; each getter calls findViewById only on its first request
	 * and returns the stored view after that.
	 */
	private class ViewHolder {
		private View baseView;
		private ImageView expert_small_photo;
		private TextView aswer_number;
		private TextView adopt_number;
		private ImageView index_image;
		private TextView index_number;
		private TextView expert_name;
		private ImageView mExpertIV;


		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getExpert_small_photo() {
			if (null == expert_small_photo) {
				expert_small_photo = (ImageView) baseView.findViewById(R.id.expert_small_photo);
			}
			return expert_small_photo;
		}
		
		public ImageView getmExpertIV() {
			if (null == mExpertIV) {
				mExpertIV = (ImageView) baseView.findViewById(R.id.expert_iv);
			}
			return mExpertIV;
		}

		public TextView getExpert_name() {
			if (null == expert_name) {
				expert_name = (TextView) baseView.findViewById(R.id.expert_name);
			}
			return expert_name;
		}

		public TextView getAswer_number() {
			if (null == aswer_number) {
				aswer_number = (TextView) baseView.findViewById(R.id.aswers_number);
			}
			return aswer_number;
		}

		public TextView getAdopt_number() {
			if (null == adopt_number) {
				adopt_number = (TextView) baseView.findViewById(R.id.adopt_number);
			}
			return adopt_number;
		}

		public ImageView getIndex_image() {
			if (null == index_image) {
				index_image = (ImageView) baseView.findViewById(R.id.index_image);
			}
			return index_image;
		}

		public TextView getIndex_number() {
			if (null == index_number) {
				index_number = (TextView) baseView.findViewById(R.id.index_number);
			}
			return index_number;
		}

	}

}
