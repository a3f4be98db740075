/*
 * Declares the request lifecycle calls: init, request with a flag for showing loading,
 * abortRequest and resumeRequest.
 */
package com.cyrerex.supr.requestHandlers;

public interface IRequester {
    public void request(boolean showLoading);

    public void resumeRequest();

    public void abortRequest();

    public void init();
}
