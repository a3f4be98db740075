/*
 * Decides from the class schedule whether an outgoing video call may start. isEntryClassTime
 * compares the current time with the class start, the end plus one hour and the advance window,
 * and returns a code from 1 to 5. goVideoCall opens VideoCallActivity only for codes 1 to 3, and
 * only when the chat server is connected and easeName is non-empty; in every other case it shows a
 * toast.
 */
package com.cyrerex.supr.callVideo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.cyrerex.supr.pojo.ThreeMangClassroom;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.Date;

public class VideoCallManager {
	private static final long ONE_HOUR_MILL = (long) 1 * 60 * 60 * 1000;
	
	public static void goVideoCall(ThreeMangClassroom model,
			Context ctx, String easeName) {
		int isEntry = isEntryClassTime(model);
		if (isEntry < 4 && isEntry > 0) {
            if (!EMChatManager.getInstance().isConnected()) {
                ToastUtil.toast("服务器连接失败");
            } else {
                if(TextUtils.isEmpty(easeName)){
                    ToastUtil.toast("身份id为空");
                }else{
                    ctx.startActivity(new Intent(ctx, VideoCallActivity.class)
                    .putExtra("username", easeName)
                    .putExtra("isComingCall", false));
                }
            }
		} else if(isEntry == 5){
			ToastUtil.toast("课程已结束!");
		} else if(isEntry == 4){
			ToastUtil.toast("您的课程还未开始,提前半小时进入课堂。");
		}
	}
	
	/**
	 * 判断能否进入课程时间
	 */
	private static int isEntryClassTime(ThreeMangClassroom model) {
		int isEntry = 0; // 0 错误, 1 在开始时间前的提前量内  2 在开始时间内  3 在结束时间内  4还未到开始时间  5结束时间后
		long sysTime = new Date().getTime();
		long startTime = model.getStartTime();
		long endTime = model.getEndTime() + ONE_HOUR_MILL; // 结束时间加一小时
		int initiationTimeStr = model.getInitTime(); // 发起提前量
		if (sysTime < startTime) {
			// Integer.parseInt throws NumberFormatException if timeDifference returns anything
			// other than digits.
			if (Integer.parseInt(SystemTool.timeDifference(sysTime,
					startTime)) <= initiationTimeStr)
				isEntry = 1;
			else
				isEntry = 4;
		} else if (sysTime == startTime) {
			isEntry = 2;
		} else if (sysTime < endTime) { // 结束时间加一小时
			isEntry = 3;
		}
		// This check runs after the chain, so it overrides any earlier code. For a class ending at
		// 11:00, endTime becomes 12:00: the result is 3 at 11:30 and 5 from 12:00 on.
		if(sysTime >= endTime){
			isEntry = 5;
		}
		return isEntry;
	}
	
}
