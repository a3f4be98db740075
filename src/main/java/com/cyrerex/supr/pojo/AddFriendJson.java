/*
 * Holds the two user ids of a friend request; it has only setters.
 */
package com.cyrerex.supr.pojo;

public class AddFriendJson {

	private long fromUserId;
	private long toUserId;

	public void setFromUserId(long fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}
}
