/*
 * Shows a dialog fragment with no title bar that inflates the layout id given to setInflater and
 * passes the inflated view to the callback's eventWithView, which wires it up.
 */
package com.cyrerex.supr.ui.helper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class MyCustomDialog extends DialogFragment{
	
	private ViewInjectCallBack callback;

	/**
	 * Stays zero until setInflater runs, so setInflater must come before the dialog is shown.
	 */
	private int inflaterResource  = 0;
	public MyCustomDialog(ViewInjectCallBack callback) {
		if(callback!=null)
			this.callback = callback;
	}
	
	
	public void setInflater(int res){
		this.inflaterResource  = res;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		 getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		 View view = inflater.inflate(inflaterResource, container);
		 // A callback is required here, because the value is used without a null check.
		 callback.eventWithView(view);
		 return view;
	}
	
	
}
