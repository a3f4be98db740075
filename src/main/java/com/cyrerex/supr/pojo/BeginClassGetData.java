/*
 * BaseModel subclass exposing a read-only list of BeginClassInfo entries.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class BeginClassGetData extends BaseModel {


    private List<BeginClassInfo> datas;

    public List<BeginClassInfo> getDatas() {
        return datas;
    }
}
