/*
 * Lists push notices of one type, taken from the intent extra "type", and opens the matching
 * screen when a notice is tapped. NoticeTask loads pages of size rows keyed by id:
 * Integer.MAX_VALUE for the first page, otherwise the code of the last row shown. Results return
 * through onComplete, which replaces or appends rows according to mRefleshDirec and clears task.
 * The task field also marks a request in flight for footer loads. onItemClick maps each jpushType
 * to a target screen and its extras, and some targets depend on the cached user type "2" or "4".
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.NoticeAdapter;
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
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.mine.appointme.AppointmeTopicActivity;
import com.cyrerex.supr.ui.home.mine.appointme.HistoryAppointMeActivity;
import com.cyrerex.supr.ui.home.reservation.HistoryReservationActivity;
import com.cyrerex.supr.ui.home.reservation.MyReservationActivity;
import com.cyrerex.supr.ui.home.topic.SeniorWealthActivity;
import com.cyrerex.supr.ui.home.topic.StudentWealthActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.utils.task.NoticeTask;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity implements
		NoticeTask.GetPushDataCallBack, AdapterView.OnItemClickListener {
	private AbPullToRefreshView pullTorefreshView;
	private ListView listView;
	private String type;
	private NoticeAdapter adapter;
	/**
	 * The adapter is built on this same list instance, so clearing and adding to it followed by
	 * notifyDataSetChanged is how the rows change; the field is never reassigned.
	 */
	private List<PushDataBean> data = new ArrayList<PushDataBean>();
	private NoticeTask task;
	private String mRefleshDirec = "0";
	private int size = 15;// 每次请求获取消息的条数
	/**
	 * Paging cursor sent to NoticeTask: Integer.MAX_VALUE for the first page, otherwise the code
	 * of the last loaded row.
	 */
	private int id = Integer.MAX_VALUE;

	@Override
	protected void setRootView() {
		setContentView(R.layout.notice_activity_layout);

	}

	/**
	 * Reads type and id at call time, so callers set id and mRefleshDirec before calling this.
	 */
	@Override
	protected void sendRequest() {
		task = new NoticeTask(this, type);
		task.execute(id, size, CacheData.getInstance().getUserId());

	}

	/**
	 * The adapter needs type from the intent and must exist before initWidget attaches it to the
	 * list.
	 */
	@Override
	protected void initData() {
		type = getIntent().getStringExtra("type");
		adapter = new NoticeAdapter(this, data, type);
	}

	/**
	 * A null or unrecognised type gets the same title as "notification".
	 */
	private void setTitle() {
		String title = "";
		if ("notification".equals(type)) {
			title = "通知";
		} else if ("seniorService".equals(type)) {
			title = "学长服务";
		} else if ("stuSign".equals(type)) {
			title = "签到提醒";
		} else if ("activity".equals(type)) {
			title = "活动";
		} else {
			title = "通知";
		}
		TextView messageName = (TextView) findViewById(R.id.message_name);
		messageName.setText(title);
	}

	@Override
	protected void initWidget() {
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		pullTorefreshView = (AbPullToRefreshView) findViewById(R.id.pv);
		listView = (ListView) findViewById(R.id.listview);
		setTitle();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		pullTorefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						mRefleshDirec = "0";
						// Resetting the cursor together with mode "0" makes the response replace
						// the list instead of appending to it.
						id = Integer.MAX_VALUE;
						sendRequest();

					}
				});
		pullTorefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						if (data.isEmpty()) {
							ToastUtil.toast("没有更多数据");
							if (pullTorefreshView.isRefreshing()) {
								pullTorefreshView.onHeaderRefreshFinish();
							}
							if (pullTorefreshView.isLoading()) {
								pullTorefreshView.onFooterLoadFinish();
							}
						} else {
							// A non-null task marks a request in flight and blocks further footer
							// loads. It is cleared when onComplete runs.
							if (task != null) {
								return;
							}
							mRefleshDirec = "1";
							int dataSize = data.size();
							if (dataSize != 0) {
								// For example, if the last row has code 120, the next request is
								// sent with id 120 and size 15.
								id = data.get(dataSize - 1).getCode();
								sendRequest();
							}
						}
					}
				});
		ViewUtils.setRefreshViewHeight(listView, pullTorefreshView);
	}

	@Override
	protected void widgetClick(View v) {
		if (v.getId() == R.id.senior_message_back) {
			finish();
		}

	}

	@Override
	public void onComplete(List<PushDataBean> dataList) {
		// With size 15, a first page of 9 rows hides the footer, and a first page of 15 rows
		// leaves it visible and loading.
		pullTorefreshView.setVisibility(View.VISIBLE);
		pullTorefreshView.setLoadVisible();
		if ("0".equals(mRefleshDirec) && dataList.size() < size) {
			pullTorefreshView.setLoadGone();
		} else {
			pullTorefreshView.setLoadVisible();
			pullTorefreshView.setLoading();
		}
		// An empty footer page keeps the current rows and hides the footer. The pull indicators
		// are finished on both branches.
		if (dataList.size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toast("没有更多数据");
			if (pullTorefreshView.isLoading()) {
				pullTorefreshView.onFooterLoadFinish();
			}
			// Clearing task lets the next footer pull send a request.
			task = null;
			pullTorefreshView.setLoadNoMoreData();
			pullTorefreshView.setLoadGone();
		} else {
			if ("0".equals(mRefleshDirec)) {
				data.clear();
			}
			data.addAll(dataList);
			adapter.notifyDataSetChanged();
			if (pullTorefreshView.isRefreshing()) {
				pullTorefreshView.onHeaderRefreshFinish();
			}
			if (pullTorefreshView.isLoading()) {
				pullTorefreshView.onFooterLoadFinish();
			}
			task = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes data directly, since no header views are added to this list.
		PushDataBean bean = data.get(position);
		Intent intent = new Intent();
		// Each jpushType picks a target and its extras. For example, type 14 opens
		// StudentWealthActivity for user type "2", SeniorWealthActivity for user type "4", and
		// nothing for any other user type.
		switch (bean.getJpushType()) {
		case 1:
		case 2:
			intent.setClass(this, AppointmeTopicActivity.class);
			intent.putExtra("pushData", 0);
			break;
		case 3:
			intent.setClass(this, MyReservationActivity.class);
			intent.putExtra("pushData", 2);
			break;
		case 4:
		case 5:
			intent.setClass(this, MyReservationActivity.class);
			intent.putExtra("pushData", 0);
			break;
		case 6:
			intent.setClass(this, AppointmeTopicActivity.class);
			intent.putExtra("pushData", 1);
			break;
		case 7:
			intent.setClass(this, HistoryAppointMeActivity.class);
			break;
		case 8:
		case 9:
			intent.setClass(this, HistoryReservationActivity.class);
			break;
		case 10:
		case 11:
			intent.setClass(this, CoursesActivityNew.class);
			intent.putExtra("conversationId", bean.getConversationId());
			break;
		case 12:
		case 13:
		case 19:
		case 20:
		case 23:
			intent.setClass(this, QueryQuestionActivity.class);
			intent.putExtra("isMyQuestion", true);
			intent.putExtra("questionId", bean.getQuestionId());
			break;
		case 14:
		case 17:
		case 18:
			if ("2".equals(CacheData.getInstance().getUserType())) {
				intent.setClass(this, StudentWealthActivity.class);
			} else if ("4".equals(CacheData.getInstance().getUserType())) {
				intent.setClass(this, SeniorWealthActivity.class);
			} else {
				return;
			}
			break;
		case 15:
		case 16:
			intent.setClass(this, QueryQuestionActivity.class);
			intent.putExtra("isMyQuestion", false);
			intent.putExtra("questionId", bean.getQuestionId());
			break;
		case 21:
		case 22:
		case 24:
			intent.setClass(this, DocumentsDetailActivity.class);
			intent.putExtra("dynamicId", bean.getTopicId());
			intent.putExtra("status", 3);
			intent.putExtra("docType",bean.getTopicType());
			break;
		case 25:
		case 26:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
			intent.setClass(this,SpokenDetailActivityTest.class);
			intent.putExtra("id", bean.getLanguageTestId());
			break;
		case 27:
			intent.setClass(this, ChooseSchoolPlanActivity.class);
			intent.putExtra("id", bean.getScId());
			break;
		case 28:
		case 29:
		case 30:
			intent.setClass(this, MyChooseSchoolMethodDetailActivity.class);
			intent.putExtra("SchoolChoiceId", bean.getScId());
			break;
		case 31:
			intent.setClass(this, LanguageTrainActivity.class);
			intent.putExtra("id", bean.getLanguageChoiceId());
			break;
		case 32:
		case 33:
		case 34:
			intent.setClass(this, MyLanguagePlanDetailActivity.class);
			intent.putExtra("LanguagePlanId", bean.getLanguageChoiceId());
			break;
			
		case 35:
			// The web page is opened by the helper itself, so this case returns instead of
			// reaching startActivity below.
			ShareWebActivity.gotoWebActivity(this, bean.getUrl(), "活动");			
			return;
		case 36:
		case 37:
			if ("4".equals(CacheData.getInstance().getUserType())) {
				intent.setClass(this, HomeQuizActivity.class);
			} else {
				intent.setClass(this, StuHomeQuizActivity.class);
			}
			break;
		case 38:
		case 39:
			intent.setClass(this, StuPraticeEngAty.class);
			break;
		case 40:
			if ("4".equals(CacheData.getInstance().getUserType())) {
				intent.setClass(this, EvaluatePlanListActivity.class);
			} else {
				intent.setClass(this, StudentChooseSchoolMethodActivity.class);
			}
			break;
		case 41:
			if ("4".equals(CacheData.getInstance().getUserType())) {
				intent.setClass(this, EvaluatePlanListActivity.class);
			} else {
				intent.setClass(this, StudentLanguagePlanActivity.class);
			}
			break;
		// Any jpushType not listed opens nothing.
		default:
			return;
		}
		// Every branch that reaches this line has set a target class on the intent.
		startActivity(intent);
	}
}
