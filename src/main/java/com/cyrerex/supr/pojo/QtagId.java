/*
 * Wraps a list of QtagIdItem entries, each holding a single long qtagId; the setter stores the
 * list reference it is given.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class QtagId extends BaseModel {
    private List<QtagIdItem> qtagIds;

    public List<QtagIdItem> getQtagIds() {
        return qtagIds;
    }

    public void setQtagIds(List<QtagIdItem> qtagIds) {
        this.qtagIds = qtagIds;
    }
}
