package com.tencent.biz.common.offline;

/**
 * Stands in for the host app's offline web package helpers.
 */
public class HtmlOffline {

    /** The URL with the query parameters added, before any fragment. */
    public static String addParamToUrl(String url, String params) {
        int hash = url.indexOf('#');
        String base = hash == -1 ? url : url.substring(0, hash);
        String fragment = hash == -1 ? "" : url.substring(hash);
        String separator = base.indexOf('?') == -1 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
        return base + separator + params + fragment;
    }
}
