/*
 * Edits a list of TopicTime slots that arrives as JSON in the "Time" extra and returns the edited
 * list as JSON under the same key with RESULT_OK, whether the user leaves through the back view or
 * the back button. A long press deletes a row after confirmation. The add view opens
 * NewSetTimeActivity, whose reply is expanded into one slot per chosen weekday and merged without
 * duplicates. The adapter, the delete callback, the merge and setResultData all share
 * mTopicTimeList.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.TopicTimeAdapt;
import com.cyrerex.supr.pojo.TopicTime;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TimeSetActivity extends BaseActivity {
	Activity mActivity;

	private ListView mTopicTimeLV;
	private TopicTimeAdapt mTopicTimeAdapt;

	private List<TopicTime> mTopicTimeList;

	private RelativeLayout mine_timesetting_back;

	private RelativeLayout mAddTimeRL;

	/**
	 * Request code that ties NewSetTimeActivity's reply to the merge in onActivityResult.
	 */
	private final int REQUEST_CODE_NEW_TIME = 1;

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_time_set);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		Intent i;
		switch (v.getId()) {
		case R.id.mine_timesetting_back:
			// The result is set before finish so that the caller receives the edited list.
			setResultData();
			finish();
			break;
		case R.id.add_timeset:
			i = new Intent(TimeSetActivity.this, NewSetTimeActivity.class);
			startActivityForResult(i, REQUEST_CODE_NEW_TIME);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();	
		mTopicTimeLV = (ListView) findViewById(R.id.time_lv);

		mine_timesetting_back = (RelativeLayout) findViewById(R.id.mine_timesetting_back);
		mine_timesetting_back.setOnClickListener(this);

		mAddTimeRL = (RelativeLayout) findViewById(R.id.add_timeset);
		mAddTimeRL.setOnClickListener(this);
		setView();
	}
	
	void setView(){
		mActivity = TimeSetActivity.this;
		String s = getIntent().getStringExtra("Time");
		Gson gson = new Gson();
		// A missing "Time" extra gives a null string, for which Gson returns null; the next check
		// replaces that with an empty list.
		mTopicTimeList = gson.fromJson(s,
				new TypeToken<List<TopicTime>>() {}.getType());
		
		if(mTopicTimeList == null)
			mTopicTimeList = new ArrayList<TopicTime>();
		
		mTopicTimeAdapt = new TopicTimeAdapt(mActivity, mTopicTimeList);
		mTopicTimeLV.setAdapter(mTopicTimeAdapt);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		mTopicTimeLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Copied into a final local so the dialog callback removes the row that was
				// pressed.
				final int pos = position;
				PublicPopupDialog.showInformation(mActivity, "提示", "确认删除?",
						new PublicPopupDialog.ClickItemCallback() {

							@Override
							public void OnItemClick(int what, Object obj) {
								// Only what == 1 deletes the row; any other reply from the dialog
								// leaves the list unchanged.
								if (what == 1) {
									mTopicTimeList.remove(pos);
									mTopicTimeAdapt.notifyDataSetChanged();
								}
							}
						});
				// Returning true consumes the long press.
				return true;
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_NEW_TIME:
				List<Integer> weekList = data.getIntegerArrayListExtra("weekList");
				String startTimeStr = data.getStringExtra("startTimeStr");
				String endTimeStr = data.getStringExtra("endTimeStr");
				// A missing time extra reads as -1.
				long startGmtTime = data.getLongExtra("startGmtTime", -1);
				long endGmtTime = data.getLongExtra("endGmtTime", -1);
				int i, j;
				for (i = 0; i < weekList.size(); i++) {
					TopicTime t = new TopicTime();
					t.setDayOfWeek(weekList.get(i));
					t.setStartTimeStr(startTimeStr);
					t.setEndTimeStr(endTimeStr);
					t.setStartGmtTime(startGmtTime);
					t.setEndGmtTime(endGmtTime);
					// Every new slot is marked "1", and the two loops below compare against that
					// value.
					t.setIsSelected("1");
					
					boolean isInList = false;
					// Removes the first slot with the same day, start and end whose selected flag
					// differs. For example, an existing Mon 9–10 slot marked "0" is dropped here,
					// and then the new slot marked "1" is added.
					for(j = 0; j < mTopicTimeList.size(); j++ ){
						if ((t.getDayOfWeek() == mTopicTimeList.get(j).getDayOfWeek())&&(t.getStartGmtTime() == mTopicTimeList.get(j).getStartGmtTime())
								&&(t.getEndGmtTime() == mTopicTimeList.get(j).getEndGmtTime())
								&&(!t.getIsSelected().equals(mTopicTimeList.get(j).getIsSelected()))) {
							mTopicTimeList.remove(j);
							break;
						}
					}
					// An identical slot already marked "1" blocks the add, so choosing the same
					// weekday and times twice leaves one entry.
					for(j=0;j<mTopicTimeList.size();j++)
					{
						if ((t.getDayOfWeek() == mTopicTimeList.get(j).getDayOfWeek())&&(t.getStartGmtTime() == mTopicTimeList.get(j).getStartGmtTime())
								&&(t.getEndGmtTime() == mTopicTimeList.get(j).getEndGmtTime())&&(t.getIsSelected().equals(mTopicTimeList.get(j).getIsSelected())))
						{isInList = true; break; }
					}
					if(!isInList)mTopicTimeList.add(t);
					

				}
				// The adapter is notified once, after every chosen weekday has been merged.
				mTopicTimeAdapt.notifyDataSetChanged();
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Must run before super.onBackPressed finishes the activity, or the caller gets no result.
		setResultData();
		super.onBackPressed();
	}
	
	void setResultData(){
		String s = new Gson().toJson(mTopicTimeList);
		Intent intent = new Intent();
		intent.putExtra("Time", s);
		setResult(RESULT_OK, intent);
	}
}
