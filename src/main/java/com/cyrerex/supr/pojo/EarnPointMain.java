/*
 * Holds a list of EarnPointItem plus the isSignin and totalPoint ints on top of BaseModel, all
 * exposed through getters only. totalPoint is a stored value and is not summed from the items.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class EarnPointMain extends BaseModel {
    List<EarnPointItem> datas;
    int isSignin, totalPoint;

    public int getIsSignin() {
        return isSignin;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public List<EarnPointItem> getDatas() {
        return datas;
    }
}
