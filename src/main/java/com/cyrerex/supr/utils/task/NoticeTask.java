package com.cyrerex.supr.utils.task;

import android.os.Handler;
import android.os.Looper;

import com.cyrerex.supr.http.core.TaskExecutor;
import com.cyrerex.supr.pojo.PushDataBean;
import com.cyrerex.supr.utils.PrivateLetterUtil;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one page of the stored push notices of one kind ("notification", "seniorService",
 * "stuSign" or "activity") off the main thread, and hands it to the callback on the main thread.
 */
public class NoticeTask {

	public interface GetPushDataCallBack {
		void onComplete(List<PushDataBean> dataList);
	}

	private final GetPushDataCallBack callBack;
	private final String type;

	public NoticeTask(GetPushDataCallBack callBack, String type) {
		this.callBack = callBack;
		this.type = type;
	}

	/**
	 * The newest notices (at most limit) of the user whose _id is below offset.
	 */
	public void execute(final int offset, final int limit, final String userId) {
		final Handler handler = new Handler(Looper.getMainLooper());
		TaskExecutor.start(new Runnable() {
			@Override
			public void run() {
				Integer kind = PrivateLetterUtil.cachePushName.get(type);
				final List<PushDataBean> list = kind == null ? new ArrayList<PushDataBean>()
						: DbCacheHelp.getInstance().getTypePushData(limit, offset, userId, kind);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onComplete(list);
					}
				});
			}
		});
	}
}
