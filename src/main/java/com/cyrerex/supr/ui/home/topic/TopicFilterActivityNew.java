/*
 * Lists topics and study materials matching a search text or filters (country, direction with its
 * sub-majors, degree), and lets the user change filters, refresh and page through results.
 * initData builds the option lists and their adapters, filling each from cached JSON or a server
 * request. sendRequest then sends the first topic request. Each filter change writes ids into
 * request_filter and sends reqTopicHandler again, whose answer goes to updateView, which replaces
 * or appends items in screenList according to mRefleshDirec. initData must run before initWidget,
 * setListener and sendRequest, because they use the adapters, lists and request_filter it creates.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.pojo.ChooseCondition;
import com.cyrerex.supr.pojo.CountryData;
import com.cyrerex.supr.pojo.CountryListGetData;
import com.cyrerex.supr.pojo.DegreeItem;
import com.cyrerex.supr.pojo.DegreeList;
import com.cyrerex.supr.pojo.DrctItem;
import com.cyrerex.supr.pojo.DrctList;
import com.cyrerex.supr.pojo.ScreenList;
import com.cyrerex.supr.pojo.SubMajorItem;
import com.cyrerex.supr.pojo.SubMajorList;
import com.cyrerex.supr.pojo.TopicInfo;
import com.cyrerex.supr.requestHandlers.CountryListReqHandler;
import com.cyrerex.supr.requestHandlers.MajorReqHandler;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyspinnerAdapter_01;
import com.cyrerex.supr.ui.helper.MyspinnerDirectionAdapter;
import com.cyrerex.supr.ui.home.CoursesActivityNew;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 话题搜索列表
 */
public class TopicFilterActivityNew extends BaseActivity {

	/**
	 * Pull-to-refresh container around the result list; reqTopicHandler.finish stops whichever
	 * header or footer indicator is running.
	 */
	private AbPullToRefreshView mPv;
	private ListView myListView,downlistview,directionListview;
	private RelativeLayout country_ranking, professional_record, education_record, mTopBarRL,screenresult_head;
	private View layout,pp_view;
	private PopupWindow popupWindow;
	private MyspinnerAdapter_01 adapterCountry, adapterProfessional, adapterEducation;
	private MyspinnerDirectionAdapter adapterdirection;
	/**
	 * Each option list starts with a "全部" entry of value 0, and 0 is also the id sent for an
	 * unrestricted filter.
	 */
	private List<HashMapItem<String, Integer>> list_country, list_professional, list_education,list_direction;
	private TextView tv_menu_country, tv_menu_education, tv_menu_diection;
	private ImageView listview_menu_country, listview_menu_professional, listview_menu_education;
	/**
	 * Shared with myadAdapter: updateView clears and refills it on a fresh load and appends to it
	 * on a page load, then notifies the adapter.
	 */
	private List<TopicInfo> screenList;
	private long  education, country, direction;
	/**
	 * "0" means the next answer replaces the list from the top; "1" means it is appended as a
	 * further page. setMyRequestData always resets it to "0".
	 */
	private String mRefleshDirec="0";
	private TopicFilterInfoAdapter myadAdapter;
	private String isSearch;
	private int chooseId = -1;//用户选择栏目的合集Id 
	/**
	 * Sub-major answers keyed by the direction id they were requested for; read when the direction
	 * popup opens or a direction is clicked, so a direction is fetched at most once after a
	 * successful answer.
	 */
	private Map<Integer, SubMajorList> subMajorMap;
	/**
	 * Direction currently chosen in the popup, 0 for "全部"; passed back to MySpinnerDirection so
	 * the popup reopens on it.
	 */
	private int directId=0;
	/**
	 * Filter map handed to reqTopicHandler by setMyRequestData, with keys countryId, directionId,
	 * majorId, degreeId and conversationId; the same map object is updated in place by every
	 * filter change.
	 */
	private Map<String, Integer> request_filter;
	
/***************************************中间方法区域*****************************************/
	
