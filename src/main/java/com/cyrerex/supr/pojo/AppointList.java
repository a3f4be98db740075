/*
 * List holder extending BaseModel with AppointInfo entries in datas and one appointId; both are
 * read-only here, and datas is null until filled.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class AppointList extends BaseModel {

    private static final long serialVersionUID = -3492211854607825708L;
    private long appointId;
    public List<AppointInfo> getDatas() {
        return datas;
    }

    public long getAppointId() {
        return appointId;
    }

    private List<AppointInfo> datas;

}
