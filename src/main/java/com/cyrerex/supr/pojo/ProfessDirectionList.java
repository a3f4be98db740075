/*
 * Wraps a list of ProfessDirection entries. The setter stores the caller's list reference, so
 * later changes to that list show through getDatas.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;
import java.util.List;

public class ProfessDirectionList extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ProfessDirection> datas;

    public List<ProfessDirection> getDatas() {
        return datas;
    }

    public void setDatas(List<ProfessDirection> datas) {
        this.datas = datas;
    }
}