	private CountryListReqHandler<CountryListGetData> mCountryListRequester = new CountryListReqHandler<CountryListGetData>() {
		// Used only when initData found no cached country JSON, so the list starts empty and gets
		// "全部" first, then one entry per country.
		protected void onSuccess(CountryListGetData data) {
			if(data.getCode() == 0){
				list_country.add(new HashMapItem<String, Integer>("全部", 0));
				List<CountryData> countryList = data.getDatas();
				for (int i = 0, size = countryList.size(); i < size; i++) {
					CountryData data1 = countryList.get(i);
					list_country.add(new HashMapItem<String, Integer>(data1.getCountryCname(), (int) data1.getCountryId()));
				}
				adapterCountry.notifyDataSetChanged();
			}else{
				ToastUtil.toastShort(TopicFilterActivityNew.this, getResources().getString(R.string.data_error_str));
			}
		}

		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(TopicFilterActivityNew.this, getResources().getString(R.string.net_error_str));
		}
	};
	
	/**
	 * Direction list loader, used only when no cached direction JSON exists; fills the left pane
	 * of the direction popup.
	 */
	private UserReqHandler<DrctList> professionalRequester = new UserReqHandler<DrctList>() {
		protected void onSuccess(DrctList data) {
			if(data.getCode()==0){
				list_direction.add(new HashMapItem<String, Integer>("全部", 0));
				List<DrctItem> countryList = data.getDatas();
				for (int i = 0, size = countryList.size(); i < size; i++) {
					DrctItem data1=  countryList.get(i);
					list_direction.add(new HashMapItem<String, Integer>(data1.getDirectionCname(), (int)data1.getId()));
				}
				adapterdirection.notifyDataSetChanged();
			}else{
				ToastUtil.toastShort(TopicFilterActivityNew.this, getResources().getString(R.string.data_error_str));
			}
		}

		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(TopicFilterActivityNew.this, getResources().getString(R.string.net_error_str));
		}
	};
	
	// 获取专业列表
	// One handler per request, so each answer is matched with the direction it was asked for,
	// whatever order the answers arrive in.
	private void requestSubMajors(final int reqDirectId) {
		MajorReqHandler<SubMajorList> reqhandler = new MajorReqHandler<SubMajorList>() {
			protected void onSuccess(SubMajorList data) {
				if (data.getCode() == 0) {
					// Sub-majors are cached under the direction they were requested for.
					// Direction 0 ("全部") is never cached.
					if(reqDirectId!=0){
						subMajorMap.put(reqDirectId, data);
					}
					// An answer for a direction that is no longer chosen is only cached.
					if (reqDirectId != directId) {
						return;
					}
					// The list is cleared first, because this handler can run many times as the
					// user switches directions, unlike the one-shot loaders above.
					list_professional.clear();
					list_professional.add(new HashMapItem<String, Integer>("全部", 0));
					List<SubMajorItem> countryList = data.getDatas();
					for (int i = 0, size = countryList.size(); i < size; i++) {
						SubMajorItem data1 = countryList.get(i);
						list_professional.add(new HashMapItem<String, Integer>(data1.getMajorCname(), data1.getId()));
					}
					adapterProfessional.notifyDataSetChanged();

				} else {
					ToastUtil.toastShort(TopicFilterActivityNew.this, getString(R.string.data_error_str));
				}
			}
			protected void onFailure(int errorCode) {
				ToastUtil.toastShort(TopicFilterActivityNew.this, getString(R.string.net_error_str));
			}
		};
		// Category and direction id must be set before request(), since the handler is created
		// fresh with neither.
		reqhandler.setReqCategory(MajorReqHandler.REQ_CATEGORY.LIST);
		reqhandler.setDirectionId(reqDirectId);
		reqhandler.request();
	}

	// 获取学历
	private UserInfoReqHandler<DegreeList> degreeHandler = new UserInfoReqHandler<DegreeList>() {

		protected void onSuccess(DegreeList data) {
			if(data.getCode() == 0){
				Iterator<DegreeItem> it = data.getDatas().iterator();
				list_education.add(new HashMapItem<String, Integer>("全部", 0));
				while (it.hasNext()) {
					DegreeItem degree = it.next();
					// The id is converted through its text form, e.g. 3 becomes "3" and then 3; an
					// id outside the int range would make parseInt throw NumberFormatException.
					list_education.add(new HashMapItem<String, Integer>(degree.getDegreeCname(), Integer.parseInt(degree.getId() + "")));
				}
				adapterEducation.notifyDataSetChanged();
			}else{
				ToastUtil.toastShort(TopicFilterActivityNew.this, getResources().getString(R.string.data_error_str));
			}
		}

		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(TopicFilterActivityNew.this, getResources().getString(R.string.net_error_str));
		}
	};
	
	  //用户获取当前话题列表信息
    private UserInfoReqHandler<ScreenList> reqTopicHandler = new UserInfoReqHandler<ScreenList>() {
        protected void onSuccess(ScreenList data){
        	// requestTime goes up on every answer, success or failure; a successful answer also
        	// closes the error popup if a failure opened it.
        	requestTime++;
            if(data.getCode() == 0){
                //关闭提示窗口
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
               updateView(data);
            }else{
                ToastUtil.toastShort(TopicFilterActivityNew.this, getResources().getString(R.string.data_error_str));        
            }
        }

        protected void onFailure(int errorCode){ 
            ToastUtil.toastShort(TopicFilterActivityNew.this, getResources().getString(R.string.net_error_str));
            requestTime++;
            // Only while requestTime is at most 1 does a failure open the popup under the top bar;
            // if the count starts at 0, the first failure makes it 1 and shows it, and a later
            // failure makes it 2 and only shows the toast.
            if((pop == null || !pop.isShowing()) && requestTime <= 1){
                showPopWindow(mTopBarRL); 
            }
        }
        
        // After the base handling, stops the pull-down or pull-up indicator that started this
        // request, so it does not keep spinning.
        protected void finish(){
            super.finish();
            if(mPv.isRefreshing()){
                mPv.onHeaderRefreshFinish();
            }
            if(mPv.isLoading()){
                mPv.onFooterLoadFinish();
            }
        }
    };
