/*
 * Shows a pull-to-refresh list of seniors filtered by the country, direction and major passed in
 * the launching Intent, with two drop-down menus that narrow the list by ranking band and by
 * degree. initData builds the ranking options for each country and the request_filter map.
 * Depending on direction, it then either fixes the degree and queries seniors at once, or fetches
 * the degree list first, and that handler's finish callback starts the senior query. Each query is
 * set up by sendMyRequest, which loads request_filter into reqHandler before request() runs, so
 * filter changes must go into the map first. Paging is driven by seniorId and mRefleshDirec.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.pojo.DegreeItem;
import com.cyrerex.supr.pojo.DegreeList;
import com.cyrerex.supr.pojo.SuperItem;
import com.cyrerex.supr.pojo.SupersList;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler.ACCOUNT_CATEGORY;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyspinnerAdapter_01;
import com.cyrerex.supr.ui.home.dynamic.SuperListAdapter;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.cyrerex.supr.widget.AbPullToRefreshView.OnFooterLoadListener;
import com.cyrerex.supr.widget.AbPullToRefreshView.OnHeaderRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one filter map (request_filter) and one result list (screenList) for the whole screen;
 * every menu choice, refresh and page load mutates them in place and reissues the senior query.
 */
public class SeniorFilterActivity extends BaseActivity {
	private List<SuperItem> screenList;
	private SuperListAdapter myadAdapter;
	private ListView myListView;

	private RelativeLayout mTopBarRL, screenresult_back;
	private View pp_view;
	private AbPullToRefreshView mPv;
	/**
	 * "0" makes updateView replace screenList with the response and "1" makes it append;
	 * sendMyRequest resets it to "0".
	 */
	private String mRefleshDirec = "0";

	private ListView downlistview;
	private LinearLayout layout;
	private MyspinnerAdapter_01 adapterRanking, adapterSchool;
	private RelativeLayout school_ranking, school_record;
	private PopupWindow popupWindow;
	private ImageView listview_menu_ranking, listview_menu_record;
	private TextView tv_menu_ranking, tv_menu_record, headText;
	private List<HashMapItem<String, Integer>> list_ranking, list_school,
			list_ranking_America, list_ranking_English, list_ranking_Australia,
			list_ranking_Canada, list_ranking_other;
	/**
	 * Holds the query keys type, start, end, countryId, majorId, degreeId and seniorId, and is
	 * handed to reqHandler by sendMyRequest.
	 */
	private Map<String, Integer> request_filter;
	// 国家
	private static final int Amercian = 1;
	private static final int English = 2;
	private static final int Canada = 3;
	private static final int Australia = 4;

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

