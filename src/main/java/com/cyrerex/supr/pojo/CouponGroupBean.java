/*
 * Holds a group key, a group name, a user name, a creation time and a price, with getters only;
 * the fields have package access, so same-package code can assign them directly.
 */
package com.cyrerex.supr.pojo;

public class CouponGroupBean extends BaseModel {
    String groupKey, userName, groupName;
    long createDateTime;
    double price;

    public long getCreateDateTime() {
        return createDateTime;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getUserName() {
        return userName;
    }

    public double getPrice() {
        return price;
    }

}
