/*
 * Reports the position of the row whose task was started.
 */
package com.cyrerex.supr.earnPoint;

public interface DoTaskCallBack {
	void doTask(int position);
}
