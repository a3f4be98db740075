package com.cyrerex.supr.pojo;

/**
 * Response of GET /senior/zone.
 */
public class ZoneDynamicInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
}
