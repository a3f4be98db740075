/*
 * Shows a list of topics filtered by country, study direction with its majors, and degree, with
 * each filter picked from a drop-down popup under the top bar. The option lists come from JSON
 * cached in CacheData or, when that is empty, from network handlers, and each list feeds its own
 * adapter. All filter choices go into the shared request_filter map, which setMyRequestData hands
 * to reqDynamicHandler before each search request. Pull-down refresh reloads the list, and pulling
 * up at the footer pages on from the last shown topic's id. mRefleshDirec tells updateView whether
 * the answer replaces or extends screenList.
 */
package com.cyrerex.supr.ui.home.topic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.cyrerex.supr.pojo.DynamicDetailList;
import com.cyrerex.supr.pojo.RefreshPojo;
import com.cyrerex.supr.pojo.SubMajorItem;
import com.cyrerex.supr.pojo.SubMajorList;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.requestHandlers.CountryListReqHandler;
import com.cyrerex.supr.requestHandlers.MajorReqHandler;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyspinnerAdapter_01;
import com.cyrerex.supr.ui.helper.MyspinnerDirectionAdapter;
import com.cyrerex.supr.ui.home.dynamic.SeniorDynamicListAdapter;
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

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class DynamicFilterActivity extends BaseActivity {
    private TextView tv_menu_country, tv_menu_education, tv_menu_diection;
    private PopupWindow popupWindow;
    private ListView downlistview, myListView, directionListview;
    private MyspinnerAdapter_01 adapterCountry, adapterEducation, adapterProfessional;
    private MyspinnerDirectionAdapter adapterdirection;
    private RelativeLayout mTopBarRL, country_ranking, education_record, professional_record, screenresult_head;
    private View pp_view;
    private View layout;
    private ImageView listview_menu_country, listview_menu_professional, listview_menu_education;
    /**
     * Option lists for the menus: each entry pairs a display label (key) with its id (value), and
     * the first entry added always has value 0.
     */
    private List<HashMapItem<String, Integer>> list_country, list_professional, list_direction, list_education;
    private List<TopicItemJson> screenList;
    private SeniorDynamicListAdapter myadAdapter;
    /**
     * Filter sent with each search, under the keys countryId, directionId, majorId, degreeId and
     * topicId; topicId is -1 for a fresh list or the last shown topic's id when paging.
     */
    private Map<String, Integer> request_filter;
    /**
     * "0" makes updateView replace screenList and "1" makes it append; setMyRequestData resets it
     * to "0".
     */
    private String mRefleshDirec = "0";
    private AbPullToRefreshView mPv;
    private long country, direction, education;
    /**
     * Majors already fetched, keyed by direction id, so reopening a direction does not fetch them
     * again.
     */
    private Map<Integer, SubMajorList> subMajorMap;
    /**
     * Id of the direction chosen in the direction popup; 0 is the leading entry and has no majors.
     */
    private int directId = 0;
    private String isSearch;

    /**
     * Fills list_country from the network, used only when initData finds no cached country JSON;
     * it appends without clearing the list.
     */
    private CountryListReqHandler<CountryListGetData> mCountryListRequester = new CountryListReqHandler<CountryListGetData>() {
        @Override
        protected void onSuccess(CountryListGetData data) {
            if (data.getCode() == 0) {
                // The value-0 entry goes first so that position 0 in the popup maps to id 0.
                list_country.add(new HashMapItem<String, Integer>("全部", 0));
                List<CountryData> countryList = data.getDatas();
                for (int i = 0; i < countryList.size(); i++) {
                    CountryData countryData = countryList.get(i);
                    // The country id is a long and is narrowed to int here, because the menu
                    // entries and request_filter hold Integer values.
                    list_country.add(new HashMapItem<String, Integer>(countryData.getCountryCname(), (int) countryData
                            .getCountryId()));
                }
                adapterCountry.notifyDataSetChanged();
            } else {
                ToastUtil.toastShort(DynamicFilterActivity.this, getResources().getString(R.string.data_error_str));
            }
        }

        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(DynamicFilterActivity.this, getResources().getString(R.string.net_error_str));
        }
    };

    /**
     * Fills list_direction from the network when no cached direction JSON exists; initData sets
     * the GET_DIRECTION category before calling request().
     */
    private UserReqHandler<DrctList> professionalRequester = new UserReqHandler<DrctList>() {
        @Override
        protected void onSuccess(DrctList data) {
            if (data.getCode() == 0) {
                list_direction.add(new HashMapItem<String, Integer>("全部", 0));
                List<DrctItem> directionList = data.getDatas();
                for (int i = 0; i < directionList.size(); i++) {
                    DrctItem drctItem = directionList.get(i);
                    list_direction.add(new HashMapItem<String, Integer>(drctItem.getDirectionCname(), (int) drctItem
                            .getId()));
                }
                adapterdirection.notifyDataSetChanged();
            } else {
                ToastUtil.toastShort(DynamicFilterActivity.this, getResources().getString(R.string.data_error_str));
            }
        }

        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(DynamicFilterActivity.this, getResources().getString(R.string.net_error_str));
        }
    };

    // One handler per request, so each answer is matched with the direction it was asked for,
    // whatever order the answers arrive in.
    private void requestSubMajors(final int reqDirectId) {
        // reqDirectId is captured by this handler, so a late answer is checked against the
        // direction selected now, not the one selected when it was sent.
        MajorReqHandler<SubMajorList> reqhandler = new MajorReqHandler<SubMajorList>() {
            protected void onSuccess(SubMajorList data) {
                if (data.getCode() == 0) {
                    // Caches the list under the direction it was requested for. Direction 0 is
                    // never cached.
                    if (reqDirectId != 0) {
                        subMajorMap.put(reqDirectId, data);
                    }
                    // A response for a direction that is no longer selected is only cached.
                    if (reqDirectId != directId) {
                        return;
                    }
                    // Clearing first keeps majors from a previously selected direction out of the
                    // list.
                    list_professional.clear();
                    list_professional.add(new HashMapItem<String, Integer>("全部", 0));
                    List<SubMajorItem> majorList = data.getDatas();
                    for (int i = 0; i < majorList.size(); i++) {
                        SubMajorItem subMajorItem = majorList.get(i);
                        list_professional.add(new HashMapItem<String, Integer>(subMajorItem.getMajorCname(), subMajorItem
                                .getId()));
                    }
                    adapterProfessional.notifyDataSetChanged();
                } else {
                    ToastUtil.toastShort(DynamicFilterActivity.this, getString(R.string.data_error_str));
                }
            }

            @Override
            protected void onFailure(int errorCode) {
                ToastUtil.toastShort(DynamicFilterActivity.this, getString(R.string.net_error_str));
            }
        };
        // Category and direction id must both be set before request(), because they choose which
        // list is fetched.
        reqhandler.setReqCategory(MajorReqHandler.REQ_CATEGORY.LIST);
        reqhandler.setDirectionId(reqDirectId);
        reqhandler.request();
    }

    /**
     * Fills list_education from the network when no cached degree JSON exists; each degree id is
     * turned into an int through its string form.
     */
    private UserInfoReqHandler<DegreeList> degreeHandler = new UserInfoReqHandler<DegreeList>() {
        protected void onSuccess(DegreeList data) {
            if (data.getCode() == 0) {
                Iterator<DegreeItem> it = data.getDatas().iterator();
                list_education.add(new HashMapItem<String, Integer>("全部", 0));
                while (it.hasNext()) {
                    DegreeItem degree = it.next();
                    list_education.add(new HashMapItem<String, Integer>(degree.getDegreeCname(), Integer.parseInt(""
                            + degree.getId())));
                }
                adapterEducation.notifyDataSetChanged();
            } else {
                ToastUtil.toastShort(DynamicFilterActivity.this, getResources().getString(R.string.data_error_str));
            }
        }

        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(DynamicFilterActivity.this, getResources().getString(R.string.net_error_str));
        }
    };
    /**
     * Runs every topic search; on a non-zero code it only shows a toast and leaves the list as it
     * is.
     */
    private UserInfoReqHandler<DynamicDetailList> reqDynamicHandler = new UserInfoReqHandler<DynamicDetailList>() {
        protected void onSuccess(DynamicDetailList data) {
            // Counts answered requests; onFailure reads this count to decide whether to open pop.
            requestTime++;
            if (data.getCode() == 0) {
                // A successful answer closes pop if it is open, so it does not stay on top of
                // fresh results.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                updateView(data);
            } else {
                ToastUtil.toastShort(DynamicFilterActivity.this, getResources().getString(R.string.data_error_str));
            }
        }

        // Shows the network error and opens pop over the top bar only when it is not already
        // showing and the count after this increment is 1 or less.
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(DynamicFilterActivity.this, getResources().getString(R.string.net_error_str));
            requestTime++;
            if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
                showPopWindow(mTopBarRL);
            }
        }

        // Stops whichever pull-to-refresh indicator, header or footer, is still running, so the
        // view can take the next pull.
        protected void finish() {
            super.finish();
            if (mPv.isRefreshing()) {
                mPv.onHeaderRefreshFinish();
            }
            if (mPv.isLoading()) {
                mPv.onFooterLoadFinish();
            }
        }
    };

    /**
     * Applies a search result to the list and footer. For example, in replace mode with 7 items
     * the footer is marked as having no more data and hidden, screenList becomes those 7 items,
     * and the list scrolls to the top.
     */
    private void updateView(DynamicDetailList data) {
        mPv.setVisibility(View.VISIBLE);
        // A replace answer with fewer than 10 items is treated as the whole result, so the footer
        // is hidden; otherwise the footer stays available for paging.
        if ("0".equals(mRefleshDirec) && (data.getDatas().size() < 10)) {
            mPv.setLoadNoMoreData();
            mPv.setLoadGone();
        } else {
            mPv.setLoading();
            mPv.setLoadVisible();
        }
        // An empty page in append mode means paging reached the end: the user gets a toast, the
        // footer is hidden, and screenList is left unchanged.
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

    /**
     * Layout for the filter result screen; the ids looked up in initWidget must exist in it.
     */
    protected void setRootView() {
        setContentView(R.layout.dynamic_screen_result_page_new);
    }

    /**
     * Creates the option lists and their adapters before any data arrives, so later fills only
     * need notifyDataSetChanged on the same list objects.
     */
    protected void initData() {
        super.initData();
        subMajorMap = new HashMap<Integer, SubMajorList>();
        list_country = new ArrayList<HashMapItem<String, Integer>>();
        list_education = new ArrayList<HashMapItem<String, Integer>>();
        list_direction = new ArrayList<HashMapItem<String, Integer>>();
        list_professional = new ArrayList<HashMapItem<String, Integer>>();

        // Every option adapter wraps the list object created above; replacing a list field instead
        // of clearing and filling it would leave its adapter on the old list.
        adapterCountry = new MyspinnerAdapter_01(this, list_country);
        adapterProfessional = new MyspinnerAdapter_01(this, list_professional);
        adapterdirection = new MyspinnerDirectionAdapter(this, list_direction);
        screenList = new ArrayList<TopicItemJson>();
        myadAdapter = new SeniorDynamicListAdapter(DynamicFilterActivity.this, screenList, 4);
        adapterEducation = new MyspinnerAdapter_01(this, list_education);
        // A non-empty cached country JSON is parsed in place; otherwise mCountryListRequester
        // fetches the same list asynchronously.
        if (!"".equals(CacheData.getInstance().getCountry()) && CacheData.getInstance().getCountry() != null) {
            list_country.add(new HashMapItem<String, Integer>("全部", 0));
            CountryListGetData data = GsonTool.fromJson(CacheData.getInstance().getCountry(), CountryListGetData.class);
            List<CountryData> countryList = data.getDatas();
            for (int i = 0; i < countryList.size(); i++) {
                CountryData countryData = countryList.get(i);
                list_country.add(new HashMapItem<String, Integer>(countryData.getCountryCname(), (int) countryData
                        .getCountryId()));
            }
            adapterCountry.notifyDataSetChanged();
        } else {
            mCountryListRequester.request();
        }
        // Same cache-or-fetch choice for directions, building the same value-0-first list shape as
        // professionalRequester.
        if (!"".equals(CacheData.getInstance().getDirection()) && CacheData.getInstance().getDirection() != null) {
            list_direction.add(new HashMapItem<String, Integer>("全部", 0));
            DrctList data = GsonTool.fromJson(CacheData.getInstance().getDirection(), DrctList.class);
            List<DrctItem> directionList = data.getDatas();
            for (int i = 0; i < directionList.size(); i++) {
                DrctItem drctItem = directionList.get(i);
                list_direction.add(new HashMapItem<String, Integer>(drctItem.getDirectionCname(), (int) drctItem
                        .getId()));
            }
            adapterdirection.notifyDataSetChanged();
        } else {
            professionalRequester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_DIRECTION);
            professionalRequester.request();
        }
        // Same cache-or-fetch choice for degrees; the parsing matches degreeHandler.onSuccess.
        if (!"".equals(CacheData.getInstance().getEducation()) && CacheData.getInstance().getEducation() != null) {
            DegreeList data = GsonTool.fromJson(CacheData.getInstance().getEducation(), DegreeList.class);
            Iterator<DegreeItem> it = data.getDatas().iterator();
            list_education.add(new HashMapItem<String, Integer>("全部", 0));
            while (it.hasNext()) {
                DegreeItem degree = it.next();
                list_education.add(new HashMapItem<String, Integer>(degree.getDegreeCname(), Integer.parseInt(""
                        + degree.getId())));
            }
            adapterEducation.notifyDataSetChanged();
        } else {
            degreeHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_DEGREE);
            degreeHandler.request();
        }
        // Created here so sendRequest and the menu listeners always have a map to write into.
        request_filter = new HashMap<String, Integer>();
        Intent intent = getIntent();
        // A value of "yes" makes sendRequest run a keyword search; any other value, including
        // null, uses the condition object from the intent.
        isSearch = intent.getExtras().getString("isSearch");
    }

    /**
     * Issues the first search. In keyword mode the text from the edit extra is URL-encoded as
     * UTF-8, or sent empty when absent, and every filter id is 0. Otherwise the ids, tags and
     * topic types come from the condition object, and no request is sent when that object is
     * missing.
     */
    protected void sendRequest() {
        if ("yes".equals(isSearch)) {
            String edit = getIntent().getExtras().getString("edit");
            if (edit != null) {
                try {
                    reqDynamicHandler.setName(URLEncoder.encode(edit, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                reqDynamicHandler.setName("");
            }
            setConditionData(0, 0, 0, 0, -1);
            reqDynamicHandler.request();
        } else {
            ChooseCondition conditionBean = (ChooseCondition) getIntent().getSerializableExtra("condition");
            if (conditionBean != null) {
                // majorId is always 0 here, because the condition object has no major; topicId -1
                // asks for a fresh list.
                setConditionData(conditionBean.getCountryId(), conditionBean.getDirectionId(), 0,
                        conditionBean.getDegreeId(), -1);
                reqDynamicHandler.setTagIds(conditionBean.getTagStr());
                reqDynamicHandler.setTopicTypes(conditionBean.getTopicTypes());
                reqDynamicHandler.request();
                // Labels change only for names that are present, so empty names keep the menus'
                // default text.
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

    /**
     * Writes all five filter keys at once, so no value from an earlier selection survives, and
     * then configures the handler.
     */
    private void setConditionData(int countryId, int directionId, int majorId, int degreeId, int topicId) {
        request_filter.put("countryId", countryId);
        request_filter.put("directionId", directionId);
        request_filter.put("majorId", majorId);
        request_filter.put("degreeId", degreeId);
        request_filter.put("topicId", topicId);

        setMyRequestData();
    }

    /**
     * Sends the search again with the current filter, for example after the filter was changed
     * from outside.
     */
    public void click() {
        setMyRequestData();
        reqDynamicHandler.request();
    }

    protected void initWidget() {
        super.initWidget();
        TextView headText = (TextView) findViewById(R.id.head_text);
        headText.setText(getString(R.string.strategy));
        mTopBarRL = (RelativeLayout) findViewById(R.id.screenresult_head);
        pp_view = findViewById(R.id.pp_view);
        mPv = (AbPullToRefreshView) findViewById(R.id.pv);
        // Pull-down refresh: replace mode and topicId -1, so the answer replaces the whole list.
        mPv.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                mRefleshDirec = "0";
                request_filter.put("topicId", -1);
                setMyRequestData();
                // Uses request(false) like footer paging, while menu selections call request()
                // with no argument.
                reqDynamicHandler.request(false);
            }
        });
        // Footer paging uses the last shown topic's id as the cursor. For example, if the last
        // item has topicId 512, the request carries topicId 512 and the answer is appended. With
        // an empty list, topicId keeps its previous value.
        mPv.setOnFooterLoadListener(new OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                if (screenList != null && !screenList.isEmpty()) {
                    request_filter.put("topicId",
                            (int) screenList.get(screenList.size() - 1).getTopicId());
                }
                setMyRequestData();
                // Must come after setMyRequestData, which resets mRefleshDirec to "0"; in the
                // other order the page would replace the list.
                mRefleshDirec = "1";
                reqDynamicHandler.request(false);
            }
        });
        myListView = (ListView) findViewById(R.id.listView01);
        myListView.setAdapter(myadAdapter);
        tv_menu_country = (TextView) findViewById(R.id.tv_menu_country);
        tv_menu_education = (TextView) findViewById(R.id.tv_menu_education);
        tv_menu_diection = (TextView) findViewById(R.id.tv_menu_diection);
        listview_menu_country = (ImageView) findViewById(R.id.listview_menu_country);
        listview_menu_professional = (ImageView) findViewById(R.id.listview_menu_professional);
        listview_menu_education = (ImageView) findViewById(R.id.listview_menu_education);
        country_ranking = (RelativeLayout) findViewById(R.id.country_ranking);
        // Shows the pressed arrow and opens the single-list popup with country options; the
        // popup's dismiss listener resets the arrow.
        country_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listview_menu_country.setImageResource(R.drawable.sxjg_ic_xiala_pressed);
                MySpinner(v, adapterCountry);
            }
        });
        professional_record = (RelativeLayout) findViewById(R.id.professional_record);
        // Passes the current directId so the popup reopens with the last chosen direction
        // highlighted and its majors listed.
        professional_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listview_menu_professional.setImageResource(R.drawable.sxjg_ic_xiala_pressed);
                MySpinnerDirection(v, directId);
            }
        });

        education_record = (RelativeLayout) findViewById(R.id.education_record);
        education_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listview_menu_education.setImageResource(R.drawable.sxjg_ic_xiala_pressed);
                MySpinner(v, adapterEducation);
            }
        });
        screenresult_head = (RelativeLayout) findViewById(R.id.screenresult_head);
        screenresult_head.setVisibility(View.VISIBLE);
        // The back control in the head bar closes the activity.
        findViewById(R.id.screenresult_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens a single-list popup as wide as the screen and full height, dropped below the tapped
     * row. Because the popup is stored in popupWindow, onDestroy can close it. The adapter passed
     * in decides which filter a tap changes.
     */
    public void MySpinner(View v, final MyspinnerAdapter_01 adapter) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        layout = LayoutInflater.from(this).inflate(R.layout.pop_filter_lv, null);
        downlistview = (ListView) layout.findViewById(R.id.listView01);
        layout.setVerticalScrollBarEnabled(false);
        downlistview.setAdapter(adapter);

        popupWindow = new PopupWindow(v);
        popupWindow.setWidth(width);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0xffffec78);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(layout);
        popupWindow.showAsDropDown(v, 0, 0);
        // 设置pupwindow消失，发生的事件。
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for both country and education popups, so both arrows are reset whichever
                // one was opened.
                pp_view.setVisibility(View.GONE);
                listview_menu_country.setImageResource(R.drawable.sxjg_ic_xiala_i);
                listview_menu_education.setImageResource(R.drawable.sxjg_ic_xiala_i);
            }
        });

        downlistview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listview_menu_country.setImageResource(R.drawable.sxjg_ic_xiala_i);

                List<HashMapItem<String, Integer>> list = new ArrayList<HashMapItem<String, Integer>>();
                // Matches the adapter by identity with adapterCountry; any other adapter is
                // treated as the education menu.
                if (adapter.equals(adapterCountry)) {
                    list = list_country;
                    tv_menu_country.setText(list.get(position).getKey());
                    request_filter.put("countryId", list_country.get(position).getValue());
                    // A new country or degree starts from the newest topics, so the paging cursor
                    // is reset to -1 before the search.
                    request_filter.put("topicId", -1);
                    setMyRequestData();
                    reqDynamicHandler.request();
                } else {
                    list = list_education;
                    tv_menu_education.setText(list.get(position).getKey());
                    request_filter.put("degreeId", list_education.get(position).getValue());
                    request_filter.put("topicId", -1);
                    setMyRequestData();
                    reqDynamicHandler.request();
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Opens a two-level popup: directions on one list and the chosen direction's majors on the
     * other. Picking a direction only updates the majors list and the filter; a search is sent
     * only when a major is picked. directionId is the direction that was chosen when the popup
     * opened.
     */
    public void MySpinnerDirection(View v, final int directionId) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        layout = LayoutInflater.from(this).inflate(R.layout.direction_pop_filter_lv, null);
        directionListview = (ListView) layout.findViewById(R.id.direction_listview);
        ListView professionalListView = (ListView) layout.findViewById(R.id.professional_listview);
        professionalListView.setAdapter(adapterProfessional);
        layout.setVerticalScrollBarEnabled(false);
        directionListview.setAdapter(adapterdirection);

        popupWindow = new PopupWindow(v);
        popupWindow.setWidth(width);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0xffffec78);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(layout);
        popupWindow.showAsDropDown(v, 0, 0);
        // 设置pupwindow消失，发生的事件。
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                pp_view.setVisibility(View.GONE);
                listview_menu_professional.setImageResource(R.drawable.sxjg_ic_xiala_i);
            }
        });
        // 一级列表默认第一个
        if (directionId == 0) {
            // With no direction chosen, the majors list holds only its value-0 entry.
            adapterdirection.setSelectItem(directionId);
            adapterdirection.notifyDataSetChanged();
            list_professional.clear();
            list_professional.add(new HashMapItem<String, Integer>("全部", 0));
            adapterProfessional.notifyDataSetChanged();
        } else {
            adapterdirection.setSelectItem(directionId);
            adapterdirection.notifyDataSetChanged();
            // 二级列表状态
            if (directId != 0) {
                // Majors come from subMajorMap if this direction was fetched before; otherwise
                // requestSubMajors fills the list when its answer arrives.
                if (subMajorMap.get(directId) != null) {
                    list_professional.clear();
                    list_professional.add(new HashMapItem<String, Integer>("全部", 0));
                    for (int j = 0; j < subMajorMap.get(directId).getDatas().size(); j++) {
                        list_professional.add(new HashMapItem<String, Integer>(subMajorMap.get(directId).getDatas()
                                .get(j).getMajorCname(), subMajorMap.get(directId).getDatas().get(j).getId()));
                    }
                    adapterProfessional.notifyDataSetChanged();
                } else {
                    requestSubMajors(directId);
                }
            }
        }

        // Choosing a direction resets majorId to 0, so a major from another direction is never
        // sent; the popup stays open for picking a major.
        directionListview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                directId = list_direction.get(position).getValue();
                request_filter.put("majorId", 0);
                tv_menu_diection.setText(list_direction.get(position).getKey());
                adapterdirection.setSelectItem(directId);
                adapterdirection.notifyDataSetChanged();
                // Direction 0 has no majors to fetch, so its branch just shows the value-0 entry
                // and clears directionId in the filter.
                if (directId != 0) {
                    // Majors for a direction come from subMajorMap when they were fetched before.
                    // Otherwise requestSubMajors fetches them, caches the result and fills
                    // list_professional if the direction is still selected.
                    if (subMajorMap.get(directId) != null) {
                        list_professional.clear();
                        list_professional.add(new HashMapItem<String, Integer>("全部", 0));
                        for (int j = 0; j < subMajorMap.get(directId).getDatas().size(); j++) {
                            list_professional.add(new HashMapItem<String, Integer>(subMajorMap.get(directId).getDatas()
                                    .get(j).getMajorCname(), subMajorMap.get(directId).getDatas().get(j).getId()));
                        }
                        adapterProfessional.notifyDataSetChanged();
                    } else {
                        requestSubMajors(directId);
                    }
                    request_filter.put("directionId", list_direction.get(position).getValue());
                } else {
                    list_professional.clear();
                    list_professional.add(new HashMapItem<String, Integer>("全部", 0));
                    adapterProfessional.notifyDataSetChanged();
                    request_filter.put("directionId", 0);
                }
            }
        });
        // Picking a major shows its name in the direction menu's label, closes the popup and
        // searches from the top with the chosen direction and major. For example, direction 3 then
        // major 12 sends directionId 3, majorId 12 and topicId -1.
        professionalListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listview_menu_professional.setImageResource(R.drawable.sxjg_ic_xiala_i);
                tv_menu_diection.setText(list_professional.get(position).getKey());
                popupWindow.dismiss();
                request_filter.put("majorId", list_professional.get(position).getValue());
                request_filter.put("topicId", -1);
                setMyRequestData();
                reqDynamicHandler.request();
            }
        });
    }

    /**
     * Copies changes made on other screens back into screenList without sending a new search, then
     * redraws the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Request code 2 with RESULT_OK: the topic whose id matches gets the new concern,
            // praise, reply and support counts, and every topic by the same senior gets the new
            // concern value.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    RefreshPojo pojo = (RefreshPojo) intent.getExtras().getSerializable("RefreshPojo");
                    if (pojo != null) {
                        for (TopicItemJson item : screenList) {
                            if (pojo.getTopicId() == item.getTopicId()) {
                                item.setConcern(pojo.getConcern());
                                item.setPariseId(pojo.getPrasieId());
                                item.setTopicPraises(pojo.getPrasieNum());
                                item.setReplayNum(pojo.getReviewNum());
                                item.setIsAppraise(pojo.getIsAppraise());
                                item.setSupportNum(pojo.getSupportNum());
                                item.setHateNum(pojo.getNotSupportNum());
                            }
                            if (pojo.getSeniorId() == item.getSeniorId()) {
                                item.setConcern(pojo.getConcern());
                            }
                        }
                        myadAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Request code 201: every topic by the given senior gets the new concern value;
            // missing extras read as -1.
            case 201:
                // 首页动态拿到信息更新列表关注
                if (intent != null) {
                    int concern = intent.getIntExtra("isConcern", -1);
                    long seniorId = intent.getLongExtra("seniorId", -1);
                    for (TopicItemJson item : screenList) {
                        if (seniorId == item.getSeniorId()) {
                            item.setConcern(concern);
                        }
                    }
                    myadAdapter.notifyDataSetChanged();
                }
                break;
        }

    }
    
    /**
     * Hands the filter map to the search handler and selects the POST_DYNAMIC_SEARCH category. It
     * also resets mRefleshDirec to "0", so any caller that wants to append must set "1" after
     * calling it.
     */
    protected void setMyRequestData() {
        mRefleshDirec = "0";
        reqDynamicHandler.setRequest_filter(request_filter);
        reqDynamicHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.POST_DYNAMIC_SEARCH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and resume to the analytics library, keyed by class name; onPause
        // reports the matching end and pause.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any popup still showing when the activity is destroyed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
