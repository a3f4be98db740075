/*
 * Carries a single int praiseId on top of BaseModel, with a getter and setter; unset, it reads 0.
 */
package com.cyrerex.supr.pojo;

public class DynamicType extends BaseModel {

    private static final long serialVersionUID = -105247878901097333L;

    private int praiseId;

    public int getPraiseId() {
        return praiseId;
    }

    public void setPraiseId(int praiseId) {
        this.praiseId = praiseId;
    }
}
