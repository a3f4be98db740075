/*
 * Holder whose user id string, point count and source code are set by its constructor; the class
 * declares no getters or setters.
 */
package com.cyrerex.supr.pojo;

public class AdoptPointReq {

    String userId;
    int point;
    int source;

    public AdoptPointReq(String userId, int point, int source) {
        this.userId = userId;
        this.point = point;
        this.source = source;
    }


}
