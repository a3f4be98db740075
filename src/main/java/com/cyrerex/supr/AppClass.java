package com.cyrerex.supr;

import android.app.Application;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: keeps the context that CacheData, ToastUtil and the request handlers use, and
 * starts the image loader, the chat and the push service.
 */
public class AppClass extends Application {

	public static Context globalContext;

	private static AppClass instance;

	/** Sound and vibration of the chat notifications, as set on the settings screen. */
	private boolean settingSound = true;

	private boolean settingShock = true;

	public static AppClass getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		globalContext = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		EMChat.getInstance().init(this);
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	/**
	 * Logs out of the chat server.
	 */
	public void logoutHx() {
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				MyLoger.debug("退出聊天服务器成功");
			}

			@Override
			public void onError(int code, String message) {
				MyLoger.error("退出聊天服务器失败：" + message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	public void setSettingSound(boolean open) {
		settingSound = open;
	}

	public void setSettingShock(boolean open) {
		settingShock = open;
	}
}
