/*
 * Wraps a list of LanguageLevelData entries, exposed only by a getter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class LanguageLevelGetData extends BaseModel {
    List<LanguageLevelData> datas;

    public List<LanguageLevelData> getDatas() {
        return datas;
    }
}
