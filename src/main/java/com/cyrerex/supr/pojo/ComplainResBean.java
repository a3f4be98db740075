/*
 * BaseModel subclass exposing one read-only complainId, which is 0 until set.
 */
package com.cyrerex.supr.pojo;

public class ComplainResBean extends BaseModel {

    long complainId;

    public long getComplainId() {
        return complainId;
    }
}
