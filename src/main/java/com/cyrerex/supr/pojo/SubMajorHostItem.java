/*
 * Wraps one SubMajorItem, exposed as getItem and setItem over the majorBean field.
 */
package com.cyrerex.supr.pojo;

public class SubMajorHostItem {
	private SubMajorItem majorBean;
	
	public SubMajorItem getItem() {
		return majorBean;
	}
	
	public void setItem(SubMajorItem major) {
		this.majorBean = major;
	}
}
