/*
 * Server answer that adds one url String to BaseModel's code and msg.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of GET /question/help.
 */
public class HelpUrl extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}
}
