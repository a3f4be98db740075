package com.cyrerex.supr.utils;

import java.io.Serializable;

/**
 * Changing fields changes the computed serial id, so older serialized copies won't load.
 */
public class ImageItem implements Serializable {
	
	/**if this image is selected*/
	public boolean isSelected = false;
	/**this image's thumbnail path*/
	public String thumbnailPath;
	/**this image's path*/
	public String imagePath;
	/**this image's id*/
	public String imageId;
	/**if this image need Refresh*/
	public boolean needRefresh = false;

	public String getImagePath() {
		return imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
