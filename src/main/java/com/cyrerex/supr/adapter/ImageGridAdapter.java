package com.cyrerex.supr.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.utils.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures of one album bucket, for picking up to maxNum of them. A tap on a picture selects
 * or unselects it; at the limit an unselected tap posts message 0 to the handler instead. The
 * selected paths are the values of getMap(), in the order they were picked.
 */
public class ImageGridAdapter extends BaseAdapter {

	public interface TextCallback {
		/** Called with the number selected after every change. */
		void onListen(int count);
	}

	private Activity mActivity;
	private List<ImageItem> mDataList;
	private Handler mHandler;
	private int mMaxNum;
	private TextCallback mTextCallback;
	/** Keys and values are both the paths of the selected pictures. */
	private Map<String, String> mMap = new LinkedHashMap<String, String>();

	public ImageGridAdapter(Activity activity, List<ImageItem> dataList, Handler handler, int maxNum) {
		mActivity = activity;
		mDataList = dataList;
		mHandler = handler;
		mMaxNum = maxNum;
		// Pictures already flagged (by an earlier visit to this bucket) count as selected.
		for (ImageItem item : dataList) {
			if (item.isSelected) {
				mMap.put(item.imagePath, item.imagePath);
			}
		}
	}

	public void setTextCallback(TextCallback callback) {
		mTextCallback = callback;
	}

	public Map<String, String> getMap() {
		return mMap;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_image_grid, null);
			holder = new ViewHolder();
			holder.imageIV = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedIV = (ImageView) convertView.findViewById(R.id.isselected);
			holder.maskV = convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ImageItem item = getItem(position);
		// Only pictures that the screen flagged as visible are loaded; the rest wait for the next
		// scroll stop.
		if (item.needRefresh) {
			String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
			ImageLoader.getInstance().displayImage("file://" + path, holder.imageIV);
		} else {
			holder.imageIV.setImageDrawable(null);
		}
		showSelected(holder, item.isSelected);
		holder.imageIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isSelected) {
					item.isSelected = false;
					mMap.remove(item.imagePath);
				} else if (mMap.size() < mMaxNum) {
					item.isSelected = true;
					mMap.put(item.imagePath, item.imagePath);
				} else {
					Message.obtain(mHandler, 0).sendToTarget();
					return;
				}
				showSelected(holder, item.isSelected);
				if (mTextCallback != null) {
					mTextCallback.onListen(mMap.size());
				}
			}
		});
		return convertView;
	}

	private void showSelected(ViewHolder holder, boolean selected) {
		holder.selectedIV.setVisibility(selected ? View.VISIBLE : View.GONE);
		holder.maskV.setVisibility(selected ? View.VISIBLE : View.GONE);
	}

	private static class ViewHolder {
		ImageView imageIV;
		ImageView selectedIV;
		View maskV;
	}
}
