/*
 * Offers a callback base whose three hooks do nothing unless overridden.
 */
package com.cyrerex.supr.ui.helper;

import android.view.View;

public abstract class ViewInjectCallBack {

	public void firstEvent(){
		
	}
	
	public void secondEvent(){
		
	}
	public void eventWithView(View view){}
}
