/*
 * Shows a grid of remote thumbnails from picUrlList and opens a full-picture list screen on tap.
 * It passes originalList and the tapped image's index to that screen. When there are 5 thumbnails
 * but 4 originals, the cell at position 2 is hidden and left out of the index count, so the other
 * four map onto the four originals. Each tap is also reported as an analytics event.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.ui.home.PicListDetailActivity;
import com.cyrerex.supr.widget.DynamicHandlerImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DynamicImageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> picUrlList;
	/**
	 * Rebuilt from picUrlList on every getView call. Click listeners read it when tapped, so it
	 * must match the current URLs.
	 */
	private ArrayList<String> handlerList;
	private ArrayList<String> originalList;
	private LayoutInflater inflater;

	public DynamicImageAdapter(Context mContext, ArrayList<String> picUrlList,
			ArrayList<String> originalList) {
		this.mContext = mContext;
		this.picUrlList = picUrlList;
		this.originalList = originalList;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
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
		boolean isShow = true;
		handlerList = new ArrayList<String>();
		handlerList.addAll(picUrlList);
		// 当图列表个数为5个时,实际上的顺序是1234显示，所以做此处理
		if (handlerList.size() == 5 && originalList.size() == 4) {
			handlerList.remove(2);
		}
		// This hides the same cell whose URL was dropped from handlerList above. A view set to
		// GONE takes no taps.
		if (picUrlList.size() == 5 && originalList.size() == 4
				&& position == 2) {
			isShow = false;
		}
		GridViewHolder gridViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dynamic_image_item, null);
			gridViewHolder = new GridViewHolder();
			gridViewHolder.picIV = (DynamicHandlerImageView) convertView
					.findViewById(R.id.dynamic_piv);
			convertView.setTag(gridViewHolder);
		} else {
			gridViewHolder = (GridViewHolder) convertView.getTag();
		}

		// The thumbnail is requested even for the hidden cell.
		ImageLoader
				.getInstance()
				.DisplayImage(picUrlList.get(position), gridViewHolder.picIV,
						"thumbnail");
		if (isShow) {
			gridViewHolder.picIV.setVisibility(View.VISIBLE);
			gridViewHolder.picIV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "DYNAMIC_SEE_PIC_DETAIL");
					Intent intent = new Intent(mContext,
							PicListDetailActivity.class);
					intent.putStringArrayListExtra("SharePicInfoList",
							originalList);
					// indexOf returns the first match, so duplicate URLs all send the index of
					// their first occurrence.
					intent.putExtra("Index",
							handlerList.indexOf(picUrlList.get(position)));
					mContext.startActivity(intent);
				}
			});
		} else {
			gridViewHolder.picIV.setVisibility(View.GONE);
		}
		return convertView;
	}

	class GridViewHolder {
		ImageView picIV;

	}

}
