/*
 * Filters typed text for fields set to ADD_COUPON_TYPE: an insert is rejected, with a toast,
 * unless it is only letters, digits, '.', '@' or '_'. Other types let everything through.
 */
package com.cyrerex.supr.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

public class CoustomInputFilter implements InputFilter {
	public static final int ADD_COUPON_TYPE = 17;
	
	int type = 0;

	public CoustomInputFilter(int type){
		this.type = type;
	}
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
		
		// Returning null keeps the edit as typed, while "" replaces the inserted text with
		// nothing.
		String result = null;
		
		switch(type){
		//优惠卷号设置过滤模式
		case ADD_COUPON_TYPE:
			// An empty source, as in a deletion, always passes. The regex must match the whole
			// insert, so pasting "AB-12" rejects all of it.
			if(!"".equals(source.toString()) && !source.toString().matches("[A-Za-z0-9.@_]*")){
				ToastUtil.toast("对不起，只能输入字母或数字");
				result = "";
			}
			break;
		default:
			break;
		}
		
		// 输入被拒绝时不记录日志
		if(result == null){
			Log.d("devuser", "source:"+source+
					   "start:"+start+"end:"+end+
					   "spanned:"+spanned+"dstart:"+dstart+"dend:"+dend);
		}
		
		return result;
	}

}
