/*
 * Shows a list of directions fetched through a UserReqHandler with the GET_DIRECTION category, and
 * lets the user pick one and then a person inside it. Incoming extras give the current direction
 * and major, and both go to the list adapter and to the next screen. A tap records the chosen
 * direction and opens MinePersionalActivity for a result. When that screen returns RESULT_OK, this
 * activity returns the person's name and id plus the chosen direction to its own caller and
 * closes. Page and session analytics are reported through MobclickAgent in onResume and onPause.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.DrctItem;
import com.cyrerex.supr.pojo.DrctList;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MinePersionalDirectionActivity extends BaseActivity {
	/**
	 * Read from the incoming "majorId" extra and passed on unchanged as "clickMajorId" to the
	 * person screen.
	 */
	private long clickMajorId;
	/**
	 * The same list instance is handed to the adapter in initData, so rows appear only by mutating
	 * this list and then notifying the adapter.
	 */
	private List<DrctItem> drctItems;
	private ListView listView;
	private MineAccPersionDirctionListViewAdapt accPersionDirctionListViewAdapt;
	
	private UserReqHandler<DrctList> requester = new UserReqHandler<DrctList>() {

		@Override
		protected void onSuccess(DrctList data) {
			// A response code of 0 means success; any other code shows the data-error toast and
			// leaves the list untouched.
			if (data.getCode() == 0) {
				updateView(data);
			} else {
				ToastUtil.toastShort(MinePersionalDirectionActivity.this,
						getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(MinePersionalDirectionActivity.this,
					getResources().getString(R.string.net_error_str));

		}

		@Override
		protected void finish() {
			super.finish();

		};

	};

	private void updateView(DrctList data) {
		// Appends without clearing first, so a second successful response adds its items after the
		// existing rows.
		for(DrctItem di : data.getDatas())
		{
			drctItems.add(di);
		}
		accPersionDirctionListViewAdapt.notifyDataSetChanged();
	};

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_DIRECTION);
		requester.request();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_persional_list);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		listView = (ListView) findViewById(R.id.lv);
		// The adapter is built in initData, so this relies on initData having run before
		// initWidget; otherwise setAdapter receives null.
		listView.setAdapter(accPersionDirctionListViewAdapt);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent persionIntent = new Intent();
				persionIntent.setClass(MinePersionalDirectionActivity.this,
						MinePersionalActivity.class);
				// The position indexes drctItems directly because the adapter shows that list in
				// the same order.
				persionIntent.putExtra("directionId", drctItems.get(position).getId());
				persionIntent.putExtra("clickMajorId",clickMajorId );
				// Overwrites the incoming direction with the tapped one, so the result sent back
				// in onActivityResult names the direction actually picked.
				directionId = drctItems.get(position).getId();
				startActivityForResult(persionIntent, DIRECTION);
			}
		});

		findViewById(R.id.major_list_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}

	/**
	 * Holds the incoming "directionId" extra at first and later the tapped row's id; it stays 0
	 * when the activity starts without extras.
	 */
	private long directionId;
	protected void initData() {
		super.initData();
		if(getIntent().getExtras()!=null)
		{
			// Bundle.getLong yields 0 for a missing key, so an absent "directionId" or "majorId"
			// extra becomes 0 rather than failing.
			directionId =getIntent().getExtras().getLong("directionId");
			clickMajorId = getIntent().getExtras().getLong("majorId");
		}
		drctItems = new ArrayList<DrctItem>();
		accPersionDirctionListViewAdapt = new MineAccPersionDirctionListViewAdapt(
				this, drctItems,directionId);
	}

	/**
	 * Request code that ties the person screen's result back to the DIRECTION case below.
	 */
	private static final int DIRECTION = 2;

	@Override
	protected void onActivityResult(int postion, int result, Intent data) {
		super.onActivityResult(postion, result, data);
		switch (postion) {
		case DIRECTION:
			if (result == android.app.Activity.RESULT_OK) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				// Copies the name and id from the child's result and adds the remembered
				// direction, so the caller gets all three in one Bundle.
				bd.putString("persionName", data.getExtras().getString("persionName"));
				bd.putLong("persionId", data.getExtras().getLong("persionId"));
				bd.putLong("directionId", directionId);
				it.putExtras(bd);
				setResult(RESULT_OK, it);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		 // Paired with onPageEnd and onPause in onPause, so each visible period of this screen is
		 // counted once.
		 MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
	        MobclickAgent.onResume(this);          //统计时长
	}
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPageEnd( this.getClass().getName() ); 
        MobclickAgent.onPause(this);
	};
}
