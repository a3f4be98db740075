/*
 * Lists study directions fetched by a UserInfoReqHandler request. The tapped direction goes back
 * to the caller as directionCname and directionId with RESULT_OK. Fetched directions are appended
 * to a list that the inner adapter shares by reference. The adapter marks the row whose id equals
 * newdirectionId, which is taken from the launch extras. A failed first response shows a popup
 * anchored to the header, and a later success dismisses it.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ProfessDirection;
import com.cyrerex.supr.pojo.ProfessDirectionList;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalDirectionActivity extends BaseActivity {

	private Intent intent;

	private RelativeLayout professionaldirection_back;

	private RelativeLayout professionaldirectionHead;

	private List<ProfessDirection> list;

	private ListView direction_listview;

	private MyProfesslistviewAdapter myAdapter;

	/**
	 * The adapter keeps the list it is given. Here that is the same instance the activity fills in
	 * updateView, so notifyDataSetChanged picks up the appended items.
	 */
	class MyProfesslistviewAdapter extends BaseAdapter {
		private List<ProfessDirection> list;
		private Context context;

		public MyProfesslistviewAdapter(Context context,
				List<ProfessDirection> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The row id is simply the position.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// A fresh row is inflated on every call without reusing convertView. Each row
			// therefore starts from the layout's unmarked look, and no branch is needed to undo
			// the highlight.
			v = LayoutInflater.from(ProfessionalDirectionActivity.this)
					.inflate(R.layout.professdirectionitem, null);
			RelativeLayout directionclick = (RelativeLayout) v
					.findViewById(R.id.directionclick);
			final TextView directiontext = (TextView) v
					.findViewById(R.id.directiontext);
			ImageView directionimageclick = (ImageView) v
					.findViewById(R.id.directionimageclick);

			directiontext.setText(list.get(position).getDirectionCname());
			// 高亮当前已选中的专业方向
			if (list.get(position).getId() == newdirectionId) {
				directionimageclick.setVisibility(View.VISIBLE);
				directiontext.setTextColor(context.getResources().getColor(R.color.blue_click_on));
			}

			return v;
		}

	}
	/**
	 * Stays 0 unless the launch extras carry a non-zero newdirectionId.
	 */
	private long newdirectionId;
	private UserInfoReqHandler<ProfessDirectionList> handler = new UserInfoReqHandler<ProfessDirectionList>() {

		@Override
		protected void onSuccess(ProfessDirectionList data) {
			// requestTime counts responses of both kinds, and onFailure uses it to show the popup
			// only for the first response.
			requestTime++;
			if (data.getCode() == 0) {
				updateView(data);
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
				}
			} else {
				ToastUtil.toastShort(ProfessionalDirectionActivity.this,
						getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(ProfessionalDirectionActivity.this,
					getResources().getString(R.string.net_error_str));
			// For example, if the first response fails, requestTime becomes 1 and the popup opens.
			// A second failure makes it 2, and no new popup is shown.
			if((pop==null||!pop.isShowing())&&requestTime<=1){
				showPopWindow(professionaldirectionHead);
			}
		}

	};


	private void updateView(ProfessDirectionList data) {
		// Appends to the existing list rather than replacing it, then notifies the adapter, which
		// reads the same list.
		for (ProfessDirection p : data.getDatas()) {
			list.add(p);
		}
		myAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.professionaldirectionpage);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.professionaldirection_back:

			finish();
			break;
		}

	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// Selects the direction-list category on the shared handler before sending the request.
		handler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_ADD_DIRECTION);
		handler.request();

	}

	@Override
	protected void initData() {
		super.initData();
		intent = getIntent();
		if (getIntent().getExtras() != null) {
			// A zero or missing value leaves newdirectionId at its default 0.
			if (0 != getIntent().getExtras().getLong("newdirectionId")) {
				newdirectionId = getIntent().getExtras().getLong(
						"newdirectionId");
			}
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// The list is created before the adapter so that both refer to one instance.
		list = new ArrayList<ProfessDirection>();
		myAdapter = new MyProfesslistviewAdapter(this, list);
		professionaldirection_back = (RelativeLayout) findViewById(R.id.professionaldirection_back);
		professionaldirection_back.setOnClickListener(this);
		professionaldirectionHead = (RelativeLayout) findViewById(R.id.professionaldirection__head);
		direction_listview = (ListView) findViewById(R.id.direction_listview);
		direction_listview.setAdapter(myAdapter);
		direction_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("directionCname", list.get(position)
						.getDirectionCname());
				// Returns the tapped row's name and id under the keys the caller reads, then
				// closes this screen.
				bundle.putLong("directionId", list.get(position).getId());
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();

			}
		});
	}

}
