/*
 * Shows a paged list of seniors and lets the user narrow it by country, by direction and its
 * majors, and by degree through drop-down popups. initData fills the three option lists from
 * CacheData JSON when it is present, or else from network handlers, and reads the launch mode from
 * the intent. sendRequest then issues the first query, built either from a search string or from a
 * ChooseCondition extra. Every later query follows the same order: put the changed keys into
 * request_filter, call sendMyRequest, set sequence and rank value, then call
 * reqSeniorHandler.request. updateView replaces screenList when mRefleshDirec is "0" and appends
 * to it when that flag is "1".
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.cyrerex.supr.adapter.SeniorAdapterForFilter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.pojo.ChooseCondition;
import com.cyrerex.supr.pojo.CountryData;
import com.cyrerex.supr.pojo.CountryListGetData;
import com.cyrerex.supr.pojo.DegreeItem;
import com.cyrerex.supr.pojo.DegreeList;
import com.cyrerex.supr.pojo.DrctItem;
import com.cyrerex.supr.pojo.DrctList;
import com.cyrerex.supr.pojo.SubMajorItem;
import com.cyrerex.supr.pojo.SubMajorList;
import com.cyrerex.supr.pojo.SuperItem;
import com.cyrerex.supr.pojo.SupersList;
import com.cyrerex.supr.requestHandlers.CountryListReqHandler;
import com.cyrerex.supr.requestHandlers.MajorReqHandler;
import com.cyrerex.supr.requestHandlers.MajorReqHandler.REQ_CATEGORY;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.requestHandlers.UserReqHandler.CUSTOMER_CATEGORY;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyspinnerAdapter_01;
import com.cyrerex.supr.ui.helper.MyspinnerDirectionAdapter;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.cyrerex.supr.widget.AbPullToRefreshView.OnFooterLoadListener;
import com.cyrerex.supr.widget.AbPullToRefreshView.OnHeaderRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SeniorFilterActivityNew extends BaseActivity{


	/**
	 * Holds the most recent popup from MySpinner or MySpinnerDirection. Each call replaces it, and
	 * item clicks and onDestroy dismiss whichever one it holds.
	 */
	private PopupWindow popupWindow;
	private MyspinnerAdapter_01 adapterCountry;
	private MyspinnerDirectionAdapter adapterdirection;
	private SeniorAdapterForFilter mAdapter;
	private MyspinnerAdapter_01 adapterProfessional;
	private View layout;
	private ListView directionListview;
	/**
	 * Each option list holds (label, id) pairs and backs one adapter. Once loaded, its first entry
	 * has id 0.
	 */
	private List<HashMapItem<String, Integer>> list_country;
	private List<HashMapItem<String, Integer>> list_direction;
	private List<HashMapItem<String, Integer>> list_professional;
	private TextView tv_menu_country;
	private TextView tv_menu_diection;
	private ImageView listview_menu_country;
	private ImageView listview_menu_professional;
	private View pp_view;
	private ListView downlistview;
	private ListView myListView;
	/**
	 * updateView changes screenList in place rather than replacing it, because mAdapter was built
	 * on this same list instance.
	 */
	private List<SuperItem> screenList;
	/**
	 * Keys are countryId, directionId, majorId, degreeId and seniorId. A seniorId of -1 requests a
	 * first page; on footer load it holds the last shown item's seniorId, which serves as the
	 * paging cursor.
	 */
	private Map<String, Integer> request_filter;
	private int chooseId = -1;

	private RelativeLayout screenresult_head;
	private AbPullToRefreshView mPv;
	private long country;
	private long direction;
	private long education;
	/**
	 * "0" means the next response replaces the list, and "1" means it is appended. sendMyRequest
	 * always resets this flag to "0".
	 */
	private String mRefleshDirec="0";
	private RelativeLayout country_ranking ;
	private RelativeLayout professional_record;
	private RelativeLayout education_record;
	private ImageView listview_menu_education;
	private MyspinnerAdapter_01 adapterEducation;
	private List<HashMapItem<String, Integer>> list_education;
	private RelativeLayout mTopBarRL;
	private String isSearch;
	private TextView tv_menu_education;
	/**
	 * The direction chosen in the direction popup, with 0 for the id-0 entry. It keys subMajorMap
	 * and lets requestSubMajors drop responses for directions that are no longer selected.
	 */
	private int directId=0;
	/**
	 * Caches the major list per direction id so that reopening a direction needs no new request.
	 * Id 0 is never stored.
	 */
	private Map<Integer,SubMajorList> subMajorMap;
	/**
	 * Runs only when CacheData has no country JSON. On code 0 it appends an id-0 entry and then
	 * one entry per country, without clearing the list first.
	 */
	private CountryListReqHandler<CountryListGetData> mCountryListRequester =  new CountryListReqHandler<CountryListGetData>() {

		@Override
		protected void onSuccess(CountryListGetData data) {
			if (data.getCode() == 0) {
				list_country.add(new HashMapItem<String, Integer>("全部", 0));
				List<CountryData> countryList = data.getDatas();
				for (int i = 0; i < countryList.size(); i++) {

					CountryData data1 = countryList.get(i);
					list_country.add(new HashMapItem<String, Integer>(data1.getCountryCname(), (int) data1.getCountryId()));

				}
				adapterCountry.notifyDataSetChanged();
			} else {
				ToastUtil.toastShort(SeniorFilterActivityNew.this, getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(SeniorFilterActivityNew.this, getResources().getString(R.string.net_error_str));
		}

	};
	/**
	 * Loads the direction list when CacheData has none. It fills list_direction the same way the
	 * country handler fills list_country.
	 */
	private UserReqHandler<DrctList> professionalRequester = new UserReqHandler<DrctList>() {

		@Override
		protected void onSuccess(DrctList data) {
			if (data.getCode() == 0) {
				list_direction.add(new HashMapItem<String, Integer>("全部", 0));
				List<DrctItem> countryList = data.getDatas();
				for (int i = 0; i < countryList.size(); i++) {

					DrctItem data1 = countryList.get(i);
					list_direction.add(new HashMapItem<String, Integer>(data1.getDirectionCname(), (int) data1.getId()));
				}

				adapterdirection.notifyDataSetChanged();
			} else {
				ToastUtil.toastShort(SeniorFilterActivityNew.this, getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(SeniorFilterActivityNew.this, getResources().getString(R.string.net_error_str));
		}

	};
	// One handler per request, so each answer is matched with the direction it was asked for,
	// whatever order the answers arrive in.
	private void requestSubMajors(final int reqDirectId) {
		// A new handler is built for every call, so reqDirectId stays bound to the direction this
		// request was made for.
		MajorReqHandler<SubMajorList> reqhandler = new MajorReqHandler<SubMajorList>(){

			@Override
			protected void onSuccess(SubMajorList data) {
				if (data.getCode() == 0) {
					// Direction 0 has no majors to cache. It still falls through to refill the
					// list if it is the current selection.
					if(reqDirectId!=0){
						subMajorMap.put(reqDirectId, data);
					}
					// A response for a direction that is no longer selected is only cached.
					if(reqDirectId!=directId){
						return;
					}
					// Cleared first because the list is refilled each time the selected direction
					// changes, unlike the one-shot lookups above.
					list_professional.clear();
					list_professional.add(new HashMapItem<String, Integer>("全部", 0));
					List<SubMajorItem> countryList = data.getDatas();
					for (int i = 0; i < countryList.size(); i++) {

						SubMajorItem data1 = countryList.get(i);
						list_professional.add(new HashMapItem<String, Integer>(data1.getMajorCname(), data1.getId()));

					}
					adapterProfessional.notifyDataSetChanged();
				} else {
					ToastUtil.toastShort(SeniorFilterActivityNew.this, getString(R.string.data_error_str));
				}
			}

			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toastShort(SeniorFilterActivityNew.this, getString(R.string.net_error_str));
			}

		};
		// Asks for the major list of one direction, with the id passed on the handler.
		reqhandler.setReqCategory(REQ_CATEGORY.LIST);
		reqhandler.setDirectionId(reqDirectId);
		reqhandler.request();
	}
	/**
	 * Loads degrees when CacheData has none. The id goes through a string so that parseInt accepts
	 * any numeric getId type; a value outside int range would throw NumberFormatException.
	 */
	private UserInfoReqHandler<DegreeList> degreeHandler = new UserInfoReqHandler<DegreeList>() {
		protected void onSuccess(DegreeList data) {
			if(data.getCode()==0){
				Iterator<DegreeItem> it = data.getDatas().iterator();
				list_education.add(new HashMapItem<String, Integer>("全部", 0));
				while(it.hasNext()){
					DegreeItem degree = it.next();
					list_education.add(new HashMapItem<String, Integer>(degree.getDegreeCname(), Integer.parseInt("" + degree.getId())));
				}
				adapterEducation.notifyDataSetChanged();
			}else{
				ToastUtil.toastShort(SeniorFilterActivityNew.this, getResources().getString(R.string.data_error_str));
			}
		};
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(SeniorFilterActivityNew.this, getResources().getString(R.string.net_error_str));
		};
	};
	/**
	 * Handles every senior list query, including first pages, refreshes, load-more calls and
	 * filter changes. requestTime counts responses, whether they succeed or fail.
	 */
	private UserInfoReqHandler<com.cyrerex.supr.pojo.SupersList> reqSeniorHandler = new UserInfoReqHandler<com.cyrerex.supr.pojo.SupersList>() {

		protected void onSuccess(SupersList data) {
			requestTime++;
			if (data.getCode() == 0) {
				// A popup left showing in pop is closed once data arrives, before the list is
				// redrawn.
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
				}
				updateView(data);
			} else {
				ToastUtil.toastShort(SeniorFilterActivityNew.this, getResources().getString(R.string.data_error_str));
			}
		};

		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(SeniorFilterActivityNew.this, getResources().getString(R.string.net_error_str));
			requestTime++;
			// The popup opens only on the first response, and only if it is not already showing.
			// For example, a first failure makes requestTime 1 and shows it; a second failure
			// makes it 2, so only the toast appears.
			if((pop==null||!pop.isShowing())&& (requestTime <= 1)){
				showPopWindow(mTopBarRL);
			}
		};
		// Stops whichever pull gesture is active, so the header spinner or footer spinner ends
		// whether the query succeeded or failed.
		protected void finish() {
			super.finish();
			if (mPv.isRefreshing()){
				mPv.onHeaderRefreshFinish();
			}
			if (mPv.isLoading()){
				mPv.onFooterLoadFinish();
			}
		};
	};

	private void updateView(SupersList data) {

		// Unhides the list container on the first successful response.
		mPv.setVisibility(View.VISIBLE);

		// A first page under 10 items means the end has been reached, so the footer is hidden. For
		// example, 7 results hide the footer, while 10 results, or any appended page, show it
		// again.
		if("0".equals(mRefleshDirec) && data.getDatas().size()<10){
			mPv.setLoadNoMoreData();
			mPv.setLoadGone();
		}else{
			mPv.setLoading();
			mPv.setLoadVisible();
		}
		// An empty appended page leaves screenList unchanged and hides the footer. An empty first
		// page is handled by the next branch and clears the list.
		if (data.getDatas().size()==0&&"1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(this, "没有更多数据");
			mPv.setLoadNoMoreData();
			mPv.setLoadGone();
		}else if ("0".equals(mRefleshDirec)) {
			// A first page replaces the whole list and scrolls back to the top.
			screenList.clear();
			screenList.addAll(data.getDatas());
			mAdapter.notifyDataSetChanged();
			myListView.setSelection(0);
		}else{
			screenList.addAll(data.getDatas());
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void setRootView() {
		setContentView(R.layout.screen_result_page_new);
	}
	@Override
	protected void initData() {
		super.initData();

		subMajorMap= new HashMap<Integer, SubMajorList>();
		list_country = new ArrayList<HashMapItem<String,Integer>>();
		list_education=new ArrayList<HashMapItem<String,Integer>>();
		list_direction= new ArrayList<HashMapItem<String,Integer>>();
		list_professional = new ArrayList<HashMapItem<String,Integer>>();

		adapterCountry = new MyspinnerAdapter_01(SeniorFilterActivityNew.this, list_country);
		adapterProfessional = new MyspinnerAdapter_01(SeniorFilterActivityNew.this, list_professional);
		adapterdirection = new MyspinnerDirectionAdapter(SeniorFilterActivityNew.this, list_direction);
		screenList = new ArrayList<SuperItem>();
		mAdapter = new SeniorAdapterForFilter(this, screenList);
		adapterEducation=new MyspinnerAdapter_01(SeniorFilterActivityNew.this, list_education);
		// A null cache passes the first test, because "".equals(null) is false, and then fails the
		// second. Both null and empty strings therefore go to the network.
		if (!"".equals(CacheData.getInstance().getCountry()) && CacheData.getInstance().getCountry() != null) {
			list_country.add(new HashMapItem<String, Integer>("全部", 0));

			// The cached JSON is parsed into the same type as the network response, so the list
			// ends up the same either way.
			CountryListGetData data = GsonTool.fromJson(CacheData.getInstance().getCountry(), CountryListGetData.class);
			List<CountryData> countryList = data.getDatas();
			for (int i = 0; i < countryList.size(); i++) {

				CountryData data1 = countryList.get(i);
				list_country.add(new HashMapItem<String, Integer>(data1.getCountryCname(), (int) data1.getCountryId()));

			}
			adapterCountry.notifyDataSetChanged();
		} else {
			mCountryListRequester.request();
		}
		if (!"".equals(CacheData.getInstance().getDirection()) && CacheData.getInstance().getDirection() != null) {
			list_direction.add(new HashMapItem<String, Integer>("全部", 0));
			DrctList data = GsonTool.fromJson(CacheData.getInstance().getDirection(), DrctList.class);
			List<DrctItem> countryList = data.getDatas();
			for (int i = 0; i < countryList.size(); i++) {
				DrctItem data1 = countryList.get(i);
				list_direction.add(new HashMapItem<String, Integer>(data1.getDirectionCname(), (int) data1.getId()));
			}
			adapterdirection.notifyDataSetChanged();
		} else {
			professionalRequester.setCategory(CUSTOMER_CATEGORY.GET_DIRECTION);
			professionalRequester.request();
		}
		if (!"".equals(CacheData.getInstance().getEducation()) && CacheData.getInstance().getEducation() != null) {
			DegreeList data = GsonTool.fromJson(CacheData.getInstance().getEducation(), DegreeList.class);
			Iterator<DegreeItem> it = data.getDatas().iterator();
			list_education.add(new HashMapItem<String, Integer>("全部", 0));
			while(it.hasNext()){
				DegreeItem degree = it.next();
				list_education.add(new HashMapItem<String, Integer>(degree.getDegreeCname(), Integer.parseInt("" + degree.getId())));
			}
			adapterEducation.notifyDataSetChanged();
		} else {
			degreeHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_DEGREE);
			degreeHandler.request();
		}
		// Must exist before sendRequest and the popup handlers write into it.
		request_filter= new HashMap<String, Integer>();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The value "yes" makes sendRequest run a name search instead of applying a
		// ChooseCondition.
		isSearch = bundle.getString("isSearch");

		chooseId = bundle.getInt("chooseId");


	}

	/**
	 * Overwrites all five filter keys and attaches the map. The caller must still set sequence and
	 * rank value and call request.
	 */
	private void setConditionData(int countryId, int directionId, int majorId, int degreeId, int seniorId) {
		request_filter.put("countryId",countryId);
		request_filter.put("directionId", directionId);
		request_filter.put("majorId", majorId);
		request_filter.put("degreeId", degreeId);
		request_filter.put("seniorId", seniorId);
		sendMyRequest();
	}

	@Override
	protected void sendRequest() {
		// In search mode every id filter is 0 and seniorId is -1, so the query is driven by the
		// name alone.
		if("yes".equals(isSearch)){
			Intent intent1 = getIntent();
			final String str=intent1.getExtras().getString("edit");
			if(str!=null){
				try {
					// The name is URL-encoded as UTF-8. Java guarantees UTF-8 support, so the
					// catch block is not reached in practice.
					reqSeniorHandler.setName(URLEncoder.encode(str, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				setConditionData(0, 0, 0, 0, -1);
				reqSeniorHandler.setSequence(-1);
				reqSeniorHandler.setRankValue(-1);
				reqSeniorHandler.request();
			}else{
				// A missing "edit" extra sends an empty name with the same all-zero filter.
				reqSeniorHandler.setName("");
				setConditionData(0, 0, 0, 0, -1);
				reqSeniorHandler.setSequence(-1);
				reqSeniorHandler.setRankValue(-1);
				reqSeniorHandler.request();
			}
		}else{
			// majorId is always 0 here, and the header labels change only for names that are
			// non-empty. If the extra is absent, no query is sent from this method.
			ChooseCondition conditionBean = (ChooseCondition) getIntent().getSerializableExtra("condition");
			if (conditionBean != null) {
				setConditionData(conditionBean.getCountryId(), conditionBean.getDirectionId(), 0, conditionBean.getDegreeId(), -1);
				reqSeniorHandler.setSequence(-1);
				reqSeniorHandler.setRankValue(-1);
				reqSeniorHandler.request();
				if(!TextUtils.isEmpty(conditionBean.getCountryName()))
					tv_menu_country.setText(conditionBean.getCountryName());
				if(!TextUtils.isEmpty(conditionBean.getDirectionName()))
					tv_menu_diection.setText(conditionBean.getDirectionName());
				if(!TextUtils.isEmpty(conditionBean.getDegreeName())){
					tv_menu_education.setText(conditionBean.getDegreeName());
				}
			}
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initWidget() {
		super.initWidget();
		((TextView) findViewById(R.id.head_text)).setText("学长");
		mTopBarRL = (RelativeLayout) findViewById(R.id.screenresult_head);
		pp_view = findViewById(R.id.pp_view);
		mPv = (AbPullToRefreshView) findViewById(R.id.pv);
		// A header pull reloads the first page: mRefleshDirec goes to "0" and the cursor goes to
		// -1.
		mPv.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			public void onHeaderRefresh(AbPullToRefreshView view) {
				mRefleshDirec="0";
				request_filter.put("seniorId", -1);
				sendMyRequest();
				reqSeniorHandler.setSequence(-1);
				reqSeniorHandler.setRankValue(-1);
				reqSeniorHandler.request(false);
			}
		});

		// Footer load uses the last item's seniorId, sequence and rank value as the cursor.
		// mRefleshDirec is set to "1" after sendMyRequest, because sendMyRequest resets it to "0".
		mPv.setOnFooterLoadListener(new OnFooterLoadListener() {
			public void onFooterLoad(AbPullToRefreshView view) {
				if (screenList != null && !screenList.isEmpty()) {
					request_filter.put("seniorId", Integer.parseInt("" + screenList.get(screenList.size() - 1).getSeniorId()));
				}
				sendMyRequest();
				mRefleshDirec="1";
				reqSeniorHandler.setSequence(screenList.get(screenList.size() - 1).getSequence());
				reqSeniorHandler.setRankValue(screenList.get(screenList.size() - 1).getRankValue());
				reqSeniorHandler.request(false);
			}
		});
		myListView = (ListView) findViewById(R.id.listView01);
		myListView.setAdapter(mAdapter);
		myListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)

			{
				// Opens the detail screen for the tapped senior with request code 201.
				// onActivityResult uses that code to pick up its follow state.
				long seniorId = screenList.get(position).getSeniorId();
				Intent intent ;
				// API levels below 14 open SeniorTopicActivity; all others open
				// SeniorTopicActivityTest.
				if (Build.VERSION.SDK_INT < 14) {
					intent = new Intent(SeniorFilterActivityNew.this, SeniorTopicActivity.class);
				}else{
					intent = new Intent(SeniorFilterActivityNew.this, SeniorTopicActivityTest.class);
				}
				Bundle bundle = new Bundle();
				bundle.putLong("seniorId", seniorId);
				intent.putExtras(bundle);
				startActivityForResult(intent,201);
			}
		});

		tv_menu_country = (TextView) findViewById(R.id.tv_menu_country);
		tv_menu_education = (TextView) findViewById(R.id.tv_menu_education);
		tv_menu_diection = (TextView) findViewById(R.id.tv_menu_diection);
		listview_menu_country = (ImageView) findViewById(R.id.listview_menu_country);
		listview_menu_professional = (ImageView) findViewById(R.id.listview_menu_professional);
		listview_menu_education=(ImageView) findViewById(R.id.listview_menu_education);

		country_ranking = (RelativeLayout) findViewById(R.id.country_ranking);
		country_ranking.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listview_menu_country.setImageResource(R.drawable.sxjg_ic_xiala_pressed);
				// Switches the arrow to its pressed image; the popup's dismiss listener switches
				// it back.
				MySpinner(v, adapterCountry);
			}
		});
		professional_record =(RelativeLayout) findViewById(R.id.professional_record);
		professional_record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				listview_menu_professional.setImageResource(R.drawable.sxjg_ic_xiala_pressed);

				// Opens the two-column popup and passes in directId, so the last chosen direction
				// is selected again.
				MySpinnerDirection(v,directId);



			}
		});
		education_record=(RelativeLayout) findViewById(R.id.education_record);
		education_record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listview_menu_education.setImageResource(R.drawable.sxjg_ic_xiala_pressed);
				MySpinner(v, adapterEducation);
			}
		});
		screenresult_head=(RelativeLayout) findViewById(R.id.screenresult_head);
		screenresult_head.setVisibility(View.VISIBLE);
		findViewById(R.id.screenresult_back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});	
	}
	/**
	 * Shows one single-column popup for either countries or degrees. The adapter passed in decides
	 * which filter key a tap updates.
	 */
	public void MySpinner(View v, final MyspinnerAdapter_01 adapter) {
		DisplayMetrics metric = new DisplayMetrics();

		// 获取DisplayMetrics对象
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		int width = metric.widthPixels; // 宽度

		// Each call inflates a fresh layout and popup, sized to the full screen width and a
		// match-parent height.
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_filter_lv, null);
		downlistview = (ListView) layout.findViewById(R.id.listView01);
		layout.setVerticalScrollBarEnabled(false);
		downlistview.setAdapter(adapter);

		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(width);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(-5000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(v, 0, 0);
		// Resets the country and education arrows, whichever of the two popups closed.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				pp_view.setVisibility(View.GONE);
				listview_menu_country.setImageResource(R.drawable.sxjg_ic_xiala_i);
				listview_menu_education.setImageResource(R.drawable.sxjg_ic_xiala_i);
			}
		});

		downlistview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				listview_menu_country.setImageResource(R.drawable.sxjg_ic_xiala_i);
				List<HashMapItem<String, Integer>> list;
				// Any adapter other than adapterCountry is treated as the education adapter.
				if(adapter.equals(adapterCountry)){
					list= new ArrayList<HashMapItem<String,Integer>>();;
					list=list_country;
					tv_menu_country.setText(list.get(position).getKey());
					// A new choice resets the cursor to -1 and asks for a first page.
					request_filter.put("countryId", list_country.get(position).getValue());
					request_filter.put("seniorId", -1);
					sendMyRequest();
					reqSeniorHandler.setSequence(-1);
					reqSeniorHandler.setRankValue(-1);
					reqSeniorHandler.request();
				}else{
					list= new ArrayList<HashMapItem<String,Integer>>();;
					list=list_education;
					tv_menu_education.setText(list.get(position).getKey());
					request_filter.put("degreeId", list_education.get(position).getValue());
					request_filter.put("seniorId", -1);
					sendMyRequest();
					reqSeniorHandler.setSequence(-1);
					reqSeniorHandler.setRankValue(-1);
					reqSeniorHandler.request();
				}

				// Closing the popup also runs the dismiss listener, which resets the arrow images.
				popupWindow.dismiss();
			}

		});
	}
	/**
	 * Shows directions on the left and the selected direction's majors on the right. directionId
	 * is the caller's directId, used to restore the previous choice.
	 */
	public void MySpinnerDirection(View v, int directionId) {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 宽度
		layout = LayoutInflater.from(this).inflate(R.layout.direction_pop_filter_lv, null);
		directionListview = (ListView) layout.findViewById(R.id.direction_listview);
		ListView professionalListView=(ListView) layout.findViewById(R.id.professional_listview);
		professionalListView.setAdapter(adapterProfessional);
		layout.setVerticalScrollBarEnabled(false);
		directionListview.setAdapter(adapterdirection);

		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(width);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(-5000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(v, 0, 0);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				pp_view.setVisibility(View.GONE);
				listview_menu_professional.setImageResource(R.drawable.sxjg_ic_xiala_i);
			}
		});

		// Refills the majors column for the restored direction. Direction 0 gets only the id-0
		// entry; any other direction uses the cache or requests its majors.
		if(directionId==0){
			adapterdirection.setSelectItem(directionId);
			adapterdirection.notifyDataSetChanged();
			list_professional.clear();
			list_professional.add(new HashMapItem<String, Integer>("全部", 0));
			adapterProfessional.notifyDataSetChanged();
		}else{
			adapterdirection.setSelectItem(directionId);
			adapterdirection.notifyDataSetChanged();
			if(directId!=0){
				// Uses the cached majors when present. Otherwise requestSubMajors fills
				// list_professional when its response arrives.
				if(subMajorMap.get(directId)!=null){
					list_professional.clear();
					list_professional.add(new HashMapItem<String, Integer>("全部", 0));
					for(int j=0;j<subMajorMap.get(directId).getDatas().size();j++){
						list_professional.add(new HashMapItem<String, Integer>(subMajorMap.get(directId).getDatas().get(j).getMajorCname(), 
								subMajorMap.get(directId).getDatas().get(j).getId()));
					}
					adapterProfessional.notifyDataSetChanged();
				}else{
					requestSubMajors(directId);
				}
			}
		}

		directionListview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a direction sends no query and leaves the popup open. It resets majorId
				// to 0, updates directionId and refreshes the majors column; the query is sent
				// only when a major is picked.
				directId=list_direction.get(position).getValue();
				request_filter.put("majorId",0);
				tv_menu_diection.setText(list_direction.get(position).getKey());
				adapterdirection.setSelectItem(directId);
				adapterdirection.notifyDataSetChanged();

				if(directId!=0){
					if(subMajorMap.get(directId)!=null){
						list_professional.clear();
						list_professional.add(new HashMapItem<String, Integer>("全部", 0));
						for(int j=0;j<subMajorMap.get(directId).getDatas().size();j++){
							list_professional.add(new HashMapItem<String, Integer>(subMajorMap.get(directId).getDatas().get(j).getMajorCname(), 
									subMajorMap.get(directId).getDatas().get(j).getId()));
						}
						adapterProfessional.notifyDataSetChanged();
					}else{
						requestSubMajors(directId);
					}
					// Writes the id from the tapped row, which equals directId at this point.
					request_filter.put("directionId",list_direction.get(position).getValue());
				}
				else{
					list_professional.clear();
					list_professional.add(new HashMapItem<String, Integer>("全部", 0));
					adapterProfessional.notifyDataSetChanged();
					request_filter.put("directionId",0);
				}

			}
		});
		// Picking a major closes the popup and loads a first page. The direction label shows the
		// major's name, or the id-0 entry's label.
		professionalListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listview_menu_professional.setImageResource(R.drawable.sxjg_ic_xiala_i);
				tv_menu_diection.setText(list_professional.get(position).getKey());
				popupWindow.dismiss();
				request_filter.put("majorId",list_professional.get(position).getValue());
				request_filter.put("seniorId", -1);
				sendMyRequest();
				reqSeniorHandler.setSequence(-1);
				reqSeniorHandler.setRankValue(-1);
				reqSeniorHandler.request();
			}
		});
	}

	/**
	 * Prepares reqSeniorHandler without sending anything: it attaches the current filter map and
	 * query type, and marks the next response as a replacing page.
	 */
	protected void sendMyRequest(){
		mRefleshDirec = "0";
		reqSeniorHandler.setRequest_filter(request_filter);
		reqSeniorHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_SENIOR_INFO_URL_NEW);
	}

	@Override
	public void click() {
		sendMyRequest();
		reqSeniorHandler.setSequence(-1);
		reqSeniorHandler.setRankValue(-1);
		reqSeniorHandler.request();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch(requestCode){
		case 201:
			if(intent!=null){
				int concern = intent.getIntExtra("isConcern", -1);
				long seniorId = intent.getLongExtra("seniorId", -1);
				for(SuperItem item:screenList){
					if(seniorId==item.getSeniorId()){
						item.setIsConcern(concern);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports page start and resume to the analytics agent; onPause reports the matching end.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a popup still open on destroy so it does not outlive the activity window.
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
}
