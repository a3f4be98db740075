/*
 * Shows a list of colleges and returns the one the user taps. sendRequest loads the initial list.
 * Tapping the search area sends the text from the edit box as a college search through the same
 * requester. A tapped row is returned as collegeName and collegeId with RESULT_OK, and then the
 * screen closes.
 */
package com.cyrerex.supr.ui.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.CollegeSearchInfo;
import com.cyrerex.supr.pojo.CollegeSearchList;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MineCollegeActivity extends BaseActivity {

	private ListView listView;
	private MineAccCollegeListViewAdapt mineAccCollegeListViewAdapt;
	private List<CollegeSearchInfo> collegeSearchInfos;
	private RelativeLayout school_search;
	private EditText school_seach_edit;

	private UserReqHandler<CollegeSearchList> requester = new UserReqHandler<CollegeSearchList>() {

		// A nonzero reply code is ignored silently: no toast is shown and the list keeps what it
		// had.
		@Override
		protected void onSuccess(CollegeSearchList data) {
			if (data.getCode() == 0) {
				updateView(data);
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(MineCollegeActivity.this, getResources().getString(R.string.net_error_str));
		}

	};

	private void updateView(CollegeSearchList data) {
		// Results replace what is already shown. A search after the initial load shows only its
		// matches.
		collegeSearchInfos.clear();
		for (CollegeSearchInfo collegeSearchInfo : data.getDatas()) {
			collegeSearchInfos.add(collegeSearchInfo);
		}
		mineAccCollegeListViewAdapt.notifyDataSetChanged();

	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// The category is set again here because a search in widgetClick leaves the shared
		// requester on GET_COLLEGE_SEARCH.
		requester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_COLLEGE);
		requester.request();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.mine_college_list);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		school_search = (RelativeLayout) findViewById(R.id.school_search);
		school_seach_edit = (EditText) findViewById(R.id.school_seach_edit);
		listView = (ListView) findViewById(R.id.listView01);
		// The adapter comes from initData, which must therefore have run before this.
		listView.setAdapter(mineAccCollegeListViewAdapt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putString("collegeName", collegeSearchInfos.get(position).getSchoolCname());
				bd.putLong("collegeId", collegeSearchInfos.get(position).getId());
				it.putExtras(bd);
				setResult(RESULT_OK, it);
				finish();

			}
		});

		findViewById(R.id.colleeg_keyback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The activity itself is the listener; the school_search case in widgetClick handles the
		// click.
		school_search.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		super.initData();
		collegeSearchInfos = new ArrayList<CollegeSearchInfo>();
		mineAccCollegeListViewAdapt = new MineAccCollegeListViewAdapt(this, collegeSearchInfos);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.school_search:
			requester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_COLLEGE_SEARCH);
			try {
				// The trimmed text goes through StringUtils.Replace and is then URL-encoded as
				// UTF-8 before being set as the search name.
				requester.setName(URLEncoder.encode(StringUtils.Replace(school_seach_edit.getText().toString().trim()), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			requester.request();
			break;
		}
	}
}
