/*
 * Shows the images of one bucket in a grid and lets the user tick them. New ticks stop once the
 * photos already in Bimp.postPhotoList plus those ticked here reach Bimp.max. Thumbnails come from
 * PicsCache through the shared callback, and each cell's ImageView tag holds its image path, so a
 * late bitmap only lands on a cell that still shows that path. selectTotal counts ticks, is
 * reported to the TextCallback after each change, and map mirrors the ticked paths. When the cap
 * is hit, a message with what 0 goes to the given Handler.
 */
package com.cyrerex.supr.ui.postStatus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.utils.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoBucketAdapter extends BaseAdapter {

	private Context mContext;

	List<ImageItem> dataList;
	PicsCache cache;
	private TextCallback textcallback = null;

	final String TAG = getClass().getSimpleName();
	Map<String, String> map = new HashMap<String, String>();

	PicsCache.ImageCallback callback = new PicsCache.ImageCallback() {
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {

			if (bitmap != null && imageView != null) {
				String url = (String) params[0];
				// A recycled cell now bound to another image has a different tag, so a bitmap for
				// its old path is dropped and only logged.
				if (url != null && url.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				} else {
					MyLoger.debug(TAG + ": callback, bmp not match");
				}
			} else {
				MyLoger.debug(TAG + ":callback, bmp null");
			}
		}
	};

	public PhotoBucketAdapter(Context c, List<ImageItem> list, Handler h) {

		mContext = c;
		dataList = list;
		cache = new PicsCache();
		mHandler = h;
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	public int getCount() {
		int count = 0;

		if (dataList != null) {
			count = dataList.size();
		}
		return count;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		View baseView = convertView;

		ViewHolder holder = null;

		if (baseView == null) {
			baseView = LayoutInflater.from(mContext).inflate(
					R.layout.photo_bucket_item, null);
			holder = new ViewHolder(baseView);

			baseView.setTag(holder);
		} else {

			holder = (ViewHolder) baseView.getTag();
		}
		final ViewHolder clickHolder = holder;
		final ImageItem item = dataList.get(position);
		// The tag must be set before displayBmp is called, so the callback's check compares
		// against this cell's current path.
		holder.getIv().setTag(item.getImagePath());
		cache.displayBmp(holder.getIv(), item.getThumbnailPath(),
				item.getImagePath(), callback);
		// Selection is redrawn from the item on every bind, because a recycled holder still shows
		// the previous item's tick and background.
		if (item.isSelected()) {
			holder.getSelected().setImageResource(R.drawable.icon_data_select);
			holder.getText().setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {

			holder.getSelected().setImageResource(-1);
			holder.getText().setBackgroundColor(Color.TRANSPARENT);
		}

		holder.getIv().setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				String path = dataList.get(position).getImagePath();
				// 未达到可选数量上限时
				if (Bimp.postPhotoList.size() + selectTotal < Bimp.max) {
					item.setSelected(!item.isSelected());
					if (item.isSelected()) {
						// 选中
						clickHolder.getSelected().setImageResource(
								R.drawable.icon_data_select);
						clickHolder.getText().setBackgroundResource(
								R.drawable.bgd_relatly_line);
						// 已选总数加一
						selectTotal++;
						if (textcallback != null)
							textcallback.onListen(selectTotal);
						// 增加一个元素到map集合
						map.put(path, path);

					} else if (!item.isSelected()) {
						// 非选中
						clickHolder.getSelected().setImageResource(-1);
						clickHolder.getText()
								.setBackgroundColor(Color.TRANSPARENT);
						// 已选中数减一
						selectTotal--;
						if (textcallback != null)
							textcallback.onListen(selectTotal);
						// 从map集合中移除

						map.remove(path);
					}
				} else if (Bimp.postPhotoList.size() + selectTotal >= Bimp.max) {
					// 已达上限，只能取消选择，否则通知上限已满
					if (item.isSelected()) {
						// The item is selected in this branch, so this sets it to false.
						item.setSelected(!item.isSelected() ? true : false);
						clickHolder.getSelected().setImageResource(-1);
						clickHolder.getText()
								.setBackgroundColor(Color.TRANSPARENT);
						selectTotal--;
						if (textcallback != null)
							textcallback.onListen(selectTotal);
						map.remove(path);
					} else {
						// Message.obtain binds the message to mHandler, so sendToTarget delivers
						// what 0 to the screen that supplied the handler as the limit notice.
						Message message = Message.obtain(mHandler, 0);
						message.sendToTarget();

					}

				}

			}

		});

		return baseView;
	}

	public interface TextCallback {
		public void onListen(int count);
	}

	/**
	 * Starts at 0 for each adapter and changes only on taps handled here.
	 */
	private int selectTotal = 0;
	private Handler mHandler;

	/** 自定义的ViewHolder类，优化ListView */
	private class ViewHolder {
		private View baseView;
		private ImageView iv, selected;
		private TextView text;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getIv() {
			if (iv == null) {
				iv = (ImageView) baseView.findViewById(R.id.image);
			}
			return iv;
		}

		public ImageView getSelected() {
			if (selected == null) {
				selected = (ImageView) baseView.findViewById(R.id.isselected);
			}
			return selected;
		}

		public TextView getText() {
			if (text == null) {
				text = (TextView) baseView
						.findViewById(R.id.item_image_grid_text);
			}
			return text;
		}
	}
}
