/*
 * Shows a pull-to-refresh list of topics filtered by country, major, school ranking and degree,
 * with the country, major and entry direction taken from the launching intent's extras. The filter
 * lives in request_filter, which setMyRequestData hands to reqHandler before each request. Unless
 * the direction extra is -2 or -3, degreeHandler first loads the degree choices into list_school
 * and then starts the topic request from its finish callback. updateView either replaces or
 * extends screenList, depending on mRefleshDirec. Choosing a row in one of the two drop-down menus
 * rewrites part of the filter and reloads from the first page.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.pojo.DegreeItem;
import com.cyrerex.supr.pojo.DegreeList;
import com.cyrerex.supr.pojo.ScreenList;
import com.cyrerex.supr.pojo.TopicInfo;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyspinnerAdapter_01;
import com.cyrerex.supr.ui.home.CoursesActivityNew;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TopicFilterActivity extends BaseActivity {
	private List<TopicInfo> screenList;
	private List<HashMapItem<String, Integer>> list_ranking, list_school;
	private ListView myListView;
	private TopicInfoAdapter myadAdapter;
	private TextView tv_menu_ranking, tv_menu_record;
	private ImageView listview_menu_ranking, listview_menu_record;
	private LinearLayout layout;
	private View pp_view;
	private RelativeLayout screenresult_back, screenresult_head, school_ranking,
			school_record, mTopBarRL;
	private PopupWindow popupWindow;
	private ListView downlistview;
	private Map<String, Integer> request_filter;// 存储筛选条件
	private MyspinnerAdapter_01 adapterSchool, adapterRanking;
	/**
	 * These values match the countryId extra (1 to 4), so initCountry can switch on the same id
	 * that request_filter sends.
	 */
	private final static int Amercian=1,English=2,Canada=3,Australia=4;
	private AbPullToRefreshView mPv;
	/**
	 * "0" makes the next result replace the list; "1" makes it append, as used by footer loading.
	 */
	private String mRefleshDirec = "0";

	private UserInfoReqHandler<DegreeList> degreeHandler = new UserInfoReqHandler<DegreeList>() {
		@Override
		protected void onSuccess(DegreeList data) {
			// A code of 0 means the data is usable. Any other code leaves list_school as it was
			// and only shows a toast.
			if (data.getCode() == 0) {
				List<DegreeItem> ls = data.getDatas();// 总数据
				Iterator<DegreeItem> it = ls.iterator();
				DegreeItem degreeItem;
				list_school.clear();
				// Row 0 carries degree id 0, the same degreeId that initData puts in the filter by
				// default.
				list_school.add(new HashMapItem<String, Integer>("不限学历", 0));
				while (it.hasNext()) {
					degreeItem = it.next();
					// The id is turned into text and parsed back to int. An id whose text is not
					// an integer would throw here.
					list_school.add(new HashMapItem<String, Integer>(
							degreeItem.getDegreeCname(), Integer
									.parseInt(degreeItem.getId() + "")));
				}
				adapterSchool.notifyDataSetChanged();
			} else {
				ToastUtil.toastShort(TopicFilterActivity.this,
						getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(TopicFilterActivity.this,
					getResources().getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
			// The topic request is chained here, so it is sent only once the degree request has
			// finished.
			setMyRequestData();
			reqHandler.request();
		}
	};

	private UserInfoReqHandler<ScreenList> reqHandler = new UserInfoReqHandler<ScreenList>() {

		@Override
		protected void onSuccess(ScreenList data) {
			// requestTime counts completed topic requests, on success and on failure alike.
			// onFailure reads it to decide whether to show the popup.
			requestTime++;
			if (data.getCode() == 0) {// 数据正常
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(data);
			} else {
				ToastUtil.toastShort(TopicFilterActivity.this,
						getResources().getString(R.string.data_error_str));// 数据错误
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(TopicFilterActivity.this,
					getResources().getString(R.string.net_error_str));
			requestTime++;
			if (pop == null || !pop.isShowing()) {
				// The popup shows only while the count is at most 1 after the increment. Starting
				// from 0, only the first failure opens it.
				if (requestTime <= 1) {
					showPopWindow(mTopBarRL);
				}
			}
		}

		@Override
		protected void finish() {
			super.finish();
			// Both pull states are closed here, whichever gesture started the request.
			if (mPv.isRefreshing()) {
				mPv.onHeaderRefreshFinish();
			}
			if (mPv.isLoading()) {
				mPv.onFooterLoadFinish();
			}
		}
	};

	private void updateView(ScreenList data) {
		// An empty page while appending keeps the current rows and reports that there is no more
		// data. An empty page while replacing clears the list.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(this, "没有更多数据");
		} else {
			// Example: the header refresh sets "0", so 10 old rows are cleared and the 8 received
			// rows are shown. The footer load sets "1", so 8 more rows are appended, giving 16.
			if (mRefleshDirec.equals("0")) {
				screenList.clear();
			}
			Iterator<TopicInfo> it = data.getDatas().iterator();
			while (it.hasNext()) {
				screenList.add(it.next());
			}
			myadAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.screenresultpage);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.screenresult_back:
			finish();
			break;
		}
	}

	/**
	 * Each case fills list_ranking with a label and a code. The item click handler later maps that
	 * code to a start/end range, or to a star type for country 4. The "no limit" row with code 0
	 * always comes first.
	 */
	private void initCountry(int country) {
		switch (country) {
		case Amercian:
			list_ranking.add(new HashMapItem<String, Integer>("不限排名", 0));
			list_ranking.add(new HashMapItem<String, Integer>("国内排名1-30", 1));
			list_ranking.add(new HashMapItem<String, Integer>("国内排名31-60", 2));
			list_ranking.add(new HashMapItem<String, Integer>("国内排名61-100", 3));
			list_ranking.add(new HashMapItem<String, Integer>("国内排名100以上", 4));
			break;
		case English:
			list_ranking.add(new HashMapItem<String, Integer>("不限排名", 0));
			list_ranking.add(new HashMapItem<String, Integer>("国内排名1-5", 1));
			list_ranking.add(new HashMapItem<String, Integer>("国内排名6-30", 2));
			list_ranking.add(new HashMapItem<String, Integer>("国内排名30以上", 3));
			break;
		case Canada:
			list_ranking.add(new HashMapItem<String, Integer>("不限排名", 0));
			list_ranking.add(new HashMapItem<String, Integer>("国内排名1-20", 1));
			list_ranking.add(new HashMapItem<String, Integer>("国内排名21-40", 2));
			list_ranking.add(new HashMapItem<String, Integer>("国内排名41-60", 3));
			list_ranking.add(new HashMapItem<String, Integer>("国内排名60以上", 4));
			break;
		case Australia:
			list_ranking.add(new HashMapItem<String, Integer>("不限排名", 0));
			// The Australian rows use star counts as codes, in descending order, so a row's value
			// can be sent directly as the filter's type.
			list_ranking.add(new HashMapItem<String, Integer>("五星级", 5));
			list_ranking.add(new HashMapItem<String, Integer>("四星级", 4));
			list_ranking.add(new HashMapItem<String, Integer>("三星级", 3));
			list_ranking.add(new HashMapItem<String, Integer>("二星级", 2));
			list_ranking.add(new HashMapItem<String, Integer>("一星级", 1));
			break;
		default:
			list_ranking.add(new HashMapItem<String, Integer>("不限排名", 0));
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The lists and adapterSchool must exist before any request can finish, because
		// degreeHandler writes into list_school.
		list_ranking = new ArrayList<HashMapItem<String, Integer>>();
		list_school = new ArrayList<HashMapItem<String, Integer>>();
		adapterSchool = new MyspinnerAdapter_01(this, list_school);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras. getInt returns 0 for any key that is absent, so
		// a missing country falls to initCountry's default case.
		int countryId = bundle.getInt("country");
		int direction = bundle.getInt("direction");
		int majorId = bundle.getInt("major");
		request_filter = new HashMap<String, Integer>();
		// Country 4 starts with type 0. Every other country sends -1, and a ranking choice for
		// country 4 later replaces the value.
		if(countryId!=4){
			request_filter.put("type",-1);
		}else{
			request_filter.put("type",0);	
		}
		request_filter.put("start", 0);		//留学队排名筛选--排名的起始位置
		request_filter.put("end", 0);		//留学队排名筛选--排名的结束位置
		request_filter.put("countryId",countryId);		 //留学的国家（1-4：美英加澳）
		request_filter.put("majorId",majorId);		//专业ID
		request_filter.put("degreeId", 0);		//学历ID(通过degree接口获得)
		request_filter.put("seniorId", -1);
		request_filter.put("conversationId", -1);		//-1 第一次请求，大于0继续请求
		
		// Directions -2 and -3 fix a single degree option (7 and 6), put it in the filter and skip
		// the degree request.
		if (direction == -2) {
			list_school.add(new HashMapItem<String, Integer>("初中", 7));
			adapterSchool.notifyDataSetChanged();
			request_filter.put("degreeId", 7);
			setMyRequestData();
			reqHandler.request();
		} else if (direction == -3) {
			list_school.add(new HashMapItem<String, Integer>("高中", 6));
			adapterSchool.notifyDataSetChanged();
			request_filter.put("degreeId", 6);
			setMyRequestData();
			reqHandler.request();
		} else {
			sendDegreeRequest();
		}
		// screenList and myadAdapter are built after the first request is sent. updateView and the
		// footer listener both read them.
		screenList = new ArrayList<TopicInfo>();
		myadAdapter = new TopicInfoAdapter(TopicFilterActivity.this, screenList);
		initCountry(countryId);
		adapterRanking = new MyspinnerAdapter_01(this, list_ranking);
	}

	@Override
	public void click() {
		int direction = getIntent().getExtras().getInt("direction");
		if (direction == -2) {
			setMyRequestData();
			reqHandler.request();
		} else if (direction == -3) {
			setMyRequestData();
			reqHandler.request();
		} else {
		sendDegreeRequest();
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mTopBarRL = (RelativeLayout) findViewById(R.id.screenresult_head);
		pp_view = findViewById(R.id.pp_view);
		mPv = (AbPullToRefreshView) findViewById(R.id.pv);
		mPv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// A header refresh restarts from the first page by setting conversationId back to
				// -1.
				mRefleshDirec = "0";
				request_filter.put("conversationId", -1);
				setMyRequestData();
				reqHandler.request(false);
			}
		});
		mPv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {// 设置加载监听,实现上拉刷新监听器内的方法

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// For a next page, the last shown topic's conversationId becomes the
						// cursor. It is narrowed to int because the filter map holds Integer
						// values. With an empty list, the previous cursor is kept.
						if (!(screenList == null || screenList.isEmpty())) {
							request_filter.put("conversationId", (int)screenList
									.get(screenList.size() - 1).getConversationId());
						}
						setMyRequestData();
						// This must come after setMyRequestData, because that method resets
						// mRefleshDirec to "0". In the other order, each footer load would replace
						// the list instead of extending it.
						mRefleshDirec = "1";
						reqHandler.request(false);
					}
				});
		myListView = (ListView) findViewById(R.id.listView01);
		myListView.setAdapter(myadAdapter);
		myListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						long conversationId = screenList.get(position).getConversationId();
						Intent intent = new Intent();
						
						// Type 0 opens CoursesActivityNew and type 1 opens TopicActivity. Any
						// other type does nothing.
						switch (screenList.get(position).getType()) {
						case 0:
							intent.setClass(TopicFilterActivity.this, CoursesActivityNew.class);
							intent.putExtra("conversationId", conversationId);
							startActivity(intent);
							break;
						case 1:
							intent.setClass(TopicFilterActivity.this, TopicActivity.class);
							intent.putExtra("conversationId", conversationId);
							startActivity(intent);
							break;
						}
					}

				});
		tv_menu_ranking = (TextView) findViewById(R.id.tv_menu_ranking);
		tv_menu_record = (TextView) findViewById(R.id.tv_menu_record);
		listview_menu_ranking = (ImageView) findViewById(R.id.listview_menu_ranking);
		listview_menu_record = (ImageView) findViewById(R.id.listview_menu_record);
		school_ranking = (RelativeLayout) findViewById(R.id.school_ranking);
		school_ranking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pp_view is shown while a menu is open. The popup's dismiss listener hides it
				// again.
				pp_view.setVisibility(View.VISIBLE);
				listview_menu_ranking
						.setImageResource(R.drawable.sxjg_ic_xiala_pressed);
				MySpinner(school_ranking, adapterRanking);
			}
		});
		school_record = (RelativeLayout) findViewById(R.id.school_record);
		school_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pp_view.setVisibility(View.VISIBLE);
				listview_menu_record
						.setImageResource(R.drawable.sxjg_ic_xiala_pressed);
				MySpinner(school_record, adapterSchool);
			}
		});
		screenresult_head = (RelativeLayout) findViewById(R.id.screenresult_head);
		screenresult_head.setVisibility(View.VISIBLE);
		screenresult_back = (RelativeLayout) findViewById(R.id.screenresult_back);
		screenresult_back.setOnClickListener(this);
	}

	protected void setMyRequestData() {
		// Every request prepared here defaults to replacing the list. Callers that append must set
		// "1" afterwards.
		mRefleshDirec = "0";
		reqHandler.setRequest_filter(request_filter);
		reqHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_SCREEN);
	}

	protected void sendDegreeRequest() {
		degreeHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_DEGREE);
		degreeHandler.request();
	}

	/**
	 * Builds a new popup on each call, half the screen wide, anchored below the tapped header. The
	 * adapter passed in decides whether a row choice edits the ranking filter or the degree
	 * filter.
	 */
	public void MySpinner(View v, final MyspinnerAdapter_01 adapter) {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.pop_filter_lv, null);
		downlistview = (ListView) layout.findViewById(R.id.listView01);
		layout.setVerticalScrollBarEnabled(false);
		downlistview.setAdapter(adapter);
		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(width / 2);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(-5000);
		// A background drawable together with outside touch lets a tap outside the popup dismiss
		// it.
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(v, 0, 0);
		// The listener resets both arrow icons, so it does not matter which menu was opened.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pp_view.setVisibility(View.GONE);
				listview_menu_ranking
						.setImageResource(R.drawable.sxjg_ic_xiala_i);
				listview_menu_record
						.setImageResource(R.drawable.sxjg_ic_xiala_i);
			}
		});
		downlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						listview_menu_ranking
								.setImageResource(R.drawable.sxjg_ic_xiala_i);
						List<HashMapItem<String, Integer>> list = new ArrayList<HashMapItem<String, Integer>>();
						// The adapters are told apart by identity: adapterRanking edits start, end
						// or type, and any other adapter edits degreeId.
						if (adapter.equals(adapterRanking)) {
							list = list_ranking;
							tv_menu_ranking.setText(list.get(position).getKey());
							// The switch uses countryId from the filter, the same id that
							// initCountry used to build the rows.
							switch (request_filter.get("countryId")) {
							case 1:		//美国
								switch (list_ranking.get(position).getValue()) {
								case 0:
									request_filter.put("start", 0);
									request_filter.put("end", 0);
									break;
								case 1:
									request_filter.put("start", 1);
									request_filter.put("end", 30);
									break;
								case 2:
									// Example: choosing the US row with code 2 sends start 31 and
									// end 60.
									request_filter.put("start", 31);
									request_filter.put("end", 60);
									break;
								case 3:
									request_filter.put("start", 61);
									request_filter.put("end", 100);
									break;
								case 4:
									request_filter.put("start", 101);
									// The open-ended top bucket sends its lower bound with end 0,
									// the same end value that the no-limit row uses.
									request_filter.put("end", 0);
									break;
								}
								break;
							case 2:		//英国
								switch (list_ranking.get(position).getValue()) {
								case 0:		
									request_filter.put("start", 0);
									request_filter.put("end", 0);
									break;
								case 1:
									request_filter.put("start", 1);
									request_filter.put("end", 5);
									break;
								case 2:
									request_filter.put("start", 6);
									request_filter.put("end", 30);
									break;
								case 3:
									request_filter.put("start", 31);
									request_filter.put("end", 0);
									break;
								}
								break;
							case 3:		//加拿大
								switch (list_ranking.get(position).getValue()) {
								case 0:		
									request_filter.put("start", 0);
									request_filter.put("end", 0);
									break;
								case 1:
									request_filter.put("start", 1);
									request_filter.put("end", 20);
									break;
								case 2:
									request_filter.put("start", 21);
									request_filter.put("end", 40);
									break;
								case 3:
									request_filter.put("start", 41);
									request_filter.put("end", 60);
									break;
								case 4:
									request_filter.put("start", 61);
									request_filter.put("end", 0);
									break;
								}
								break;
							case 4:		//澳洲
									// For country 4 the ranking range stays 0 to 0, and the star
									// code chosen goes into type instead.
									request_filter.put("start", 0);
									request_filter.put("end", 0);
									request_filter.put("type", list_ranking.get(position).getValue());
									break;
							default:
									request_filter.put("start", 0);
									request_filter.put("end", 0);
								break;
							}
						} else {
							list = list_school;
							tv_menu_record.setText(list.get(position).getKey());
							request_filter.put("degreeId", list.get(position)
									.getValue());
						}
						// Any change to the filter restarts paging from the first page.
						request_filter.put("conversationId", -1);
						popupWindow.dismiss();
						setMyRequestData();
						reqHandler.request();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start and end calls are paired across onResume and onPause, so the analytics
		// library can time how long this screen is shown.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
