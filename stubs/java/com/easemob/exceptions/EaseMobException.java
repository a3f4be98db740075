// Stand-in for the Easemob chat SDK, written for this app; not the real library.
package com.easemob.exceptions;

/**
 * Stand-in for the Easemob chat SDK: a chat call that failed (unknown group, missing attribute,
 * not logged in).
 */
public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
