/*
 * Holds one dynamic post on a senior planner's home page: a title, a publish date, an image
 * object, the post id, and a like flag and count. Each field is written and read through a plain
 * setter and getter, with no checks.
 */
package com.cyrerex.supr.pojo;

/**
 * @ClassName: SeniorHomeList
 * @Description: 高级规划师-主页对象
 */

public class SeniorHomeList {
	private String dtitle;	//动态标题
	/**
	 * A raw long that reads 0 until set; the class does no date conversion.
	 */
	private long	ddate; 	//动态发布日期,
	private Image img;	//动态图片对象
	private long dynamicId; 	//高级按照师动态话题ID,
	private int likeType; 	//0:未点赞1:已点赞,
	/**
	 * Set separately from likeType; nothing here increments it or ties it to the like flag.
	 */
	private int likedCount; 	//点赞数量
	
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
	public String getDtitle() {
		return dtitle;
	}
	public void setDtitle(String dtitle) {
		this.dtitle = dtitle;
	}
	public long getDdate() {
		return ddate;
	}
	public void setDdate(long ddate) {
		this.ddate = ddate;
	}
	public Image getImg() {
		return img;
	}
	public void setImg(Image img) {
		this.img = img;
	}
	public long getDynamicId() {
		return dynamicId;
	}
	public void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}

	
	
}
