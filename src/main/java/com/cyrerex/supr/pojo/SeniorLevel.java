/*
 * Wraps a single letterLevel integer on top of BaseModel, readable and writable through one getter
 * and setter pair.
 */
package com.cyrerex.supr.pojo;

public class SeniorLevel extends BaseModel{

	private int letterLevel;

	public int getLetterLevel() {
		return letterLevel;
	}

	public void setLetterLevel(int letterLevel) {
		this.letterLevel = letterLevel;
	}
	
	
}
