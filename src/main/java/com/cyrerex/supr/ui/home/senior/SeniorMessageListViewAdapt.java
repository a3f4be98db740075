/*
 * Supplies rows for a two-party message list between a senior and a student. Each row inflates one
 * layout that holds a top and a bottom section. The message's user id picks the section that
 * shows. A message whose id equals the senior's pid goes on top with the senior's image, and any
 * other message goes below with the student's image. Recycled rows keep a ViewHolder in their tag,
 * and it looks up each child view once and caches it.
 */
package com.cyrerex.supr.ui.home.senior;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.bitmap.BabyBitmap;
import com.cyrerex.supr.pojo.MessageInfo;
import com.cyrerex.supr.pojo.SeniorInfo;
import com.cyrerex.supr.pojo.StudentInfo;

import java.util.List;

public class SeniorMessageListViewAdapt extends BaseAdapter {
	private Context mContext;
	private List<MessageInfo> messageInfos;
	private SeniorInfo seniorInfo;
	private StudentInfo studentInfo;
	/**
	 * Created once in the constructor and shared by every row to load avatar images from their
	 * URLs.
	 */
	private BabyBitmap bBitmap;

	public SeniorMessageListViewAdapt(Context context,
			List<MessageInfo> messageInfos, SeniorInfo seniorInfo,
			StudentInfo studentInfo) {
		mContext = context;
		this.messageInfos = messageInfos;
		this.seniorInfo = seniorInfo;
		this.studentInfo = studentInfo;
		bBitmap = BabyBitmap.create();
	}

	@Override
	public int getCount() {
		return messageInfos.size();
	}

	@Override
	public MessageInfo getItem(int position) {
		return messageInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		// A row is inflated only when there is no view to recycle. Storing the holder as the tag
		// lets a reused row skip its view lookups.
		if (rowView == null) {
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.senior_to_message_item, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// Example: with a senior pid of 7, a message whose userId is 7 uses the top section, and a
		// message whose userId is 12 uses the bottom.
		if (getItem(position).getUserId() == seniorInfo.getPid()) {
			// Both visibilities are set on every call because a recycled row may still show the
			// other section from its previous message.
			holder.getTop_view().setVisibility(View.VISIBLE);
			holder.getDown_view().setVisibility(View.GONE);
			// The avatar is loaded only when an image URL exists. Otherwise the image view is left
			// as it is.
			if (seniorInfo != null && seniorInfo.getImg().getImgUrl() != null) {
				bBitmap.display(holder.getTop_image(), seniorInfo.getImg()
						.getImgUrl());
			}
			holder.getTop_text().setText(getItem(position).getMessage());
		} else {
			holder.getDown_view().setVisibility(View.VISIBLE);
			holder.getTop_view().setVisibility(View.GONE);
			if (studentInfo != null
					&& studentInfo.getImg().getImgUrl() != null) {
				bBitmap.display(holder.getDown_image(), studentInfo.getImg()
						.getImgUrl());
			}
			holder.getDown_text().setText(getItem(position).getMessage());
		}
		return rowView;
	}

	/**
	 * Each getter runs findViewById only on its first call and returns the cached view afterwards.
	 */
	private class ViewHolder {
		private View baseView;
		private TextView top_text;
		private TextView down_text;
		private ImageView top_image;
		private ImageView down_image;
		private LinearLayout top_view;
		private LinearLayout down_view;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getTop_text() {
			if (top_text == null) {
				top_text = (TextView) baseView.findViewById(R.id.top_text);
			}
			return top_text;
		}

		public TextView getDown_text() {
			if (down_text == null) {
				down_text = (TextView) baseView.findViewById(R.id.down_text);
			}
			return down_text;
		}

		public ImageView getTop_image() {
			if (top_image == null) {
				top_image = (ImageView) baseView.findViewById(R.id.top_image);
			}
			return top_image;
		}

		public ImageView getDown_image() {
			if (down_image == null) {
				down_image = (ImageView) baseView.findViewById(R.id.down_image);
			}
			return down_image;
		}

		public LinearLayout getTop_view() {
			if (top_view == null) {
				top_view = (LinearLayout) baseView.findViewById(R.id.top_view);
			}
			return top_view;
		}

		public LinearLayout getDown_view() {
			if (down_view == null) {
				down_view = (LinearLayout) baseView
						.findViewById(R.id.down_view);
			}
			return down_view;
		}
	}

}
