/*
 * Receives JPush broadcasts and acts on two of them. A tap on a JPush notification reopens
 * HomeActivity with the push extras. A custom message, when CacheData holds a user id, becomes a
 * local notification: processCustomMessage parses the JSON into a PushDataBean, stores it through
 * DbCacheHelp, asks dealIntent to choose the target screen and extras, and posts only if
 * dealIntent returns true. Other actions are only logged. The notification manager is cached per
 * receiver object, while NOTIFICATION_ID is a static counter shared by all instances.
 */
package com.cyrerex.supr.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cyrerex.supr.R;
import com.cyrerex.supr.correctSpoken.SpokenDetailActivityTest;
import com.cyrerex.supr.correctSpoken.StuPraticeEngAty;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.documents.DocumentsDetailActivity;
import com.cyrerex.supr.evaluateplan.ChooseSchoolPlanActivity;
import com.cyrerex.supr.evaluateplan.EvaluatePlanListActivity;
import com.cyrerex.supr.evaluateplan.LanguageTrainActivity;
import com.cyrerex.supr.pojo.PushDataBean;
import com.cyrerex.supr.quiz.HomeQuizActivity;
import com.cyrerex.supr.quiz.QueryQuestionActivity;
import com.cyrerex.supr.quiz.StuHomeQuizActivity;
import com.cyrerex.supr.ui.home.CoursesActivityNew;
import com.cyrerex.supr.ui.home.HomeActivity;
import com.cyrerex.supr.ui.home.MyChooseSchoolMethodDetailActivity;
import com.cyrerex.supr.ui.home.MyLanguagePlanDetailActivity;
import com.cyrerex.supr.ui.home.StudentChooseSchoolMethodActivity;
import com.cyrerex.supr.ui.home.StudentLanguagePlanActivity;
import com.cyrerex.supr.ui.home.mine.appointme.AppointmeTopicActivity;
import com.cyrerex.supr.ui.home.mine.appointme.HistoryAppointMeActivity;
import com.cyrerex.supr.ui.home.reservation.HistoryReservationActivity;
import com.cyrerex.supr.ui.home.reservation.MyReservationActivity;
import com.cyrerex.supr.ui.home.topic.AppointmentDetailsActivity;
import com.cyrerex.supr.ui.home.topic.SeniorWealthActivity;
import com.cyrerex.supr.ui.home.topic.StudentWealthActivity;
import com.cyrerex.supr.utils.GsonTool;
import com.upyun.utils.DbCacheHelp;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private static final String TITLE = "您收到一条通知";
	/**
	 * Starts at 101 and is post-incremented for each posted notification, so within one process
	 * each notification gets a new id (101, then 102) and none replaces another.
	 */
	public static int NOTIFICATION_ID = 101;
	private NotificationManager nm;
	/**
	 * Extra key under which dealIntent passes a small integer (0, 1 or 2) to the target screen.
	 */
	public static final String PUSH_DATA = "pushData";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Every extra is read out for this log line; see printBundle for how each one is typed.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Custom messages are ignored until a user id is cached; nothing is stored or shown
			// before that.
			if (CacheData.getInstance().getUserId() != null) {
				processCustomMessage(context, bundle);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");

			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an Activity;
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeActivity by finishing the screens
			// above it.
			Intent i = new Intent(context, HomeActivity.class);
			i.putExtras(bundle);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Bundle getters are typed, so the two known non-string keys are read as int and boolean;
		// any other non-string value prints as null from getString.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 根据推送类型设置跳转目标，返回是否需要显示通知
	private boolean dealIntent(PushDataBean data, Intent notifyIntent, Context context) {
		// Starts as true; only the default branch and the failed checks in the guarded cases set
		// it to false. notifyIntent is filled in place, so the caller's Intent carries the chosen
		// class and extras.
		boolean showNotify = true;
		switch (data.getJpushType()) {
			case 1:
				notifyIntent.setClass(context, AppointmeTopicActivity.class);
				notifyIntent.putExtra(PUSH_DATA, 0);
				break;
			case 2:
				// 只在开始时间之前提示
				if (data.getGmtStartTime() != 0 && System.currentTimeMillis() < data.getGmtStartTime()) {
					notifyIntent.setClass(context, AppointmeTopicActivity.class);
					notifyIntent.putExtra(PUSH_DATA, 0);
				} else {
					showNotify = false;
				}
				break;
			case 3:
				notifyIntent.setClass(context, MyReservationActivity.class);
				notifyIntent.putExtra(PUSH_DATA, 2);
				break;
			case 4:
				notifyIntent.setClass(context, MyReservationActivity.class);
				notifyIntent.putExtra(PUSH_DATA, 0);
				break;
			case 5:
				// 只在开始时间之前提示
				if (data.getGmtStartTime() != 0 && data.getGmtStartTime() > System.currentTimeMillis()) {
					notifyIntent.setClass(context, MyReservationActivity.class);
					notifyIntent.putExtra(PUSH_DATA, 0);
				} else {
					showNotify = false;
				}
				break;
			case 6:
				// 只在开始时间之前提示
				if (data.getGmtStartTime() != 0 && System.currentTimeMillis() < data.getGmtStartTime()) {
					notifyIntent.setClass(context, AppointmeTopicActivity.class);
					notifyIntent.putExtra(PUSH_DATA, 1);
				} else {
					showNotify = false;
				}
				break;
			case 7:
				notifyIntent.setClass(context, HistoryAppointMeActivity.class);
				break;
			case 8:
				notifyIntent.setClass(context, HistoryReservationActivity.class);
				break;
			case 9:
				// A zero appointment id suppresses the notice.
				if (data.getAppointmentId() != 0) {
					notifyIntent.setClass(context, AppointmentDetailsActivity.class);
					notifyIntent.putExtra("appointmentId", data.getAppointmentId());
				} else {
					showNotify = false;
				}
				break;
			case 10:
			case 11:
				// 只在开始时间之前提示
				if (data.getGmtStartTime() != 0 && System.currentTimeMillis() < data.getGmtStartTime()) {
					notifyIntent.setClass(context, CoursesActivityNew.class);
					notifyIntent.putExtra("conversationId", data.getConversationId());
				} else {
					showNotify = false;
				}
				break;
			// Opens the same screen as types 15 and 16, but with isMyQuestion set to true.
			case 12:
			case 13:
			case 19:
			case 20:
			case 23:
				notifyIntent.setClass(context, QueryQuestionActivity.class);
				notifyIntent.putExtra("isMyQuestion", true);
				notifyIntent.putExtra("questionId", data.getQuestionId());
				break;
			case 14:
			case 17:
			case 18:
				// User types "2" and "4" each get their own screen; any other type, including
				// null, gets no notice.
				if ("2".equals(CacheData.getInstance().getUserType())) {
					notifyIntent.setClass(context, StudentWealthActivity.class);
				} else if ("4".equals(CacheData.getInstance().getUserType())) {
					notifyIntent.setClass(context, SeniorWealthActivity.class);
				} else {
					showNotify = false;
				}
				break;
			case 15:
			case 16:
				notifyIntent.setClass(context, QueryQuestionActivity.class);
				notifyIntent.putExtra("isMyQuestion", false);
				notifyIntent.putExtra("questionId", data.getQuestionId());
				break;
			case 21:
			case 22:
			case 24:
				// topicId is passed as dynamicId and topicType as docType, with status fixed at 3.
				notifyIntent.setClass(context, DocumentsDetailActivity.class);
				notifyIntent.putExtra("dynamicId", data.getTopicId());
				notifyIntent.putExtra("status", 3);
				notifyIntent.putExtra("docType", data.getTopicType());
				break;
			case 25:
			case 26:
			case 42:
			case 43:
			case 44:
			case 45:
			case 46:
				notifyIntent.setClass(context, SpokenDetailActivityTest.class);
				notifyIntent.putExtra("id", data.getLanguageTestId());
				break;
			case 27:
				notifyIntent.setClass(context, ChooseSchoolPlanActivity.class);
				notifyIntent.putExtra("id", data.getScId());
				break;
			case 28:
			case 29:
			case 30:
				notifyIntent.setClass(context, MyChooseSchoolMethodDetailActivity.class);
				notifyIntent.putExtra("SchoolChoiceId", data.getScId());
				break;
			case 31:
				notifyIntent.setClass(context, LanguageTrainActivity.class);
				notifyIntent.putExtra("id", data.getLanguageChoiceId());
				break;
			case 32:
			case 33:
			case 34:
				notifyIntent.setClass(context, MyLanguagePlanDetailActivity.class);
				notifyIntent.putExtra("LanguagePlanId", data.getLanguageChoiceId());
				break;
			case 35: // 推送链接
				notifyIntent.setClass(context, ShareWebActivity.class);
				notifyIntent.putExtra("webUrl", data.getUrl());
				notifyIntent.putExtra("webTitle", "活动");
				break;
			case 36:
			case 37:
				// Unlike types 14, 17 and 18, every user type gets a notice here: "4" gets one
				// screen and all others get the other.
				if ("4".equals(CacheData.getInstance().getUserType())) {
					notifyIntent.setClass(context, HomeQuizActivity.class);
				} else {
					notifyIntent.setClass(context, StuHomeQuizActivity.class);
				}
				break;
			case 38:
			case 39:
				notifyIntent.setClass(context, StuPraticeEngAty.class);
				break;
			case 40:
				if ("4".equals(CacheData.getInstance().getUserType())) {
					notifyIntent.setClass(context, EvaluatePlanListActivity.class);
				} else {
					notifyIntent.setClass(context, StudentChooseSchoolMethodActivity.class);
				}
				break;
			case 41:
				if ("4".equals(CacheData.getInstance().getUserType())) {
					notifyIntent.setClass(context, EvaluatePlanListActivity.class);
				} else {
					notifyIntent.setClass(context, StudentLanguagePlanActivity.class);
				}
				break;

			// Unknown types produce no notification, although processCustomMessage has already
			// stored them.
			default:
				showNotify = false;
				break;
		}
		return showNotify;
	}

	/**
	 * 发出notification
	 * @param context
	 * @param bundle
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		// Fetched on first use and reused for later messages to this receiver object.
		if (nm == null) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Intent notifyIntent = new Intent();

		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		Log.e("推送数据", message);
		PushDataBean data = GsonTool.fromJson(message, PushDataBean.class);
		// Stored before dealIntent runs, so suppressed messages are kept as well.
		DbCacheHelp.getInstance().insertJpushData(data);

		boolean showNotify = dealIntent(data, notifyIntent, context);
		if (showNotify) {
			PendingIntent pendNotifyIntent;
			// When HomeActivity.mainInstance is set, only the target screen is launched; otherwise
			// getActivities puts HomeActivity beneath it, so going back lands on home.
			if (HomeActivity.mainInstance != null) {
				// Every message uses request code 0, so an existing pending intent whose Intent
				// matches this one (same target class; extras are not compared) is reused, and
				// FLAG_UPDATE_CURRENT replaces its extras with this message's.
				pendNotifyIntent = PendingIntent.getActivity(context, 0, notifyIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} else {
				Intent mainIntent = new Intent(context, HomeActivity.class);

				Intent[] intents = { mainIntent, notifyIntent };

				// FLAG_CANCEL_CURRENT cancels any matching earlier pending intent and creates a
				// fresh one.
				pendNotifyIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			}

			// 使用兼容版本
			Notification notification = new NotificationCompat.Builder(context)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(data.getJpushMsg()))
					.setSmallIcon(R.drawable.super_icon).setTicker(data.getJpushMsg()).setContentTitle(TITLE)
					.setContentIntent(pendNotifyIntent).setAutoCancel(true).setContentText(data.getJpushMsg())
					.setDefaults(Notification.DEFAULT_ALL).build();

			nm.notify(NOTIFICATION_ID++, notification);
		}
	}
}
