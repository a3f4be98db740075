/*
 * Wraps SignUpPersonInfo entries in a package-private datas list, stored by reference through the
 * setter and read through getDatas.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SignUpPersonInfoList extends BaseModel {

    List<SignUpPersonInfo> datas;

    public List<SignUpPersonInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<SignUpPersonInfo> datas) {
        this.datas = datas;
    }
}
