/*
 * Exposes one int, status, read through getIsVeryGoodAppraise, which returns the field unchanged;
 * there is no setter.
 */
package com.cyrerex.supr.pojo;

/**
 * 推送是否已经服务
 * 
 */
public class PushServiceModel extends BaseModel {
    
    int status;
    
    public int getIsVeryGoodAppraise() {
        return status;
    }
}
