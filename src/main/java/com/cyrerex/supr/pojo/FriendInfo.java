/*
 * Describes one friend entry with two ids, a picture, two names and a remark. Only the remark has
 * a setter, so it is the one field callers can change on an existing object.
 */
package com.cyrerex.supr.pojo;

public class FriendInfo {
    private long       friendId;
    private long       tUserId;
    private String     headPic;
    private String     remark;
    private String     studentName ;
    private String     easeName;

    /**
     * Stores the value as given, null included, with no check.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getFriendId() {
        return friendId;
    }

    public long gettUserId() {
        return tUserId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getEaseName() {
        return easeName;
    }

    public String getRemark() {
        return remark;
    }
}
