/*
 * Holds a replaceable SeniorAlbumPic list, the same shape as GetSeniorAlbumPicGetData, through a
 * getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class LocalUpSeniorAlbumPicGetData extends BaseModel {
    List<SeniorAlbumPic>  datas;

    public List<SeniorAlbumPic> getDatas() {
        return datas;
    }

    public void setDatas(List<SeniorAlbumPic> datas) {
        this.datas = datas;
    }
}
