/*
 * Builds a cached list of image folders from the media store. It first maps each image id to its
 * thumbnail path, then walks all images newest first, grouping them by bucket id. init must run
 * before the first read, because the queries use the resolver it stores.
 */
package com.cyrerex.supr.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures of the device, grouped by folder (bucket), read once from the media store.
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver resolver;
	private List<ImageBucket> buckets;

	/**
	 * Lazily creates the single shared instance; it is synchronized so two threads cannot each
	 * create one.
	 */
	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * The buckets, read on the first call.
	 */
	public List<ImageBucket> initData() {
		return getImagesBucketList(false);
	}

	/**
	 * The buckets; refresh reads the media store again.
	 */
	public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
		// The first call reads the store, and later calls return the same list unless refresh is
		// true.
		if (buckets == null || refresh) {
			buckets = readBuckets();
		}
		return buckets;
	}

	private List<ImageBucket> readBuckets() {
		// Thumbnail paths keyed by image id; an image without a thumbnail row gets a null
		// thumbnailPath.
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}

		// A LinkedHashMap keeps buckets in first-seen order, so the bucket with the newest image
		// comes first. Example: images from folders B, A, B give bucket B with 2 images, then A
		// with 1.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageBucket bucket = map.get(cursor.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					map.put(cursor.getString(2), bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				item.thumbnailPath = thumbnails.get(item.imageId);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(map.values());
	}
}