	@Override
	protected void initData() {
		super.initData();
		list_ranking = new ArrayList<HashMapItem<String, Integer>>();
		list_school = new ArrayList<HashMapItem<String, Integer>>();

		// The adapter wraps list_school itself, so the degree handler can clear and refill that
		// list and then call notifyDataSetChanged without rebuilding the adapter.
		adapterSchool = new MyspinnerAdapter_01(this, list_school);

		// 美国的rank
		list_ranking_America = new ArrayList<HashMapItem<String, Integer>>();
		// Each option value indexes a rank band that the menu click handler turns into start/end
		// numbers; 0 means no rank limit.
		list_ranking_America.add(new HashMapItem<String, Integer>("不限排名", 0));
		list_ranking_America
				.add(new HashMapItem<String, Integer>("国内排名1-30", 1));
		list_ranking_America.add(new HashMapItem<String, Integer>("国内排名31-60",
				2));
		list_ranking_America
				.add(new HashMapItem<String, Integer>("国内排名61-100", 3));
		list_ranking_America.add(new HashMapItem<String, Integer>("国内排名100以上",
				4));

		// 英国的rank
		list_ranking_English = new ArrayList<HashMapItem<String, Integer>>();
		list_ranking_English.add(new HashMapItem<String, Integer>("不限排名", 0));
		list_ranking_English.add(new HashMapItem<String, Integer>("国内排名1-5", 1));
		list_ranking_English.add(new HashMapItem<String, Integer>("国内排名6-30",
				2));
		list_ranking_English.add(new HashMapItem<String, Integer>("国内排名30以上",
				3));

		// 澳大利亚
		list_ranking_Australia = new ArrayList<HashMapItem<String, Integer>>();
		list_ranking_Australia.add(new HashMapItem<String, Integer>("不限排名", 0));
		// Australian options carry star counts 5 down to 1 rather than band indexes; the click
		// handler sends them as "type" instead of a start/end range.
		list_ranking_Australia.add(new HashMapItem<String, Integer>("五星级", 5));
		list_ranking_Australia.add(new HashMapItem<String, Integer>("四星级", 4));
		list_ranking_Australia.add(new HashMapItem<String, Integer>("三星级", 3));
		list_ranking_Australia.add(new HashMapItem<String, Integer>("二星级", 2));
		list_ranking_Australia.add(new HashMapItem<String, Integer>("一星级", 1));

		// 加拿大
		list_ranking_Canada = new ArrayList<HashMapItem<String, Integer>>();
		list_ranking_Canada.add(new HashMapItem<String, Integer>("不限排名", 0));
		list_ranking_Canada
				.add(new HashMapItem<String, Integer>("国内排名1-20", 1));
		list_ranking_Canada
				.add(new HashMapItem<String, Integer>("国内排名21-40", 2));
		list_ranking_Canada
				.add(new HashMapItem<String, Integer>("国内排名41-60", 3));
		list_ranking_Canada
				.add(new HashMapItem<String, Integer>("国内排名60以上", 4));

		// 默认的
		list_ranking_other = new ArrayList<HashMapItem<String, Integer>>();
		// Countries without their own table get only the unrestricted option, and choosing it
		// clears start/end.
		list_ranking_other.add(new HashMapItem<String, Integer>("不限排名", 0));

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Missing int extras read as 0, so an absent country falls through to the default ranking
		// list.
		int country = bundle.getInt("country");
		int direction = bundle.getInt("direction");
		int major = bundle.getInt("major");

		request_filter = new HashMap<String, Integer>();
		// For Australia, type starts at 0, which matches its unrestricted option, and star choices
		// overwrite it later; other countries send -1 and never change it.
		if (country == SeniorFilterActivity.Australia) {
			request_filter.put("type", 0);
		} else {
			request_filter.put("type", -1);
		}
		// start and end both at 0 mean no rank range; the menu handler also uses end 0 for
		// open-ended bands.
		request_filter.put("start", 0);
		request_filter.put("end", 0);
		request_filter.put("countryId", country);
		request_filter.put("majorId", major);
		request_filter.put("degreeId", 0);
		// A seniorId of -1 requests the first page; a real id is only put here by footer loading.
		request_filter.put("seniorId", -1);

		// Directions -2 and -3 limit the degree menu to a single fixed entry (7 or 6) and skip the
		// degree fetch, querying seniors directly.
		if (direction == -2) {
			// 初中生 进校条件只有初中
			list_school.add(new HashMapItem<String, Integer>("初中", 7));
			adapterSchool.notifyDataSetChanged();
			request_filter.put("degreeId", 7);
			// sendMyRequest only loads the filter and category into reqHandler, so it has to run
			// before request().
			sendMyRequest();
			reqHandler.request();
		} else if (direction == -3) {
			// 高中生 进校条件只有高中
			list_school.add(new HashMapItem<String, Integer>("高中", 6));
			adapterSchool.notifyDataSetChanged();
			request_filter.put("degreeId", 6);
			sendMyRequest();
			reqHandler.request();
		} else {
			// 其他情况
			sendDegreeRequest();
		}
		// The adapter is bound to this same list instance, and updateView edits it in place rather
		// than replacing it.
		screenList = new ArrayList<SuperItem>();
		myadAdapter = new SuperListAdapter(SeniorFilterActivity.this,
				screenList);
		list_ranking = new ArrayList<HashMapItem<String, Integer>>();
		// For example, country 2 copies the four English bands into list_ranking; an unknown code
		// gets only the single unrestricted entry.
		switch (country) {
		case Amercian:
			list_ranking.addAll(list_ranking_America);
			break;
		case English:
			list_ranking.addAll(list_ranking_English);
			break;
		case Canada:
			list_ranking.addAll(list_ranking_Canada);
			break;
		case Australia:
			list_ranking.addAll(list_ranking_Australia);
			break;
		default:
			list_ranking.addAll(list_ranking_other);
			break;
		}
		adapterRanking = new MyspinnerAdapter_01(this, list_ranking);
	}

