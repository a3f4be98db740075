/*
 * Shows a download progress bar in a dialog fragment that the back key and outside touches cannot
 * close. A cancel button appears unless isMust is set. setMax and setProgress are ignored until
 * onCreateView has found the bar, and both truncate long values to int. Cancel calls the
 * callback's firstEvent, or dismisses the dialog itself when there is no callback. With isMust
 * set, the whole button row is hidden and the user has no way to close the dialog.
 */
package com.cyrerex.supr.ui.helper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyrerex.supr.R;

public class ProgressbarDialog extends DialogFragment{
	
	private ProgressBar myProgressBar;
	private Button cancel;
	private ViewInjectCallBack callback;
	private LinearLayout buttonLayout;
	/**
	 * Read only in onCreateView, so it must be set before the view is created.
	 */
	private boolean isMust = false;
	public ProgressbarDialog(){
		setCancelable(false);
	}
	public ProgressbarDialog(ViewInjectCallBack call){
		callback = call;
		setCancelable(false);
	}
	public void setMax(long m){
		if(myProgressBar!=null){
			myProgressBar.setMax((int) m);
		}
	}
	public void setIsMust(boolean must){
		this.isMust = must;
	}
	public void setProgress(long p){
		if(myProgressBar!=null){
			myProgressBar.setProgress((int)p);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.progress_dialog,container);
		myProgressBar = (ProgressBar) view.findViewById(R.id.progressbar_updown);
		cancel = (Button) view.findViewById(R.id.cancel_dialog);
		buttonLayout = (LinearLayout) view.findViewById(R.id.button_layout);
		// Both the row and the button are hidden, so no empty space stays where the button was.
		if(isMust){
			buttonLayout.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		}else{
			buttonLayout.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(callback!=null){
						callback.firstEvent();
					}else{
						dismissAllowingStateLoss();
					}
					
				}
			});
		}
		return view;
	}

}
