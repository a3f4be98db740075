/*
 * Wraps a list of HomeIconInfo entries, which getDatas returns as stored.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class HomeIconGetData extends BaseModel {
    private  List<HomeIconInfo> datas;

    public List<HomeIconInfo> getDatas() {
        return datas;
    }
}
