/*
 * Read-only detail of one dynamic topic. It holds id, type, status and permission codes, the
 * author's profile and ranking fields, text, url and media fields, an attachment list, several
 * time stamps, counters, per-user flags and the list of replies. Setters exist only for images,
 * concern, the praise fields, the counters and the appraise and collection flags. Those values can
 * change on a loaded object while the rest keep their filled values.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * Response of GET /dynamic/topicDetail.
 */
public class TopicItemJson extends BaseModel {

	private static final long serialVersionUID = 1L;

	private long topicId;
	private int type;
	private int status;
	private int permission;
	private long seniorId;
	private String username;
	private String headImgUrl;
	private int honor;
	private int isStar;
	private int seniorRank;
	private String countryName;
	private String schoolName;
	/**
	 * This field is majorCname, not majorName as in SuperItem or SeniorHomeDatas, so mapping by
	 * field name needs this exact spelling.
	 */
	private String majorCname;
	private String tagName;
	private String subject;
	private String summary;
	private String content;
	private String url;
	private String coverUrl;
	private String videoUrl;
	private List<DynamicImage> images;
	private List<TopicAccessoryBean> topicAccessoryBeans;
	/**
	 * The field and its getter use the spelling creatDateTime, and renaming either one breaks code
	 * that reads it by that name. All four time values here are longs that read 0 when not filled.
	 */
	private long creatDateTime;
	private long releaseTime;
	private long checkTime;
	private long orderByTime;
	private int browseNum;
	private int clickNum;
	private int concern;
	private int isComment;
	private int isAppraise;
	private int isCollection;
	/**
	 * pariseId is spelled this way in the field and both accessors, unlike praiseId in
	 * SupportStatus, so the names differ when a value is copied between them.
	 */
	private long pariseId;
	private int topicPraises;
	/**
	 * supportNum, hateNum and replayNum are independent ints, each with its own setter. replayNum
	 * is not derived from the size of replays, so changing the list leaves the count as it was.
	 */
	private int supportNum;
	private int hateNum;
	private int replayNum;
	/**
	 * replays and supportUserNames stay null when not filled. setImages stores the list reference
	 * it is given, without copying it.
	 */
	private List<ReplayBean> replays;
	private List<String> supportUserNames;

	public long getTopicId() {
		return topicId;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public int getPermission() {
		return permission;
	}

	public long getSeniorId() {
		return seniorId;
	}

	public String getUsername() {
		return username;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public int getHonor() {
		return honor;
	}

	public int getIsStar() {
		return isStar;
	}

	public int getSeniorRank() {
		return seniorRank;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getMajorCname() {
		return majorCname;
	}

	public String getTagName() {
		return tagName;
	}

	public String getSubject() {
		return subject;
	}

	public String getSummary() {
		return summary;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public List<DynamicImage> getImages() {
		return images;
	}

	public void setImages(List<DynamicImage> images) {
		this.images = images;
	}

	public List<TopicAccessoryBean> getTopicAccessoryBeans() {
		return topicAccessoryBeans;
	}

	public long getCreatDateTime() {
		return creatDateTime;
	}

	public long getReleaseTime() {
		return releaseTime;
	}

	public long getCheckTime() {
		return checkTime;
	}

	public long getOrderByTime() {
		return orderByTime;
	}

	public int getBrowseNum() {
		return browseNum;
	}

	public int getClickNum() {
		return clickNum;
	}

	public int getConcern() {
		return concern;
	}

	public void setConcern(int concern) {
		this.concern = concern;
	}

	public int getIsComment() {
		return isComment;
	}

	public int getIsAppraise() {
		return isAppraise;
	}

	public void setIsAppraise(int isAppraise) {
		this.isAppraise = isAppraise;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	public long getPariseId() {
		return pariseId;
	}

	public void setPariseId(long pariseId) {
		this.pariseId = pariseId;
	}

	public int getTopicPraises() {
		return topicPraises;
	}

	public void setTopicPraises(int topicPraises) {
		this.topicPraises = topicPraises;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public int getHateNum() {
		return hateNum;
	}

	public void setHateNum(int hateNum) {
		this.hateNum = hateNum;
	}

	public int getReplayNum() {
		return replayNum;
	}

	public void setReplayNum(int replayNum) {
		this.replayNum = replayNum;
	}

	public List<ReplayBean> getReplays() {
		return replays;
	}

	public List<String> getSupportUserNames() {
		return supportUserNames;
	}
}
