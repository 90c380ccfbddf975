/*
 * Integer page state codes, 0 to 3, kept as interface constants.
 */
package com.veltadex.reader.model;

public interface PageState {
    public static final int NONE = 0;
    public static final int IS_OK = 1;
    public static final int START_IS_KNOWN = 2;
    public static final int END_IS_KNOWN = 3;
}
