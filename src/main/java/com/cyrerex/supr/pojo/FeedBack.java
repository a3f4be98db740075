/*
 * Adds only a fixed serialVersionUID to BaseModel and declares no data of its own.
 */
package com.cyrerex.supr.pojo;

public class FeedBack extends BaseModel {

    private static final long serialVersionUID = 7698633191132699432L;
}
