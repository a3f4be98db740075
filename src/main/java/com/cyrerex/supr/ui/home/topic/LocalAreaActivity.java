/*
 * Shows a back button, a second clickable header row and a list filled from two fixed string
 * arrays in the inner adapter. Both rows use this activity as their click listener. widgetClick
 * acts only on the back button, which closes the page, and the localarea_nolook row falls to the
 * default case.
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

public class LocalAreaActivity extends BaseActivity {

	private RelativeLayout localArea_Back;
	private RelativeLayout localArea_NoLook;
	private ListView localArea_LV;

	@Override
	protected void setRootView() {
		setContentView(R.layout.localareapage);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.localarea_back:
			finish();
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
		localArea_Back = (RelativeLayout) findViewById(R.id.localarea_back);
		localArea_Back.setOnClickListener(this);
		localArea_NoLook = (RelativeLayout) findViewById(R.id.localarea_nolook);
		localArea_NoLook.setOnClickListener(this);
		localArea_LV = (ListView) findViewById(R.id.localarea_listview);
		localArea_LV.setAdapter(new LocalAreaAdapter());
	}

	/**
	 * Reads two parallel arrays. getCount uses probablyAreas, and getView reads the same position
	 * from carefulAreas, so both arrays must keep the same length. getItem returns the position
	 * itself, not an element.
	 */
	class LocalAreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return probablyAreas.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		String[] probablyAreas = { "百度研发中心食堂", "百度研发中心食堂", "百度研发中心食堂" };
		String[] carefulAreas = { "浦东新路701路", "浦东新路701路", "浦东新路701路" };

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and ignores convertView.
			View v = LayoutInflater.from(LocalAreaActivity.this)
					.inflate(R.layout.localareaitem, null);
			TextView probablyArea = (TextView) v.findViewById(R.id.probablyarea);
			TextView carefulArea = (TextView) v.findViewById(R.id.carefularea);
			probablyArea.setText(probablyAreas[position]);
			carefulArea.setText(carefulAreas[position]);
			return v;
		}

	}
}
