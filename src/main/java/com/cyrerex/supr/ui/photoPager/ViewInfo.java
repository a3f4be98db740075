package com.cyrerex.supr.ui.photoPager;

import java.io.Serializable;

/**
 * One picture for the full-screen pager: its URL and where its thumbnail was on screen (left,
 * top, width and height in pixels), from which the picture grows in and to which it shrinks back.
 */
public class ViewInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private int mLocationX;
	private int mLocationY;
	private int mWidth;
	private int mHeight;

	public String getUrl() {
		return url;
	}

	public int getmLocationX() {
		return mLocationX;
	}

	public int getmLocationY() {
		return mLocationY;
	}

	public int getmWidth() {
		return mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}
}
