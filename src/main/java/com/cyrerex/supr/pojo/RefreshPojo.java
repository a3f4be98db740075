/*
 * Holds the refreshed state of one review: the pin count and pinner id, the follow state, review
 * and support counts, the deletion state, the teacher's seniorId, the review state and its
 * topicId. Every field has a plain getter and setter with no checks, and the class is Serializable
 * with a fixed version.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**刷新相关 接口   */
public class RefreshPojo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**置顶人id  */
	private long prasieId;
	/**置顶人数  */
	private int prasieNum;
	/**是否关注 0：不是  1：是  */
	private int concern;
	/**点评人关注数量  */
	private int reviewNum;
	/**是否删除 0：不是 1：是   */
	private boolean isDelete;
	/**老师piccode  */
	private long seniorId;
	/**是否评价 0：未点评 2：已点评 1：已点评且上下架*/
	private int isAppraise;
	/**点评成文订单对应 置顶TopicId 每个订单唯一  */
	private long topicId;
	/**支持过该条点评的数量  */
	private int supportNum;
	/**不支持过该条点评的数量  */
	private int notSupportNum;

	/**
	 * The setter accepts any int, not only the three codes listed on the field.
	 */
	public int getIsAppraise() {
		return isAppraise;
	}

	public void setIsAppraise(int isAppraise) {
		this.isAppraise = isAppraise;
	}

	/**
	 * supportNum and notSupportNum are separate counters; nothing here keeps them consistent with
	 * each other or with reviewNum.
	 */
	public int getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public int getNotSupportNum() {
		return notSupportNum;
	}

	public void setNotSupportNum(int notSupportNum) {
		this.notSupportNum = notSupportNum;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public long getPrasieId() {
		return prasieId;
	}

	public void setPrasieId(long prasieId) {
		this.prasieId = prasieId;
	}

	public int getPrasieNum() {
		return prasieNum;
	}

	public void setPrasieNum(int prasieNum) {
		this.prasieNum = prasieNum;
	}

	public int getConcern() {
		return concern;
	}

	public void setConcern(int concern) {
		this.concern = concern;
	}

	public int getReviewNum() {
		return reviewNum;
	}

	public void setReviewNum(int reviewNum) {
		this.reviewNum = reviewNum;
	}

	/**
	 * The boolean field isDelete is exposed as isDelete() and setDelete, following the bean naming
	 * pattern for boolean properties.
	 */
	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public long getSeniorId() {
		return seniorId;
	}

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}

}
