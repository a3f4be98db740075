/*
 * Wraps a list of CouponGroupBean items, which getDatas returns as stored.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class GetGroupBean extends BaseModel {

    List<CouponGroupBean> datas;

    public List<CouponGroupBean> getDatas() {
        return datas;
    }
}