	@Override
	public void click() {
		// direction is read again from the Intent because it is not kept in a field; the branches
		// match initData but do not add degree entries again.
		int direction = getIntent().getExtras().getInt("direction");
		if (direction == -2) {
			// 初中生 进校条件只有初中
			sendMyRequest();
			reqHandler.request();
		} else if (direction == -3) {
			// 高中生 进校条件只有高中
			sendMyRequest();
			reqHandler.request();
		} else {
			// 其他情况
			sendDegreeRequest();
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		((TextView) findViewById(R.id.head_text)).setText("学长");
		mTopBarRL = (RelativeLayout) findViewById(R.id.screenresult_head);
		pp_view = findViewById(R.id.pp_view);
		mPv = (AbPullToRefreshView) findViewById(R.id.pv);
		mPv.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Refreshing resets both the paging mode and the cursor, so the response replaces
				// the list from the first page.
				mRefleshDirec = "0";
				// 刷新时,重新获取数据
				request_filter.put("seniorId", -1);
				sendMyRequest();
				reqHandler.request(false);
			}
		});

		mPv.setOnFooterLoadListener(new OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// The last shown item's seniorId becomes the paging cursor; for example, if the
				// last item has id 57, the next request asks for items after 57. With an empty
				// list, the previous seniorId is kept.
				if (screenList != null && !screenList.isEmpty()) {
					request_filter
							.put("seniorId", Integer.parseInt(""
									+ screenList
											.get(screenList.size() - 1)
											.getSeniorId()));
				}
				sendMyRequest();
				// This must follow sendMyRequest, which resets the mode to "0"; in the other order
				// each loaded page would replace the list instead of being appended.
				mRefleshDirec = "1";
				reqHandler.request(false);
			}

		});

		myListView = (ListView) findViewById(R.id.listView01);
		myListView.setAdapter(myadAdapter);

		myListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes screenList directly, because the list adapter is backed by that
				// same list.
				long seniorid = screenList.get(position).getSeniorId();
				Intent intent;
				int currentapiVersion = Build.VERSION.SDK_INT;
				// Devices below API 14 open SeniorTopicActivity and newer ones open
				// SeniorTopicActivityTest; both receive the id as the long extra "seniorId".
				if (currentapiVersion < 14) {
					intent = new Intent(SeniorFilterActivity.this,
							SeniorTopicActivity.class);
				} else {
					intent = new Intent(SeniorFilterActivity.this,
							SeniorTopicActivityTest.class);
				}
				Bundle bundle = new Bundle();
				bundle.putLong("seniorId", seniorid);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		// 进校查询
		tv_menu_ranking = (TextView) findViewById(R.id.tv_menu_ranking);
		tv_menu_record = (TextView) findViewById(R.id.tv_menu_record);

		listview_menu_ranking = (ImageView) findViewById(R.id.listview_menu_ranking);
		listview_menu_record = (ImageView) findViewById(R.id.listview_menu_record);

		school_ranking = (RelativeLayout) findViewById(R.id.school_ranking);
		school_ranking.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pressed arrow set here is switched back to the normal icon by the popup's
				// dismiss listener.
				listview_menu_ranking
						.setImageResource(R.drawable.sxjg_ic_xiala_pressed);
				MySpinner(school_ranking, adapterRanking);
			}
		});

		school_record = (RelativeLayout) findViewById(R.id.school_record);
		school_record.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listview_menu_record
						.setImageResource(R.drawable.sxjg_ic_xiala_pressed);
				MySpinner(school_record, adapterSchool);
			}
		});

		screenresult_back = (RelativeLayout) findViewById(R.id.screenresult_back);
		screenresult_back.setOnClickListener(SeniorFilterActivity.this);
	}

	/**
	 * Sends nothing itself: it resets the paging mode to "0" and configures reqHandler, and the
	 * caller must then call request().
	 */
	protected void sendMyRequest() {
		mRefleshDirec = "0";
		reqHandler.setRequest_filter(request_filter);
		reqHandler.setCategory(ACCOUNT_CATEGORY.GET_SENIOR_INFO_URL);
	}

	/**
	 * Calls the base sendRequest and then starts the degree fetch, whose finish callback goes on
	 * to request seniors.
	 */
	protected void sendDegreeRequest() {
		super.sendRequest();
		degreeHandler.setCategory(ACCOUNT_CATEGORY.GET_DEGREE);
		degreeHandler.request();
	}

	private UserInfoReqHandler<DegreeList> degreeHandler = new UserInfoReqHandler<DegreeList>() {

		@Override
		protected void onSuccess(DegreeList data) {
			// On code 0 the degree menu is rebuilt: first "不限学历" with value 0, then one entry per
			// returned degree. Its id is turned into an int by concatenating it to a string and
			// parsing the result.
			if (data.getCode() == 0) {
				list_school.clear();

				Iterator<DegreeItem> iterator = data.getDatas().iterator();

				list_school
						.add(new HashMapItem<String, Integer>("不限学历", 0));

				while (iterator.hasNext()) {
					DegreeItem degree = iterator.next();
					list_school.add(new HashMapItem<String, Integer>(degree
							.getDegreeCname(), Integer.parseInt(degree.getId()
							+ "")));
				}
				adapterSchool.notifyDataSetChanged();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(SeniorFilterActivity.this, getResources()
					.getString(R.string.net_error_str));
		}

		// Each time this finish callback runs, it resets the cursor and starts the senior query,
		// so seniors are requested after the degree request and not alongside it.
		@Override
		protected void finish() {
			super.finish();
			request_filter.put("seniorId", -1);
			sendMyRequest();
			reqHandler.request();
		}

	};

	// 进校数据请求
	private UserInfoReqHandler<SupersList> reqHandler = new UserInfoReqHandler<SupersList>() {

		@Override
		protected void onSuccess(SupersList data) {
			// requestTime goes up on both success and failure. The failure path uses it so that
			// showPopWindow runs only while the count is at most 1 and pop is not already showing.
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null) {
					if (pop.isShowing()) {
						pop.dismiss();
					}
				}
				// Any open pop is dismissed before the new data is applied.
				updateView(data);
			} else {
				ToastUtil.toastShort(SeniorFilterActivity.this, getResources()
						.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(SeniorFilterActivity.this, getResources()
					.getString(R.string.net_error_str));

			requestTime++;
			if (pop != null) {
				if (!pop.isShowing() && requestTime <= 1) {
					showPopWindow(mTopBarRL);
				}
			} else {
				if (requestTime <= 1) {
					showPopWindow(mTopBarRL);
				}
			}
		}

		@Override
		protected void finish() {
			super.finish();
			// Both indicators are checked so that whichever gesture started the request, header
			// refresh or footer load, has its spinner stopped.
			if (mPv.isRefreshing()) {
				mPv.onHeaderRefreshFinish();
			}
			if (mPv.isLoading()) {
				mPv.onFooterLoadFinish();
			}
		}
	};

	private void updateView(SupersList data) {

		// 加载更多时没有新数据
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(SeniorFilterActivity.this, "没有更多数据");
		} else {
			if ("0".equals(mRefleshDirec)) {
				screenList.clear();
			}
			for (SuperItem item : data.getDatas()) {
				screenList.add(item);
			}
			myadAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a new popup on every call, half the screen width and anchored just below v. pp_view
	 * is shown while it is open and hidden again on dismiss, and a tap on an item rewrites
	 * request_filter and requeries.
	 */
	public void MySpinner(View v, final MyspinnerAdapter_01 adapter) {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）

		// 初始化弹出视图
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.pop_filter_lv, null);
		downlistview = (ListView) layout.findViewById(R.id.listView01);
		layout.setVerticalScrollBarEnabled(false);
		downlistview.setAdapter(adapter);

		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(width / 2);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A transparent background drawable together with outside-touchable lets a tap outside the
		// popup dismiss it.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		pp_view.setVisibility(View.VISIBLE);
		popupWindow.showAsDropDown(v, 0, 0);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			// popup消失时变为不可见
			@Override
			public void onDismiss() {
				pp_view.setVisibility(View.GONE);
				listview_menu_ranking
						.setImageResource(R.drawable.sxjg_ic_xiala_i);
				listview_menu_record
						.setImageResource(R.drawable.sxjg_ic_xiala_i);
			}
		});

		downlistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listview_menu_ranking
						.setImageResource(R.drawable.sxjg_ic_xiala_i);
				List<HashMapItem<String, Integer>> list_data = new ArrayList<HashMapItem<String, Integer>>();
				// The adapter that was passed in decides which menu this is: the ranking adapter
				// updates start/end or type, and any other adapter updates degreeId.
				if (adapter.equals(adapterRanking)) {
					list_data = list_ranking;
					tv_menu_ranking.setText(list_data.get(position).getKey());

					// 排序
					switch (request_filter.get("countryId")) {

					// For example, American value 2 gives start 31 and end 60, and value 4 gives
					// start 101 and end 0, which is open-ended.
					case Amercian:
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
							request_filter.put("start", 31);
							request_filter.put("end", 60);
							break;
						case 3:
							request_filter.put("start", 61);
							request_filter.put("end", 100);
							break;
						case 4:
							request_filter.put("start", 101);
							request_filter.put("end", 0);
							break;

						}

						break;
					case English:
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
					case Canada:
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
					// Australian choices clear the rank range and send the star count (0 for
					// unrestricted) as type.
					case Australia:
						request_filter.put("start", 0);
						request_filter.put("end", 0);
						request_filter.put("type",
								list_ranking.get(position).getValue());
						break;
					default:
						request_filter.put("start", 0);
						request_filter.put("end", 0);
						break;
					}
				} else {
					list_data = list_school;
					tv_menu_record.setText(list_data.get(position).getKey());
					// Selecting "不限学历" sends degreeId 0; other entries send the id from the degree
					// response.
					request_filter.put("degreeId", list_data.get(position)
							.getValue());
				}
				popupWindow.dismiss();
				// Any menu change restarts paging from the first page, so the response replaces
				// the current list.
				request_filter.put("seniorId", -1);
				sendMyRequest();
				reqHandler.request();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计页面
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
