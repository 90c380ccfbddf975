/*
 * Declares two callbacks, one receiving a page URL and one signalling a close.
 */
package com.veltadex.web;

public interface WebCallback {

    void onPageUrl(String url);
    
    void onClose();
}
