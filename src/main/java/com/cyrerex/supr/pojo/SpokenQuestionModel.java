/*
 * Holds one spoken question's names, title, content and id, plus an isExpend flag that callers may
 * toggle.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so Java computes one from the class shape,
 * and any field change makes older serialized copies unreadable.
 */
public class SpokenQuestionModel implements Serializable {
	String partName,materialName;
	boolean isExpend=false;
	long lquestionId;
	String questionName,questionTitle,questionContent;
	public String getPartName() {
		return partName;
	}
	public String getMaterialName() {
		return materialName;
	}
	public boolean isExpend() {
		return isExpend;
	}
	public void setExpend(boolean isExpend) {
		this.isExpend = isExpend;
	}
	public long getLquestionId() {
		return lquestionId;
	}
	public String getQuestionName() {
		return questionName;
	}
	public String getQuestionTitle() {
		return questionTitle;
	}
	public String getQuestionContent() {
		return questionContent;
	}
}
