/*
 * Holds one tag id as a long, which defaults to 0 until it is set.
 */
package com.cyrerex.supr.pojo;

public class QtagIdItem {
    private long qtagId;

    public long getQtagId() {
        return qtagId;
    }

    public void setQtagId(long qtagId) {
        this.qtagId = qtagId;
    }
}
