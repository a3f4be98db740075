package com.cyrerex.supr.utils;

import java.util.List;

/**
 * Nothing here keeps count equal to the size of imageList.
 */
public class ImageBucket {
	/**image count at this bucket*/
	public int count = 0;
	/**bucket name*/
	public String bucketName;
	/**image list at this bucket*/
	public List<ImageItem> imageList;

	public List<ImageItem> getImageList() {
		return imageList;
	}
}
