/*
 * Lets the user pick a school, filtered by the country and degree passed in, and hands the choice
 * back to the caller as an activity result. initData reads the filter extras and builds the school
 * list and a parallel name list for the autocomplete field. initWidget wires the pull view, list,
 * search and back controls. sendRequest issues the first request, and header pull, footer pull and
 * the search button reuse the same handler with different college ids. Every successful reply goes
 * through updateView, which uses the direction field to replace or append rows and to show or hide
 * the footer.
 */
package com.cyrerex.supr.updateSenior;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.School;
import com.cyrerex.supr.pojo.SchoolInfoList;
import com.cyrerex.supr.requestHandlers.UpdateSeniorHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AbroadCollegeActivity extends BaseActivity {

	private RelativeLayout abroadcollege_back, //返回按钮
			abroad_college_head; //head
    private AutoCompleteTextView abroadcollege_auto; //自动补全EditText
    private ImageView abroadcollege_search; //搜索
    private ListView abroadcollegelistview; //所有学校
    private AbroadCollegeAdapter abroadCollegeAdapter;//适配器
    private List<School> schoolList; //学校列表
    private ArrayAdapter<String> arrayAdapter; //EditText所需要适配器
    private ArrayList<String> schoolName; //适配器所需要的String数组
    /**
     * cilckSchoolId is passed to the list adapter; mCountryId and degreeId come from the launching
     * intent and are sent with requests.
     */
    private long cilckSchoolId,
    			 mCountryId,
    			 degreeId;
    private AbPullToRefreshView senior_Topic_PV;//刷新控件
    /**
     * "0" means the reply replaces the list, "1" means it is appended; updateView reads it when
     * the reply arrives.
     */
    private String mRefleshDirec = "0";//刷新下加载上啦
    
    /**
     * 重新加载
     */
    public void noNetRefresh(){
    	// Resets to replace mode before repeating the first request.
    	mRefleshDirec = "0";
    	sendRequest();
    }
    
    /**
     * 列表请求回调
     */
    private UpdateSeniorHandler<SchoolInfoList> updateSeniorHandler = new UpdateSeniorHandler<SchoolInfoList>() {
    	@Override
    	protected void onSuccess(SchoolInfoList data) {
    		// requestTime counts replies of both kinds, so the retry popup in onFailure appears
    		// only when the first reply of the screen fails. Example: the first request fails, the
    		// count becomes 1 and the popup shows; a second failure makes it 2 and only toasts.
    		requestTime++;
    		if (data.getCode() == 0) {
    			// A later success hides the popup raised by an earlier failure.
    			if (null != pop && pop.isShowing()) {
    				pop.dismiss();
    			}
    			updateView(data);
    		} else {
    			ToastUtil.toastShort(AbroadCollegeActivity.this, getString(R.string.data_error_str));
    		}
    	}
    	
    	@Override
    	protected void onFailure(int errorCode) {
    		requestTime++;
    		ToastUtil.toastShort(AbroadCollegeActivity.this, getString(R.string.net_error_str));
    		// No popup for failed load-more requests or while one is already visible.
    		if(!"1".equals(mRefleshDirec) && (null == pop || !pop.isShowing())  && requestTime <= 1){//请求
        		showPopWindow(abroad_college_head);
        	}
    	}
    	
    	@Override
    	protected void finish() {
    		super.finish();
			if (senior_Topic_PV.isRefreshing()) {
				senior_Topic_PV.onHeaderRefreshFinish();
			}
			if (senior_Topic_PV.isLoading()) {
				senior_Topic_PV.onFooterLoadFinish();
			}
    	}
    };

    /**
     * 视图更新
     */
    private void updateView(SchoolInfoList data) {
    	if(data.getCode() == 0){//错误码为0
    		senior_Topic_PV.setVisibility(View.VISIBLE);
        		// Example: a refresh returning 7 schools sets the footer to no-more-data and hides
        		// it; a refresh with 10 or more, or any load-more reply, leaves the footer visible
        		// and loading.
        		if("0".equals(mRefleshDirec) && data.getDatas().size() < 10){
        			senior_Topic_PV.setLoadNoMoreData();
        			senior_Topic_PV.setLoadGone();
        		}else{
        			senior_Topic_PV.setLoading();
        			senior_Topic_PV.setLoadVisible();
        		}
        		// An empty load-more reply hides the footer and keeps both lists unchanged.
        		if(data.getDatas().size() == 0 && "1".equals(mRefleshDirec)){
        			senior_Topic_PV.setLoadNoMoreData();
					senior_Topic_PV.setLoadGone();
        			ToastUtil.toastShort(AbroadCollegeActivity.this, "没有更多数据");	                				
        		}else{
        			// Both lists are cleared and filled from the same reply in the same order, so
        			// each school name sits at the same index as its school.
        			if("0".equals(mRefleshDirec)){
        				schoolList.clear();
        				schoolName.clear();
        			}
        			for (School info : data.getDatas()) {
        				schoolList.add(info);
    				}
        			//判断所搜索到的学校列表
        			if(data.getDatas().size() <= 0 &&  "0".equals(mRefleshDirec)){
        				ToastUtil.toastShort(AbroadCollegeActivity.this, "没有符合的学校");
        				schoolList.clear();
        			}
        			
        			//循环学校列表,把每个学校遍历,加到自动补齐的学校数组里
        			for (int i = 0; i < data.getDatas().size(); i++) {
        				schoolName.add(data.getDatas().get(i).getSchoolCname());
    				}
        		   // Both adapters are notified because both backing lists changed.
        		   abroadCollegeAdapter.notifyDataSetChanged();
        		   arrayAdapter.notifyDataSetChanged();
        		}
        	}else{
        		ToastUtil.toastShort(AbroadCollegeActivity.this, getString(R.string.data_error_str));
        	}
    }

    @Override
    protected void setRootView() {

        setContentView(R.layout.abroadcollege);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.abroadcollege_back://点击返回按钮
            	finish();
                break;
                
            case R.id.abroadcollege_search://点击搜索按钮
            	//准备EditText搜索数据
            	mRefleshDirec = "0";
            	// A search replaces the list: it sends the trimmed typed name with the current
            	// country and degree and a college id of 0, the same value a header pull uses.
            	updateSeniorHandler.setCountryId(mCountryId);
            	updateSeniorHandler.setSchoolName(abroadcollege_auto.getText().toString().trim());
            	updateSeniorHandler.setDegreeId(degreeId);
            	updateSeniorHandler.setCollegeId(0);
            	updateSeniorHandler.request();
                break;
                
                default:
                	break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        schoolList = new ArrayList<School>();
        //新建ArrayList,这个ArrayList是用来存储所有学校名字后,当做EditText适配器的适配数据
        schoolName = new ArrayList<String>();
        
        if (getIntent().getExtras()!=null) {
			// Without extras the ids keep their default of 0.
			cilckSchoolId = getIntent().getExtras().getLong("collegeId");
			mCountryId = getIntent().getExtras().getLong("countryId");
			degreeId = getIntent().getExtras().getLong("degreeId");
		}
        //学校列表适配器
        abroadCollegeAdapter = new AbroadCollegeAdapter(this,schoolList,cilckSchoolId);
        //EditText适配器
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, schoolName);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        abroad_college_head = (RelativeLayout) findViewById(R.id.abroad_college_head);
        senior_Topic_PV = (AbPullToRefreshView) findViewById(R.id.senior_topic_pv);
        senior_Topic_PV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				//下拉刷新
				mRefleshDirec = "0";
				// College id 0 is the refresh value, unlike load-more, which sends the last
				// school's id.
				updateSeniorHandler.setCollegeId(0);
				updateSeniorHandler.setDegreeId(degreeId);
				updateSeniorHandler.refresh(false);
			}
		});
        
        senior_Topic_PV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				mRefleshDirec = "1";
				updateSeniorHandler.setDegreeId(degreeId);
				// The last school's id is the paging cursor for the next page.
				updateSeniorHandler.setCollegeId(schoolList.get(schoolList.size()-1).getSchoolId());
				updateSeniorHandler.loadMore(false);
			}
		});
        abroadcollegelistview = (ListView) findViewById(R.id.abroadcollegelistview);
        abroadcollege_back = (RelativeLayout) findViewById(R.id.abroadcollege_back);
        abroadcollege_auto = (AutoCompleteTextView) findViewById(R.id.abroadcollege_auto);
        abroadcollege_search = (ImageView) findViewById(R.id.abroadcollege_search);
        abroadcollegelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            	//传回学校Id,学校名字,国家名字,国家Id
                Intent intent = new Intent();
                // No header view is added to this list, so the clicked position indexes schoolList
                // directly.
                intent.putExtra("collegeId", schoolList.get(i).getSchoolId());
                intent.putExtra("collegeName", schoolList.get(i).getSchoolCname());
                intent.putExtra("countryName", schoolList.get(i).getCountryCname());
                intent.putExtra("countryId", schoolList.get(i).getCountryId());
                // 把结果传回上一页面
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        abroadcollege_back.setOnClickListener(this);
        abroadcollege_search.setOnClickListener(this);

        // 绑定适配器
        abroadcollegelistview.setAdapter(abroadCollegeAdapter);

        // 给自动补齐设置适配器
        abroadcollege_auto.setAdapter(arrayAdapter);
    }

    @Override
    protected void sendRequest() {
        super.sendRequest();
        // The request type is set only here; the search, refresh and load-more calls rely on it
        // staying set on the handler.
        updateSeniorHandler.setReqType(UpdateSeniorHandler.REQ_CATEGORY.ABROAD_COLLEGE);
        updateSeniorHandler.setCountryId(mCountryId);
        updateSeniorHandler.setDegreeId(degreeId);
        updateSeniorHandler.request();
        
    }

    @Override
	protected void onResume() {
		super.onResume();
		// Page and session tracking are started here and ended in onPause.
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
