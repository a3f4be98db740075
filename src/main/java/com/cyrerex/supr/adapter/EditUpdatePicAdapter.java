/*
 * Supplies a grid of plain image cells, one per bitmap, for a profile editing screen. Cells are
 * reused through a holder kept in each view's tag. Callers change the list or replace it through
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
import android.widget.ImageView;

import com.cyrerex.supr.R;

import java.util.List;

/**
 * 
 * create task:编辑资料界面显示的图片适配器
 * 
 */

public class EditUpdatePicAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<Bitmap> dataList;

	public EditUpdatePicAdapter(Activity activity, List<Bitmap> dataList) {
		mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// Caps the grid at 4 cells, so 2 bitmaps give 2 and 6 give 4.
		return dataList.size() <= 4 ? dataList.size() : 4;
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
		// Only a fresh cell is inflated. A recycled one reuses its holder, and the bitmap is
		// always set again below.
		if (convertView == null) {
			taskDetailHolder = new TaskDetailHolder();
			convertView = mLayoutInflater.inflate(R.layout.adapter_create_topic_pic, null);
			taskDetailHolder.imageView = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(taskDetailHolder);
		} else {
			taskDetailHolder = (TaskDetailHolder) convertView.getTag();
		}
		taskDetailHolder.imageView.setImageBitmap(dataList.get(position));
		return convertView;
	}

	class TaskDetailHolder {
		ImageView imageView;
	}

	/**
	 * @param dataList
	 *            要设置的 dataList
	 */
	public void setDataList(List<Bitmap> dataList) {
		this.dataList = dataList;
	}

}
