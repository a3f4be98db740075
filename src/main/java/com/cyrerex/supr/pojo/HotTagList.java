/*
 * Wraps a list of HotTag entries, exposed only by a getter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class HotTagList extends BaseModel {

    List<HotTag> datas;

    public List<HotTag> getDatas() {
        return datas;
    }

}
