/*
 * Fetches a page of overseas schools filtered by country, school, degree and name. It posts a
 * Gson-serialized SearchCollegePojo as the reqJson parameter and decodes the reply into
 * SchoolInfoList for the subclass's onSuccess. refresh and loadMore move pageNo, and the
 * isLoadMore flag lets failure undo a load-more step. setReqType must be called before either
 * method starts a request.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.SchoolInfoList;
import com.cyrerex.supr.pojo.SearchCollegePojo;
import com.cyrerex.supr.utils.GsonTool;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class UpdateSeniorHandler<T> extends AbstractReqHandler {
    public enum REQ_CATEGORY {
        ABROAD_COLLEGE,//获取海外院校list
    }

    private static final String REQUEST_SCH_URL = "/school/listSchoolByCountry";//按国家获取学校列表
    private REQ_CATEGORY reqCategory;
    private long countryId;
    private long collegeId;
    private long pageNo = 1;
    /**
     * True only while a loadMore request is pending. Both success and failure clear it.
     */
    private boolean isLoadMore;
    private long degreeId;
    private String schoolName = "";

    {
        super.init();
    }

    @Override
    protected void success(String res) {
        isLoadMore = false;
        switch (reqCategory) {
            case ABROAD_COLLEGE:
                T response222 = GsonTool.fromJson(res, SchoolInfoList.class);
                onSuccess(response222);
                break;
        }
    }

    @Override
    protected void failure(Throwable t, int errorNo, String strMsg) {
        // Example: after page 2 has loaded, loadMore sets pageNo to 3. If that request fails,
        // pageNo returns to 2, so the next loadMore asks for page 3 again.
        if (isLoadMore) {
            pageNo--;
            isLoadMore = false;
        }
        onFailure(errorNo);
    }

    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();

        switch (reqCategory) {
            case ABROAD_COLLEGE:
                SearchCollegePojo pojo = new SearchCollegePojo();
                // Pages hold 20 schools. pageNo starts at 1 and is moved by refresh and loadMore.
                pojo.setPageSize(20);
                pojo.setPageNo(pageNo);
                pojo.setSchoolId(collegeId);
                pojo.setCountryId(countryId);
                pojo.setDegreeId(degreeId);
                try {
                    // The name is URL-encoded before it goes into the JSON, so "New York" is sent
                    // as "New+York". A null schoolName would make encode throw
                    // NullPointerException, which the empty-string default avoids.
                    String name222 = URLEncoder.encode(schoolName, "UTF-8");
                    pojo.setSchoolName(name222);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("reqJson", new Gson().toJson(pojo));
                break;
        }
        return params;
    }

    @Override
    protected com.cyrerex.supr.http.HttpConfig buildHttpConfig() {
        HttpConfig httpConfig = new HttpConfig();
        httpConfig.setUseCache(false);

        return httpConfig;
    }

    @Override
    protected String buildUrl() {
        String url = "";
        switch (reqCategory) {
            case ABROAD_COLLEGE:
                url = REQUEST_SCH_URL;
                break;

        }

        return url;
    }


    @Override
    protected REQ_TYPE buildReqType() {
        REQ_TYPE reqType = null;
        switch (reqCategory) {
            case ABROAD_COLLEGE:
                // The only category is sent as POST, with its filters in the reqJson body.
                reqType = REQ_TYPE.POST;
                break;
        }
        return reqType;
    }

    public void setReqType(REQ_CATEGORY reqType) {
        this.reqCategory = reqType;
    }

    public void refresh(boolean isShowDialog) {
        pageNo = 1;
        isLoadMore = false;
        request(isShowDialog);
    }

    public void loadMore(boolean isShowDialog) {
        pageNo++;
        isLoadMore = true;
        request(isShowDialog);
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    protected abstract void onFailure(int errorNo);

    protected abstract void onSuccess(T response);


    public void setCollegeId(long collegeId) {
        this.collegeId = collegeId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setDegreeId(long degreeId) {
        this.degreeId = degreeId;
    }
}
