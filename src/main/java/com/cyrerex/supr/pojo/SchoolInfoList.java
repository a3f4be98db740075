package com.cyrerex.supr.pojo;

import java.util.List;

public class SchoolInfoList extends BaseModel {

    private static final long serialVersionUID = -1589928349354432195L;

    /**
     * datas is null until set. The setter keeps the caller's list reference, so later changes to
     * that list show through the getter.
     */
    private List<School> datas;

    /**
     * @return the datas
     */
    public List<School> getDatas() {
        return datas;
    }

    /**
     * @param datas
     *            the datas to set
     */
    public void setDatas(List<School> datas) {
        this.datas = datas;
    }

}
