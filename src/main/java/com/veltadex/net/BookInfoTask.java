package com.veltadex.net;

/**
 * 查询书籍信息和章节目录（querybookinfo），应答交给NetCallback，类型为TYPE_QUERY_BOOKINFO。
 * lutime、lucc、luv是本地目录的更新时间、章节数和版本，服务器据此只回变化的部分。
 */
public class BookInfoTask extends NetRequest {

    public BookInfoTask(String bid) {
        this(bid, 0L, 20L, 0L);
    }

    public BookInfoTask(String bid, long lutime, long lucc, long luv) {
        super(TYPE_QUERY_BOOKINFO);
        url = String.format(QUERY_BOOKINFO_URL, bid, lutime, lucc, luv);
    }
}
