/*
 * Defines the integer message codes for online book work: fetching chapters, looking up a book's
 * download type, paying for and downloading chapters, paying for a whole book, opening a monthly
 * plan, and starting and finishing a book download.
 */
package com.veltadex.online;

/**
 * 在线书籍相关静态常量
 */
public class OnlineConstant
{
    public final static int MESSAGE_GET_ONLINE_CHAPTER_OK = 20000;
    public final static int MESSAGE_GET_ONLINE_CHAPTER_ERROR = 20001;
    public final static int MESSAGE_GET_BOOK_DOWNLOAD_TYPE = 20002;
    public final static int MESSAGE_GET_BOOK_DOWNLOAD_TYPE_ERROR = 20003;
    /**
     * Chapter payment can end in success or failure, or need a confirmation step first.
     */
    public final static int MESSAGE_CHAPTERS_PAY_OK = 20004;
    public final static int MESSAGE_CHAPTERS_PAY_CONFIRM = 20005;
    public final static int MESSAGE_CHAPTERS_PAY_FAILED = 20006;
    public final static int MESSAGE_CHAPTERS_DOWNLOAD_OK = 20007;
    public final static int MESSAGE_CHAPTERS_DOWNLOAD_FAILED = 20008;
    public final static int MESSAGE_CHAPTERS_DOWNLOAD_BEGIN = 20009;
    public final static int MESSAGE_BOOK_PAY_OK = 200010;
    public final static int MESSAGE_BOOK_PAY_FAILED = 200011;
    public final static int MESSAGE_BOOK_OPENMONTHLY_OK = 200012;
    public final static int MESSAGE_BOOK_START_DOWNLOAD = 200013;
    public final static int MESSAGE_BOOK_FINISH_DOWNLOAD = 200014;
}
