/*
 * Feeds a grid of album pictures for a senior. A list entry whose compressed URL is "add" shows
 * the bitmap passed to the constructor, other entries load a thumbnail, and entries flagged as
 * cover show a cover overlay. getView inflates a fresh cell on every call and ignores convertView.
 * The list can be read or replaced through getDataList and setDataList.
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
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.SeniorAlbumPic;

import java.util.List;

public class SeniorCreateAlbumAdapter extends BaseAdapter {
	private List<SeniorAlbumPic> dataList;
	private LayoutInflater mLayoutInflater;
	private Bitmap bmp;

	public SeniorCreateAlbumAdapter(Activity activity,
			List<SeniorAlbumPic> dataList, Bitmap bmp) {
		this.mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataList = dataList;
		this.bmp = bmp;
	}

	@Override
	public int getCount() {
		// Exactly 10 entries display as 9 cells, so the tenth entry is not shown; every other
		// size, including more than 10, displays in full.
		return dataList.size() == 10 ? 9 : dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself rather than the picture, so callers must read pictures from
		// getDataList.
		return arg0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskDetailHolder taskDetailHolder = new TaskDetailHolder();
		// A new view and holder are made for each cell and convertView is never reused, so the
		// cover state and image always start from the layout defaults.
		View view = mLayoutInflater.inflate(R.layout.album_gv_item, null);
		taskDetailHolder.imageView = (ImageView) view
				.findViewById(R.id.pic_iv);
		taskDetailHolder.coverIV = (ImageView) view.findViewById(R.id.cover_iv);
		view.setTag(taskDetailHolder);
		// The literal "add" is compared as the receiver, so a null URL does not throw here and
		// goes to the image loader instead.
		if ("add".equals(dataList.get(position).getCompressPicUrl())) {
			taskDetailHolder.imageView.setImageBitmap(bmp);
		} else {
			ImageLoader.getInstance().DisplayImage(dataList.get(position).getCompressPicUrl(), taskDetailHolder.imageView, "thumbnail");
		}
		// Only isCover == 1 shows the cover overlay.
		if (dataList.get(position).getIsCover() == 1) {
			taskDetailHolder.coverIV.setVisibility(View.VISIBLE);
		} else {
			taskDetailHolder.coverIV.setVisibility(View.GONE);
		}
		return view;
	}

	class TaskDetailHolder {
		ImageView imageView;
		ImageView coverIV;
	}

	public List<SeniorAlbumPic> getDataList() {
		return dataList;
	}

	/**
	 * Swaps the list reference without notifying, so the caller must call notifyDataSetChanged for
	 * the grid to show the new list.
	 */
	public void setDataList(List<SeniorAlbumPic> dataList) {
		this.dataList = dataList;
	}

}
