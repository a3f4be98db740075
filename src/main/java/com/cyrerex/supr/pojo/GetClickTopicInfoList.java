/*
 * Wraps a list of GetClickTopicInfo records, which getDatas returns as stored.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class GetClickTopicInfoList extends BaseModel  {
    List<GetClickTopicInfo> datas;

    public List<GetClickTopicInfo> getDatas() {
        return datas;
    }
}
