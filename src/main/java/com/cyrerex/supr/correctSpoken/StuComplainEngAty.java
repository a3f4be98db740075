/*
 * Lets a student object to a spoken test. The screen is started through gotoAty with the test id
 * and name, loads the list of objection reasons, and lets the student pick one and add text.
 * sendRequest loads the reasons into dataList and preselects the first one, and tapping a row
 * changes the choice. Submitting sends the test id, the chosen reason id and the trimmed text; on
 * success it returns RESULT_OK to the caller and closes.
 */
package com.cyrerex.supr.correctSpoken;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.SpokenComplainItem;
import com.cyrerex.supr.pojo.SpokenComplainList;
import com.cyrerex.supr.requestHandlers.SpokenRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/*学生--口语测试 ----异议*/
public class StuComplainEngAty extends BaseActivity {
	/**
	 * Request code used by gotoAty, for the caller to match in onActivityResult.
	 */
	public static final int COMPLAIN_ENG_REQCODE=18;
	
	SpokenComplainAdapter adapter;
	String name;
	long languageId;
	/**
	 * Stays 0 until reasons load; if the list is empty or never loads, a submit sends 0.
	 */
	int reasonId=0;
	TextView nameText;
	EditText editText;
	ListView listView;
	ScrollView content;

	@Override
	protected void setRootView() {
		setContentView(R.layout.stu_complaint_eng);
	}

	List<SpokenComplainItem> dataList = new ArrayList<SpokenComplainItem>(10);
	@Override
	protected void initData() {
		Intent intent = getIntent();
		languageId = intent.getLongExtra("languageId", -1);
		name = intent.getStringExtra("name");
		// The adapter must exist before initWidget attaches it to the list view.
		adapter = new SpokenComplainAdapter(dataList, this);
	}
	
	@Override
	protected void sendRequest() {
		request.request();
	}
	
	public static void gotoAty(Activity ctx, long languageId, String name){
		Intent intent = new Intent(ctx, StuComplainEngAty.class);
		intent.putExtra("languageId", languageId);
		intent.putExtra("name", name);
		ctx.startActivityForResult(intent, COMPLAIN_ENG_REQCODE);
	}
	
	private SpokenRequest<SpokenComplainList> request = new SpokenRequest<SpokenComplainList>(25) {
		
	    @Override
	    protected void onSuccess(SpokenComplainList data) {
	    	// requestTime counts responses of either kind. A failure shows the retry popup only
	    	// when it is the first response and no popup is showing: a first failure makes the
	    	// count 1 and shows it, and a second makes it 2 and does not.
	    	requestTime++;
	    	if (data.getCode() == 0) {
	    		if(pop != null && pop.isShowing()){
	    			pop.dismiss();
	    		}
	    		content.setVisibility(View.VISIBLE);
	    		dataList.clear();
	    		dataList.addAll(data.getDatas());
	    		if(!dataList.isEmpty()){
	    			// Preselecting the first reason means a submit without any tap still sends a
	    			// reason from the list.
	    			reasonId = dataList.get(0).getDataId();
	    		}
	    		adapter.notifyDataSetChanged();
	    	}else{
				ToastUtil.toast(getString(R.string.data_error_str));
			}
	    }

	    @Override
	    protected void onFailure(int errorCode) {
	    	requestTime++;
	    	ToastUtil.toast(getString(R.string.net_error_str));
	    	if((pop == null || !pop.isShowing()) && requestTime <= 1){
	    		showPopWindow(findViewById(R.id.head_layout));
	    	}
	    }
	};
	
	@Override
	protected void initWidget() {
		nameText = (TextView) findViewById(R.id.name);
		editText = (EditText) findViewById(R.id.edittext);
		content = (ScrollView) findViewById(R.id.content);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		nameText.setText(name);
		
		TextView message_name = (TextView) findViewById(R.id.message_name);
		message_name.setText("异议");
		TextView right_text = (TextView) findViewById(R.id.right_text);
		right_text.setText("提交");
	}
	
	@Override
	protected void setListener() {
		View commit = findViewById(R.id.edit_commit);
		commit.setVisibility(View.VISIBLE);
		commit.setOnClickListener(this);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {
	        	// The adapter marks the tapped row, and reasonId follows the same position, so the
	        	// highlight and the submitted reason stay in step.
	        	adapter.setclickPosition(position);
                adapter.notifyDataSetChanged();
                reasonId = dataList.get(position).getDataId();
		
	        }
	    });
	}

	private void complain(){
		// This local string shadows the ScrollView field of the same name within this method.
		String content = editText.getText().toString();
		SpokenRequest<BaseModel> com = new SpokenRequest<BaseModel>(32) {
			@Override
			protected void onSuccess(BaseModel data) {
				if (data.getCode() == 0) {
					ToastUtil.toast("感谢您的参与!");
					StuComplainEngAty.this.setResult(RESULT_OK);
					StuComplainEngAty.this.finish();
				}else{
					ToastUtil.toast(data.getMsg());
				}
			}
			
			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toast(R.string.net_error_str);
			}
		};
		com.setComplainData(languageId, reasonId, content.trim());
		com.unCancleRequest();
	}
	
	@Override
	protected void widgetClick(View v) {
		// Only the back button and the commit view are registered with this listener in this
		// class.
		if(R.id.senior_message_back == v.getId()){
    		this.finish();
    	}else if(R.id.edit_commit == v.getId()){
    		complain();
    	}
	}
}
