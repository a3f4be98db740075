/*
 * Fills a grid with thumbnail images and opens a full-screen picture viewer when one is tapped.
 * getView loads each cell's image from the small-URL list through the shared ImageLoader. The
 * click handler hands the whole large-URL list plus the tapped position to PicListDetailActivity,
 * so the two lists are expected to line up index by index.
 */
package com.cyrerex.supr.adapter;

import android.app.Activity;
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

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

	/**
	 * Drives the item count, so a tap past the end of the large-URL list would open the viewer at
	 * an index that list does not have.
	 */
	private ArrayList<String> smallPicUrlList;
	private ArrayList<String> bigPicUrlList;
	private LayoutInflater inflater;
	private Activity activity;

	class GridViewHolder {
		ImageView picIV;
	}

	public AlbumAdapter(Activity activity, ArrayList<String> smallPicUrlList,
			ArrayList<String> bigPicUrlList) {
		this.activity = activity;
		this.smallPicUrlList = smallPicUrlList;
		this.bigPicUrlList = bigPicUrlList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return smallPicUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return smallPicUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		GridViewHolder gridViewHolder;
		String url = smallPicUrlList.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.album_gv_item, null);
			gridViewHolder = new GridViewHolder();
			gridViewHolder.picIV = (ImageView) convertView
					.findViewById(R.id.pic_iv);
			convertView.setTag(gridViewHolder);
		} else {
			gridViewHolder = (GridViewHolder) convertView.getTag();
		}

		// 显示图片
		ImageLoader.getInstance().DisplayImage(url, gridViewHolder.picIV,
				"thumbnail");

		// The listener is replaced on every bind, so a recycled cell opens the viewer at its
		// current position rather than the one it was first created for.
		gridViewHolder.picIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						PicListDetailActivity.class);
				intent.putStringArrayListExtra("SharePicInfoList",
						bigPicUrlList);
				intent.putExtra("Index", position);
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

}
