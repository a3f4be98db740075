/*
 * Stores cached strings and push messages in two SQLite tables reached through IptvDataHelper.
 * Every public method locks the helper, opens a readable or writable database, runs one statement
 * and closes the cursor and database in finally, so no connection outlives a call. Cache rows in
 * TABLENAME pair an int type with a data string. Push rows in JPUSH_TABLE are turned back into
 * PushDataBean objects by createPushBean. The push queries page backward by _id, newest first.
 */
package com.upyun.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyrerex.supr.AppClass;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.PushDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库存储缓存
 */
public class DbCache {

	/**
	 * Cache table; selectData, insertOne, deleteOne and updateOne all match rows on the type
	 * column.
	 */
	public static String TABLENAME = "fornowCache";

	/**
	 * Push table, one row per stored notification, filtered per user through its userId column.
	 */
	public static String JPUSH_TABLE = "jpush";

	/**
	 * Supplies every database connection and is the lock object for each method here.
	 */
	IptvDataHelper iptvDataHandler = null;

	public DbCache() {
		iptvDataHandler = IptvDataHelper.getInstance(AppClass.getInstance());
	}

	/**
	 * 查询方法
	 */
	public List<String> selectData(int type) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<String> strings = new ArrayList<String>();
		// No catch here: a query error reaches the caller, while finally still closes the cursor
		// and database.
		synchronized (iptvDataHandler) {
			try {
				db = iptvDataHandler.getReadableDatabase();
				cursor = db.rawQuery("select * from " + TABLENAME
						+ " where type=?", new String[] { String.valueOf(type) });
				if (cursor.moveToFirst()) {
					do {
						String data = cursor.getString(cursor
								.getColumnIndex("data"));
						// Rows whose data is null are skipped, so the list can be shorter than the
						// matching row count.
						if (data != null) {
							strings.add(data);
						}
					} while (cursor.moveToNext());
				}

			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
		}
		return strings;
	}

	/**
	 * Maps the current cursor row to a bean without moving the cursor. time, questionId and
	 * conversationId are read as text and parsed by Long.valueOf, which throws
	 * NumberFormatException on null or non-numeric text. The calling queries catch that and return
	 * the beans built so far, so for rows A, B, C where B has a null questionId, the result holds
	 * only A.
	 */
	private PushDataBean createPushBean(Cursor cursor) {
		PushDataBean pushBean = new PushDataBean();
		String data = cursor.getString(cursor.getColumnIndex("data"));
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		String time = cursor.getString(cursor.getColumnIndex("time"));
		int id = cursor.getInt(cursor.getColumnIndex("_id"));

		String questionId = cursor
				.getString(cursor.getColumnIndex("questionId"));
		String conversationId = cursor.getString(cursor
				.getColumnIndex("conversationId"));
		String subject = cursor.getString(cursor
				.getColumnIndex("subject"));
		String summary = cursor.getString(cursor.getColumnIndex("summary"));
		String url = cursor.getString(cursor.getColumnIndex("url"));
		String imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
		int topicId = cursor.getInt(cursor.getColumnIndex("topicId"));
		int topicType = cursor.getInt(cursor.getColumnIndex("topicType"));
		int classifyType = cursor.getInt(cursor.getColumnIndex("classifyType"));
		int languageTestId = cursor.getInt(cursor.getColumnIndex("languageTestId"));
		int scId = cursor.getInt(cursor.getColumnIndex("scId"));
		int languageChoiceId = cursor.getInt(cursor.getColumnIndex("languageChoiceId"));
		
		
		pushBean.setSubject(subject);
		pushBean.setClassifyType(classifyType);
		pushBean.setSummary(summary);
		pushBean.setUrl(url);
		pushBean.setImgUrl(imgUrl);
		pushBean.setJpushMsg(data);
		pushBean.setJpushType(type);
		pushBean.setGmtStartTime(Long.valueOf(time));
		pushBean.setQuestionId(Long.valueOf(questionId));
		pushBean.setConversationId(Long.valueOf(conversationId));
		pushBean.setTopicId(topicId);
		pushBean.setTopicType(topicType);
		// The row's _id becomes the bean's code, the value to pass back as offset for the next
		// page.
		pushBean.setCode(id);
		pushBean.setLanguageTestId(languageTestId);
		pushBean.setScId(scId);
		pushBean.setLanguageChoiceId(languageChoiceId);
		return pushBean;
	}

