/*
 * Fetches a country list from /country/getSchoolChoiceCountry with a GET that sends no parameters,
 * with caching off. A non-null reply is cached raw through CacheData.setCountry, then parsed into
 * CountryListGetData and cast to T. It writes the same cache slot as CountryListReqHandler, so the
 * cache holds whichever of the two country requests answered last. A null reply aborts the
 * request.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.CountryListGetData;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 返回国家列表 ----新的接口
 *
 * @param <T>
 */
public abstract class CountryListReqHandlerNew<T> extends AbstractReqHandler {
    /*** Api接口 **/
    private static final String COUNTRY_LIST_URL = "/country/getSchoolChoiceCountry";

    public CountryListReqHandlerNew() {
        super.init();
    }

    @Override
    protected void success(String res) {
        if (res != null) {
            // 缓存起来
            CacheData.getInstance().setCountry(res);
            // Parsed into the same CountryListGetData class as the other country list, so both
            // replies are read with one shape.
            T response = (T) GsonTool.fromJson(res, CountryListGetData.class);
            onSuccess(response);
        } else {
            abortRequest();
        }
    }

    protected abstract void onSuccess(T response);

    @Override
    protected void failure(Throwable t, int errorNo, String strMsg) {
        // Only the error number reaches onFailure; the throwable and message are dropped.
        onFailure(errorNo);
    }

    protected abstract void onFailure(int errorNo);

    @Override
    protected HttpParams buildParams() {
        HttpParams params = new HttpParams();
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
        return COUNTRY_LIST_URL;
    }

    @Override
    protected REQ_TYPE buildReqType() {
        return REQ_TYPE.GET;
    }

}
