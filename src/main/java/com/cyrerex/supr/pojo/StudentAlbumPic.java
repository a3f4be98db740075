/*
 * Describes one album picture with its album id, a full and a compressed picture URL, and an int
 * isCover flag, all settable.
 */
package com.cyrerex.supr.pojo;

public class StudentAlbumPic {
	
	private long albumId;
	
	private String picUrl,compressPicUrl;
	
	/**
	 * An int rather than a boolean, so any value, not just 0 or 1, can be stored.
	 */
	private int isCover;
	
	


	public String getCompressPicUrl() {
		return compressPicUrl;
	}

	public void setCompressPicUrl(String compressPicUrl) {
		this.compressPicUrl = compressPicUrl;
	}

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getIsCover() {
		return isCover;
	}

	public void setIsCover(int isCover) {
		this.isCover = isCover;
	}

	
}
