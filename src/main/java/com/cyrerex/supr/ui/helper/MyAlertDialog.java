/*
 * Shows a dialog fragment with no title bar, built from the alert_dialog layout, with a title, a
 * message and two buttons. Cancel forwards to the callback's firstEvent and confirm to
 * secondEvent. Neither button dismisses the dialog, so the callback must do that if needed. Title
 * and message are applied only in onCreateView, so they must be set before the dialog is shown; a
 * null value keeps the layout's own text.
 */
package com.cyrerex.supr.ui.helper;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyrerex.supr.R;

public class MyAlertDialog extends DialogFragment{
	
	private Button confirm,cancel;
	
	private TextView dialogTitle,dialogMsg;
	
	private String title,msg;
	
	private ViewInjectCallBack callback ;

	public void setTitle(String title){
		this.title =  title;
	}
	public void setMsg(String msg){
		this.msg = msg;
	}
	public MyAlertDialog(ViewInjectCallBack callback){
		if(callback!=null){
			this.callback = callback;
		}
	}
	/**
	 * Leaves callback null, so both buttons do nothing.
	 */
	public MyAlertDialog() {
		this(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	    View view = inflater.inflate(R.layout.alert_dialog, container);
	    confirm = (Button) view.findViewById(R.id.dialog_confirm);
	    cancel = (Button) view.findViewById(R.id.dialog_cancel);
	    dialogTitle = (TextView)view.findViewById(R.id.dialog_title);
	    dialogMsg = (TextView) view.findViewById(R.id.dialog_msg);
	    cancel.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {
	    	  // Null check lets the no-argument form be used as a plain notice.
	    	  if(callback!=null){
	    		  callback.firstEvent();
	    	  }
	      }
	    });
	    
	    confirm.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {
	    	  if(callback!=null){
	    		  callback.secondEvent();
	    	  }
	      }
	    });
	    if(title!=null){
	    	dialogTitle.setText(title);
	    }
	    if(msg!=null){
	    	dialogMsg.setText(msg);
	    }
	    return view;
	  }
}
