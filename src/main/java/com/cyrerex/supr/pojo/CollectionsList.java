/*
 * BaseModel subclass exposing a read-only list of CollectionInfos entries in datas, null until
 * filled.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class CollectionsList extends BaseModel {
    private static final long serialVersionUID = 1L;

    public List<CollectionInfos> getDatas() {
        return datas;
    }

    private List<CollectionInfos> datas;
}
