/*
 * Loads the share-task list through a LearnPointRequest (20), builds dataList from pending and
 * finished items plus up to two extra plan items, and shows it with DoShareAdapter. Clicks from
 * the list or from the adapter's bottom layout start an activity for result and record
 * clickPosition. onActivityResult then uses clickPosition either to mark that item done locally or
 * to send a share-completion request (23). requestTime counts responses, so the retry pop window
 * is shown only when the first response is a failure.
 */
package com.cyrerex.supr.earnPoint;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.PointShareItem;
import com.cyrerex.supr.pojo.PointShareList;
import com.cyrerex.supr.requestHandlers.LearnPointRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.CoursesActivityNew;
import com.cyrerex.supr.ui.home.topic.TopicActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DoShareAty extends BaseActivity implements DoTaskCallBack{

	private DoShareAdapter adapter;
	private List<PointShareItem> dataList = new ArrayList<PointShareItem>();
	private Activity context;
	private ListView listView;
	private ScrollView scrollview;
	
	/**
	 * Set by a row click or by the adapter callback, and read in onActivityResult as an index into
	 * dataList.
	 */
	private int clickPosition;
	
	
	
	private LearnPointRequest<PointShareList> request =  new LearnPointRequest<PointShareList>(20) {

		@Override
		protected void onSuccess(PointShareList data) {
		    // Counts responses so onFailure shows the pop window only while requestTime is at most
		    // 1. For example, a first failure makes it 1 and shows the window, while a second
		    // failure makes it 2 and only shows a toast.
		    requestTime ++;
			if(data.getCode() == 0){
				// A successful load dismisses any retry window left open by an earlier failure.
				if(pop != null && pop.isShowing()){
					pop.dismiss();
				}
				scrollview.setVisibility(View.VISIBLE);
				dealData(data);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
		    requestTime ++;
			   ToastUtil.toast(getString(R.string.net_error_str));
			   if((pop == null || !pop.isShowing()) && requestTime <= 1){
			     showPopWindow(findViewById(R.id.head_layout));
			   }
		}
	};
	
	private void setCanShare(int can_share, List<PointShareItem> list) {
		for(PointShareItem item :list) {
			item.setCanShare(can_share);
		}
	}
	
	private PointShareItem createItem(int type, int can_share) {
		PointShareItem item = new PointShareItem();
		item.setCanShare(can_share);
		item.setType(type);
		
		// Type 2 gets the school-plan label and any other type gets the language-plan label,
		// inserted into the earn_point1 string.
		String planType =  "语言规划";
		if(type == 2) 
			planType = "选校方案";

		item.setTitle(getResources().getString(R.string.earn_point1, planType));
		
		return item;
	}
	
	/**
	 * Rebuilds the whole list: pending items forced to canShare 1, then finished items with their
	 * canShare as received. A language item (type 3) is inserted at the top when its flag is 1, or
	 * appended as done when the flag is 2. The school item (type 2) follows the same rule
	 * afterwards. With both flags at 1 the order is school, language, pending, finished. A flag
	 * other than 1 or 2 adds no item.
	 */
	private void dealData(PointShareList d) {
		
		dataList.clear();
		
		List<PointShareItem> shareList = d.getDatas();
		List<PointShareItem> finishList = d.getFinish();
		// Only pending items are forced shareable. Finished items keep the canShare values they
		// arrived with.
		setCanShare(1, shareList);
		dataList.addAll(shareList);
		dataList.addAll(finishList);
		
		if(d.getLanguageChoiceIsShare() == 1) {
			dataList.add(0, createItem(3, 1));
		}else if(d.getLanguageChoiceIsShare() == 2) {
			dataList.add(createItem(3, 0));
		}
		
		if(d.getSchoolChoiceIsShare() == 1) {
			dataList.add(0, createItem(2, 1));
		}else if(d.getSchoolChoiceIsShare() == 2) {
			dataList.add(createItem(2, 0));
		}
		
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.do_share_aty);
	}

	@Override
	protected void sendRequest() {
		request.request();
	}

	@Override
	protected void initData() {
		context = this;
		adapter = new DoShareAdapter(this, dataList);
		adapter.setCallBack(this);
	}

	
	@Override
	protected void setListener() {
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				PointShareItem item = dataList.get(position);
				
				// Only shareable rows respond. Types 0 and 1 pass the item itself as "shareInfo",
				// which putExtra accepts only if PointShareItem is Serializable or Parcelable.
				if(item.getCanShare() == 1) {
					clickPosition = position;
			    	int requestCode = 0x123;
			    	Intent intent;
			    	if(item.getType() == 0){
			    		intent = new Intent(context, CoursesActivityNew.class);
			    		intent.putExtra("fromShare", 1);
			    		intent.putExtra("shareInfo", item);
			    	}
			    	else if(item.getType() == 1){
			    		intent = new Intent(context, TopicActivity.class);
			    		intent.putExtra("fromShare", 1);
			    		intent.putExtra("shareInfo", item);
			    	}else if(item.getType() == 2) {
			    		intent = new Intent(context, TaskToPlanListAty.class);
			    	}else {
			    		intent = new Intent(context, TaskToLangListAty.class);
			    	}
			    	
			    	// Uses the same 0x123 request code as the adapter's click path, so both routes
			    	// reach the same branch of onActivityResult.
			    	context.startActivityForResult(intent, requestCode);
					
				}
			}	
		});
	}
	
	private void doShareRequest(final PointShareItem item) {
		// A new request is built on each call and captures item, so a success marks exactly that
		// item as done.
		LearnPointRequest<BaseModel> shareRequest = new LearnPointRequest<BaseModel>(23) {

			@Override
			protected void onSuccess(BaseModel data) {
				if(data.getCode() == 0) {
					item.setCanShare(0);
					adapter.notifyDataSetChanged();
				}else
					ToastUtil.toast(data.getMsg());
			}

			@Override
			protected void onFailure(int errorCode) {
              ToastUtil.toast(R.string.net_error_str);
				
			}
		};
		shareRequest.setDoshare(item.getshareId(), -1l, -1l);
		shareRequest.unCancleRequest();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK results are handled, and the item at clickPosition is read before the
		// request code is checked.
		if(resultCode == RESULT_OK) {
			PointShareItem item = dataList.get(clickPosition);
			// 0x123 marks the item done locally with no server call. 0x011 marks it done only
			// after the share request returns code 0. Any other code is just logged.
			if(requestCode == 0x123) {
				item.setCanShare(0);
				adapter.notifyDataSetChanged();
			}else if(requestCode == 0x011) {
				doShareRequest(item);
			}
			else {
				Log.d("xu", "error code:" + requestCode);
			}
		}
	}

	@Override
	protected void initWidget() {
		TextView title = (TextView)findViewById(R.id.message_name);
		title.setText("分享任务");
		
		listView = (ListView)findViewById(R.id.listview);
		scrollview = (ScrollView)findViewById(R.id.scrollview);
		// The adapter comes from initData, so initData must run before this method.
		listView.setAdapter(adapter);
	}

	@Override
	protected void widgetClick(View v) {
		if(v.getId() == R.id.senior_message_back) {
			finish();
		}
	}

	@Override
	public void doTask(int position) {
		this.clickPosition = position;
		
	}

}
