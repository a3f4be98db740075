/*
 * Shows question images as grid thumbnails and opens the picture viewer at the tapped one.
 * Thumbnails come from picUrlList via ImageLoader. Taps pass originalList and the position to
 * PicListDetailActivity, so both lists are meant to hold the same pictures in the same order.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.ui.home.PicListDetailActivity;
import com.cyrerex.supr.widget.DynamicHandlerImageView;

import java.util.ArrayList;

public class AnswerQuestionPicAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> picUrlList; // 列表地址
	private ArrayList<String> originalList; // 原图地址
	private LayoutInflater inflater;

	class GridViewHolder {
		DynamicHandlerImageView picIV;
	}

	public AnswerQuestionPicAdapter(Context context,
			ArrayList<String> picUrlList, ArrayList<String> originalList) {
		this.mContext = context;
		this.picUrlList = picUrlList;
		this.originalList = originalList;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count follows picUrlList alone; originalList is never checked against its size.
		return picUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return picUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		GridViewHolder gridViewHolder;
		String url = picUrlList.get(position);

		if (convertView == null) {
			// Inflated with no parent, so the layout parameters on the item's root in XML are not
			// applied by the inflater.
			convertView = inflater.inflate(R.layout.dynamic_image_item, null);
			gridViewHolder = new GridViewHolder();
			gridViewHolder.picIV = (DynamicHandlerImageView) convertView
					.findViewById(R.id.dynamic_piv);
			convertView.setTag(gridViewHolder);
		} else {
			gridViewHolder = (GridViewHolder) convertView.getTag();
		}

		// 显示图片
		ImageLoader.getInstance().DisplayImage(url, gridViewHolder.picIV,
				"thumbnail");

		// Re-attached on each bind so a recycled cell reports its current position; the viewer
		// receives the full original list, not just the tapped URL.
		gridViewHolder.picIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						PicListDetailActivity.class);
				intent.putStringArrayListExtra("SharePicInfoList",
						originalList);
				intent.putExtra("Index", position);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

}
