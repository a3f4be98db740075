/*
 * Holds one point-earning entry: title, hint and content strings plus point, source, status and
 * jumpType ints. status is the only field with a setter, so it is the one value that can be
 * updated in place; the fields have package access.
 */
package com.cyrerex.supr.pojo;

public class EarnPointItem {
    String title, hint, content;
    int point, source, status, jumpType;

    public String getTitle() {
        return title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public String getHint() {
        return hint;
    }

    public int getPoint() {
        return point;
    }

    public int getStatus() {
        return status;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getSource() {
        return source;
    }
}
