/*
 * Cells are inflated once and reused through a ViewHolder kept in the view's tag. The cover
 * picture comes from this adapter's PicsCache, which may answer later, so the ImageView's own tag
 * holds the path it expects and a late callback for another bucket is dropped.
 */
package com.cyrerex.supr.ui.postStatus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.utils.ImageBucket;
import com.cyrerex.supr.utils.ImageItem;

import java.util.List;

/**
 * The photo folders of the device: each cell shows the folder's first photo, its name and how
 * many photos it holds.
 */
public class AlbumBucketAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<ImageBucket> mBucketList;
	/**
	 * One cache per adapter, shared by all its cells, so a cover decoded once is reused when its
	 * cell scrolls back.
	 */
	private PicsCache mCache = new PicsCache();

	/**
	 * Views are recycled, so a picture is shown only if its path is still the view's tag.
	 */
	private PicsCache.ImageCallback mCallback = new PicsCache.ImageCallback() {
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			// params[0] is the photo path PicsCache passes back; a null bitmap, from a failed
			// decode, leaves the cell as it is.
			if (bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	public AlbumBucketAdapter(Activity activity, List<ImageBucket> list) {
		mActivity = activity;
		mBucketList = list;
	}

	@Override
	public int getCount() {
		return mBucketList == null ? 0 : mBucketList.size();
	}

	@Override
	public ImageBucket getItem(int position) {
		return mBucketList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With no parent passed, the layout root's own layout_ attributes are not applied.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.album_bucket_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.bucket_image);
			holder.name = (TextView) convertView.findViewById(R.id.bucket_name);
			holder.count = (TextView) convertView.findViewById(R.id.bucket_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = getItem(position);
		holder.name.setText(bucket.bucketName);
		// The count is shown with 张 appended, e.g. 12 becomes "12张".
		holder.count.setText(bucket.count + "张");
		List<ImageItem> images = bucket.getImageList();
		if (images != null && images.size() > 0) {
			ImageItem first = images.get(0);
			// The tag is set before displayBmp because a cached cover is delivered at once through
			// the callback, which checks this tag.
			holder.image.setTag(first.getImagePath());
			mCache.displayBmp(holder.image, first.getThumbnailPath(), first.getImagePath(), mCallback);
		} else {
			// An empty bucket clears both tag and picture, so a recycled cell neither keeps an old
			// cover nor accepts a late one.
			holder.image.setTag(null);
			holder.image.setImageBitmap(null);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView count;
	}
}
