/*
 * BaseModel subclass whose only content is a read-only list of CcityInfo items.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class CcityList extends BaseModel {
    private static final long serialVersionUID = 6728793877745894962L;

    public List<CcityInfo> getDatas() {
        return datas;
    }

    private List<CcityInfo> datas;
}
