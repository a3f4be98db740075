package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cyrerex.supr.pic.download.util.ImageLoader;

import java.util.List;

/**
 * Pictures of a looping banner gallery (MyGallery). The gallery repeats the list without end:
 * positions run far past the list size and are folded back with position % size, which is why
 * the callers start at size * 10 and fold the positions they get. An empty list has no rows.
 */
public abstract class LoopPicAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> mList;

	public LoopPicAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	/** The address of the picture of one item. */
	protected abstract String getPicUrl(T item);

	@Override
	public int getCount() {
		if (mList == null || mList.isEmpty()) {
			return 0;
		}
		return Integer.MAX_VALUE;
	}

	@Override
	public T getItem(int position) {
		return mList.get(position % mList.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		ImageLoader.getInstance().DisplayImage(getPicUrl(getItem(position)), imageView, "loop");
		return imageView;
	}
}
