/*
 * Singleton front to DbCache. It turns objects into JSON for the type-keyed cache and parses them
 * back, and it forwards push-message calls, converting int types to the strings DbCache binds.
 * CacheData replaces a type's cache by deleting and then inserting, so getCacheData reads back
 * that single row.
 */
package com.upyun.utils;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.PushDataBean;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.PrivateLetterUtil;

import java.util.ArrayList;
import java.util.List;

public class DbCacheHelp {

	/**
	 * Holds the one instance created lazily by getInstance.
	 */
	public static DbCacheHelp instanse;
	/**
	 * 缓存数据类别
	 */
	public static int TOPIC_LIST = 11;
	public static int TOPIC_CONCERN = 111; // 赛事头条
	public static int TOPIC_LOOP_PIC = 112; // 赛事循环图片
	public static int SENIOR_LOOP_PIC = 113; // 名师湾

	public static int SENIOR_LIST = 1101; // 名师列表
	public static int MINE_INFO = 1102; // 导师个人信息
	public static int MINE_STU_INFO = 1103; // 学生个人信息
	public static int SENIOR_DYNAMIC = 1104; // 导师动态

	public static int NEW_QUESTION = 1106; // 新问题
	public static int REWARD_QUESTION = 1107; // 悬赏问题
	public static int RECOM_QUESTION = 1108; // 推荐问题
	public static int FIRST_REQ = 1109; // 第一次请求
	public static int QUESTION_STRONGMAN_LIST_ONE = 1110; // 问题页面导师列表
	public static int QUESTION_STRONGMAN_LIST_TWO = 1111; // 问题高手页面的导师列表
	public static int SECOND_REQ = 1112; // 第二次请求

	DbCache cache = new DbCache();

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized DbCacheHelp getInstance() {
		if (instanse == null) {
			instanse = new DbCacheHelp();
		}
		return instanse;
	}

	private DbCacheHelp() {

	}

	/**
	 * 向数据库插入数据
	 */
	public void insertOne(int type, Object object) {
		String data = GsonTool.toJson(object);
		cache.insertOne(data, type);
	}

	/**
	 * 获取全部推送数据
	 */
	public List<PushDataBean> getPushData() {
		return cache.getPushData();
	}

	/**
	 * 按类别获取推送的数据
	 */
	public List<PushDataBean> getTypePushData(int lim, int off,
			String userType, int types) {
		return cache.getTypePushData(lim, off, userType, types + "");
	}

	/**
	 * 获取缓存的数据
	 */
	public <T> List<T> selectData(int type, Class<T> classOfT) {
		List<T> datas = new ArrayList<T>();
		List<String> strings = cache.selectData(type);
		// 生成对象
		for (String string : strings) {
			// Each JSON string becomes one object of classOfT, keeping the row order.
			T data = GsonTool.fromJson(string, classOfT);
			datas.add(data);
		}
		return datas;
	}

	/**
	 * 删除一条数据
	 */
	public void deleteOne(int type) {
		cache.deleteOne(type);
	}

	/**
	 * 缓存数据
	 */
	public void CacheData(int type, BaseModel data) {
		// Deleting first removes every older row of this type, so afterward the type holds just
		// the newly written row.
		deleteOne(type);
		insertOne(type, data);
	}

	/**
	 * 获取对应的缓存
	 */
	public <T> T getCacheData(int type, Class<T> classOfT) {
		List<T> data = selectData(type, classOfT);
		// Returns null when nothing is cached; if there are several rows, only the first is used.
		if (data == null || data.size() == 0) {
			return null;
		}
		return data.get(0);
	}

	/**
	 * 删除全部缓存
	 */
	public void deleteAll() {
		cache.deleteTable(DbCache.TABLENAME);
	}

	/**
	 * 删除整个表
	 */
	public void deleteTable(String tableName) {
		cache.deleteTable(tableName);
	}

	/**
	 * 插入一条推送信息到数据库
	 */
	public void insertJpushData(PushDataBean jpushData) {
		cache.insertJpushData(jpushData);
	}

	/**
	 * 删除某种类型的推送
	 */
	public void deletePushFromtype(String userType, int type) {
		cache.deleteTypePush(userType, type + "");
	}

	/**
	 * 取对应类别cache
	 */
	public List<PushDataBean> getPushFromClass(String classType) {
		// Passes size 1 and offset Integer.MAX_VALUE, so the query returns just the newest row of
		// that class.
		return getPushFromClass(classType, 1, Integer.MAX_VALUE);
	}

	/**
	 * 取对应类别cache
	 */
	public List<PushDataBean> getPushFromClass(String classType, int size,
			int offset) {
		List<PushDataBean> temp = null;
		// Maps the class name to its classifyType; an unknown name returns null rather than an
		// empty list.
		Integer type = PrivateLetterUtil.cachePushName.get(classType);
		if (type != null) {
			temp = getTypePushData(size, offset, CacheData.getInstance().getUserId(), type);
		}
		return temp;
	}

}
