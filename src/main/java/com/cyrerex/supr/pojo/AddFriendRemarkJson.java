/*
 * Write-only holder for a friend remark: setters fill the friend id, the sending user id and the
 * remark text, and no getter reads them back.
 */
package com.cyrerex.supr.pojo;

public class AddFriendRemarkJson {
    private long friendId;
    private long fromUserId;
    private String remark;

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
