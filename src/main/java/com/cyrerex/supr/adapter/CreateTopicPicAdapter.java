/*
 * Supplies a grid of plain image cells, one per bitmap, from a list held by reference. Cells are
 * reused through a holder kept in each view's tag. Callers change the list or swap it via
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
 * create task:发布话题页面图片适配器
 * 
 */

public class CreateTopicPicAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<Bitmap> dataList;

	public CreateTopicPicAdapter(Activity activity, List<Bitmap> dataList) {
		mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A list of exactly 4 bitmaps shows 3 cells. Other sizes are shown whole, so 1 gives 1 and
		// 6 gives 6.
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
		// Only a fresh cell is inflated. Recycled cells reuse the holder, and the bitmap is set
		// again for every call.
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
