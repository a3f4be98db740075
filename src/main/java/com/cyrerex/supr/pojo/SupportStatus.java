/*
 * Read-only result holding a praiseId, an int praiseNum and a list of supportUserNames. The list
 * is null when not filled.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * Response of GET /dynamic/praise, POST /dynamic/appraise.
 */
public class SupportStatus extends BaseModel {

	private static final long serialVersionUID = 1L;

	private long praiseId;
	private int praiseNum;
	private List<String> supportUserNames;

	public long getPraiseId() {
		return praiseId;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public List<String> getSupportUserNames() {
		return supportUserNames;
	}
}
