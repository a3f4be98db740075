/*
 * One post in a major's feed: an id, the text, a time value, a like count and a like flag, plus
 * the author's SuperProfile and a list of Image objects. All fields can be changed through
 * setters. The nested profile and image list are stored by reference, so later changes to those
 * objects show through this item.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class MajorDynamicItem {
	
	private long dynamicId;
	
	private String 		dyContent;
	private long		pdate;
	/**
	 * Tracked apart from likeType; nothing here keeps the two in step.
	 */
	private int 		likedCount;
	private int         likeType; // 1like 0no like
	
	private SuperProfile profile;
	
	private List<Image> imgs;

	public long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getDyContent() {
		return dyContent;
	}

	public void setDyContent(String dyContent) {
		this.dyContent = dyContent;
	}

	public long getPdate() {
		return pdate;
	}

	public void setPdate(long pdate) {
		this.pdate = pdate;
	}

	public int getLikedCount() {
		return likedCount;
	}

	public void setLikedCount(int likedCount) {
		this.likedCount = likedCount;
	}

	public int getLikeType() {
		return likeType;
	}
	public void setLikeType(int likeType) {
		this.likeType = likeType;
	}
	public SuperProfile getProfile() {
		return profile;
	}

	public void setProfile(SuperProfile profile) {
		this.profile = profile;
	}

	public List<Image> getImgs() {
		return imgs;
	}

	public void setImgs(List<Image> imgs) {
		this.imgs = imgs;
	}
	
	

}
