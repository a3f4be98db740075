/*
 * Carries one followed-senior entry: ids, display name, avatar URL and easeName, all read-only
 * here. isSend is the only field with a setter, so its outcome can be recorded after the object
 * exists.
 */
package com.cyrerex.supr.pojo;

public class SeniorIFollow {
	private long seniorId;
	private long userId;
	private String username;
	private String headPicUrl;
	private String easeName;
	private int isSend; // 打招呼是否成功

	public long getUserId() {
		return userId;
	}

	public String getEaseName() {
		return easeName;
	}

	public long getSeniorId() {
		return seniorId;
	}

	public String getUsername() {
		return username;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public int getIsSend() {
		return isSend;
	}

	public void setIsSend(int isSend) {
		this.isSend = isSend;
	}

}
