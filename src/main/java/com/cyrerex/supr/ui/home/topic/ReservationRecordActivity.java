/*
 * Shows a reservation-record list whose rows come from three fixed string arrays inside the
 * adapter, with a back button that closes the screen. No request is made: initWidget binds the
 * views and attaches the adapter, and getView fills each row by indexing all three arrays with the
 * same position.
 */
package com.cyrerex.supr.ui.home.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

/**
 * 预约记录界面
 */
public class ReservationRecordActivity extends BaseActivity {
	private RelativeLayout historylist_back;
	private ListView resvationrecordlist;

	@Override
	protected void setRootView() {
		setContentView(R.layout.reservationrecordpage);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.historylist_back:
			finish();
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
		this.historylist_back = ((RelativeLayout) findViewById(R.id.historylist_back));
		this.historylist_back.setOnClickListener(this);
		this.resvationrecordlist = ((ListView) findViewById(R.id.resvationrecordlist));
		this.resvationrecordlist.setAdapter(new ResvationAdapter());
	}

	/**
	 * The row count is taken from resultsStrings alone, so timeStrings and historytime must be at
	 * least as long, or getView would index past their ends.
	 */
	class ResvationAdapter extends BaseAdapter {
		String resultsStrings[] = { "学长已经同意预约了", "学长取消预约了", "学长同意取消预约了" };
		String timeStrings[] = { "16:00-18:00", "16:00-18:00", "16:00-18:00" };
		String historytime[] = { "预约成功，你已经成功的支付了酬金", "预约成功，你已经成功的支付了酬金", "预约成功，你已经成功的支付了酬金" };

		@Override
		public int getCount() {
			return resultsStrings.length;
		}

		@Override
		public Object getItem(int position) {
			return resultsStrings[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each visible
			// row gets its own view.
			View view = LayoutInflater.from(ReservationRecordActivity.this).inflate(R.layout.reservationitem, null);
			TextView textView = (TextView) view.findViewById(R.id.resultitem);
			TextView textViewtime = (TextView) view.findViewById(R.id.timeitem);
			TextView historytext = (TextView) view.findViewById(R.id.resulttext);
			textView.setText(resultsStrings[position]);
			textViewtime.setText(timeStrings[position]);
			historytext.setText(historytime[position]);
			return view;
		}
	}

}
