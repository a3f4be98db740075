/*
 * Serves two request kinds chosen by checkCategory. GET_VERSION fetches version info from
 * /sys/version as a GET with a validcode and the platform id. GET_LATEST_APK downloads from
 * DOWNLOAD_URL. setCheckCategory must be called before the request is built, because buildParams,
 * buildUrl, buildReqType and success(String) all switch on it, and a switch on a null enum throws
 * NullPointerException. When the download finishes, the file goes to onSuccess, the progress
 * dialog is dismissed if present, and an install is started for the saved apk.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.AppClass;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.VersionInfo;
import com.cyrerex.supr.ui.helper.ProgressbarDialog;
import com.cyrerex.supr.utils.FileUtils;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

import java.io.File;

/**
 * 检查版本
 *
 * @param <T>
 */
public abstract class CheckVersionHandler<T> extends AbstractReqHandler {

    private static String DOWNLOAD_URL = "";
    /*** 版本信息的URL **/
    private static final String REQ_VERSION = "/sys/version";

    /*** 检查的类型 **/
    private CHECK_CATEGORY checkCategory;
    private ProgressbarDialog progressDialog;

    /**
     * Picks the endpoint, method and reply path: GET_VERSION maps to a GET of /sys/version parsed
     * as VersionInfo, and GET_LATEST_APK maps to a DOWNLOAD of DOWNLOAD_URL delivered through
     * success(File).
     */
    public enum CHECK_CATEGORY {
        GET_VERSION, // 获取版本信息
        GET_LATEST_APK // 获取最新的apk
    }

    public CheckVersionHandler() {
        super.init();
    }

    /**
     * 下载完成后
     */
    @Override
    protected void success(File file) {
        // Base handling runs first, then the caller receives the file cast to T, and only then is
        // the dialog closed.
        super.success(file);
        onSuccess((T) file);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // 启动安装
        SystemTool.installApk(AppClass.globalContext, FileUtils.getSaveFile("temp", "fornowSuper.apk"));
    }

    /**
     * 更新进度
     */
    @Override
    protected void loading(long count, long current) {
        super.loading(count, current);
        if (progressDialog != null) {
            // Max is the total count and progress is the current count, so count 2000 with current
            // 500 shows a quarter done.
            progressDialog.setMax(count);
            progressDialog.setProgress(current);
        }
    }

    @Override
    protected void success(String res) {
        // Only GET_VERSION replies are parsed; any other category falls to default and nothing is
        // delivered.
        switch (checkCategory) {
            case GET_VERSION:
                if (res != null) {
                    T response = (T) GsonTool.fromJson(res, VersionInfo.class);
                    onSuccess(response);
                } else {
                    abortRequest();
                }
                break;
            default:
                break;
        }
    }

    protected abstract void onSuccess(T response);

    @Override
    protected void failure(Throwable t, int errorNo, String strMsg) {
        onFailure(errorNo);
    }

    protected abstract void onFailure(int errorNo);

    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();
        // validcode is sent for both categories; only GET_VERSION adds platformId "1", which is
        // Android per the note below.
        params.put("validcode", ValidPassportUtils.getPossportNow());
        switch (checkCategory) {
            case GET_VERSION:
                /** 1.安卓，2.苹果 **/
                params.put("platformId", "1");
                break;
        }
        return params;
    }

    @Override
    protected HttpConfig buildHttpConfig() {
        HttpConfig httpConfig = new HttpConfig();
        httpConfig.setUseCache(false);
        return httpConfig;
    }

    @Override
    protected String buildUrl() {
        String url = null;
        switch (checkCategory) {
            case GET_VERSION:
                url = REQ_VERSION;
                break;
            case GET_LATEST_APK:
                url = DOWNLOAD_URL;
                break;
        }
        return url;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        REQ_TYPE reqType = null;
        switch (checkCategory) {
            case GET_VERSION:
                reqType = REQ_TYPE.GET;
                break;
            case GET_LATEST_APK:
                reqType = REQ_TYPE.DOWNLOAD;
                break;
        }
        return reqType;
    }

    /**
     * Must be set before the request is built; every hook switches on this value.
     */
    public void setCheckCategory(CHECK_CATEGORY checkCategory) {
        this.checkCategory = checkCategory;
    }
}
