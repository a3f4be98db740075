/*
 * Shows a list of education degrees fetched from the server, lets the user pick one, and on the
 * skip/next button stores the chosen id in CacheData before opening RegisterProfessionalActivity.
 * initData reads the previously cached degree id, and initWidget builds the adapter over an empty
 * list plus that id. sendRequest asks the handler for degrees, and a successful response is
 * appended into that same list and the adapter refreshed. The callbacks assume initWidget has
 * already created degreeList, the adapter and mActivity.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.DegreeItem;
import com.cyrerex.supr.pojo.DegreeList;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RegisterRecordActivity extends BaseActivity {

	private ListView currentrecordlist;
	private RelativeLayout currentrecordHead;
	private RegeisterRecordAdapter currentRecordAdapter;

	private Activity mActivity;
	// 学历
	private long degreeId = -1;
	private List<DegreeItem> degreeList;

	private TextView nextText;

	private UserInfoReqHandler<DegreeList> reqHandler = new UserInfoReqHandler<DegreeList>() {

		@Override
		protected void onSuccess(DegreeList data) {
			requestTime++;
			if (data.getCode() == 0) {
				// Appends into the list instance the adapter was built with, so notifying the
				// adapter is enough to show the new rows.
				degreeList.addAll(data.getDatas());
				currentRecordAdapter.notifyDataSetChanged();

				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			} else {
				ToastUtil.toastShort(getBaseContext(),
						mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(getBaseContext(),
					mActivity.getString(R.string.net_error_str));

			// The popup is offered only when none is visible and the counter is at most 1; with it
			// starting at 0, that means only when the first response is a failure.
			if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
				showPopWindow(currentrecordHead);
			}

		};

		protected void finish() {
			super.finish();
		};
	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.currentrecordpage);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {

		case R.id.skip: {

			// Stores the id even when it is still -1, the value meaning nothing was picked.
			CacheData.getInstance().setCurrentEducation(degreeId);

			Intent intent = new Intent(RegisterRecordActivity.this,
					RegisterProfessionalActivity.class);

			startActivity(intent);

			break;
		}

		default:
			break;
		}

	}

	@Override
	protected void initData() {
		super.initData();

		degreeId = CacheData.getInstance().getCurrentEducation();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Must exist before the adapter is built, because the adapter and the request callback
		// share this instance.
		degreeList=new ArrayList<DegreeItem>();
		nextText = (TextView) findViewById(R.id.skip);
		nextText.setOnClickListener(this);
		nextText.setVisibility(View.VISIBLE);
		

		currentrecordHead = (RelativeLayout) findViewById(R.id.currentrecord__head);
		currentrecordlist = (ListView) findViewById(R.id.currentrecordlist);
		currentRecordAdapter = new RegeisterRecordAdapter(
				RegisterRecordActivity.this, degreeList, degreeId);
		currentrecordlist.setAdapter(currentRecordAdapter);
		
		
		// A cached choice makes the button read as a next step instead of a skip.
		if(degreeId!=-1){

			nextText.setText(getString(R.string.str_next_step));
		}

		findViewById(R.id.currentrecord_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		setView();

	}

	void setView() {
		mActivity = this;
		currentrecordlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes degreeList directly, matching the adapter's rows one to
				// one.
				degreeId = degreeList.get(position).getId();

				currentRecordAdapter.setDegreeId(degreeList.get(position).getId());
				currentRecordAdapter.notifyDataSetChanged();

				nextText.setText("下一步");
			}
		});

	}

	@Override
	protected void sendRequest() {
		reqHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_DEGREE);
		reqHandler.request();
		super.sendRequest();
	}
}
