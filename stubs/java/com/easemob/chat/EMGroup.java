// Stand-in for the Easemob chat SDK, written for this app; not the real library.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob chat SDK: a chat group, kept in memory with its members' chat names.
 */
public class EMGroup {

	private final String groupId;
	private final String groupName;
	private final boolean membersOnly;
	private final List<String> members = new ArrayList<String>();

	EMGroup(String groupId, String groupName, boolean membersOnly) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.membersOnly = membersOnly;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	/** A copy of the members' chat names. */
	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	/** True when joining needs the owner's approval. */
	public boolean isMembersOnly() {
		return membersOnly;
	}

	synchronized void addMember(String userName) {
		if (!members.contains(userName)) {
			members.add(userName);
		}
	}
}
