/*
 * Uploads a list of recorded voice files for one language test as a multipart POST, and passes the
 * parsed BaseModel reply to onSuccess. setmVoiceList must be called before buildParams runs, since
 * that method loops over the list. If any file cannot be opened, the request is aborted and the
 * loop stops.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.VoiceData;
import com.cyrerex.supr.utils.GsonTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 精英模考上传音频
 */

public abstract class OralUpPicReqHandler<T> extends AbstractReqHandler {
    private static final String URL = "/languageTest/upload";

    /**
     * Sent as the decimal string testId; it is 0 if never set.
     */
    private long testId;

    /**
     * A null list makes buildParams throw NullPointerException at size(); an empty list sends only
     * testId.
     */
    private List<VoiceData> mVoiceList;

    public OralUpPicReqHandler() {
        super.init();
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }

    public void setmVoiceList(List<VoiceData> mVoiceList) {
        this.mVoiceList = mVoiceList;
    }

    @Override
    protected void success(String responseString) {
        if (null == responseString)
            super.abortRequest();
        else {
            BaseModel cast = (BaseModel) GsonTool.fromJson(responseString, BaseModel.class);
            onSuccess((T) cast);
        }
    }

    @Override
    protected void failure(Throwable error, int errorNo, String strMsg) {
        onFailure(errorNo);
    }

    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();
        params.put("testId",testId + "");

        // a file that cannot be opened aborts the request
        for(int i = 0; i < mVoiceList.size(); i++){
            File file = new File(mVoiceList.get(i).getLocalPath());
            try {
                // Parts are named file0, file1 and so on in list order, and each file name is the
                // entry's time plus ".amr". For example, the second entry with time 15 becomes
                // part file1 named "15.amr".
                params.put("file" + i, file, mVoiceList.get(i).getTime() + ".amr");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The abort comes before the report, and the loop then stops, so any files added
                // before the failing one stay in the returned parameters.
                abortRequest();
                reportMissingFile(e);
                break;
            }
        }

        return params;
    }

    @Override
    protected HttpConfig buildHttpConfig() {
        HttpConfig config = new HttpConfig();
        config.setUseCache(false);
        return config;
    }

    @Override
    protected String buildUrl() {
        return URL;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        // File parts require a POST body.
        return REQ_TYPE.POST;
    }


    protected abstract void onSuccess(T data);

    protected abstract void onFailure(int errorNo);
}
