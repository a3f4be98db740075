/*
 * Holds a replaceable list of StudentAlbumPic. setDatas stores the new list reference, and
 * getDatas returns that same reference.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class GetStudentAlbumPicGetData extends BaseModel {

    List<StudentAlbumPic>  datas;

    public List<StudentAlbumPic> getDatas() {
        return datas;
    }

    public void setDatas(List<StudentAlbumPic> datas) {
        this.datas = datas;
    }

}
