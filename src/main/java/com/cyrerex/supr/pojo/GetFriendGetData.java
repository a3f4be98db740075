/*
 * Wraps a list of FriendInfo entries, which reads as null until assigned.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class GetFriendGetData extends BaseModel {
    private List<FriendInfo> datas;

    public List<FriendInfo> getDatas() {
        return datas;
    }
}