/**************************************覆盖方法区域******************************************/	
    
 	private void updateView(ScreenList data){
 		// The footer is set first: a fresh load of fewer than 10 items marks no more data and
 		// hides it, e.g. 7 items; otherwise it is shown. The list is updated afterwards: an empty
 		// page while appending shows a toast and hides the footer, a fresh load replaces the items
 		// and scrolls to the top, and a non-empty page is appended.
 		mPv.setVisibility(View.VISIBLE);
 		if ("0".equals(mRefleshDirec) && data.getDatas().size() < 10) {
 			mPv.setLoadNoMoreData();
 			mPv.setLoadGone();
 		} else {
 			mPv.setLoading();
 			mPv.setLoadVisible();
 		}
 		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
 			ToastUtil.toastShort(this, "没有更多数据");
 			mPv.setLoadNoMoreData();
 			mPv.setLoadGone();
 		} else if (mRefleshDirec.equals("0")) {
 			screenList.clear();
 			screenList.addAll(data.getDatas());
 			myadAdapter.notifyDataSetChanged();
 			myListView.setSelection(0);
 		} else {
 			screenList.addAll(data.getDatas());
 			myadAdapter.notifyDataSetChanged();
 		}
 	}
    
    @Override
    protected void setRootView() {
        setContentView(R.layout.screen_result_page_new);
    }

    @Override
    protected void initData() {
        super.initData();
        // All option lists, adapters and the result list are created here before any loader can
        // write into them or any widget binds them.
        subMajorMap =  new HashMap<Integer, SubMajorList>();
        list_country = new ArrayList<HashMapItem<String, Integer>>();
        list_education = new ArrayList<HashMapItem<String, Integer>>();
        list_direction=  new ArrayList<HashMapItem<String, Integer>>();
        list_professional = new ArrayList<HashMapItem<String, Integer>>();
        adapterCountry = new MyspinnerAdapter_01(this, list_country);
        adapterProfessional = new MyspinnerAdapter_01(this, list_professional);
        adapterdirection =  new MyspinnerDirectionAdapter(this, list_direction);
        screenList = new ArrayList<TopicInfo>();
        // 取出适配器里的数据放到我的活动数据里面去
        myadAdapter = new TopicFilterInfoAdapter(this, screenList);
        adapterEducation = new MyspinnerAdapter_01(this, list_education);
        // 获取缓存数据
		if (!"".equals(CacheData.getInstance().getCountry()) && CacheData.getInstance().getCountry() != null) {
			list_country.add(new HashMapItem<String, Integer>("全部", 0));
			final CountryListGetData data = GsonTool.fromJson(CacheData.getInstance().getCountry(), CountryListGetData.class);
			List<CountryData> countryList = data.getDatas();
			for (int i = 0, size = countryList.size(); i < size; i++) {
				CountryData data1 = countryList.get(i);
				list_country.add(new HashMapItem<String, Integer>(data1.getCountryCname(), (int) data1.getCountryId()));
			}
			adapterCountry.notifyDataSetChanged();
		} else {
			mCountryListRequester.request();
		}
        
		if (!"".equals(CacheData.getInstance().getDirection()) && CacheData.getInstance().getDirection() != null) {
			list_direction.add(new HashMapItem<String, Integer>("全部", 0));
			final DrctList data = GsonTool.fromJson(CacheData.getInstance().getDirection(), DrctList.class);
			List<DrctItem> countryList = data.getDatas();
			for (int i = 0, size = countryList.size(); i < size; i++) {
				DrctItem data1 = countryList.get(i);
				list_direction.add(new HashMapItem<String, Integer>(data1.getDirectionCname(), (int) data1.getId()));
			}
			adapterdirection.notifyDataSetChanged();
		} else {
			// The category selects the direction-list call and must be set before request().
			professionalRequester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_DIRECTION);
			professionalRequester.request();
		}
        
        
        
        
        // 获取学历
        if (!"".equals(CacheData.getInstance().getEducation()) && CacheData.getInstance().getEducation() != null) {
            final DegreeList data = GsonTool.fromJson(CacheData.getInstance().getEducation(), DegreeList.class);
            Iterator<DegreeItem> it = data.getDatas().iterator();
            list_education.add(new HashMapItem<String, Integer>("全部", 0));
            while (it.hasNext()) {
                DegreeItem degree = it.next();
                list_education.add(new HashMapItem<String, Integer>(degree.getDegreeCname(), Integer.parseInt(degree.getId() + "")));
            }
            adapterEducation.notifyDataSetChanged();
        } else {
            degreeHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_DEGREE);
            degreeHandler.request();
        }
        
        // Created before sendRequest and the listeners write into it; isSearch and chooseId are
        // read from the launching intent's extras.
        request_filter = new HashMap<String, Integer>();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        isSearch = bundle.getString("isSearch");
        chooseId = bundle.getInt("chooseId");
	}
    
    /**
     * Writes all five filter keys, then setMyRequestData passes the map and category and resets
     * mRefleshDirec to "0". Passing -1 for conversationId and recomedData starts from the newest
     * results, the same values used on pull-down refresh.
     */
    private void setConditionData(int countryId,int directionId,int majorId,int degreeId,int conversationId,int recomedData){
   		request_filter.put("countryId", countryId);
   		// 方向ID
   		request_filter.put("directionId", directionId);
   		// 专业ID
   		request_filter.put("majorId", majorId);
   		request_filter.put("degreeId", degreeId);
   		request_filter.put("conversationId",conversationId);
   		setMyRequestData();
   		reqTopicHandler.setLastRecommendDate(recomedData);
   	}
    @Override
    protected void sendRequest() {
        super.sendRequest();
        // Search mode: all filters are 0 and only the typed text narrows the result. It is
        // percent-encoded as UTF-8, e.g. "a b" is sent as "a+b", and an empty text clears any
        // earlier name.
        if ("yes".equals(isSearch)) {
        	String str = getIntent().getExtras().getString("edit");
        	if (!TextUtils.isEmpty(str)) {
				try {
					reqTopicHandler.setName(URLEncoder.encode(str, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				setConditionData(0, 0, 0, 0, -1, -1);
				//默认从最新时间开始搜索
				reqTopicHandler.request();
			} else {
				reqTopicHandler.setName("");
				setConditionData(0, 0, 0, 0, -1, -1);
				reqTopicHandler.request();
			}
        } else {
        	//获取传入的筛选条件
        	ChooseCondition conditionBean = (ChooseCondition) getIntent().getSerializableExtra("condition");
        	if (conditionBean!=null) {
        		setConditionData(conditionBean.getCountryId(), conditionBean.getDirectionId(), 0, conditionBean.getDegreeId(), -1, -1);
        		reqTopicHandler.request();
        		if (!TextUtils.isEmpty(conditionBean.getCountryName())) {
					tv_menu_country.setText(conditionBean.getCountryName());
				}
        		if (!TextUtils.isEmpty(conditionBean.getDirectionName())) {
        			tv_menu_diection.setText(conditionBean.getDirectionName());
				}
        		if (!TextUtils.isEmpty(conditionBean.getDegreeName())) {
        			tv_menu_education.setText(conditionBean.getDegreeName());
				}
			}
		}
    }
    
    @Override
    protected void initWidget() {
        super.initWidget();
        // mTopBarRL and screenresult_head refer to the same view; mTopBarRL anchors the error
        // popup.
        mTopBarRL = (RelativeLayout) findViewById(R.id.screenresult_head);
        pp_view=findViewById(R.id.pp_view);
        mPv = (AbPullToRefreshView) findViewById(R.id.pv);
        myListView = (ListView) findViewById(R.id.listView01);
        // myadAdapter comes from initData, which must already have run.
        myListView.setAdapter(myadAdapter);
        tv_menu_country = (TextView) findViewById(R.id.tv_menu_country);
        tv_menu_education = (TextView) findViewById(R.id.tv_menu_education);
        tv_menu_diection= (TextView) findViewById(R.id.tv_menu_diection);
        listview_menu_country = (ImageView) findViewById(R.id.listview_menu_country);
        listview_menu_professional = (ImageView) findViewById(R.id.listview_menu_professional);
        listview_menu_education = (ImageView) findViewById(R.id.listview_menu_education);
        country_ranking = (RelativeLayout) findViewById(R.id.country_ranking);
        professional_record = (RelativeLayout) findViewById(R.id.professional_record);
        education_record = (RelativeLayout) findViewById(R.id.education_record);
        screenresult_head=(RelativeLayout) findViewById(R.id.screenresult_head);
        screenresult_head.setVisibility(View.VISIBLE);
    }
    
	/**
	 * Builds a new full-width popup for the country or degree list each time it is opened,
	 * replacing the popupWindow and layout fields. An item click is routed by comparing the
	 * adapter to adapterCountry; any other adapter is treated as the degree list.
	 */
	public void MySpinner(View v, final MyspinnerAdapter_01 adapter) {

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）

		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_filter_lv, null);
		downlistview = (ListView) layout.findViewById(R.id.listView01);
		layout.setVerticalScrollBarEnabled(false);

		downlistview.setAdapter(adapter);

		popupWindow = new PopupWindow(v);

		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 背景不能为空，不设置背景点击外面无法消失
		ColorDrawable dw = new ColorDrawable(-5000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(v, 0, 0);// 显示的位置为:这个v之下的x,y处
		//对话框关闭监听器
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Both the country and degree arrows are reset, since this popup serves either
				// list.
				pp_view.setVisibility(View.GONE);
				listview_menu_country.setImageResource(R.drawable.sxjg_ic_xiala_i);
				listview_menu_education.setImageResource(R.drawable.sxjg_ic_xiala_i);
			}
		});
		downlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listview_menu_country.setImageResource(R.drawable.sxjg_ic_xiala_i);
				List<HashMapItem<String, Integer>> list = new ArrayList<HashMapItem<String, Integer>>();

				// Writes the chosen id into countryId or degreeId and resets the paging cursor to
				// -1 so results restart from the newest; setMyRequestData makes the answer replace
				// the list. Picking position 0 sends id 0 for "全部".
				if (adapter.equals(adapterCountry)) {
					list = list_country;
					tv_menu_country.setText(list.get(position).getKey());
					//国家设定
					
					request_filter.put("countryId", list_country.get(position).getValue());
					request_filter.put("conversationId",-1);
					setMyRequestData();
	                reqTopicHandler.setLastRecommendDate(-1);
					reqTopicHandler.request();
				} else {
					list = list_education;
					tv_menu_education.setText(list.get(position).getKey());
					//学历设定
					request_filter.put("degreeId", list_education.get(position).getValue());	
					request_filter.put("conversationId",-1);
					setMyRequestData();
	                reqTopicHandler.setLastRecommendDate(-1);
					reqTopicHandler.request();
				}

				popupWindow.dismiss();
			}
		});
	}
	/**
	 * 用于三级专业
	 * **/
	public void MySpinnerDirection(View v,int i) {

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）

		layout = LayoutInflater.from(this).inflate(R.layout.direction_pop_filter_lv, null);
		directionListview=(ListView) layout.findViewById(R.id.direction_listview);
		ListView professionalListView=(ListView) layout.findViewById(R.id.professional_listview);
		professionalListView.setAdapter(adapterProfessional);
		
		layout.setVerticalScrollBarEnabled(false);
		directionListview.setAdapter(adapterdirection);
		
		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 背景不能为空，不设置背景点击外面无法消失
		ColorDrawable dw = new ColorDrawable(-5000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(v, 0, 0);// 显示的位置为:这个v之下的x,y处
		
		//对话框关闭监听器
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				pp_view.setVisibility(View.GONE);
				listview_menu_professional.setImageResource(R.drawable.sxjg_ic_xiala_i);
			}
		});
		
		if(i==0){
			adapterdirection.setSelectItem(i);
			adapterdirection.notifyDataSetChanged();
			list_professional.clear();
			list_professional.add(new HashMapItem<String, Integer>("全部", 0));
			adapterProfessional.notifyDataSetChanged();
		}else{
			adapterdirection.setSelectItem(i);
			adapterdirection.notifyDataSetChanged();
			// On a cache miss, requestSubMajors fills the right pane later, and only if directId
			// still matches.
			if(directId!=0){
				if(subMajorMap.get(directId)!=null){
					list_professional.clear();
					list_professional.add(new HashMapItem<String, Integer>("全部", 0));
					for(int j=0;j<subMajorMap.get(directId).getDatas().size();j++){
						list_professional.add(new HashMapItem<String, Integer>(subMajorMap.get(directId).getDatas().get(j).getMajorCname(), subMajorMap.get(directId).getDatas().get(j).getId()));
					}
					adapterProfessional.notifyDataSetChanged();
				}else{
					requestSubMajors(directId);
				}
			}
		}
		
		directionListview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Clicking a direction sends no topic request and keeps the popup open. It
					// resets majorId to 0, shows the direction name and reloads the right pane;
					// the request waits for a sub-major click.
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
								list_professional.add(new HashMapItem<String, Integer>(subMajorMap.get(directId).getDatas().get(j).getMajorCname(), subMajorMap.get(directId).getDatas().get(j).getId()));
							}
							adapterProfessional.notifyDataSetChanged();
						}else{
							requestSubMajors((list_direction.get(position)).getValue());
						}
						// directionId is written only here, as the clicked id, or as 0 for "全部" in
						// the branch below.
						request_filter.put("directionId", list_direction.get(position).getValue());
					}else{
						list_professional.clear();
						list_professional.add(new HashMapItem<String, Integer>("全部", 0));
						adapterProfessional.notifyDataSetChanged();
						request_filter.put("directionId", 0);
					}
			}
		});
		
		// Choosing a sub-major closes the popup, replaces the label with the major name and sends
		// a fresh first-page request. Picking "全部" here sends majorId 0 with the direction still
		// set.
		professionalListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listview_menu_professional.setImageResource(R.drawable.sxjg_ic_xiala_i);
				tv_menu_diection.setText(list_professional.get(position).getKey());
				popupWindow.dismiss();
				//专业设定
				request_filter.put("majorId", list_professional.get(position).getValue());			
				request_filter.put("conversationId",-1);
				setMyRequestData();
                reqTopicHandler.setLastRecommendDate(-1);
				reqTopicHandler.request();
				
			}
		});
	}
    @Override
    protected void setListener() {
        super.setListener();
        mPv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
            	// Pull-down restarts from the newest results with the current filters;
            	// setMyRequestData also sets mode "0".
            	mRefleshDirec = "0";
    			request_filter.put("conversationId", -1);
    			setMyRequestData();
                reqTopicHandler.setLastRecommendDate(-1);
                reqTopicHandler.request(false);
            }
        });
        mPv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
            	// The paging cursor is taken from the last shown item's recommendDate and
            	// conversationId; with an empty list it falls back to -1, the same as a refresh.
            	if (screenList != null && !screenList.isEmpty()) {
					reqTopicHandler.setLastRecommendDate(screenList.get(screenList.size() - 1).getRecommendDate());
					request_filter.put("conversationId",(int) screenList.get(screenList.size() - 1).getConversationId());
				} else {
					reqTopicHandler.setLastRecommendDate(-1);
					request_filter.put("conversationId",-1);
				}
            	setMyRequestData();
            	// Must come after setMyRequestData, which resets the mode to "0"; in the other
            	// order the next page would replace the list instead of being appended.
            	mRefleshDirec = "1";
                reqTopicHandler.request(false);

            }
        });
        // 列表点击监听事件
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, // 事件包含的父路由
					View view, // 被点击的item
					int position, // 当前项
					long id // 当前项的ID
					) {
				long conversationId = screenList.get(position).getConversationId();
				Intent intent = new Intent();
				// Type 0 opens CoursesActivityNew and type 1 opens TopicActivity, both with the
				// item's conversationId; any other type does nothing.
				switch(screenList.get(position).getType()){
				case 0://资料
					intent.setClass(TopicFilterActivityNew.this, CoursesActivityNew.class);
					intent.putExtra("conversationId",conversationId);
					startActivity(intent);
					break;
				case 1://话题
					intent.setClass(TopicFilterActivityNew.this, TopicActivity.class);
					intent.putExtra("conversationId",conversationId);
					startActivity(intent);
					break;
				}
			}
		});
		// 国家下拉列表点击监听事件
        country_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Shows the pressed arrow before opening; the popup's dismiss listener sets it
            	// back.
            	listview_menu_country.setImageResource(R.drawable.sxjg_ic_xiala_pressed);
                MySpinner(v, adapterCountry);
            }
        });

        // 三级专业下拉列表点击监听事件
        professional_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listview_menu_professional.setImageResource(R.drawable.sxjg_ic_xiala_pressed);
				// Passes the current directId so the popup reopens on the last chosen direction
				// and its sub-majors.
				MySpinnerDirection(v, directId);
			}
		});

        // 学历下拉列表点击监听事件
        education_record.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	listview_menu_education.setImageResource(R.drawable.sxjg_ic_xiala_pressed);
                MySpinner(v, adapterEducation);
            }
        });
        
        findViewById(R.id.screenresult_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    
    /**
     * Every request path calls this, so each request starts in replace mode unless the caller sets
     * mRefleshDirec afterwards, as the footer load does.
     */
    protected void setMyRequestData() { 		
		mRefleshDirec = "0";	
		reqTopicHandler.setRequest_filter(request_filter);
		reqTopicHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_TOPIC_SEARCH);
	}
    
    @Override
    public void click() {
        // Reloads the first page with the current filters, the same steps a filter change takes.
        setMyRequestData();
        reqTopicHandler.setLastRecommendDate(-1);
        reqTopicHandler.request();
    }
    
    @Override 
    protected void onResume() {
        super.onResume();
        // Page tracking for analytics, paired with onPageEnd and onPause in onPause under the same
        // class name.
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
        // A popup still showing when the activity is destroyed would outlive its window, so it is
        // closed first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
