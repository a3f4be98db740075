/*
 * Caps edited text at max characters using LengthFilter's behaviour unchanged.
 */
package com.cyrerex.supr.utils;

import android.text.InputFilter;

public class StringLengthFilter extends InputFilter.LengthFilter {

	public StringLengthFilter(int max) {
		super(max);
	}
	
}
