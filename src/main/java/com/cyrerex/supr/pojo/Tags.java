/*
 * Read-only wrapper of one tag string, which is null until filled. TopicConcernsInfo holds a list
 * of these.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class Tags implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tag;

	public String getTag() {
		return tag;
	}
}
