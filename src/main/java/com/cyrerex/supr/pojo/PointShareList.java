/*
 * Groups shareable items into two lists, datas and finish, plus two int flags telling whether the
 * language choice and the school choice are shared.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * 分享列表
 * 
 */
public class PointShareList extends BaseModel {

    /**
     * Both lists are returned by reference and may be null. Nothing here stops the same item from
     * appearing in both lists.
     */
    List<PointShareItem> datas;
    List<PointShareItem> finish;
    int languageChoiceIsShare;// 是否有分享，1：有，0：无
    int schoolChoiceIsShare;// 分享1：是0：否
    
    public int getSchoolChoiceIsShare() {
        return schoolChoiceIsShare;
    }
    
    public int getLanguageChoiceIsShare() {
        return languageChoiceIsShare;
    }
    
    public List<PointShareItem> getDatas() {
        return datas;
    }

    public List<PointShareItem> getFinish() {
        return finish;
    }
}
