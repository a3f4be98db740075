/*
 * Carries a single reward point count, which reads as zero when never assigned.
 */
package com.cyrerex.supr.pojo;

public class GetRewardModel extends BaseModel {
    private  int point = 0;

    public int getPoint() {
        return point;
    }
}
