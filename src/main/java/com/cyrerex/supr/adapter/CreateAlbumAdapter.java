/*
 * Feeds a grid of album bitmaps, one image per cell, and overlays a cover marker on the cell whose
 * position equals coverIndex. The list is held by reference. Callers change it in place or swap it
 * with setDataList, then refresh the grid. setCoverIndex only stores the value, so the marker
 * moves on the next getView pass.
 */
package com.cyrerex.supr.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyrerex.supr.R;

import java.util.List;

/**
 * 
 * 相册图片适配器
 * 
 */

public class CreateAlbumAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<Bitmap> dataList;
	/**
	 * The value -1 matches no position, so by default no cell shows the cover marker.
	 */
	private int coverIndex = -1;

	public CreateAlbumAdapter(Activity activity, List<Bitmap> dataList) {
		mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataList = dataList;
	}

	/**
	 * @param coverIndex
	 *            设置最新的coverIndex
	 */
	public CreateAlbumAdapter(Activity activity, List<Bitmap> dataList, int coverIndex) {
		mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataList = dataList;
		this.coverIndex = coverIndex;
	}

	public int getCoverIndex() {
		return coverIndex;
	}

	public void setCoverIndex(int coverIndex) {
		this.coverIndex = coverIndex;
	}

	@Override
	public int getCount() {
		// A list of exactly 10 bitmaps shows only the first 9 cells. Every other size is shown in
		// full, so 4 gives 4 cells and 11 gives 11.
		return (dataList.size() == 10) ? 9 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bitmap, so callers that need the image read their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskDetailHolder taskDetailHolder;
		if (convertView == null) {
			taskDetailHolder = new TaskDetailHolder();
			// Only a fresh cell is inflated and searched for its two image views; a recycled cell
			// reuses the holder stored in its tag.
			convertView = mLayoutInflater.inflate(R.layout.album_gv_item, null);
			taskDetailHolder.imageView = (ImageView) convertView.findViewById(R.id.pic_iv);
			taskDetailHolder.coverIV = (ImageView) convertView.findViewById(R.id.cover_iv);
			convertView.setTag(taskDetailHolder);
		} else {
			taskDetailHolder = (TaskDetailHolder) convertView.getTag();
		}
		taskDetailHolder.imageView.setImageBitmap(dataList.get(position));
		// Both branches are needed because a recycled cell may still carry the marker from an
		// earlier position.
		if (position == coverIndex) {
			taskDetailHolder.coverIV.setVisibility(View.VISIBLE);
		} else {
			taskDetailHolder.coverIV.setVisibility(View.GONE);
		}
		return convertView;
	}

	class TaskDetailHolder {
		ImageView imageView;
		ImageView coverIV;

	}

	/**
	 * @param dataList
	 *            要设置的 dataList
	 */
	public void setDataList(List<Bitmap> dataList) {
		this.dataList = dataList;
	}

}
