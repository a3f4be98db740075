/*
 * Resolves a user from the string given at construction: it queries the first configured table for
 * a row whose EASE_NAME equals that string and, on a hit, keeps its user name, nickname and header
 * in a three-element array; on a miss it sends an HTTP GET instead. The database helper is a
 * shared instance obtained from the context.
 */
package com.cyrerex.supr.db;

import android.content.Context;
import android.database.Cursor;

import com.cyrerex.supr.http.Http;
import com.cyrerex.supr.http.HttpCallBack;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.User;
import com.cyrerex.supr.utils.GsonTool;

public class ChangeMessage {
	MyDbHelper helper;
	String str;
	/**
	 * Stays null until search finds a matching row; the order is USER_NAME, NICK_NAME, HEADER.
	 */
	private String[] result;

	public ChangeMessage(Context ctx, String str) {
		helper = MyDbHelper.getInstance(ctx);
		this.str = str;
	}

	public void search() {
		helper.open();
		// 查询语句，返回一个 Cursor 对象
		Cursor c = helper.select(MyDbInfo.getTableNames()[0], MyDbInfo.getFieldNames()[0], "EASE_NAME = ?", new String[] { str }, null, null, null);
		// Only the first matching row is read.
		if (c.moveToFirst()) {

			int idIndex = c.getColumnIndex("ID");
			int userIdIndex = c.getColumnIndex("USER_ID");
			int userNameIndex = c.getColumnIndex("USER_NAME");
			int nickNameIndex = c.getColumnIndex("NICK_NAME");
			int headerIndex = c.getColumnIndex("HEADER");
			String ease_mobile_name = c.getString(c.getColumnIndex("USER_NAME"));
			String nickName = c.getString(c.getColumnIndex("NICK_NAME"));
			String header = c.getString(c.getColumnIndex("HEADER"));
			result = new String[] { ease_mobile_name, nickName, header };
		} else {
			// 网络请求

			Http http = new Http();
			HttpParams params = null;

			http.get("url", params, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					GsonTool.fromJson(t, User.class);

				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}

			});
		}
		c.close();
	}
}
