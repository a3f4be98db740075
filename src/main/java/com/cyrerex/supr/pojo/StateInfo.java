/*
 * Holds a state's id with both Ename and Cname strings; unlike State it does not extend BaseModel
 * and carries no serialVersionUID.
 */
package com.cyrerex.supr.pojo;

public class StateInfo {
	private long id;
	private String stateEname;
	private String stateCname;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getStateEname() {
		return stateEname;
	}
	public void setStateEname(String stateEname) {
		this.stateEname = stateEname;
	}
	public String getStateCname() {
		return stateCname;
	}
	public void setStateCname(String stateCname) {
		this.stateCname = stateCname;
	}
}
