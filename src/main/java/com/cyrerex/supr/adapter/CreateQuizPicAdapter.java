/*
 * Supplies a grid of resizable image cells, one per bitmap, from a list held by reference. Cells
 * are reused through a holder kept in each view's tag. Callers change the list or replace it with
 * setDataList, then refresh the grid.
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
 * create task:发布问题页面图片适配器
 * 
 */

public class CreateQuizPicAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<Bitmap> dataList;

	public CreateQuizPicAdapter(Activity activity, List<Bitmap> dataList) {
		mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A list of exactly 4 bitmaps shows 3 cells. Other sizes are shown whole, so 2 gives 2 and
		// 5 gives 5.
		return (dataList.size() == 4) ? 3 : dataList.size();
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
		// bitmap is always set again below.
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
