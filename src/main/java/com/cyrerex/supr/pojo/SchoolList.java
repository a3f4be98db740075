package com.cyrerex.supr.pojo;

import java.util.List;

public class SchoolList extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Holds SchoolItem entries, not School. datas is null until setDatas is called.
     */
    private List<SchoolItem> datas;

    /**
     * @return the datas
     */
    public List<SchoolItem> getDatas() {
        return datas;
    }

    /**
     * @param datas
     *            the datas to set
     */
    public void setDatas(List<SchoolItem> datas) {
        this.datas = datas;
    }
    
    

}
