/*
 * Supplies a grid with one resizable image cell per bitmap in a list held by reference, reusing
 * inflated cells through a holder kept in each view's tag. Callers change the list or replace it
 * with setDataList, then refresh the grid.
 */
package com.cyrerex.supr.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrerex.supr.R;
import com.cyrerex.supr.widget.ReHeightWidthImageView;

import java.util.List;

/**
 * 
 * create task:动态图片适配器
 * 
 */

public class CreateDynamicPicAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<Bitmap> dataList;

	public CreateDynamicPicAdapter(Activity activity, List<Bitmap> dataList) {
		mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A list of exactly 7 bitmaps shows 6 cells. Other sizes are shown whole, so 3 gives 3 and
		// 8 gives 8.
		return (dataList.size() == 7) ? 6 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bitmap.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskDetailHolder taskDetailHolder;
		// Only a fresh cell is inflated and searched. A recycled one reuses its holder, and the
		// bitmap is set again below on every call, so no stale image stays.
		if (convertView == null) {
			taskDetailHolder = new TaskDetailHolder();
			convertView = mLayoutInflater.inflate(R.layout.adapter_create_topic_pic, null);
			taskDetailHolder.imageView = (ReHeightWidthImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(taskDetailHolder);
		} else {
			taskDetailHolder = (TaskDetailHolder) convertView.getTag();
		}
		taskDetailHolder.imageView.setImageBitmap(dataList.get(position));
		return convertView;
	}

	class TaskDetailHolder {
		ReHeightWidthImageView imageView;
	}

	/**
	 * @param dataList
	 *            要设置的 dataList
	 */
	public void setDataList(List<Bitmap> dataList) {
		this.dataList = dataList;
	}

}
