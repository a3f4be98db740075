/*
 * Read-only holder of a file path and a URL, extending BaseModel; no method here assigns either
 * field.
 */
package com.cyrerex.supr.pojo;

public class AdReqGetData extends BaseModel {

    private String filePath;
    private String url;

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }
}