	/**
	 * 通知类别
	 */
	public List<PushDataBean> getNoticePushData(int limit, int offset,
			String userType, String types) {
		List<PushDataBean> pushBeans = new ArrayList<PushDataBean>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (iptvDataHandler) {
			try {
				db = iptvDataHandler.getReadableDatabase();
				// types is bound as a single parameter, so the IN list always holds exactly one
				// value.
				cursor = db.rawQuery("select * from " + JPUSH_TABLE
						+ " where _id < ? and userId = ? and type not in ( ? ) ORDER BY _id DESC limit ?",
						new String[] { offset + "", userType, types,
								String.valueOf(limit) });
				if (cursor.moveToFirst()) {
					do {
						PushDataBean pushBean = createPushBean(cursor);
						pushBeans.add(pushBean);
					} while (cursor.moveToNext());
				}

			} catch (Exception e) {
				Log.e("xu", "db error");
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
		}
		return pushBeans;
	}

	/**
	 * 查询类别
	 */
	public List<PushDataBean> getTypePushData(int limit, int offset,
			String userType, String types) {
		List<PushDataBean> pushBeans = new ArrayList<PushDataBean>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (iptvDataHandler) {
			try {
				db = iptvDataHandler.getReadableDatabase();
				// Same paging as getPushDataNum, narrowed to one classifyType bound as text.
				cursor = db.rawQuery("select * from " + JPUSH_TABLE
						+ " where _id < ? and userId = ? and classifyType = ? ORDER BY _id DESC limit ?",
						new String[] { offset + "", userType, types,
								String.valueOf(limit) });
				if (cursor.moveToFirst()) {
					do {
						PushDataBean pushBean = createPushBean(cursor);
						pushBeans.add(pushBean);
					} while (cursor.moveToNext());
				}

			} catch (Exception e) {
				Log.e("xu", "db error");
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
		}
		return pushBeans;
	}

	/**
	 * 分页获取推送的信息
	 */
	public List<PushDataBean> getPushDataNum(int limit, int offset,
			String userType) {
		List<PushDataBean> pushBeans = new ArrayList<PushDataBean>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (iptvDataHandler) {
			try {
				db = iptvDataHandler.getReadableDatabase();
				// An offset of -1 asks for the first page with no _id bound. Otherwise only rows
				// with _id below offset come back, newest first, so the smallest _id of one page
				// fetches the next: with ids 1 to 10 and limit 3, -1 gives 10, 9, 8, and offset 8
				// then gives 7, 6, 5.
				if (offset == -1) {
					cursor = db
							.rawQuery(
									"select * from " + JPUSH_TABLE
											+ " where userId = ? ORDER BY _id DESC limit ?",
									new String[] { userType,
											String.valueOf(limit) });
				} else {
					cursor = db
							.rawQuery(
									"select * from " + JPUSH_TABLE
											+ " where _id < ? and userId = ? ORDER BY _id DESC limit ?",
									new String[] { offset + "", userType,
											String.valueOf(limit) });
				}
				if (cursor.moveToFirst()) {
					do {
						PushDataBean pushBean = createPushBean(cursor);
						pushBeans.add(pushBean);
					} while (cursor.moveToNext());
				}

			} catch (Exception e) {
				Log.e("xu", "db error");
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
		}
		return pushBeans;
	}

	public List<PushDataBean> getPushData() {
		List<PushDataBean> pushBeans = new ArrayList<PushDataBean>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (iptvDataHandler) {
			try {
				db = iptvDataHandler.getReadableDatabase();
				// Reads every user's rows with no limit and fills only message, type and time.
				cursor = db.rawQuery("select * from " + JPUSH_TABLE
						+ " ORDER BY _id DESC", null);
				if (cursor.moveToFirst()) {
					do {
						PushDataBean pushBean = new PushDataBean();
						String data = cursor.getString(cursor
								.getColumnIndex("data"));
						int type = cursor.getInt(cursor.getColumnIndex("type"));
						String time = cursor.getString(cursor
								.getColumnIndex("time"));
						pushBean.setJpushMsg(data);
						pushBean.setJpushType(type);
						pushBean.setGmtStartTime(Long.valueOf(time));
						pushBeans.add(pushBean);
					} while (cursor.moveToNext());
				}

			} catch (Exception e) {
				Log.e("xu", "db error");
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
		}
		return pushBeans;
	}

	/**
	 * 插入方法
	 */
	public Long insertOne(String object, int type) {
		SQLiteDatabase db = null;
		long row = 0;
		synchronized (iptvDataHandler) {
			try {
				db = iptvDataHandler.getWritableDatabase();
				// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; other
				// exceptions reach the caller.
				row = db.insert(TABLENAME, null,
						objectToContentValues(object, type));
			} finally {
				if (db != null)
					db.close();
			}
		}
		return Long.valueOf(row);
	}

	/**
	 * 插入通知
	 */
	public long insertJpushData(PushDataBean pushBean) {
		SQLiteDatabase db = null;
		long id = 0;
		synchronized (iptvDataHandler) {
			try {
				db = iptvDataHandler.getWritableDatabase();
				// Tags the row with the current user so the per-user queries find it; when the id
				// is null, the userId column is left unset.
				String userType = CacheData.getInstance().getUserId();
				ContentValues values = new ContentValues();
				values.put("type", Integer.valueOf(pushBean.getJpushType()));
				values.put("data", pushBean.getJpushMsg());
				// Stores the insertion moment in milliseconds as text, not the bean's start time;
				// createPushBean parses it back with Long.valueOf.
				values.put("time", System.currentTimeMillis() + "");
				values.put("questionId", Long.valueOf(pushBean.getQuestionId()));
				values.put("conversationId", Long.valueOf(pushBean.getConversationId()));
				values.put("topicId", Long.valueOf(pushBean.getTopicId()));
				values.put("topicType", pushBean.getTopicType());
				values.put("imgUrl", pushBean.getImgUrl());
				values.put("url", pushBean.getUrl());
				values.put("summary", pushBean.getSummary());
				values.put("subject", pushBean.getSubject());
				values.put("classifyType", Integer.valueOf(pushBean.getClassifyType()));
				values.put("languageTestId", Long.valueOf(pushBean.getLanguageTestId()));
				values.put("scId", Long.valueOf(pushBean.getScId()));
				values.put("languageChoiceId", Long.valueOf(pushBean.getLanguageChoiceId()));	
				if (userType != null) {
					values.put("userId", userType);
				}
				id = db.insert(JPUSH_TABLE, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
		}
		return id;
	}

	/**
	 * 删除
	 */
	public void deleteOne(int type) {
		synchronized (iptvDataHandler) {
			SQLiteDatabase db = null;
			try {
				db = iptvDataHandler.getWritableDatabase();
				db.delete(TABLENAME, "type = ?",
						new String[] { String.valueOf(type) });
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	public void deleteTable(String tableName) {
		synchronized (iptvDataHandler) {
			SQLiteDatabase db = null;
			try {
				db = iptvDataHandler.getWritableDatabase();
				// Removes all rows but keeps the table, so later inserts need no schema step.
				db.execSQL("delete from " + tableName);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * 根据类别删除推送
	 */

	public void deleteTypePush(String userType, String types) {
		synchronized (iptvDataHandler) {
			SQLiteDatabase db = null;
			try {
				db = iptvDataHandler.getWritableDatabase();
				// Matches both the user and the classifyType text; errors are printed, not thrown.
				db.delete(JPUSH_TABLE,
						"userid = ? and classifyType = ?",
						new String[] { userType, types });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * 更新
	 */
	public void updateOne(Object object, int type) {
		synchronized (iptvDataHandler) {
			SQLiteDatabase db = null;
			try {
				db = iptvDataHandler.getWritableDatabase();
				// Every row of this type has its data column replaced by the string form of the
				// object.
				db.update(TABLENAME,
						objectToContentValues(object, type, "update"),
						"type = ?", new String[] { String.valueOf(type) });
			} finally {
				if (db != null)
					db.close();
			}
		}
	}

	private ContentValues objectToContentValues(String object, int type) {
		ContentValues cv = new ContentValues();
		// The string is stored as given; DbCacheHelp passes JSON here.
		cv.put("type", type);
		cv.put("data", object);
		return cv;
	}

	private ContentValues objectToContentValues(Object object, int type,
			String user) {
		ContentValues cv = new ContentValues();
		cv.put("type", type);
		// A null object stores SQL NULL, and selectData skips such rows.
		cv.put("data", object == null ? null : object.toString());
		return cv;
	}

}
