/*
 * Helper subclass whose protected constructor gives the base helper no activity.
 */
package com.veltadex.web.helper;

public class ReaderSnsHelper extends ReaderHelper {
    protected ReaderSnsHelper() {
        super (null);
    }
}
