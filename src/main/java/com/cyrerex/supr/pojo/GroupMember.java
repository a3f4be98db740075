/*
 * One group member with ids, name, head address and an identity int. isBlack is the only field
 * with a setter, so code can change that flag after loading, while the other fields keep their
 * deserialized values.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * Response of GET /group/beBlack.
 */
public class GroupMember implements Serializable {

	private static final long serialVersionUID = 1L;

	private long userId;
	private long seniorId;
	private String name;
	private String headUrl;
	private int identity;
	private int isBlack;

	public long getUserId() {
		return userId;
	}

	public long getSeniorId() {
		return seniorId;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public int getIdentity() {
		return identity;
	}

	public int getIsBlack() {
		return isBlack;
	}

	/**
	 * Changes only this object's field.
	 */
	public void setIsBlack(int isBlack) {
		this.isBlack = isBlack;
	}
}
