/*
 * Adds only a fixed serialVersionUID to BaseModel, giving it a distinct named type.
 */
package com.cyrerex.supr.pojo;

public class Upload extends BaseModel {
	private static final long serialVersionUID = 7189207767641042142L;
	
}
