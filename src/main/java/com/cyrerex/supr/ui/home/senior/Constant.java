/*
 * Declares string constants whose names mark group and new-friend list items, video and voice call
 * message attributes, and a removed-account flag.
 */
package com.cyrerex.supr.ui.home.senior;

public class Constant {
	/**
	 * 群组
	 */
	public static final String GROUP_USERNAME = "item_groups";
	/**
	 * new_friends
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String ACCOUNT_REMOVED = "account_removed";
}
