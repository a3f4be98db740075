/*
 * Wraps a list of PlanItem rows; getDatas returns the stored list, which is null if it was never
 * filled.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class PlanItemListModel extends BaseModel {

    List<PlanItem> datas;

    public List<PlanItem> getDatas() {
        return datas;
    }
}
