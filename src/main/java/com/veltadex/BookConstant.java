/*
 * Defines integer codes for book download types.
 */
package com.veltadex;

public class BookConstant {
    /**
     * The five codes cover 0 through 4, each used once.
     */
    public static final int BOOK_DOWNLOAD_TYPE_BUYCHAPTER = 3;
    public static final int BOOK_DOWNLOAD_TYPE_FORBIDDEN = 4;
    public static final int BOOK_DOWNLOAD_TYPE_FREE = 0;
    public static final int BOOK_DOWNLOAD_TYPE_FREECHAPTER = 2;
    public static final int BOOK_DOWNLOAD_TYPE_WHOLE = 1;
}
