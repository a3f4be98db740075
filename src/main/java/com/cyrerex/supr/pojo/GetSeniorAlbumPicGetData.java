/*
 * Holds a replaceable list of SeniorAlbumPic. setDatas stores the new list reference, and getDatas
 * returns that same reference.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class GetSeniorAlbumPicGetData extends BaseModel {

    List<SeniorAlbumPic> datas;

    public List<SeniorAlbumPic> getDatas() {
        return datas;
    }

    public void setDatas(List<SeniorAlbumPic> datas) {
        this.datas = datas;
    }

}
