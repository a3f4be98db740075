/*
 * Holds a replaceable StudentAlbumPic list, the same shape as GetStudentAlbumPicGetData, through a
 * getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class LocalUpStudentAlbumPicGetData extends BaseModel {

    List<StudentAlbumPic>  datas;

    public List<StudentAlbumPic> getDatas() {
        return datas;
    }

    public void setDatas(List<StudentAlbumPic> datas) {
        this.datas = datas;
    }
}
