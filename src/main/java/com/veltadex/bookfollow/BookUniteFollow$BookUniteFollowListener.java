/*
 * Declares a single-method callback that receives an integer code and a message string.
 */
package com.veltadex.bookfollow;

public interface BookUniteFollow$BookUniteFollowListener {
    public void onResult(int code, String message);
}
