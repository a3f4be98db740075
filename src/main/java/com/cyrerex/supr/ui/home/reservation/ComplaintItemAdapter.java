/*
 * Feeds complaint types to a list view, showing each type's content and a tick image on the row
 * whose complaint type id equals the selected id. The list is held by reference, so the owner
 * changes it and then calls a notify method to redraw. Rows are recycled through a ViewHolder kept
 * in each view's tag.
 */
package com.cyrerex.supr.ui.home.reservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ComplaintLiU;

import java.util.List;

public class ComplaintItemAdapter extends BaseAdapter {
	/**
	 * Holds a complaint type id, not a row position. At -1 every tick stays hidden unless some
	 * type has that id.
	 */
	private long mSelectItem = -1;
	private Context mContext;
	private List<ComplaintLiU> mComplaintLiUs;
	private LayoutInflater inflater;

	public void setSelectItem(long selectItem) {
		this.mSelectItem = selectItem;
	}
	public ComplaintItemAdapter(Context context,
			List<ComplaintLiU> complaintLiUs) {
		mContext = context;
		mComplaintLiUs = complaintLiUs;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mComplaintLiUs.size();
	}

	@Override
	public ComplaintLiU getItem(int position) {
		return mComplaintLiUs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.complaint_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.getComplaint_name().setText(getItem(position).getContent());
		// Each row sets the tick's visibility both ways, because a recycled view keeps the state
		// of the row it last showed.
		if(mSelectItem == getItem(position).getComplaintTypeId()){
			holder.getOther_shuangyue_image().setVisibility(View.VISIBLE);
		}else
			holder.getOther_shuangyue_image().setVisibility(View.GONE);
		return convertView;
	}

	private class ViewHolder {
		private View baseView;
		private TextView complaint_name;
		private ImageView other_shuangyue_image;

		private ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		/**
		 * Looks up the child view on first use and caches it, so findViewById runs once per
		 * recycled row.
		 */
		public TextView getComplaint_name() {
			if (complaint_name == null)
				complaint_name = (TextView) baseView
						.findViewById(R.id.complaint_name);
			return complaint_name;
		}

		public ImageView getOther_shuangyue_image() {
			if (other_shuangyue_image == null)
				other_shuangyue_image = (ImageView) baseView.findViewById(R.id.other_shuangyue_image);
			return other_shuangyue_image;
		}

	}

}
