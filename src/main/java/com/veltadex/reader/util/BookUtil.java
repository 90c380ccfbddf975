/*
 * Holds file-name constants for stored books and a helper that turns an online tag's id into a
 * numeric book id.
 */
package com.veltadex.reader.util;

import com.veltadex.config.Log;
import com.veltadex.online.OnlineTag;

public class BookUtil {

    public static final String TAG = "BookUtil";
    public static final String BOOKQ_FILE = "book.q";
    public static final String CHAPTERQ_FILE = "chapter.q";
    public static final String CHAPTER_FILE = ".qrt";
    
    public static String getChapterPath(String bookPath, int chapterIndex) {
        return null;
    }
    
   
    /**
     * Returns 0 when the tag is null or when its id does not parse as a long. A parse failure is
     * only logged at debug level, so an id of "12a" also yields 0.
     */
    public static long getBookIdByOnlineTag(OnlineTag tag){
        long id = 0 ;
        if(tag != null){
            try {
                id = Long.valueOf(tag.getId());
            } catch (NumberFormatException e) {
                Log.d(TAG, "getBookIdByOnlineTag book id = " + tag.getId());
            }
        }
        return id;
    }
}
