/*
 * Adds nothing to BaseModel except its own serialVersionUID constant.
 */
package com.cyrerex.supr.pojo;

public class RewardRequestBean extends BaseModel{
  
  private static final long serialVersionUID = 9067674154896385265L;

}
