/*
 * Shows one public course: initData takes the course id from the intent or a shared item,
 * sendRequest fetches the course detail, and each successful reply runs updateView, which fills a
 * list header, picks the bottom buttons and reloads the paged list of people who signed up. The
 * bottom buttons come from one decision tree, setBottomBtn, which turns the user's login state,
 * the course mode in mCourseType and the first time slot into a state constant; setClassType then
 * turns that constant into button text and click listeners. Those listeners lead to a free sign-up
 * request, a paid sign-up screen, a cancel request, a video classroom request, or joining a chat
 * group on a background thread. mPublicCourseDetail, mSignUpPersonInfoList and the two counters
 * are shared by all of these paths, and most click handlers expect a detail request to have
 * succeeded first. onResume checks a SharedPreferences flag and, when it is set, applies the same
 * local sign-up update that a successful free sign-up applies.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.cyrerex.supr.AgentCouponList;
import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.SignUpPersonInfoAdapter;
import com.cyrerex.supr.callVideo.VideoCallManager;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.earnPoint.EarnPointMainAty;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ClassCancelInfo;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.pojo.Image;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.pojo.PointShareItem;
import com.cyrerex.supr.pojo.SignUpPersonInfo;
import com.cyrerex.supr.pojo.SignUpPersonInfoList;
import com.cyrerex.supr.pojo.ThreeMangClassroom;
import com.cyrerex.supr.pojo.TopicCollect;
import com.cyrerex.supr.pojo.TopicConcernsInfo;
import com.cyrerex.supr.requestHandlers.CancelClassHandler;
import com.cyrerex.supr.requestHandlers.ClosePublicCourseReqHandler;
import com.cyrerex.supr.requestHandlers.CouponRequest;
import com.cyrerex.supr.requestHandlers.LearnPointRequest;
import com.cyrerex.supr.requestHandlers.PublicCourseSignUpPersonReqHandler;
import com.cyrerex.supr.requestHandlers.PublicCourseSignUpReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.shareapi.ShareActivity;
import com.cyrerex.supr.shareapi.ShareTaskActivity;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.ui.helper.MyspinnerAdapter;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.ui.home.topic.SeniorTopicActivity;
import com.cyrerex.supr.ui.home.topic.TopicPhotoListViewAdapter;
import com.cyrerex.supr.ui.home.topic.TopicTimeListViewAdapter;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.CatsAndDogsUtils;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.DialogUtils;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.TimeZoneUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CoursesActivityNew extends BaseActivity {
	private TextView caretopic_title, caretopic_instructions, caretopic_money,topic_senior_name,caretopic_strengths;
	
	private TextView caretopic_name, caretopic_self,baomingshu;
	private ListView downlistview;

	private RatingBar evaluation_ratingbar;
	private ImageView student_photo;
	private MyListView topic_ac_listview;
	private MyListView topic_photo_listview;
	/**
	 * Group chat states. They go through the same setClassType switch as the CLASS_ constants
	 * below, so all values in both groups must stay distinct (17 and 19 to 22 here, 0 to 9 there).
	 */
	public static final int ALL_CHAT_STUDENT_NO_SIGN_UP_NOT_BEGIN = 19;
	public static final int ALL_CHAT_STUDENT_NO_SIGN_UP_HAS_BEGIN_NOT_END = 20;
	public static final int ALL_CHAT_STUDENT_SIGN_UP_BERORE_30_MINITE = 21;
	public static final int ALL_CHAT_STUDENT_SIGN_UP_AFTER_30_MINITE_BEFORE_48_HOURS = 22;
	public static final int ALL_CHAT_TEACHER_BEFORE_48_HOURS = 17;

	/**
	 * States for video courses (mode "0"), plus the shared states for guests, ended courses and
	 * bad data.
	 */
	public static final int CLASS_UNKNOW = 3;
	public static final int CLASS_NOT_REGISTERED = 0;
	public static final int CLASS_END = 1;
	public static final int CLASS_SERIOR_ENTER = 2;
	public static final int CLASS_NO_SIGN_UP_HAS_BEGIN_NOT_END = 4;
	public static final int CLASS_NO_SIGN_UP_NOT_BEGIN = 5;
	public static final int CLASS_HAS_SIGN_UP_IN_30_MINUTE = 6;
	public static final int CLASS_HAS_SIGN_UP_BEFORE_30_MINUTE = 7;
	public static final int CLASS_SERIOR_ENTER_AND_CLOSE = 8;
	public static final int CLASS_NO_SIGN_UP_HAS_BEGIN_HAS_END = 9;
	private TextView mTitleTV;
	private ImageView mMoreIV;
	/**
	 * Senior id of the course owner, copied from the detail in updateView. It opens the senior's
	 * page and blocks collecting one's own course in MySpinner.
	 */
	private long seniorId;
	/**
	 * Course id sent with every request on this page. It is set once in initData, from the share
	 * item or from the "conversationId" extra.
	 */
	private long conversationId;
	private ImageView studentPhotoMask;
	private ImageView mCourseTypeIV;
	private ImageView mAllChatIV;
	private TextView mCourseTypeTV;
	private TextView mMoneyNumTV;
	/**
	 * The one list behind every SignUpPersonInfoAdapter made here. It is changed in place (clear,
	 * addAll, remove) so the adapter and the footer cursor in setListener always see the same
	 * instance.
	 */
	private List<SignUpPersonInfo> mSignUpPersonInfoList = new ArrayList<SignUpPersonInfo>();
	private SignUpPersonInfoAdapter mSignUpAdapter;

	private TextView mPublicCourseTabTV;
	private ImageView mBackIV;
	private ImageView mStarIV, mRankIV;
	private AbPullToRefreshView mMidPV;
	private ListView mMidLV;
	private Activity mActivity;
	private RelativeLayout mContentRL;
	private TextView mSignUpOrCancelOrEnterOrOverTV;

	private TextView mPrivateMsgTV;
	private Handler mHandler = new Handler();
	/**
	 * "0" 刷新 “1” 加载更多
	 */
	private String mReDirec = "0";
	/**
	 * Both point at the "SharedPreferences" file. The keys IsNeedRefreshPublicCourseDetail and
	 * IsCouponPayAll are read and cleared in onResume, and the first is also cleared in onDestroy.
	 */
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	private TextView mSignUpPersonNumTV;
	TextView doTask;
	private LinearLayout mHeadView;
	private MyspinnerAdapter adapterCountry;
	/**
	 * Header counters shown as "signed/max". They are reset from the server in updateView and
	 * moved by one in addMeOtherUI and romoveMeOtherUI, so the header updates without fetching the
	 * detail again. Example: 4/10 becomes 5/10 after a sign-up.
	 */
	private int mMaxNum;
	private int mHasSignUpNum;
	private RelativeLayout seniorcaremsg;
	PointShareItem shareItem;
	/**
	 * Last successful course detail. It is null until the first detail reply, and isMyClass, the
	 * share menu, the sign-up listeners and addMeOtherUI all dereference it.
	 */
	private TopicConcernsInfo mPublicCourseDetail;
	/**
	 * Course mode as a string. "0" is the video course branch, and "1" and "2" are the group chat
	 * branches, with "2" also getting the match title and texts. Any other value makes
	 * setBottomBtn and courseTypeDeal show a toast and finish.
	 */
	private String mCourseType;
	private TextView mBottomBtnSpacingLine;
	/**
	 * Listeners cached by their getters so repeated setClassType calls reuse one instance. The
	 * allChat variants overwrite the same fields.
	 */
	private View.OnClickListener onclickRegistr;
	private View.OnClickListener onclickSeniorCloseClass;
	/**
	 * Handles closing a course. On code 0 it calls sendRequest, so the detail and the bottom
	 * buttons are rebuilt from the server's state and not patched locally.
	 */
	private ClosePublicCourseReqHandler<BaseModel> mRequestCloseCourse = new ClosePublicCourseReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				ToastUtil.toastShort(mActivity, getResources().getString(R.string.close_course_success));
				sendRequest();
			} else {
				ToastUtil.toastShort(mActivity, getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
		}

	};
	private RelativeLayout topiclistview_menu;
	private RelativeLayout topbarRl;
	private PopupWindow popupWindow;
	private LinearLayout layout;
	/**
	 * Intent extra "fromShare". Any nonzero value reads the course id from shareItem, but
	 * isFromShare only treats exactly 1 as share mode for the top menu and task button.
	 */
	int fromShare;
	private android.view.View.OnClickListener onclickEnterClass;
	/**
	 * Fetches classroom data for a video course and hands it to VideoCallManager with the senior's
	 * chat name. The fast-double-click check stops a second call from opening two sessions.
	 * onDestroy aborts this request.
	 */
	private TopicReqHandler<ThreeMangClassroom> requestThreeMang = new TopicReqHandler<ThreeMangClassroom>() {

		@Override
		protected void onSuccess(ThreeMangClassroom data) {
			if (data.getCode() == 0) {
				try {
					if (!SystemTool.isFastDoubleClick()) {
						VideoCallManager.goVideoCall(data, mActivity,mPublicCourseDetail.getSeniorEaseName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.toastShort(mActivity, getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};
	
	/**
	 * Time slots from the detail. Index 0 gives the dates and times for both sign-up paths, so
	 * this list must not be empty when a sign-up button is pressed.
	 */
	private List<ConversationTime> mTopicTimeList = null;

	@Override
	protected void setRootView() {
		setContentView(R.layout.courses_page_new);
	}

	/**
	 * Chat group key from the detail. If it is empty, the enter-chat listener reports the course
	 * as ended and does not query the group.
	 */
	private String groupId;
	private Runnable mRun1;
	/**
	 * Loads the course detail. requestTime and pop are shared with requesterPerson, so replies
	 * from both handlers add to the same counter.
	 */
	private TopicReqHandler<TopicConcernsInfo> requester = new TopicReqHandler<TopicConcernsInfo>() {
		@Override
		protected void onSuccess(TopicConcernsInfo data) {
			requestTime++;
			if (data.getCode() == 0) {
				if (null != pop && pop.isShowing()) {
					pop.dismiss();
				}
				// Must be stored before updateView, because setBottomBtn and isMyClass read
				// mPublicCourseDetail, not the argument.
				mPublicCourseDetail = data;
				// The int mode becomes a string so every branch can compare it with "0", "1" and
				// "2".
				mCourseType = data.getMode() + "";
				groupId = data.getGroupKey();
				mIsCouponPayAll = data.getIsCoupon();
				updateView(data);
			} else {
				ToastUtil.toast(data.getMsg());
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
			// The retry popup appears only when this failure is the first counted reply. Example:
			// the first load fails, requestTime becomes 1 and the popup shows; a later failure
			// makes it 2 or more and only the toast shows.
			if (null != pop && pop.isShowing()) {
			} else {
				if (requestTime > 1) {// 第一次失败之后不再展示popwindow
				} else {
					showPopWindow(topbarRl);
				}
			}
		}
	};
	/**
	 * Loads one page of signed-up people. mReDirec, set in getHasSignUpPersonInfo just before the
	 * request, decides between replacing the list and appending to it.
	 */
	private PublicCourseSignUpPersonReqHandler<SignUpPersonInfoList> requesterPerson = new PublicCourseSignUpPersonReqHandler<SignUpPersonInfoList>() {
		@Override
		protected void onSuccess(SignUpPersonInfoList data) {
			requestTime++;
			if (data.getCode() == 0) {
				if (null != pop && pop.isShowing()) {
					pop.dismiss();
				}
				// A refresh that returns fewer than 5 entries hides the footer and marks no more
				// data; the empty and non-empty branches differ only in call order. Any other
				// reply keeps the footer loading. Example: a refresh returning 3 hides it, while a
				// load-more returning 3 leaves it visible.
				if ("0".equals(mReDirec) && data.getDatas().size() < 5) {
					if (data.getDatas().size() == 0) {
						mMidPV.setLoadGone();
						mMidPV.setLoadNoMoreData();
					} else {
						mMidPV.setLoadNoMoreData();
						mMidPV.setLoadGone();
					}
				} else {
					mMidPV.setLoadVisible();
					mMidPV.setLoading();
				}
				// A load-more that returns nothing hides the footer and leaves the list and
				// adapter untouched.
				if (data.getDatas().size() == 0 && "1".equals(mReDirec)) {// foot加载更多的时候无数据
					mMidPV.setLoadGone();
					mMidPV.setLoadNoMoreData();
				} else {
					if ("0".equals(mReDirec)) {
						// "0" ==刷新直接清空已展现的数据，重新add
						mSignUpPersonInfoList.clear();
						mSignUpPersonInfoList.addAll(data.getDatas());
					} else {
						// "1" ==加载更多累加
						mSignUpPersonInfoList.addAll(data.getDatas());
					}
					mSignUpAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			// Stops whichever pull-to-refresh animation is running through abOk, for this
			// handler's success and failure paths alike.
			super.finish();
			abOk();
		}
	};

	/**
	 * Toggles whether the course is collected and renames the first menu entry to match. Index 0
	 * is the collect entry only when initMoreFunc added one, which happens only for isCollection 0
	 * or 1.
	 */
	private TopicReqHandler<TopicCollect> collectRequester = new TopicReqHandler<TopicCollect>() {
		@Override
		protected void onSuccess(TopicCollect data) {
			if (data.getIsCollection() == 0) {
				ToastUtil.toastShort(mActivity, "取消收藏");
				myspinnerModers.get(0).setKey("收藏");
			} else if (data.getIsCollection() == 1) {
				ToastUtil.toastShort(mActivity, "已收藏");
				myspinnerModers.get(0).setKey("取消收藏");
			} else {
				ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, getResources().getString(R.string.net_error_str));
		}
	};

	/**
	 * Cancels the user's sign-up. On code 0 it removes the user's row and then sets the buttons
	 * and counters back to the not-signed-up state.
	 */
	public CancelClassHandler<ClassCancelInfo> requestCancelClass = new CancelClassHandler<ClassCancelInfo>() {

		@Override
		protected void onSuccess(ClassCancelInfo data) {
			if (null == data) {
				ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
			} else if (data.getCode() == 0) {
				ToastUtil.toastShort(mActivity, "取消成功");
				removeMeFromSignUpPersonInfo();
				romoveMeOtherUI();
			} else {
				ToastUtil.toastShort(mActivity, "取消失败");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
		}
	};

	private AlertDialog dialog;

	/**
	 * Removes only the first row that matches the current user: by user id for user type "2" and
	 * by senior id for type "4". Any other type shows a toast and closes the page. Long.parseLong
	 * throws if the cached id is not numeric.
	 */
	private void removeMeFromSignUpPersonInfo() {
		if ("2".equals(CacheData.getInstance().getUserType())) {
			// 取消报名的用户是学生
			long userId = Long.parseLong(CacheData.getInstance().getUserId());
			for (int i = 0; i < mSignUpPersonInfoList.size(); i++) {
				if (userId == mSignUpPersonInfoList.get(i).getUserId()) {
					mSignUpPersonInfoList.remove(i);
					break;
				}
			}
		} else if ("4".equals(CacheData.getInstance().getUserType())) {
			// 取消报名的用户是学长
			long seniorId = Long.parseLong(CacheData.getInstance().getSeniorId());
			for (int i = 0; i < mSignUpPersonInfoList.size(); i++) {
				if (seniorId == mSignUpPersonInfoList.get(i).getSeniorId()) {
					mSignUpPersonInfoList.remove(i);
					break;
				}
			}
		} else {
			ToastUtil.toastShort(mActivity, getString(R.string.user_type_exception));
			mActivity.finish();
		}
		// The adapter is notified even when nothing matched. An emptied list also hides the
		// load-more footer.
		mSignUpAdapter.notifyDataSetChanged();
		if (mSignUpPersonInfoList.size() == 0) {
			mMidPV.setLoadGone();
		}
	}

	/**
	 * After a sign-up, asks the coupon service (argument 23) for coupons and shows the activation
	 * popup only when the list is not empty. Failures are ignored on purpose.
	 */
	private void activeCoupon() {
		new CouponRequest<AgentCouponList>(23) {

			@Override
			protected void onSuccess(AgentCouponList data) {
				if (data.getCode() == 0) {
					if (!data.getDatas().isEmpty()) {
						PublicPopupDialog.showActiteCoupon(mActivity);
					}
				}
			}

			@Override
			protected void onFailure(int errorCode) {

			}
		}.request(false);
	}

	/**
	 * Does not insert a row locally. It reloads the first page (-1) so the list shows the server's
	 * entry for the new sign-up.
	 */
	private void addMeToSignUpPersonInfo() {
		getHasSignUpPersonInfo(-1);
	}

	/**
	 * isappointment must be set to 1 before setBottomBtn, because the button tree reads it from
	 * mPublicCourseDetail. The counter is also written back into the detail so later rebuilds stay
	 * consistent.
	 */
	private void addMeOtherUI() {
		mPublicCourseDetail.setIsappointment(1);
		setBottomBtn(mPublicCourseDetail);
		mHasSignUpNum++;
		mPublicCourseDetail.setAppointmentNum(mHasSignUpNum);
		baomingshu.setText(mHasSignUpNum + "/" + mMaxNum);
		mSignUpPersonNumTV.setText(mHasSignUpNum + getString(R.string.person_sign_up));
	}

	/**
	 * Mirror of addMeOtherUI for a cancel. Example: 5/10 becomes 4/10 and the buttons return to
	 * the not-signed-up state.
	 */
	private void romoveMeOtherUI() {
		mPublicCourseDetail.setIsappointment(0);
		setBottomBtn(mPublicCourseDetail);
		mHasSignUpNum--;
		mPublicCourseDetail.setAppointmentNum(mHasSignUpNum);
		baomingshu.setText(mHasSignUpNum + "/" + mMaxNum);
		mSignUpPersonNumTV.setText(mHasSignUpNum + getString(R.string.person_sign_up));
	}

	/**
	 * Points the secondary button at a private chat with the course's senior. setClassType
	 * replaces this listener in some states (close class, cancel sign-up), so the group chat
	 * not-begun state calls this again to restore it.
	 */
	private void setPrivateMsg() {
		mPrivateMsgTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String nickname = mPublicCourseDetail.getSeniorName();
				String easeName = mPublicCourseDetail.getSeniorEaseName();
				String seniorHeader = mPublicCourseDetail.getSeniorHeader();
				PrivateLetterMessageActivity.gotoSingleChatActivity(mActivity, easeName, nickname, seniorHeader, true,mPublicCourseDetail.getHonor());
			}
		});
	}

	/**
	 * 公开课现在是否已经开始
	 */
	private boolean isBegin(TopicConcernsInfo data) {
		long myTime = System.currentTimeMillis();
		ConversationTime conversationData = data.getConversationTimes().get(0);
		// Compares against the start of the first time slot only. Reading index 0 throws on an
		// empty slot list.
		return (myTime - conversationData.getGmtStartTime()) >= 0;
	}

	/**
	 * 现在是否已到开课前30分钟(或更晚)
	 */
	private boolean isAfter30Minutes(TopicConcernsInfo data) {

		long myTime = System.currentTimeMillis();
		ConversationTime conversationData = data.getConversationTimes().get(0);
		// True from 30 minutes (1,800,000 ms) before the start onwards. Example: for a 10:00 start
		// it turns true at 09:30.
		return (myTime - (conversationData.getGmtStartTime() - 30 * 60 * 1000L)) >= 0;

	}

	/**
	 * Chooses one state constant from, in order: guest or not, course mode, closed flag,
	 * ownership, sign-up flag and the time checks. A user id of "-1" means a guest, who only sees
	 * sign-up (which prompts for registration) or ended.
	 */
	private void setBottomBtn(TopicConcernsInfo data) {
		String userId = CacheData.getInstance().getUserId();
		if ("-1".equals(userId)) {
			// 未注册用户
			if (!isClassHasEnded(data)) {
				setClassType(CLASS_NOT_REGISTERED);
			} else {
				setClassType(CLASS_END);
			}
		} else {
			if ("0".equals(mCourseType)) {
				// 视频公开课
				if (1 == data.getIsClosed()) {
					setClassType(CLASS_END);
				} else if (isClassHasEndedOneHour(data)) {
					setClassType(CLASS_END);
				} else {
					if (isMyClass()) {
						// 是自己的公开课
						if (isClassHasEnded(data)) {
							setClassType(CLASS_SERIOR_ENTER_AND_CLOSE);
						} else {
							setClassType(CLASS_SERIOR_ENTER);
						}
					} else {
						// 不是我的公开课
						// 没报名
						if (data.getIsappointment() == 0) {
							if (isBegin(data)) {
								// 已经开始
								if (isClassHasEnded(data)) {
									// 已经结束
									setClassType(CLASS_NO_SIGN_UP_HAS_BEGIN_HAS_END);
								} else {
									setClassType(CLASS_NO_SIGN_UP_HAS_BEGIN_NOT_END);
								}
							} else {
								// 还未开始
								setClassType(CLASS_NO_SIGN_UP_NOT_BEGIN);
							}
						} else if (data.getIsappointment() == 1) {
							// A signed-up user can enter the class from 30 minutes before the
							// start. Before that, the only action offered is to cancel.
							if (isAfter30Minutes(data)) {
								setClassType(CLASS_HAS_SIGN_UP_IN_30_MINUTE);
							} else {
								setClassType(CLASS_HAS_SIGN_UP_BEFORE_30_MINUTE);
							}
						} else {
							setClassType(CLASS_UNKNOW);
						}
					}
				}
			} else if ("1".equals(mCourseType) || "2".equals(mCourseType)) {

				if (1 == data.getIsClosed()) {
					setClassType(CLASS_END);
					return;
				}
				// Both the course owner and the admin whose id matches the current user id take
				// the teacher branch below. Everyone else gets the student states.
				if (!isMyClass() && !CacheData.getInstance().getUserId().equals(data.getAdminId() + "")) {
					// 不是我的公开课
					// 没报名
					if (data.getIsappointment() == 0) {
						if (!isBegin(data)) {
							// 还未开始
							setClassType(ALL_CHAT_STUDENT_NO_SIGN_UP_NOT_BEGIN);
						} else {
							if (!isClassHasEnded(data)) {
								// 已经开始但是未结束
								setClassType(ALL_CHAT_STUDENT_NO_SIGN_UP_HAS_BEGIN_NOT_END);
							} else {
								// 已经结束
								setClassType(CLASS_END);
							}
						}
					} else if (data.getIsappointment() == 1) {
						// 已经报名
						if (!isAfter30Minutes(data)) {
							// 开课30分钟之前报名的用户
							setClassType(ALL_CHAT_STUDENT_SIGN_UP_BERORE_30_MINITE);
						} else {
							// After the 30-minute mark, a signed-up student keeps chat access
							// until 48 hours after the end. Past that, mode "1" ends and mode "2"
							// keeps the chat open.
							if (!isClassHasEnded48Hours(data)) {
								// 开课30分钟后报名的用户
								setClassType(ALL_CHAT_STUDENT_SIGN_UP_AFTER_30_MINITE_BEFORE_48_HOURS);
							} else {
								if ("1".equals(mCourseType)) {
									// 全聊 需要返回END
									setClassType(CLASS_END);
								} else {
									setClassType(ALL_CHAT_STUDENT_SIGN_UP_AFTER_30_MINITE_BEFORE_48_HOURS);
								}
							}
						}
					} else {
						setClassType(CLASS_UNKNOW);
					}
				} else {
					// 结束之前或者结束之后48小时
					if (!isClassHasEnded48Hours(data)) {
						// The owner or admin can enter the chat until 48 hours after the end. Mode
						// "2" keeps that access afterwards as well.
						setClassType(ALL_CHAT_TEACHER_BEFORE_48_HOURS);
					} else {
						if ("1".equals(mCourseType)) {
							setClassType(CLASS_END);
						} else {
							setClassType(ALL_CHAT_TEACHER_BEFORE_48_HOURS);
						}
					}
				}
			} else {
				// Unknown modes cannot be shown, so the page closes.
				ToastUtil.toastShort(mActivity, getString(R.string.data_exception_str));
				mActivity.finish();
			}

		}
	}

	/**
	 * Runs on every successful detail reply, including the one that follows closing a course, so
	 * every view must be set from the data here and not left from a previous reply.
	 */
	private void updateView(TopicConcernsInfo data) {
		mContentRL.setVisibility(View.VISIBLE);
		if ("2".equals(mCourseType)) {
			mTitleTV.setText(getString(R.string.match_detail));
			mCourseTypeIV.setImageResource(R.drawable.arena_big_icon);
		}
		initMoreFunc(data);
		setPrivateMsg();
		setBottomBtn(data);
		caretopic_title.setText(data.getTitle());
		// Empty or null content shows a placeholder after the label.
		if (null != data.getContent() && !"".equals(data.getContent())) {
			caretopic_instructions.setText("说明: " + data.getContent());
		} else {
			caretopic_instructions.setText("说明: " + "暂无");
		}
		// Joins the non-empty country, school and major names, then cuts the trailing ", ".
		// Example: "A", "B" builds "A, B, " and shows "A, B". With no names the label is hidden.
		List<String> list = new ArrayList<String>();
		if (!"".equals(data.getCountryName()) && null != data.getCountryName()) {
			list.add(data.getCountryName());
		}
		if (!"".equals(data.getSchoolName()) && null != data.getSchoolName()) {
			list.add(data.getSchoolName());
		}
		if (!"".equals(data.getMajorName()) && null != data.getMajorName()) {
			list.add(data.getMajorName());
		}
		if (0 != list.size()) {
			mPublicCourseTabTV.setVisibility(View.VISIBLE);
			String result = "";
			for (int i = 0; i < list.size(); i++) {
				result += list.get(i) + ", ";
			}
			mPublicCourseTabTV.setText(result.substring(0, result.length() - 2));
		} else {
			mPublicCourseTabTV.setVisibility(View.GONE);
		}

		// A fee of 0 shows the free label and hides the amount. Otherwise whole amounts drop the
		// decimal: 50.0 shows "50" and 49.5 shows "49.5".
		if (data.getConsultFee() == 0) {
			caretopic_money.setText("免费");
		    caretopic_money.setTextColor(Color.parseColor("#FF8888"));
			mMoneyNumTV.setVisibility(View.GONE);
		} else {
			mMoneyNumTV.setVisibility(View.VISIBLE);
			int f = (int) data.getConsultFee();
			if (f == data.getConsultFee()) {
				mMoneyNumTV.setText(f + "");
			} else {
				mMoneyNumTV.setText(data.getConsultFee() + "");
			}
			caretopic_money.setText("元");
		}

		// Adds the same "-ratio200" suffix to the header URL that the share menu adds. The honor
		// mask is shown only when honor is 1.
		ImageLoader.getInstance().DisplayImage(data.getSeniorHeader() + "-ratio200", student_photo, "head");
		if(1 == data.getHonor()){
			studentPhotoMask.setVisibility(View.VISIBLE);
		}
		topic_senior_name.setText(data.getSeniorName());
		// A level lookup of -1 falls back to the level_1 icon.
		if (-1 == CatsAndDogsUtils.getLevelResId(data.getSeniorRank())) {
			mRankIV.setImageResource(R.drawable.level_1);
		} else {
			mRankIV.setImageResource(CatsAndDogsUtils.getLevelResId(data.getSeniorRank()));
		}
		if (data.getIsStar() == 1) {
			mStarIV.setVisibility(View.VISIBLE);
		} else {
			mStarIV.setVisibility(View.GONE);
		}
		seniorId = data.getSeniorId();
		// An age of 0 shows only the sex text. Sex 1 picks the first text and every other value
		// picks the second.
		if (0 == data.getAge()) {
			if (1 == data.getSex()) {
				caretopic_name.setText("男");
			} else {
				caretopic_name.setText("女");
			}
		} else {
			if (1 == data.getSex()) {
				caretopic_name.setText("男" + "  " + data.getAge() + "岁");
			} else {
				caretopic_name.setText("女" + "  " + data.getAge() + "岁");
			}
		}

		if (null != data.getIntroduction() && !"".equals(data.getIntroduction())) {
			caretopic_self.setText(data.getIntroduction());
		} else {
			caretopic_self.setText("自我介绍：" + "暂无");
		}
		if (null != data.getSkilled() && !"".equals(data.getSkilled())) {
			caretopic_strengths.setText(data.getSkilled());
		} else {
			caretopic_strengths.setText("暂无");
		}
		// Negative star values leave the rating bar as it was.
		if (data.getStars() >= 0) {
			evaluation_ratingbar.setRating(data.getStars());
		}
		mTopicTimeList = data.getConversationTimes();
		TopicTimeListViewAdapter topicTimeListViewAdapter = new TopicTimeListViewAdapter(mActivity, mTopicTimeList,1);
		topic_ac_listview.setAdapter(topicTimeListViewAdapter);

		List<String> stringList = new ArrayList<String>();
		List<Image> images = data.getImages();
		TopicPhotoListViewAdapter photoListViewAdapter = new TopicPhotoListViewAdapter(mActivity,images);
		if (images.size() > 0) {
			topic_photo_listview.setVisibility(View.VISIBLE);
			topic_photo_listview.setAdapter(photoListViewAdapter);
			photoListViewAdapter.notifyDataSetChanged();
		} else {
			topic_photo_listview.setVisibility(View.GONE);
		}
		// The counters are reset from the server here, then moved locally by sign-up and cancel.
		mMaxNum = data.getMaxStudent();
		mHasSignUpNum = data.getAppointmentNum();
		baomingshu.setText(mHasSignUpNum + "/" + mMaxNum);
		mSignUpPersonNumTV.setText(mHasSignUpNum + getString(R.string.person_sign_up));

		courseTypeDeal();
		// The header is added only once because this method runs repeatedly. It occupies position
		// 0, so item clicks subtract 1 to index the list.
		if (mMidLV.getHeaderViewsCount() == 0) mMidLV.addHeaderView(mHeadView);
		// A new adapter is made on each update, but it wraps the same list instance, which the
		// page request below then fills.
		mSignUpAdapter = new SignUpPersonInfoAdapter(mActivity, mSignUpPersonInfoList);
		mMidLV.setAdapter(mSignUpAdapter);
		mMidLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
				} else {
					goToStuOrSenHomePage(position - 1);
				}
			}
		});
		getHasSignUpPersonInfo(-1);
	}

	/**
	 * isSenior 0 opens the student profile with "UserId", and 1 opens the senior page with
	 * "seniorId". Any other value shows a data error toast.
	 */
	private void goToStuOrSenHomePage(int pos) {
		SignUpPersonInfo s = mSignUpPersonInfoList.get(pos);
		if (0 == s.getIsSenior()) {
			Intent intent = new Intent(mActivity, StudentBasicInfoAndAlbumActivity.class);
			intent.putExtra("UserId", s.getUserId());
			mActivity.startActivity(intent);
		} else if (1 == s.getIsSenior()) {
			Intent intent = new Intent(mActivity, SeniorTopicActivityTest.class);
			Bundle bundle = new Bundle();
			bundle.putLong("seniorId", s.getSeniorId());
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_exception_str));
		}
	}

	/**
	 * -1 means refresh from the top. Any other value is the createDate of the last loaded row,
	 * used as the cursor for the next page. mReDirec must be set before the request because the
	 * callback reads it.
	 */
	private void getHasSignUpPersonInfo(long lastCreateDate) {
		if (lastCreateDate == -1) {
			mReDirec = "0";
		} else {
			mReDirec = "1";
		}
		requesterPerson.setConversationId(conversationId);
		requesterPerson.setLastCreateDate(lastCreateDate);
		requesterPerson.request(false);
	}

	/**
	 * Menu order is collect (only for isCollection 0 or 1), share, then support. MySpinner
	 * dispatches by position 0, 1 and 2, so a missing collect entry shifts the other two.
	 */
	private void initMoreFunc(TopicConcernsInfo data) {
		myspinnerModers = new ArrayList<HashMapItem<String, Drawable>>();
		if (1 == data.getIsCollection()) {
			myspinnerModers.add(new HashMapItem<String, Drawable>("取消收藏", getResources().getDrawable(R.drawable.collection_icon_gray)));
		} else if (0 == data.getIsCollection()) {
			myspinnerModers.add(new HashMapItem<String, Drawable>("收藏", getResources().getDrawable(R.drawable.collection_icon_gray)));
		}
		myspinnerModers.add(new HashMapItem<String, Drawable>("分享", getResources().getDrawable(R.drawable.share_icon_0)));
		myspinnerModers.add(new HashMapItem<String, Drawable>("客服", getResources().getDrawable(R.drawable.phone_icon)));
		adapterCountry = new MyspinnerAdapter(mActivity, myspinnerModers);
	}

	/**
	 * Sets the course type label and the rule icon. Modes "1" and "2" show the icon that opens the
	 * chat rule dialog, and other modes close the page.
	 */
	private void courseTypeDeal() {
		if ("0".equals(mCourseType)) {
			mAllChatIV.setVisibility(View.GONE);
			mCourseTypeTV.setText(getString(R.string.voice_and_video));
		} else if ("1".equals(mCourseType)||"2".equals(mCourseType)) {
			mAllChatIV.setVisibility(View.VISIBLE);
			mAllChatIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAllChatRuleDialog();
				}
			});
			mCourseTypeTV.setText(getString(R.string.all_chat));
			if("2".equals(mCourseType)){
				mCourseTypeTV.setText(getString(R.string.all_chat_activity));
			}
		} else {
			ToastUtil.toastShort(mActivity, getString(R.string.data_exception_str));
			mActivity.finish();
		}
	}

	private void showAllChatRuleDialog() {
		// The dialog is shown first and then given the inflated rule layout. Only its close icon
		// is wired, and it cancels the dialog.
		Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_all_chat_rule, null);
		dialog.setContentView(view);
		ImageView cancelIV = (ImageView) view.findViewById(R.id.cancel_btn);
		cancelIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_CONCERNS_INFO);
		requester.setConversationId(conversationId);
		requester.request();
	}

	@Override
	protected void initData() {
		super.initData();
		mActivity = this;
		fromShare = getIntent().getIntExtra("fromShare", 0);
		if (fromShare != 0) {
			shareItem = (PointShareItem) getIntent().getSerializableExtra("shareInfo");
			conversationId = shareItem.getConversationId();
		} else {
			conversationId = getIntent().getExtras().getLong("conversationId");
		}
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		mBackIV = (ImageView) findViewById(R.id.back_iv);
		mMoreIV = (ImageView) findViewById(R.id.listview_menu_arrowbut2);
		mContentRL = (RelativeLayout) findViewById(R.id.content_rl);
		mTitleTV = (TextView) findViewById(R.id.title_tv);
		mMidPV = (AbPullToRefreshView) findViewById(R.id.mid_pv);
		mMidLV = (ListView) findViewById(R.id.mid_lv);
		mHeadView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.course_detail_lv_head, null);
		mCourseTypeIV = (ImageView) mHeadView.findViewById(R.id.public_course_iocn_iv);
		studentPhotoMask=(ImageView) mHeadView.findViewById(R.id.student_photo_mask);
		mSignUpPersonNumTV = (TextView) mHeadView.findViewById(R.id.sign_up_person_num_tv);
		seniorcaremsg = (RelativeLayout) mHeadView.findViewById(R.id.seniorcaremsg);
		baomingshu = (TextView) mHeadView.findViewById(R.id.baomingshu);
		topic_ac_listview = (MyListView) mHeadView.findViewById(R.id.courses_ac_listview);
		topic_photo_listview = (MyListView) mHeadView.findViewById(R.id.pic_mlv);
		mPublicCourseTabTV = (TextView) mHeadView.findViewById(R.id.public_course_tab_tv);
		student_photo = (ImageView) mHeadView.findViewById(R.id.student_photo);
		topic_senior_name = (TextView) mHeadView.findViewById(R.id.topic_senior_name);
		mRankIV=(ImageView) mHeadView.findViewById(R.id.rank_iv);
		mStarIV = (ImageView) mHeadView.findViewById(R.id.star_iv);
		caretopic_title = (TextView) mHeadView.findViewById(R.id.caretopic_title);
		caretopic_instructions = (TextView) mHeadView.findViewById(R.id.caretopic_instructions);
		caretopic_money = (TextView) mHeadView.findViewById(R.id.caretopic_money);
		mMoneyNumTV = (TextView) mHeadView.findViewById(R.id.money_num_tv);
		caretopic_name = (TextView) mHeadView.findViewById(R.id.caretopic_senior_time);
		caretopic_self = (TextView) mHeadView.findViewById(R.id.caretopic_self);
		caretopic_strengths = (TextView) mHeadView.findViewById(R.id.caretopic_strengths);
		evaluation_ratingbar = (RatingBar) mHeadView.findViewById(R.id.evaluation_ratingbar);

		mAllChatIV = (ImageView) mHeadView.findViewById(R.id.all_chat_iv);
		mCourseTypeTV = (TextView) mHeadView.findViewById(R.id.caretopic_style);
		mBottomBtnSpacingLine = (TextView) findViewById(R.id.line);
		mSignUpOrCancelOrEnterOrOverTV = (TextView) findViewById(R.id.sign_up_tv);
		mPrivateMsgTV = (TextView) findViewById(R.id.private_msg_tv);
		topiclistview_menu = (RelativeLayout) findViewById(R.id.topicactivity_menu);
		topbarRl = (RelativeLayout) findViewById(R.id.topbar_rl);
		doTask = (TextView) findViewById(R.id.do_task);
		// In share mode the more menu is hidden and the share-task button is shown.
		if (isFromShare()) {
			topiclistview_menu.setVisibility(View.GONE);
			doTask.setVisibility(View.VISIBLE);
		} else {
			topiclistview_menu.setVisibility(View.VISIBLE);
			doTask.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		finish();
		startActivity(intent);
	}

	private boolean isFromShare() {
		return fromShare == 1;
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// seniorcaremsg and doTask both use the activity as listener, and widgetClick handles
		// their clicks.
		seniorcaremsg.setOnClickListener(this);
		topiclistview_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MySpinner(mMoreIV);
			}
		});

		mMidPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				getHasSignUpPersonInfo(-1);
			}
		});
		mMidPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				if (mSignUpPersonInfoList.size() == 0) {
					// 不加载更多
				} else {
					getHasSignUpPersonInfo(mSignUpPersonInfoList.get(mSignUpPersonInfoList.size() - 1).getCreateDate());
				}
			}
		});

		doTask.setOnClickListener(this);

	}

	/**
	 * Ends only the animation that is running, so refresh and load-more can share one finish path.
	 */
	private void abOk() {
		if (mMidPV.isRefreshing()) {
			mMidPV.onHeaderRefreshFinish();
		}
		if (mMidPV.isLoading()) {
			mMidPV.onFooterLoadFinish();
		}
	}

	/**
	 * 是否正在免费报名
	 */
	private boolean mIsFreeSignUpNeting = false;
	/**
	 * Blocked while a free sign-up is in flight. The flag is set after the request starts and
	 * cleared in both callbacks. Dates come from getLocalTime of the first slot: index 0 is the
	 * year, 1 the month, 2 the day, 3 the hour and 4 the minute. They are sent as year-month-day
	 * plus start and end hour:minute, along with the raw start and end times.
	 */
	void freeSignUp() {
		if (mIsFreeSignUpNeting) {
			ToastUtil.toastShort(mActivity, getString(R.string.str_request));
			return;
		}
		requesterPublicCourseSignUp.setUrlType("0");
		requesterPublicCourseSignUp.setPayType(0);
		requesterPublicCourseSignUp.setTotalFee(0.0);
		requesterPublicCourseSignUp.setConversationId(conversationId);
		int[] s = TimeZoneUtil.getLocalTime(mTopicTimeList.get(0).getGmtStartTime());
		int year = s[0];
		int month = s[1];
		int dayOfMonth = s[2];
		int startHour = s[3];
		int startMinute = s[4];
		requesterPublicCourseSignUp.setDate(year + "-" + TimeZoneUtil.getGoodHourOrMinute(month) + "-" + TimeZoneUtil.getGoodHourOrMinute(dayOfMonth));
		requesterPublicCourseSignUp.setEndGmtTime(mTopicTimeList.get(0).getGmtEndTime());
		int[] e = TimeZoneUtil.getLocalTime(mTopicTimeList.get(0).getGmtEndTime());
		int endHour = e[3];
		int endMinute = e[4];
		requesterPublicCourseSignUp.setEndTime(TimeZoneUtil.getGoodHourOrMinute(endHour)+":"+TimeZoneUtil.getGoodHourOrMinute(endMinute));
		requesterPublicCourseSignUp.setStartGmtTime(mTopicTimeList.get(0).getGmtStartTime());
		requesterPublicCourseSignUp.setStartTime(TimeZoneUtil.getGoodHourOrMinute(startHour)+":"+TimeZoneUtil.getGoodHourOrMinute(startMinute));
		requesterPublicCourseSignUp.request(true);
		mIsFreeSignUpNeting = true;
	}
	/**
	 * Result codes: 0 means signed up, which reloads the list, moves the counters and checks
	 * coupons. 1, 2 and 3 get their own toasts, and any other code gets a general failure toast.
	 */
	private PublicCourseSignUpReqHandler<AlipayPojo> requesterPublicCourseSignUp = new PublicCourseSignUpReqHandler<AlipayPojo>() {

		@Override
		protected void onSuccess(AlipayPojo data) {
			mIsFreeSignUpNeting = false;
			if (null == data) {
				ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
			} else if (data.getCode() == 0) {
				ToastUtil.toastShort(mActivity, getString(R.string.public_course_sign_success));
				addMeToSignUpPersonInfo();
				addMeOtherUI();
                activeCoupon();
			} else if (data.getCode() == 1) {
				ToastUtil.toastShort(mActivity, "您的用户不存在！");

			} else if (data.getCode() == 2) {
				ToastUtil.toastShort(mActivity, "来晚了，报名人数已满！");

			} else if (data.getCode() == 3) {
				ToastUtil.toastShort(mActivity, "请勿重复报名！");
			} else {
				ToastUtil.toastShort(mActivity, "报名失败！");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			mIsFreeSignUpNeting = false;
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
		}
	};

	/**
	 * Hands fee, course id and the first slot's local start and end to the payment screen. The
	 * month is sent minus one, so a local month of 3 arrives as mMonth 2.
	 */
	private void moneySignUp() {
		Intent intent = new Intent(mActivity, PublicCoursePayMoneyActivity.class);
		intent.putExtra("mFee", mPublicCourseDetail.getConsultFee());
		intent.putExtra("mConversationId", conversationId);
		int[] s = TimeZoneUtil.getLocalTime(mTopicTimeList.get(0).getGmtStartTime());
		int year = s[0];
		int month = s[1];
		int dayOfMonth = s[2];
		int startHour = s[3];
		int startMinute = s[4];

		intent.putExtra("mYear", year);
		intent.putExtra("mMonth", month - 1);
		intent.putExtra("mDayOfMonth", dayOfMonth);
		intent.putExtra("mStartHour", startHour);
		intent.putExtra("mStartMinute", startMinute);
		int[] e = TimeZoneUtil.getLocalTime(mTopicTimeList.get(0).getGmtEndTime());
		int endHour = e[3];

		int endMinute = e[4];
		intent.putExtra("mEndHour", endHour);
		intent.putExtra("mEndMinute", endMinute);
		startActivity(intent);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.seniorcaremsg:

			Intent intent;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				intent = new Intent(this, SeniorTopicActivity.class);
			} else {
				intent = new Intent(this, SeniorTopicActivityTest.class);
			}
			intent.putExtra("seniorId", seniorId);
			startActivity(intent);
			break;
		case R.id.do_task:
			String title = shareItem.getTitle();
			ShareTaskActivity.gotoShareActivity(mActivity, "超级学长 | " + title, getString(R.string.earn_point4),
					R.drawable.share_icon, String.valueOf(GlobalValue.EARN_POINT_TOPIC) + conversationId);
			break;
		}
	}

	/**
	 * Reports a completed share for the points task (argument 23). On code 0 the page sets
	 * RESULT_OK for its caller and marks the task button done and unclickable.
	 */
	private void doShareRequest() {
		LearnPointRequest<BaseModel> shareRequest = new LearnPointRequest<BaseModel>(23) {

			@Override
			protected void onSuccess(BaseModel data) {
				if (data.getCode() == 0) {
					CoursesActivityNew.this.setResult(Activity.RESULT_OK);
					doTask.setText("已完成");
					doTask.setClickable(false);
					doTask.setSelected(true);
				} else {
					ToastUtil.toast(data.getMsg());
				}
			}

			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toast(R.string.net_error_str);
			}
		};
		shareRequest.setDoshare(shareItem.getshareId(), -1, -1);
		shareRequest.unCancleRequest();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 17 with RESULT_OK triggers the share report.
		if (resultCode == Activity.RESULT_OK && requestCode == 17) {
			doShareRequest();
		}
	}

	/**
	 * Builds a new drop-down on each tap, sized to 35% of the screen width. Example: 1080 px wide
	 * gives 378 px. Item positions follow the order set in initMoreFunc.
	 */
	public void MySpinner(View v) {
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.pop_view_for_list, null);
		downlistview = (ListView) layout.findViewById(R.id.lv);
		downlistview.setAdapter(adapterCountry);
		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(width * 35 / 100);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(v, 0, 0);
		downlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (0 == position) {
					// Guests are prompted to register and return early, so the popup stays open in
					// that case only.
					if (!CheckHasRegisteredUtil.hasRegistered(mActivity)) {
						return;
					}
					// Compares as strings so the long seniorId can match the cached senior id
					// string.
					if (String.valueOf(seniorId).equals(CacheData.getInstance().getSeniorId())) {
						ToastUtil.toastShort(mActivity, "不需要收藏自己的话题!");
					} else {
						collectRequester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_TIPICE_COLLECT);
						collectRequester.setConversationId(conversationId);
						collectRequester.request();
					}
				} else if (1 == position) {
					if ("0".equals(mCourseType) || "1".equals(mCourseType)) {
						String publicCourseShareTitle = getString(R.string.course_prefix)
								+ mPublicCourseDetail.getTitle();
						String publicCourseShareContent = getString(R.string.course_share_content);

						
						String publicCourseShareImageUrl = mPublicCourseDetail.getSeniorHeader();
						// Only non-default header images get the "-ratio200" suffix. Match courses
						// (mode "2") share a bundled icon instead.
						if (!"http://static.app.example/head_default.png".equals(publicCourseShareImageUrl)) {
							publicCourseShareImageUrl += "-ratio200";
						}
						
						String publicCourseShareUrl = HttpConfig.baseUrl + getString(R.string.topic_or_course_share_part_url) + conversationId;
						ShareActivity.gotoShareActivity(mActivity, publicCourseShareTitle, publicCourseShareContent, publicCourseShareImageUrl, publicCourseShareUrl);
					} else if ("2".equals(mCourseType)) {
						String title = getString(R.string.arena_prefix) + mPublicCourseDetail.getTitle();
						String content = getString(R.string.arena_share_content);
						String url = HttpConfig.baseUrl + getString(R.string.topic_or_course_share_part_url) + conversationId;
						ShareActivity.gotoShareActivity(mActivity, title, content, R.drawable.arena_share_icon, url);
					}

				} else if (2 == position) {
					Intent intent = new Intent();
					// ACTION_DIAL only opens the dialer with the number filled in. No call is
					// placed.
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(getString(R.string.phone_str)));
					startActivity(intent);
				}
				popupWindow.dismiss();
			}
		});

	}

	private List<HashMapItem<String, Drawable>> myspinnerModers;

	/**
	 * Each case sets the main button's text and listener together with the visibility of the
	 * secondary button and its spacing line. A case that skips one of these leaves that view as an
	 * earlier call set it. Unknown values fall back to the data error state.
	 */
	private void setClassType(int statusTppe) {
		switch (statusTppe) {
		case CLASS_NOT_REGISTERED:
			setClassNotRegistered();
			break;
		case CLASS_END:
			setClassEndStatus();
			break;
		case CLASS_SERIOR_ENTER:
			setClassSeriorEnter();
			break;
		case CLASS_NO_SIGN_UP_HAS_BEGIN_HAS_END:
			setClassEndStatus();
			break;
		case CLASS_NO_SIGN_UP_HAS_BEGIN_NOT_END:
			mSignUpOrCancelOrEnterOrOverTV.setText("报名");
			mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickRegistr());
			mPrivateMsgTV.setVisibility(View.GONE);
			mBottomBtnSpacingLine.setVisibility(View.GONE);
			break;
		case CLASS_NO_SIGN_UP_NOT_BEGIN:
			mSignUpOrCancelOrEnterOrOverTV.setText("报名");
			mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickRegistr());
			mPrivateMsgTV.setVisibility(View.VISIBLE);
			mBottomBtnSpacingLine.setVisibility(View.VISIBLE);
			break;
		case CLASS_HAS_SIGN_UP_IN_30_MINUTE:
			mSignUpOrCancelOrEnterOrOverTV.setText("进入课堂");
			mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickEnterClass());
			mPrivateMsgTV.setVisibility(View.GONE);
			mBottomBtnSpacingLine.setVisibility(View.GONE);
			break;
		case CLASS_HAS_SIGN_UP_BEFORE_30_MINUTE:
			mSignUpOrCancelOrEnterOrOverTV.setText("取消报名");
			mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickCancelClass());
			mPrivateMsgTV.setVisibility(View.VISIBLE);
			mBottomBtnSpacingLine.setVisibility(View.VISIBLE);
			break;
		case CLASS_SERIOR_ENTER_AND_CLOSE:
			mSignUpOrCancelOrEnterOrOverTV.setText("进入课堂");
			mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickEnterClass());
			mPrivateMsgTV.setVisibility(View.VISIBLE);
			mPrivateMsgTV.setText("关闭课堂");
			mPrivateMsgTV.setOnClickListener(getOnclickSeniorCloseClass());
			mBottomBtnSpacingLine.setVisibility(View.VISIBLE);
			break;
		case CLASS_UNKNOW:
			setClassUnknow();
			break;
		// Not signed up and not begun. The reminder text depends on the mode, and the private
		// message button is restored with its chat listener.
		case ALL_CHAT_STUDENT_NO_SIGN_UP_NOT_BEGIN:
			mSignUpOrCancelOrEnterOrOverTV.setText("报名");
			String remind1 ="";
			if ("1".equals(mCourseType)) {
				remind1 = getString(R.string.sign_up_remind1);
			} else if ("2".equals(mCourseType)) {
				remind1 = getString(R.string.sign_up_remind1_match);
			}
			mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(allChatGetOnclickRegistr(remind1));
			mPrivateMsgTV.setText("私信");
			mPrivateMsgTV.setVisibility(View.VISIBLE);
			mBottomBtnSpacingLine.setVisibility(View.VISIBLE);
			setPrivateMsg();
			break;
		case ALL_CHAT_STUDENT_NO_SIGN_UP_HAS_BEGIN_NOT_END:
			mSignUpOrCancelOrEnterOrOverTV.setText("报名");
			String remind2 = "";
			if ("1".equals(mCourseType)) {
				remind2=getString(R.string.sign_up_remind2);
			} else if ("2".equals(mCourseType)) {
				remind2=getString(R.string.sign_up_remind2_match);
			}
			mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(allChatGetOnclickRegistr(remind2));
			mPrivateMsgTV.setVisibility(View.GONE);
			mBottomBtnSpacingLine.setVisibility(View.GONE);
			break;
		// Signed up more than 30 minutes before the start: the main button already enters the
		// chat, and the secondary button offers the cancel dialog.
		case ALL_CHAT_STUDENT_SIGN_UP_BERORE_30_MINITE:
			mPrivateMsgTV.setVisibility(View.VISIBLE);
			mBottomBtnSpacingLine.setVisibility(View.VISIBLE);
			mPrivateMsgTV.setText("取消报名");
			mPrivateMsgTV.setOnClickListener(allChatGetOnclickCancelClass());
			mSignUpOrCancelOrEnterOrOverTV.setText("进入群聊");
			mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickEnterAllChat());
			break;
		case ALL_CHAT_STUDENT_SIGN_UP_AFTER_30_MINITE_BEFORE_48_HOURS:
			mSignUpOrCancelOrEnterOrOverTV.setText("进入群聊");
			mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickEnterAllChat());
			mPrivateMsgTV.setVisibility(View.GONE);
			mBottomBtnSpacingLine.setVisibility(View.GONE);
			break;
		case ALL_CHAT_TEACHER_BEFORE_48_HOURS:
			allChatSetClassSeriorEnter();
			break;
		default:
			setClassUnknow();
			break;
		}
	}

	private void allChatSetClassSeriorEnter() {
		mSignUpOrCancelOrEnterOrOverTV.setText("进入群聊");
		mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickEnterAllChat());
		mPrivateMsgTV.setVisibility(View.GONE);
		mBottomBtnSpacingLine.setVisibility(View.GONE);
	}

	private void setClassSeriorEnter() {
		mSignUpOrCancelOrEnterOrOverTV.setText("进入课堂");
		mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickEnterClass());
		mPrivateMsgTV.setVisibility(View.GONE);
		mBottomBtnSpacingLine.setVisibility(View.GONE);
	}

	/**
	 * The listener is set to null so the ended label is not clickable. Mode "2" uses the match
	 * wording.
	 */
	private void setClassEndStatus() {
		mSignUpOrCancelOrEnterOrOverTV.setText("课程已结束");
		if ("2".equals(mCourseType)) {
			mSignUpOrCancelOrEnterOrOverTV.setText("比赛已结束");
		}
		mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(null);
		mPrivateMsgTV.setVisibility(View.GONE);
		mBottomBtnSpacingLine.setVisibility(View.GONE);
	}

	/**
	 * Tapping sign-up as a guest only triggers the registration check.
	 */
	private void setClassNotRegistered() {
		mSignUpOrCancelOrEnterOrOverTV.setText("报名");
		mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckHasRegisteredUtil.hasRegistered(mActivity);
			}
		});
		mPrivateMsgTV.setVisibility(View.GONE);
		mBottomBtnSpacingLine.setVisibility(View.GONE);
	}

	/**
	 * Fallback state for unexpected data. The button only shows a retry toast.
	 */
	private void setClassUnknow() {
		mSignUpOrCancelOrEnterOrOverTV.setText("公开课数据异常");
		mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mActivity, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
		mPrivateMsgTV.setVisibility(View.GONE);
		mBottomBtnSpacingLine.setVisibility(View.GONE);
	}

	/**
	 * Free courses sign up directly and paid courses open the payment screen.
	 * allChatGetOnclickRegistr writes to the same field, so after it has run this getter returns
	 * the point-checking listener.
	 */
	public View.OnClickListener getOnclickRegistr() {
		if (onclickRegistr == null) {
			onclickRegistr = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPublicCourseDetail.getConsultFee() == 0) {
						freeSignUp();
					} else {
						moneySignUp();
					}
				}
			};
		}
		return onclickRegistr;
	}

	/**
	 * Reminder text saved at click time so the balance reply can put it in the dialog.
	 */
	private String mRemind;
	/**
	 * Checks the user's point balance against a fixed cost of 5 before a group chat sign-up. With
	 * 5 or more, confirming continues the usual free or paid sign-up. Example: a balance of 3
	 * instead offers collecting the course (left button) or opening the earn-points page (right
	 * button).
	 */
	private TopicReqHandler<MyLeftMoneyGetData> mGetCakeReq = new TopicReqHandler<MyLeftMoneyGetData>() {
		@Override
		protected void onSuccess(MyLeftMoneyGetData data) {
			if (data.getCode() == 0) {
				int cacheNum = data.getTotalPoint();
				if (cacheNum >= 5) {
					DialogUtils.showDialog(mActivity, "提示", mRemind + "\n\n报名需消耗" + 5 + "学饼" + "\n（现有: " + cacheNum + "个）",
							"取消", "确定", new DialogUtils.ItemClickCallback() {

								@Override
								public void OnItemClick(int what, Object obj) {
									// 1: 右侧按钮
									if (what == 1) {
										if (mPublicCourseDetail.getConsultFee() == 0) {
											freeSignUp();
										} else {
											moneySignUp();
										}
									}
								}
							});
				} else {
					DialogUtils.showDialog(mActivity, "提示", mRemind + "\n\n报名需消耗" + 5 + "学饼" + "\n（现有: " + cacheNum + "个）\n"
							+ "您可先收藏该课程，赚取后报名", "收藏", "赚学饼", new DialogUtils.ItemClickCallback() {

						@Override
						public void OnItemClick(int what, Object obj) {
							// 1: 右侧按钮, -1: 左侧按钮
							if (what == 1) {
								Intent intent = new Intent(CoursesActivityNew.this, EarnPointMainAty.class);
								startActivity(intent);
							} else if (what == -1) {
								collectRequester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_TIPICE_COLLECT);
								collectRequester.setConversationId(conversationId);
								collectRequester.request();
							}
						}
					});
				}
			} else {
				ToastUtil.toastShort(getBaseContext(), getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(getBaseContext(), getString(R.string.net_error_str));
		}
	};

	/**
	 * Makes a new listener on each call so it captures the reminder for its state. On a click it
	 * requests the balance with conversation type 0.
	 */
	public View.OnClickListener allChatGetOnclickRegistr(final String mRemind) {
		onclickRegistr = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoursesActivityNew.this.mRemind = mRemind;
				mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
				mGetCakeReq.setConversationType(0);
				mGetCakeReq.request(true);
			}
		};
		return onclickRegistr;
	}

	/**
	 * Requests the classroom for this course, and requestThreeMang starts the video call on
	 * success.
	 */
	public View.OnClickListener getOnclickEnterClass() {
		if (onclickEnterClass == null) {
			onclickEnterClass = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestThreeMang.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_PUB_CLASSROOM);
					requestThreeMang.setPublicId(conversationId);
					requestThreeMang.request(true);
				}
			};
		}
		return onclickEnterClass;
	}

	private EMGroup group;

	private View.OnClickListener onclickEnterAllChat;

	/**
	 * An empty group key is treated as an ended course and nothing is queried.
	 */
	public View.OnClickListener getOnclickEnterAllChat() {
		if (onclickEnterAllChat == null) {
			onclickEnterAllChat = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(groupId)) {
						ToastUtil.toastShort(mActivity, "课程已结束");
					} else {
						queryChat(v);
					}
				}

			};
		}
		return onclickEnterAllChat;
	}

	private ProgressDialog pd;

	/**
	 * Created once and reused, so every chat path dismisses the same dialog.
	 */
	private ProgressDialog getProgress() {
		if (pd == null) {
			pd = new ProgressDialog(this);
			pd.setMessage("正在加入群聊");
			pd.setCanceledOnTouchOutside(false);
		}
		return pd;
	}

	/**
	 * Disables the button and shows progress while the group is resolved. A group found locally
	 * goes straight to enterChat; otherwise it is fetched on a background thread and the rest runs
	 * on the UI thread. A fetch failure is reported as an ended course, and the button is enabled
	 * again.
	 */
	private void queryChat(final View view) {
		final String errorStr = getString(R.string.enter_chat_fail);
		view.setEnabled(false);
		Log.d("ChatDebug", "Start entenr Chat");
		getProgress().show();
		group = EMGroupManager.getInstance().getGroup(groupId);
		if (group == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						group = EMGroupManager.getInstance().getGroupFromServer(groupId);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								enterChat(errorStr,view);
							}
						});
					} catch (EaseMobException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.toast("课程已结束");
								view.setEnabled(true);
								getProgress().dismiss();
							}
						});
					}
				}
			}).start();
		} else {
			enterChat(errorStr,view);
		}
	}

	/**
	 * A nonzero fee marks the chat as paid. It needs group to be resolved, which queryChat does
	 * first.
	 */
	private void goChatActivity() {
		getProgress().dismiss();
		boolean isPay = false;
		if(mPublicCourseDetail.getConsultFee() != 0){
			isPay = true;
		}
		PrivateLetterMessageActivity.gotoGroupActivity(mActivity, groupId, group.getGroupName(),isPay);
	}

	/**
	 * Without a cached chat name it reports the error and stops. Existing members enter at once.
	 * Otherwise a background thread applies to members-only groups or joins open ones, and any
	 * exception there is shown as the muted message.
	 */
	private void enterChat(String error, final View v) {
		String myEase = CacheData.getInstance().getEasonName();
		if (myEase != null) {
			if (group.getMembers().contains(myEase)) {
				v.setEnabled(true);
				goChatActivity();
			} else {
				Log.d("ChatDebug", "joinGroup");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if(group.isMembersOnly()){
								EMGroupManager.getInstance().applyJoinToGroup(groupId, "fuck");
							}else{
								EMGroupManager.getInstance().joinGroup(groupId);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									goChatActivity();
									v.setEnabled(true);
								}
							});
						} catch (EaseMobException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									getProgress().dismiss();
									v.setEnabled(true);
									ToastUtil.toast("您已被禁言，请联系管理员解禁方可上课");
								}
							});
						}
					}
				}).start();
			}
		} else {
			getProgress().dismiss();
			ToastUtil.toast(error);
		}
	}

	/**
	 * Confirms before closing: button 1 sends the close request and button -1 does nothing.
	 */
	public View.OnClickListener getOnclickSeniorCloseClass() {
		if (onclickSeniorCloseClass == null) {
			onclickSeniorCloseClass = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					PublicPopupDialog.showInformation(mActivity, getString(R.string.close_course_dialog_title), getString(R.string.close_course_dialog_content),
							new PublicPopupDialog.ClickItemCallback() {

								@Override
								public void OnItemClick(int what, Object obj) {
									if (what == -1) {
									} else {
										if (what == 1) {
											mRequestCloseCourse.setConversationId(conversationId);
											mRequestCloseCourse.request();
										}
									}
								}
							});
				}
			};
		}
		return onclickSeniorCloseClass;
	}

	private View.OnClickListener onclickCancelClass;

	/**
	 * The cached listener opens cancelClass. allChatGetOnclickCancelClass replaces the same field
	 * with its own dialog version.
	 */
	public View.OnClickListener getOnclickCancelClass() {
		if (onclickCancelClass == null) {
			onclickCancelClass = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelClass();
				}

			};
		}
		return onclickCancelClass;
	}

	/**
	 * 1 means the sign-up was paid fully by coupon, so both cancel dialogs add the coupon notice.
	 * It is set from the detail and from the preference read in onResume.
	 */
	private int mIsCouponPayAll;

	public View.OnClickListener allChatGetOnclickCancelClass() {
		onclickCancelClass = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsCouponPayAll == 1) {
					PublicPopupDialog.showInformationHasTwoTV(mActivity, getString(R.string.cancel_sign_up), getString(R.string.cancel_sign_up_remind),
							getString(R.string.coupon_pay_all), new PublicPopupDialog.ClickItemCallback() {

								@Override
								public void OnItemClick(int what, Object obj) {
									if (what == 1) {
										sendRequestCancel();
									}
								}
							});
				} else {
					PublicPopupDialog.showInformation(mActivity, getString(R.string.cancel_sign_up), getString(R.string.cancel_sign_up_remind),
							new PublicPopupDialog.ClickItemCallback() {

								@Override
								public void OnItemClick(int what, Object obj) {
									if (what == 1) {
										sendRequestCancel();
									}
								}
							});
				}
			}
		};
		return onclickCancelClass;
	}

	/**
	 * The dialog is kept in a field, and only button 1 sends the cancel request.
	 */
	private void cancelClass() {
		if (mIsCouponPayAll == 1) {
			dialog = PublicPopupDialog.showInformationHasTwoTV(this, "提示：", "您确定要取消报名吗?", getString(R.string.coupon_pay_all),
					new PublicPopupDialog.ClickItemCallback() {

						@Override
						public void OnItemClick(int what, Object obj) {
							if (what == 1) {
								sendRequestCancel();
							}
						}
					});
		} else {
			dialog = PublicPopupDialog.showInformation(this, "提示：", "您确定要取消报名吗?", new PublicPopupDialog.ClickItemCallback() {

				@Override
				public void OnItemClick(int what, Object obj) {
					if (what == 1) {
						sendRequestCancel();
					}
				}
			});
		}
	}

	private void sendRequestCancel() {
		requestCancelClass.setConversationId(conversationId);
		requestCancelClass.request();
	}

	/**
	 * True from one hour after the first slot ends. It defaults to true if that slot is null.
	 * Example: an end at 11:00 returns true from 12:00.
	 */
	private boolean isClassHasEndedOneHour(TopicConcernsInfo data) {
		Boolean isEnd = true;
		long myTime = System.currentTimeMillis();
		ConversationTime conversationData = data.getConversationTimes().get(0);
		if (null != conversationData) {
			isEnd = (myTime - (conversationData.getGmtEndTime() + 60 * 60 * 1000L)) >= 0;
		}
		return isEnd;
	}
	/**
	 * 48 hours is 172,800,000 ms after the end of the first slot. It also defaults to true for a
	 * null slot.
	 */
	private boolean isClassHasEnded48Hours(TopicConcernsInfo data) {
		Boolean isEnd = true;
		long myTime = System.currentTimeMillis();
		ConversationTime conversationData = data.getConversationTimes().get(0);
		if (null != conversationData) {
			isEnd = (myTime - (conversationData.getGmtEndTime() + 48 * 60 * 60 * 1000L)) >= 0;
		}
		return isEnd;
	}

	/**
	 * True once the first slot's end time has passed, or when that slot is null.
	 */
	private boolean isClassHasEnded(TopicConcernsInfo data) {
		Boolean isEnd = true;
		long myTime = System.currentTimeMillis();
		ConversationTime conversationData = data.getConversationTimes().get(0);
		if (null != conversationData) {
			isEnd = (myTime - conversationData.getGmtEndTime()) >= 0;
		}
		return isEnd;
	}

	/**
	 * Compares the cached senior id string with the course owner's id. An empty cached id, such as
	 * for a non-senior, always gives false.
	 */
	private Boolean isMyClass() {
		Boolean isMyClass = false;
		String mySeniorId = CacheData.getInstance().getSeniorId();
		String publicCourseSeniorId = String.valueOf(mPublicCourseDetail.getSeniorId());
		if (!TextUtils.isEmpty(mySeniorId) && mySeniorId.equals(publicCourseSeniorId)) {
			isMyClass = true;
		}
		return isMyClass;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page span started in onResume.
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Consumes the refresh flag first, so it runs only once, then applies the same local
		// update as a free sign-up. This relies on mPublicCourseDetail already being loaded. The
		// coupon flag is copied into mIsCouponPayAll and then reset, and commit writes
		// synchronously.
		if (mPrefer.getBoolean("IsNeedRefreshPublicCourseDetail", false)) {
			mEditor.putBoolean("IsNeedRefreshPublicCourseDetail", false);
			mEditor.commit();
			addMeToSignUpPersonInfo();
			addMeOtherUI();
			activeCoupon();
			if (mPrefer.getBoolean("IsCouponPayAll", false)) {
				mIsCouponPayAll = 1;
			} else {
				mIsCouponPayAll = 0;
			}
			mEditor.putBoolean("IsCouponPayAll", false);
			mEditor.commit();
		}
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	// 页面结束时，需要删除handler队列中的相应的Runnable对象
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the refresh flag so a leftover value is not applied the next time this page is
		// resumed. The classroom request is aborted, so its callback no longer runs against a
		// closed page.
		mEditor.putBoolean("IsNeedRefreshPublicCourseDetail", false);
		mEditor.commit();
		mHandler.removeCallbacks(mRun1);
		requestThreeMang.abortRequest();
	}
}
