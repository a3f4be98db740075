package com.cyrerex.supr.pojo;

/**
 * Response of GET /reward/rplist.
 */
public class RewardMessageInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
}
