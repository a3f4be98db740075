/*
 * Wraps a read-only list of StuPointItem records, null until filled.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class StuLearnPoint extends BaseModel {
    List<StuPointItem> datas;
    public List<StuPointItem> getDatas() {
        return datas;
    }
}
