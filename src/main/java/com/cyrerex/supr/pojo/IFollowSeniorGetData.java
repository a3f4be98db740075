/*
 * Wraps a list of SeniorIFollow entries, exposed only by a getter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class IFollowSeniorGetData extends BaseModel {
    List<SeniorIFollow> datas;
    public List<SeniorIFollow> getDatas() {
        return datas;
    }
}
