// Stand-in for the classroom-meeting service that a public course's classroom joins: it asks the
// meeting host of the settings (the stand-in server on this machine), not an outside service.
package com.cyrerex.supr.ui.core;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.datapool.ConsXmlUrl;
import com.cyrerex.supr.http.Http;
import com.cyrerex.supr.http.HttpCallBack;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ThreeMangClassroom;
import com.cyrerex.supr.ui.home.reservation.CoursesActivity;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ToastUtil;

/**
 * Joins the user to the classroom meeting of a public course (a plain stand-in for the meeting
 * service). The classroom (from /appointment/pubClassroom) gives the class's start and end and how
 * many minutes before the start the room opens (initTime). The room stays open until an hour after
 * the end.
 * <p>
 * getMetting() checks that the room is open, then asks the meeting host (setting "meetingHost") to
 * join the course's meeting (ConsXmlUrl.ENTER_CLASS_URL, the course's conversationId as the
 * meeting key, the user's id and nickname). It tells the user by a toast whether they joined. A
 * screen that goes away calls removeHandler(), after which a late answer is dropped.
 */
public class ThreeMangCtrl {

	private static final long ONE_HOUR_MILL = 60 * 60 * 1000L;
	private static final String MEETING_HOST = HttpConfig.setting("meetingHost", HttpConfig.baseUrl + "/meeting");

	private CoursesActivity mActivity;
	private ThreeMangClassroom mClassroom;
	private boolean mRemoved;

	public ThreeMangCtrl(CoursesActivity activity, ThreeMangClassroom classroom) {
		mActivity = activity;
		mClassroom = classroom;
	}

	public void getMetting() {
		long now = System.currentTimeMillis();
		long openTime = mClassroom.getStartTime() - mClassroom.getInitTime() * 60 * 1000L;
		if (now < openTime) {
			ToastUtil.toastShort(mActivity, "课程还未开始，请在开始前" + mClassroom.getInitTime() + "分钟内进入课堂");
			return;
		}
		if (now >= mClassroom.getEndTime() + ONE_HOUR_MILL) {
			ToastUtil.toastShort(mActivity, "课程已结束!");
			return;
		}
		HttpParams params = new HttpParams();
		params.put("siteDomain", ConsXmlUrl.SITEDOMAIN);
		params.put("mtgKey", String.valueOf(mActivity.getIntent().getLongExtra("conversationId", 0)));
		params.put("userId", String.valueOf(CacheData.getInstance().getUserId()));
		params.put("userName", String.valueOf(CacheData.getInstance().getNickName()));
		new Http().get(MEETING_HOST + "/" + ConsXmlUrl.ENTER_CLASS_URL, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (mRemoved) {
					return;
				}
				BaseModel result = GsonTool.fromJson(t, BaseModel.class);
				if (result != null && result.getCode() == 0) {
					ToastUtil.toastShort(mActivity, "已进入课堂");
				} else {
					ToastUtil.toastShort(mActivity, "进入课堂失败，请稍后再试");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				MyLoger.debug("ThreeMangCtrl: join failed " + errorNo + " " + strMsg);
				if (!mRemoved) {
					ToastUtil.toastShort(mActivity, "进入课堂失败，请稍后再试");
				}
			}
		});
	}

	/** The screen is going away: answers that come later are dropped. */
	public void removeHandler() {
		mRemoved = true;
	}
}
