/*
 * Holds a replaceable list of LanguageKindBean options through a getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class LanguageKindGetData extends BaseModel{

    private List<LanguageKindBean> datas;

    public List<LanguageKindBean> getDatas() {
        return datas;
    }

    public void setDatas(List<LanguageKindBean> datas) {
        this.datas = datas;
    }
}
