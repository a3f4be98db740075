/*
 * Holds a state's numeric id and its Cname string, with a fixed serialVersionUID and plain getters
 * and setters.
 */
package com.cyrerex.supr.pojo;

public class State extends BaseModel {
	private static final long serialVersionUID = 1L;	
	private long id;
	private String stateCname;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getStateCname() {
		return stateCname;
	}
	public void setStateCname(String stateCname) {
		this.stateCname = stateCname;
	}
}
