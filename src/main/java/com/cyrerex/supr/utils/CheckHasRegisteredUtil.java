/*
 * Reports login state from the cached user id, where "-1" means nobody is logged in; hasRegistered
 * also opens the login screen whenever it returns false.
 */
package com.cyrerex.supr.utils;

import android.content.Context;
import android.content.Intent;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.ui.home.LoginActivity;

public class CheckHasRegisteredUtil {
	//判断是否已经登录
	public static boolean hasRegistered(Context activity){
		String userId = CacheData.getInstance().getUserId();
		if("-1".equals(userId)){
			// 跳转到登陆的activity
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			return false;
		}
		else
			return true;
	}
	public static boolean hasLogin(){
		String userId = CacheData.getInstance().getUserId();
		// Same test as hasRegistered, but with no navigation side effect.
		return !("-1".equals(userId));
	}
}
