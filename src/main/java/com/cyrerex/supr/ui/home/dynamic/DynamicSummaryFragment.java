/*
 * Shows the text returned by the hosting activity's transferData() in the school_des view once the
 * widgets are set up. A null result leaves the layout's own text in place.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.BaseFragment;

public class DynamicSummaryFragment extends BaseFragment{
	private TextView schoolDes;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dynamic_summary_fragment, container, false);
	}
	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		schoolDes = (TextView) parentView.findViewById(R.id.school_des);
		// The cast requires the host activity to be a BaseActivity.
		if(((BaseActivity)getActivity()).transferData()!=null){
			schoolDes.setText(((BaseActivity)getActivity()).transferData());
		}
		
	}
	
}
