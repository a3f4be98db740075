/*
 * Publishes a status post as a chain of POST requests on one handler, steered by reqCategory. The
 * first request sends the text, school and major, and its reply supplies dynamicId. Each later
 * request uploads one photo taken from the end of photoList, and each success starts the next
 * upload until the list is empty. It then calls finish and onSuccess and closes the current
 * activity through ActivityManager. success sets reqCategory, dynamicId, img and isBg before
 * calling request() again, and buildUrl and buildParams read them back.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.PostDynamicSuccessRes;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.postStatus.Bimp;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 发布动态的handler
 */
@SuppressWarnings("unused")
public abstract class PostStatusReqHandler extends AbstractReqHandler {
    private static final String POST_DYNAMIC = "/dynamic/add?validcode=";
    private static final String POST_IMG = "/dynamic/upload";
    /**
     * Starts as POST_DYNAMIC so the first request sends the text; success switches it to POST_IMG
     * for the uploads.
     */
    private REQ_CATEGORY reqCategory = REQ_CATEGORY.POST_DYNAMIC;

    public enum REQ_CATEGORY {
        POST_DYNAMIC, POST_IMG
    }

    private String dyContent;
    private long schoolId;
    private long majorId;
    private long dynamicId;
    /**
     * 1 when the photo being uploaded is marked as cover, otherwise 0; prePostImg recomputes it
     * before every upload.
     */
    private int isBg = 0;//默认为0

    private File img;
    /**
     * Consumed by prePostImg, which removes each photo once it is chosen, so the caller's list
     * shrinks as uploads proceed; it must be non-null before the first reply arrives.
     */
    private List<Bimp.PostPhoto> photoList;

    public PostStatusReqHandler() {
        super.init();
    }

    @Override
    protected void success(String res) {
        switch (reqCategory) {
            case POST_DYNAMIC:
                // A null parse result ends the chain with finish alone; onSuccess is not called
                // and no photos are sent.
                PostDynamicSuccessRes sucRes = GsonTool.fromJson(res, PostDynamicSuccessRes.class);
                if (sucRes == null) {
                    finish();
                    break;
                }
                dynamicId = sucRes.getDynamicId();//设置dynamicId之后便发布图片
                // With photos left, the handler is reused: switching to POST_IMG before request()
                // makes buildUrl and buildParams produce an upload; with none left, the post is
                // complete.
                if (prePostImg()) {
                    setReqCategory(REQ_CATEGORY.POST_IMG);
                    request();
                } else {
                    finish();
                    onSuccess();
                    ActivityManager.create().finishActivity();
                }
                break;
            case POST_IMG:
                // Each upload reply starts the next one; three photos give one text request plus
                // three uploads, four requests in all.
                if (prePostImg()) {
                    request();
                } else {
                    finish();
                    onSuccess();
                    ActivityManager.create().finishActivity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void failure(Throwable t, int errorNo, String strMsg) {
        // A failed step ends the chain; photos not yet taken stay in photoList.
        onFailure(errorNo);
    }

    private boolean prePostImg() {
        boolean hasPhoto = false;
        // Photos are taken from the end: for [A, B, C] the order is C, B, A, and index is -1 once
        // the list is empty.
        int index = photoList.size() - 1;
        if (index >= 0) {
            if (photoList.get(index).isCover()) {
                isBg = 1;
            } else {
                isBg = 0;
            }

            img = new File(photoList.get(index).getPath());//获取最后一张
            photoList.remove(index);//移除最后一张
            hasPhoto = true;
        }

        return hasPhoto;
    }

    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();
        String userId = ReqHandlerHelper.getUserId();
        switch (reqCategory) {
            case POST_DYNAMIC:
                if (userId != null) {
                    params.put("userId", ReqHandlerHelper.getUserId() + "");
                    params.put("dyContent", dyContent + "");
                    params.put("schoolId", schoolId + "");
                    params.put("majorId", majorId + "");
                } else {
                    abortRequest();
                }
                break;
            case POST_IMG:
                // Upload requests carry validcode as a form field, while the text request gets a
                // fresh one appended to its URL in buildUrl.
                params.put("validcode", ValidPassportUtils.getPossportNow());
                params.put("dynamicId", dynamicId + "");
                params.put("isBg", isBg + "");
                try {
                    params.put("file", img);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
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
        switch (reqCategory) {
            case POST_DYNAMIC:
                url = POST_DYNAMIC+ ValidPassportUtils.getPossportNow();
                break;
            case POST_IMG:
                url = POST_IMG;
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        return REQ_TYPE.POST;
    }

    public void setReqCategory(REQ_CATEGORY reqCategory) {
        this.reqCategory = reqCategory;
    }

    public void setSchoolId(long schoolId) {

        this.schoolId = schoolId;
    }

    public void setMajorId(long majorId) {
        this.majorId = majorId;
    }

    public void setDyContent(String dyContent) {
        this.dyContent = dyContent;
    }

    public void setPhotoList(List<Bimp.PostPhoto> photoList) {
        this.photoList = photoList;
    }

    protected abstract void onFailure(int status);

    protected abstract void onSuccess();
}
