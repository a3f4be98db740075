/*
 * Pairs a dynamic id with a java.io.File on top of BaseModel.
 */
package com.cyrerex.supr.pojo;

import java.io.File;

public class CreateDynamicJson extends BaseModel {
    private static final long serialVersionUID = 1L;
    private long dynamicId;
    /**
     * A File is only a pathname: storing one does not check that the file exists, and it does not
     * read its bytes.
     */
    private File file;

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }


    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
