/*
 * Serializable type that declares no fields, so its instances hold no data.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class SuperProfile implements Serializable {

	private static final long serialVersionUID = 1L;
}
