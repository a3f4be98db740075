/*
 * Handles the result of a Baidu auto-update check and any download it starts. A package already on
 * the device is installed directly. Otherwise a found update is shown in a confirm dialog, and a
 * confirmed one is downloaded with UpdateDownloadCallback. That callback drives the shared
 * progressDialog field: the dialog is created on start or on a progress report that finds none,
 * updated with each percent, and dropped on failure or stop. On completion the download is
 * installed only if the dialog is still visible.
 */
package com.cyrerex.supr.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.helper.ProgressbarDialog;
import com.cyrerex.supr.ui.helper.ViewInject;
import com.cyrerex.supr.ui.helper.ViewInjectCallBack;

public class BDVersionUpdateDealer implements CPCheckUpdateCallback {

    private ProgressbarDialog progressDialog;
    /**
     * Any value other than 1 keeps the check silent when no update is found.
     */
    private int type = -1;// 1:主动检查，已是最新版本时提示
    private Activity activity;

    public BDVersionUpdateDealer(Activity activity, int updateType) {
        this.type = updateType;
        this.activity = activity;
    }

    @Override
    public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
        // A ready local package wins over the update info, so no dialog is shown in that case.
        if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
            // 本地已有安装包，直接安装
            BDAutoUpdateSDK.cpUpdateInstall(activity.getApplicationContext(), infoForInstall.getInstallPath());
        } else if (info != null) {
            Log.e("app更新日志", String.valueOf(info.getAppChangeLog()));
            showForceUpdateDialog(info.getAppVersionName(), info.getAppChangeLog(), info);
        } else {
            if (type == 1) {
                ToastUtil.toastShort(activity, "当前已是最新版本");
            }
        }
    }

    /**
     * The field is cleared only when the dialog was visible; a hidden dialog stays referenced.
     */
    private void dismissPD() {
        if (progressDialog != null && progressDialog.isVisible()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void initProgressDialog() {
        // Shown over the top activity, not the one given to the constructor. Closing it through
        // firstEvent clears the field. The next progress report then opens a new dialog, and a
        // completion that arrives while the field is null skips the install.
        progressDialog = ViewInject.create().showProgressDialog(ActivityManager.create().topActivity(),
                new ViewInjectCallBack() {
                    @Override
                    public void firstEvent() {
                        super.firstEvent();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                }, true);
    }

    /**
     * 显示开始下载对话框
     *
     * @param backVersionName
     * @param updateInfo
     * @param info
     */
    private void showForceUpdateDialog(String backVersionName, String updateInfo,
                                       final AppUpdateInfo info) {
        // Null or empty change logs fall back to a fixed text, so the dialog body is never blank.
        if (updateInfo == null || updateInfo.length() == 0)
            updateInfo = "1、优化性能，减少流量消耗";
        String sTitle = "版本更新：v" + backVersionName;
        PublicPopupDialog.confirmShowInformation(ActivityManager.create().topActivity(), sTitle, updateInfo,
                new PublicPopupDialog.ClickItemCallback() {
                    @Override
                    public void OnItemClick(int what, Object obj) {
                        // Only choice 1 starts the download; any other value is ignored.
                        if (what == 1) {
                            BDAutoUpdateSDK.cpUpdateDownload(activity, info, new UpdateDownloadCallback());
                        }
                    }
                });
    }

    /**
     * 下载apk回调
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onDownloadComplete(String apkPath) {
            if (progressDialog != null && progressDialog.isVisible()) {
                // 下载完成后立即安装
                BDAutoUpdateSDK.cpUpdateInstall(activity.getApplicationContext(), apkPath);
                dismissPD();
            }
        }

        @Override
        public void onStart() {
            initProgressDialog();
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            if (progressDialog != null) {
                // The percent is shown against a fixed maximum of 100; rcvLen and fileSize are not
                // used.
                progressDialog.setMax(100L);
                progressDialog.setProgress(percent);
            } else {
                initProgressDialog();
            }
        }

        @Override
        public void onFail(Throwable error, String content) {
            dismissPD();
        }

        @Override
        public void onStop() {
            dismissPD();
        }
    }
}
