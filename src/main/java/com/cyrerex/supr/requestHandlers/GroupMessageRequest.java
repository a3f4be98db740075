/*
 * Serves five group calls from one handler, chosen by the type given to the constructor: listing
 * members, blacklisting a user, getting the host, looking up a level by account name, and entering
 * or leaving a group. The same type picks the path in buildUrl, the parameters in buildParams, the
 * Gson class in success, and POST versus GET in buildReqType, so these must stay in step. Callers
 * fill the matching fields through the setters before the request is built.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.EnterGroupBean;
import com.cyrerex.supr.pojo.GroupHost;
import com.cyrerex.supr.pojo.GroupInfoBean;
import com.cyrerex.supr.pojo.GroupMember;
import com.cyrerex.supr.pojo.SeniorLevel;
import com.cyrerex.supr.utils.GsonTool;
import com.google.gson.Gson;

public abstract class GroupMessageRequest<T> extends AbstractReqHandler {
	// 请求类型，决定接口地址、参数和返回数据的解析类型
	public static final int GROUP_TYPE_QUERY_GROUP = 0x11;
	public static final int GROUP_TYPE_SET_BLACK = 0x12;
	public static final int GROUP_TYPE_GET_HOST = 0x13;
	public static final int GROUP_TYPE_GET_USER_LEVEL = 0x14;
	public static final int GROUP_ENTER_OR_EXIT = 0x15;
	/**
	 * This is the user to blacklist, read only by GROUP_TYPE_SET_BLACK. It is separate from the
	 * logged-in user id read in buildParams.
	 */
	private long userId;
	private String hxAccount;
	
	public void setHxAccount(String easeName) {
		this.hxAccount = easeName;
	}

	/**
	 * The group key is shared by the query, blacklist, host and enter/exit calls. groupType is
	 * read only by enter/exit.
	 */
	private String groupKey;
	private int groupType;
	private int type;
	private static final String QUERY_GROUP = "/group/member";
	private static final String SET_BLACK = "/group/beBlack";
	private static final String GET_HOST = "/group/getHostess";
	private static final String GET_USER_LEVEL = "/senior/seniorLetterLevel";
	private static final String ENTER_EXIT_GROUP = "/group/enterOrExit";

	public GroupMessageRequest(int type) {
		super.init();
		this.type = type;
	}

	public void setGroupKey(String group) {
		this.groupKey = group;
	}

	public void setEnterGroupInfo(String group, int groupType) {
		this.groupKey = group;
		this.groupType = groupType;
	}
	
	public void setBlackInfo(long userId,String group){
		this.groupKey = group;
		this.userId = userId;
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			// A type outside the five constants matches no case, so a non-null body then triggers
			// neither onSuccess nor abortRequest.
			switch (type) {
			case GROUP_TYPE_QUERY_GROUP:
				T response = (T) GsonTool.fromJson(res, GroupInfoBean.class);
				onSuccess(response);
				break;
			case GROUP_TYPE_SET_BLACK:
				T response1 = (T) GsonTool.fromJson(res, GroupMember.class);
				onSuccess(response1);
				break;
			case GROUP_TYPE_GET_HOST:
				T response2 = (T) GsonTool.fromJson(res, GroupHost.class);
				onSuccess(response2);
				break;
			case GROUP_TYPE_GET_USER_LEVEL:
				T response3 = (T) GsonTool.fromJson(res, SeniorLevel.class);
				onSuccess(response3);
				break;
			case GROUP_ENTER_OR_EXIT:
				T response4 = (T) GsonTool.fromJson(res, BaseModel.class);
				onSuccess(response4);
				break;
			}
		} else {
			abortRequest();
		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		String userId = ReqHandlerHelper.getUserId();
		// When getUserId returns null, nothing is put and the request is not aborted, so the
		// params come back empty.
		if (userId != null) {
			switch (type) {
			case GROUP_TYPE_QUERY_GROUP:
				params.put("groupKey", groupKey);// 群key
				break;
			case GROUP_TYPE_SET_BLACK:// 群key
				params.put("groupKey", groupKey);
				params.put("userId", this.userId + "");
				break;
			case GROUP_TYPE_GET_HOST:// 群key
				params.put("groupKey", groupKey);
				break;
			case GROUP_TYPE_GET_USER_LEVEL://环信id
				params.put("easeName", hxAccount);
				break;
			case GROUP_ENTER_OR_EXIT://退群或者加群接口
				// Enter/exit sends a single ReqJson field holding the Gson JSON of an
				// EnterGroupBean built from groupKey, groupType and the logged-in id. Long.valueOf
				// throws NumberFormatException if that id is not a decimal number.
				params.put("ReqJson", new Gson().toJson(new EnterGroupBean(groupKey, groupType,Long.valueOf(userId))));
				break;
			}
		}

		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig httpConfig = new HttpConfig();
		httpConfig.setUseCache(false);
		return httpConfig;
	}

	@Override
	protected String buildUrl() {
		// Starting at null means an unknown type yields a null path.
		String str = null;
		switch (type) {
		case GROUP_TYPE_QUERY_GROUP:
			str = QUERY_GROUP;
			break;
		case GROUP_TYPE_SET_BLACK:
			str = SET_BLACK;
			break;
		case GROUP_TYPE_GET_HOST:
			str = GET_HOST;
			break;
		case GROUP_TYPE_GET_USER_LEVEL:
			str = GET_USER_LEVEL;
			break;
		case GROUP_ENTER_OR_EXIT:
			str = ENTER_EXIT_GROUP;
			break;
		}
		return str;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		// Only enter/exit uses POST, matching its JSON body; every other type uses GET.
		return type == GROUP_ENTER_OR_EXIT?REQ_TYPE.POST:REQ_TYPE.GET;
	}

	protected abstract void onSuccess(T response);

	protected abstract void onFailure(int errorNo);

}
