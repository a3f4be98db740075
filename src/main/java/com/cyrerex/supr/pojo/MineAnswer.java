/*
 * Read-only question summary: id, content, reward, tag name, reply count, the isFinish and
 * isAccept int flags, and its AnswerImage pictures.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;
import java.util.List;

public class MineAnswer implements Serializable {

	private static final long serialVersionUID = 1L;

	private long questionId;
	private String content;
	private double reward;
	private String tagName;
	/**
	 * replyNum is a String here, while QuizItemPojo holds it as an int, so parse it before doing
	 * any arithmetic.
	 */
	private String replyNum;
	private int isFinish;
	private int isAccept;
	/**
	 * pics stays null unless deserialization fills it.
	 */
	private List<AnswerImage> pics;

	public long getQuestionId() {
		return questionId;
	}

	public String getContent() {
		return content;
	}

	public double getReward() {
		return reward;
	}

	public String getTagName() {
		return tagName;
	}

	public String getReplyNum() {
		return replyNum;
	}

	public int getIsFinish() {
		return isFinish;
	}

	public int getIsAccept() {
		return isAccept;
	}

	public List<AnswerImage> getPics() {
		return pics;
	}
}
