/*
 * Built only through its constructor, which stores the group argument as groupKey along with type
 * and userId; there are no getters.
 */
package com.cyrerex.supr.pojo;

public class EnterGroupBean {
    String groupKey;
    int type;
    long userId;

    public EnterGroupBean(String group, int type, long userId) {
        this.groupKey = group;
        this.type = type;
        this.userId = userId;
    }
}
