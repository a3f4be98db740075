/*
 * Read-only wrapper of a single isCollection int, which reads 0 when not filled.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of GET /conversation/collection.
 */
public class TopicCollect extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int isCollection;

	public int getIsCollection() {
		return isCollection;
	}
}
