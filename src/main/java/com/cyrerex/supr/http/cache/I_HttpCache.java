/*
 * Contract for a URL-keyed text cache with expiry checks, raw reads, per-URL removal and full
 * clearing.
 */
package com.cyrerex.supr.http.cache;

public interface I_HttpCache {

    public abstract String get(String url);

    public abstract String getIgnoreExpire(String url);

    public abstract boolean add(String url, String json, long time);

    public abstract void remove(String url);

    public abstract void cleanCache();
}
