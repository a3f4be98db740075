/*
 * Server answer describing one question in full: its ids, content, reward, isFinish flag,
 * pictures, tag name, createTime, reply count, and the user's easeName, nickName, header and
 * honor. Only getters exist, so deserialization fills every field.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * Response of GET /question/detail.
 */
public class QuizItemPojo extends BaseModel {

	private static final long serialVersionUID = 1L;

	private long questionId;
	private long userId;
	private String content;
	private double reward;
	private int isFinish;
	/**
	 * pics uses DynamicImage, which carries width and height, whereas MineAnswer uses AnswerImage.
	 * The list stays null unless the answer carried it.
	 */
	private List<DynamicImage> pics;
	private String tagName;
	private long createTime;
	private int replyNum;
	private String easeName;
	private String nickName;
	private String header;
	private int honor;

	public long getQuestionId() {
		return questionId;
	}

	public long getUserId() {
		return userId;
	}

	public String getContent() {
		return content;
	}

	public double getReward() {
		return reward;
	}

	public int getIsFinish() {
		return isFinish;
	}

	public List<DynamicImage> getPics() {
		return pics;
	}

	public String getTagName() {
		return tagName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public String getEaseName() {
		return easeName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeader() {
		return header;
	}

	public int getHonor() {
		return honor;
	}
}
