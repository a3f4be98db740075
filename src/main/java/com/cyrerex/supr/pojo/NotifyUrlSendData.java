/*
 * Request payload that pairs one numeric parameter id with a list of URL strings. The list is null
 * until setUrlList is called, and it is stored by reference.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 *
 *请求服务器的json实体
 *
 */
public class NotifyUrlSendData {

	private long paramId;

	private List<String> urlList;

	public void setParamId(long paramId) {
		this.paramId = paramId;
	}

	public void setUrlList(List<String> urlList) {
		this.urlList = urlList;
	}

	public long getParamId() {
		return paramId;
	}

	public List<String> getUrlList() {
		return urlList;
	}
}
