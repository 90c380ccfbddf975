/*
 * Builds a URL that asks only for the comment count of one chapter of a book.
 */
package com.veltadex.net;

import com.veltadex.config.ServerUrl;

import java.util.List;

/**
 * 查询一章的评论数量（只取第一个章节id）
 *
 */
public class QueryChapterMoreInfoTask extends NetTask {

    /**
     * Only the first id in chapterId is sent; an empty list makes get(0) throw
     * IndexOutOfBoundsException before any URL exists.
     */
    public QueryChapterMoreInfoTask(int type, String bid, List<Integer> chapterId) {
        super(type);
        mUrl = ServerUrl.PROTOCOL_URL +  "comment/chapter?" + "bid=" + bid
                + "&chapterid=" + String.valueOf(chapterId.get(0))
                + "&onlycount=" + "1";
    }

}
