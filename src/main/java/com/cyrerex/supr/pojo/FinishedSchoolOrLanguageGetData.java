/*
 * Exposes a list of FinishedSchoolOrLanguageData through a getter only; datas has no setter, so it
 * stays null unless set through reflection.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class FinishedSchoolOrLanguageGetData extends BaseModel {


    private List<FinishedSchoolOrLanguageData> datas;

    public List<FinishedSchoolOrLanguageData> getDatas() {
        return datas;
    }


}
