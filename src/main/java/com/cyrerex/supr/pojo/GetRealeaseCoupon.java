/*
 * Wraps a list of ReleaseCoupon items, which getDatas returns as stored.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class GetRealeaseCoupon extends BaseModel {

    List<ReleaseCoupon> datas;

    public List<ReleaseCoupon> getDatas() {
        return datas;
    }
}
