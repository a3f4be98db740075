// Stand-in for the Easemob chat SDK, written for this app; not the real library.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Easemob chat SDK's groups, kept in memory. The groups the app's server hands
 * out (a course's group id) are open groups named by their id; one is made the first time it is
 * asked for. getGroup only knows the groups the logged-in user has joined. The sample group g1002
 * (data/group/getgroups.json of the stand-in server) is there from the start, with the sample admin
 * (admin204 in data/users.json) in it.
 */
public class EMGroupManager {

	private static final EMGroupManager INSTANCE = new EMGroupManager();

	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

	private EMGroupManager() {
		EMGroup sample = new EMGroup("g1002", "英国硕士申请交流群", false);
		sample.addMember("admin204");
		groups.put(sample.getGroupId(), sample);
	}

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	/** The group if the logged-in user is in it, else null. */
	public synchronized EMGroup getGroup(String groupId) {
		String me = EMChatManager.getInstance().getCurrentUser();
		EMGroup group = groups.get(groupId);
		if (me == null || group == null || !group.getMembers().contains(me)) {
			return null;
		}
		return group;
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		checkLoggedIn();
		return group(groupId);
	}

	public synchronized void joinGroup(String groupId) throws EaseMobException {
		checkLoggedIn();
		EMGroup group = group(groupId);
		if (group.isMembersOnly()) {
			throw new EaseMobException("group " + groupId + " needs approval");
		}
		group.addMember(EMChatManager.getInstance().getCurrentUser());
	}

	/** Asks to join a members-only group; the owner has to approve, so nothing changes here. */
	public synchronized void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		checkLoggedIn();
		group(groupId);
	}

	/** True for an id the group store knows, joined or not. */
	synchronized boolean isGroupId(String id) {
		return groups.containsKey(id);
	}

	private EMGroup group(String groupId) throws EaseMobException {
		if (groupId == null || groupId.length() == 0) {
			throw new EaseMobException("no group id");
		}
		EMGroup group = groups.get(groupId);
		if (group == null) {
			group = new EMGroup(groupId, groupId, false);
			groups.put(groupId, group);
		}
		return group;
	}

	private void checkLoggedIn() throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException("not logged in");
		}
	}
}
