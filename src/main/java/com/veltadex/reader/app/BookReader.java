/*
 * Opens a book into the shared IReaderPage singleton, either an online book described by an
 * OnlineTag or a local text file. readBook routes by read type and argument shape. The online path
 * builds a multi-file BookTxt and a ReaderOnlineInput, asks the provider for the chapter file,
 * imports it through inputOnlineBook and then calls initChapterList. The local path picks an
 * encoding, builds a BookTxt and starts a thread that loads chapter marks, from stored bookmarks
 * or from ChapterParser, before doReadLocalBook opens the text. The steps share state only through
 * the page, above all its mCurBook field, and report to the UI through messages on the page's
 * Handler.
 */
package com.veltadex.reader.app;

import android.os.Bundle;
import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.Utility;
import com.veltadex.config.Log;
import com.veltadex.database.BookHistory;
import com.veltadex.database.BookLimitFreeHandler;
import com.veltadex.database.OnlineFileCache;
import com.veltadex.encode.Encoder;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.ChapterParser;
import com.veltadex.mark.Mark;
import com.veltadex.model.BookTxt;
import com.veltadex.model.BookType;
import com.veltadex.online.OnlineFileParser;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.readerinput.ReaderOnlineInput;
import com.tencent.mobileqq.app.ThreadManager;

import java.io.File;
import java.io.IOException;

/**
 * Keeps no state of its own. Each method that uses the page fetches IReaderPage.getInstance() and
 * does nothing, or returns -1, when it is null.
 */
public class BookReader {
    /**
     * Type 1 is online and type 0 is local, and the overload is chosen by argument count and
     * runtime type. For example, readBook(1, tag, -10) goes to the chapter-step overload. Any
     * other shape returns -1, and a local dispatch always returns 0. The six-argument form casts
     * without instanceof checks, so it needs String, String, String, Integer, Integer, String in
     * that order, or a ClassCastException is thrown.
     */
    public static int readBook(int readType, Object... obj) {
        if (readType == 1) {
            if (obj.length == 1 && (obj[0] instanceof OnlineTag)) {
                return readOnlineBook((OnlineTag) obj[0]);
            }
            if (obj.length == 2 && (obj[0] instanceof OnlineTag) && (obj[1] instanceof Integer)) {
                return readOnlineBook((OnlineTag) obj[0], ((Integer) obj[1]).intValue());
            }
        } else if (readType == 0) {
            if (obj.length == 1 && (obj[0] instanceof Bundle)) {
                readLocalBook((Bundle) obj[0]);
                return 0;
            } else if (obj.length == 6) {
                readLocalBook((String) obj[0], (String) obj[1], (String) obj[2], ((Integer) obj[3]).intValue(), ((Integer) obj[4]).intValue(), (String) obj[5]);
                return 0;
            }
        }
        return -1;
    }

    /**
     * Synchronized on the class, so chapter setup from several threads runs one call at a time.
     * Online books only post the chapter-ready message, delayed by 500 ms. Local books post it and
     * open the text once chapter marks exist, either at once from stored bookmarks or later from
     * the parser callback.
     */
    public static synchronized void initChapterList(final Object obj) {
        final IReaderPage reader = IReaderPage.getInstance();
        if (reader != null) {
            if (reader.getReadType() == 1) {
                android.os.Message msg = android.os.Message.obtain();
                msg.what = IReaderPage.MESSAGE_CLOUD_PREPARE_CHAPTER_OK;
                msg.obj = obj;
                reader.getHandler().sendMessageDelayed(msg, 500L);
            } else if (reader.getReadType() == 0 && reader.mCurBook != null) {
                // Stored chapter bookmarks are looked up by the book's path.
                Mark[] chapterMark = BookmarkHandle.getInstance().getChapterBookmarks(reader.mCurBook.getBookPath());
                reader.setChapterMarks(chapterMark);
                if (chapterMark != null) {
                    ChapterParser.getInstance().loadChapters(chapterMark);
                    android.os.Message msg2 = android.os.Message.obtain();
                    msg2.what = IReaderPage.MESSAGE_CLOUD_PREPARE_CHAPTER_OK;
                    // The cut file is built from the marks just stored on the page, before the
                    // message is sent and the book is opened.
                    reader.mCurBook.createCutFile(reader.getChapterMarks());
                    msg2.obj = obj;
                    reader.getHandler().sendMessage(msg2);
                    doReadLocalBook();
                } else {
                    ChapterParser.getInstance().setListener(new ChapterParser.ChapterParserListener() {
                        public void onParseEvent(int complete, Mark startMark) {
                            // Acts only on completion code 0 while the page still has no chapter
                            // marks, so the book is opened once from here even if further events
                            // arrive.
                            if (complete == 0 && reader.getChapterMarks() == null) {
                                Mark[] chMarks2 = ChapterParser.getInstance().toChapterArray();
                                reader.setChapterMarks(chMarks2);
                                reader.mCurBook.createCutFile(chMarks2);
                                android.os.Message msg3 = android.os.Message.obtain();
                                msg3.what = IReaderPage.MESSAGE_CLOUD_PREPARE_CHAPTER_OK;
                                msg3.obj = obj;
                                reader.getHandler().sendMessage(msg3);
                                BookReader.doReadLocalBook();
                            }
                        }
                    });
                    // newBook is true only for a path containing "/Download/Books/", for example
                    // "/sdcard/Download/Books/a.txt". It is passed as the parser's last argument.
                    String tmP = "";
                    boolean newBook = false;
                    if (reader.getReadType() == 0) {
                        tmP = reader.mCurBook.getBookPath();
                        if (tmP != null && tmP.indexOf("/Download/Books/") != -1) {
                            newBook = true;
                        }
                    }
                    // A parse already in progress is not restarted; only the listener above is
                    // replaced.
                    if (!ChapterParser.getInstance().isRunning()) {
                        ChapterParser.getInstance().startParse(reader.mCurBook.getEncoding(), reader.mCurBook.getBookPath(), reader.mCurBook.getBookName(), newBook);
                    }
                }
            }
        }
    }

    /**
     * Imports the cached chapter file found for the tag. If the file exists, the stored position
     * is saved and the pay page is set to status 999 for the tag's chapter at the current page.
     * Returns -1 when there is no page.
     */
    public static int inputOnlineBook(OnlineTag otg) {
        IReaderPage reader = IReaderPage.getInstance();
        if (reader == null) {
            return -1;
        }
        // 1008 (null tag) and 1004 (an exception) are returned. Other failures go through
        // setReadError while 0 is still returned.
        int errorInfo = 0;
        if (otg == null) {
            try {
                errorInfo = 1008;
                // The catch below runs only if setReadError itself throws.
                reader.setReadError(1008);
            } catch (Exception e) {
                Log.e("ReadFile:", "read failed!", e);
                e.printStackTrace();
                reader.setReadError(1004);
            }
        } else {
            try {
                boolean readSucced = true;
                File file = OnlineTagHandle.getInstance().findOnlineHistroy(otg);
                if (file == null || !file.exists()) {
                    readSucced = false;
                } else {
                    file.getAbsolutePath();
                }
                if (readSucced) {
                    // The position is saved before the pay page status changes.
                    reader.getReaderManager().saveStoredPosition(otg);
                    reader.changePayPageStatus(999, otg.getChapterId(), "", 0, "", "", PageIndex.current, "", null);
                } else {
                    reader.setReadError(1002);
                }
            } catch (Exception e) {
                Log.e("ReadFile:", "read failed!", e);
                e.printStackTrace();
                errorInfo = 1004;
                reader.setReadError(1004);
            }
        }
        return errorInfo;
    }

    public static void readLocalChapter() {
        final IReaderPage main = IReaderPage.getInstance();
        if (main != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BookReader.initChapterList(main.getAutoBookmark());
                }
            }).start();
        }
    }

    /**
     * Returns 0 once a provider is found and -1 without one. After that, only an import failure
     * from inputOnlineBook changes the result.
     */
    private static int readOnlineBook(OnlineTag tag) {
        int retValue = -1;
        IReaderPage readerPage = IReaderPage.getInstance();
        if (readerPage != null) {
            OnlineTag tmpOnlineTag = tag;
            // Unless the book was opened from a web chapter, a stored tag with the same id
            // replaces the passed one for the rest of the read.
            if (!readerPage.isFromWebChapter()) {
                String id = tag.getId();
                OnlineTag tmp = OnlineTagHandle.getInstance().getTag(id);
                if (tmp != null) {
                    tmpOnlineTag = tmp;
                }
            }
            // The chapter id 0 is raised to 1 on the passed tag only. When a stored tag replaced
            // it above, the stored one keeps its own chapter id.
            if (tag.getChapterId() == 0) {
                tag.setChapterId(1);
            }
            OnlineProvider api = readerPage.getOnlineProvider(tmpOnlineTag);
            if (api != null) {
                api.setCurTag(tmpOnlineTag);
                retValue = 0;
                // Order matters: buildOnlineBook sets mCurBook, which initBook and the auto
                // bookmark then use. Type -12 is the code that the two-argument overload treats as
                // neither previous (-11) nor next (-10).
                buildOnlineBook(tmpOnlineTag);
                readerPage.getReaderManager().initBook(readerPage.mCurBook);
                readerPage.createAutoBookMark(tag);
                File file = api.get(-12);
                readerPage.addReadFlowEntity();
                // A null file records error 1001 and still returns 0. A non-empty file is
                // imported. A missing or empty file is fetched, except at the end of a finished
                // book.
                if (file == null) {
                    readerPage.setReadError(1001);
                } else if (file.exists() && file.length() > 0) {
                    retValue = inputOnlineBook(tmpOnlineTag);
                    if (retValue == 0) {
                        readerPage.setReadError(retValue);
                        readerPage.setFootInfo(tmpOnlineTag.getChapterId());
                        initChapterList(api.getCurTag());
                    }
                } else {
                    // Example: the target chapter is 51, the book has 50 files and its complete
                    // state is 1. The reader then switches with code 1004 and shows the comment
                    // activity instead of fetching.
                    if (tmpOnlineTag.getGetChapterId() > readerPage.mCurBook.getFileCount() && tmpOnlineTag.getCompleteState() == 1) {
                        readerPage.switchChapter(null, tmpOnlineTag.getGetChapterId(), PageIndex.current, 1004);
                        readerPage.showCommentActivity(1, true);
                        readerPage.setTextInited();
                    } else {
                        readerPage.fetchOnlineChapter(tmpOnlineTag, PageIndex.current);
                    }
                    initChapterList(api.getCurTag());
                }
                if (retValue == 0) {
                    // With the pay page at status 1008 and no header-page flag set, the head page
                    // is left before history is recorded.
                    if (readerPage.getPayPage().getStatus() == 1008 && readerPage.getHeaderPageFlag() == null) {
                        readerPage.getBookCore().goAwayHeadPage();
                    }
                    addHistoryIfNotInshelf(tag);
                }
                if (!readerPage.isTextInited()) {
                }
            }
        }
        return retValue;
    }

    /**
     * Steps through an online book: -10 is next, -11 previous, -12 current, and any other type is
     * a jump. Returns 2 when the chapter must be fetched or the book is over, and 1 when it was
     * imported. It returns 0 when the provider gives no file or the import fails. It expects
     * getOnlineProvider to return a provider for the tag.
     */
    private static int readOnlineBook(OnlineTag tag, int type) {
        IReaderPage readerPage = IReaderPage.getInstance();
        if (readerPage == null) {
            return -1;
        }
        OnlineProvider api = readerPage.getOnlineProvider(tag);
        int ret = 0;
        if (type == -12) {
            api.setCurTag(tag);
        }
        // The provider's current tag is flagged for reading on before the file for this type is
        // requested.
        api.getCurTag().setReadNext(true);
        File file = api.get(type);
        if (file != null) {
            if (!file.exists() || file.length() <= 0) {
                // The page index follows the direction: -11 is previous, -10 is next, and anything
                // else is current.
                PageIndex pageIndex = PageIndex.current;
                if (type == -11) {
                    pageIndex = PageIndex.previous;
                } else if (type == -10) {
                    pageIndex = PageIndex.next;
                }
                // Both branches return 2. Only a complete book whose target chapter is past the
                // last file shows the "readover" comment activity; all other cases fetch the
                // chapter.
                if (tag.getGetChapterId() <= readerPage.mCurBook.getFileCount() || tag.getCompleteState() != 1) {
                    readerPage.fetchOnlineChapter(tag, pageIndex);
                    ret = 2;
                } else {
                    readerPage.showCommentActivity(1, "readover", false);
                    ret = 2;
                }
            } else {
                if (type != -11 && tag.getLastReadPoint() == file.length()) {
                }
                // Changes go to a clone aimed at the target chapter, and are copied back to tag
                // only after a successful import.
                OnlineTag otg = tag.clone();
                otg.setChapterId(tag.getGetChapterId());
                // The saved read point is used once. Afterwards both tags are marked for reset, so
                // the next chapter change starts at offset 0.
                if (!tag.isNeedResetPoint()) {
                    otg.setLastReadPoint(tag.getLastReadPoint());
                } else {
                    otg.setLastReadPoint(0L);
                }
                int rt = inputOnlineBook(otg);
                if (!tag.isNeedResetPoint()) {
                    otg.setNeedResetPoint(true);
                    tag.setNeedResetPoint(true);
                }
                if (rt == 0) {
                    tag.setChapterId(otg.getChapterId());
                    tag.setChapterName(otg.getChapterName());
                    // For a step forward, a clone of the updated tag with read point 0 is loaded
                    // into the provider.
                    if (type == -10) {
                        OnlineTag otgNext = tag.clone();
                        otgNext.setLastReadPoint(0L);
                        api.loadTag(otgNext);
                    }
                    // Only jumps write the new chapter id and name into the provider's current
                    // tag.
                    boolean isJump = (type == -12 || type == -10 || type == -11) ? false : true;
                    if (isJump) {
                        api.getCurTag().setChapterId(otg.getChapterId());
                        api.getCurTag().setChapterName(otg.getChapterName());
                    }
                    ret = 1;
                    readerPage.addReadFlowEntity();
                }
            }
        }
        return ret;
    }

    /**
     * Replaces mCurBook with a multi-file online book sized by the tag's total chapter count. The
     * file list is filled at once and again on a background thread, which then posts
     * MESSAGE_ONLINE_INITLIST with the tag. Clearing OnlineFileCache first drops data cached for
     * the previous book.
     */
    private static void buildOnlineBook(final OnlineTag tag) {
        final IReaderPage readerPage = IReaderPage.getInstance();
        if (readerPage != null) {
            OnlineFileCache.clear();
            readerPage.mCurBook = new BookTxt(tag, 4);
            readerPage.mCurBook.setEncodingStr(Encoder.decodeAdapter(readerPage.mCurBook.getEncoding()));
            readerPage.mCurBook.setReadType(1);
            readerPage.mCurBook.createMulitFile(tag.getTotalChapterCount());
            // Chapters on disk are read before the thread below has run, so the files know the tag now.
            readerPage.mCurBook.initFileList(tag);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A limit-free record for this book is deleted for the tag's current chapter,
                    // on the background thread.
                    if (BookLimitFreeHandler.getInstance().isBookLimitFree(tag.getId())) {
                        BookLimitFreeHandler.getInstance().delLimitFreeBookRecord(tag.getId(), tag.getChapterId());
                    }
                    readerPage.mCurBook.initFileList(tag);
                    android.os.Message msg = android.os.Message.obtain();
                    msg.what = IReaderPage.MESSAGE_ONLINE_INITLIST;
                    msg.obj = tag;
                    readerPage.getHandler().sendMessage(msg);
                }
            }).start();
            // With DRM flag 1 the old deb file is unzipped. An IOException is only printed, and
            // opening continues.
            if (tag.getDrmflag() == 1) {
                try {
                    OnlineFileParser.unzipOldDrmBookDebFile(readerPage.getReaderApplicationContext(), tag);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // The previous input is closed before it is replaced, so only one input stays open.
            if (readerPage.getInput() != null) {
                readerPage.getInput().close();
            }
            readerPage.setInput(new ReaderOnlineInput(readerPage.mCurBook));
        }
    }

    private static void addHistoryIfNotInshelf(final OnlineTag otg) {
        final IReaderPage page = IReaderPage.getInstance();
        if (page != null) {
            OnlineProvider provider = page.getOnlineProvider(otg);
            // History is written only when a provider exists and the page reports that the book
            // needs adding to the shelf. The write runs off the calling thread.
            if (provider != null && page.checkIfNeedOnlineToShelf()) {
                ThreadManager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (otg != null) {
                            BookHistory bh = new BookHistory();
                            bh.bookId = otg.getId();
                            bh.author = otg.getBookAuthor();
                            bh.coverurl = Utility.getSquareIconUrl(page.getBookNetID());
                            bh.bookname = otg.getBookName();
                            // The update time is the current time in milliseconds.
                            bh.updatetime = System.currentTimeMillis();
                            page.em.persistOrReplace(bh);
                        }
                    }
                }, 5, null, true);
            }
        }
    }

    /**
     * A missing author becomes a fixed default string. A missing encoding becomes -1, which later
     * means detect it from the file, and a missing encryption flag becomes 2.
     */
    private static void readLocalBook(Bundle bundle) {
        String filepath = bundle.getString("filepath");
        String filename = bundle.getString("filename");
        String fileauthor = bundle.getString("fileauthor");
        if (fileauthor == null) {
            fileauthor = "匿名";
        }
        int fileEncode = bundle.getInt("fileencode", -1);
        int encryptFlag = bundle.getInt("fileencrypt", 2);
        String bookId = bundle.getString("fileid");
        readLocalBook(filepath, filename, fileauthor, fileEncode, encryptFlag, bookId);
    }

    /**
     * Encoding precedence: the auto bookmark's encoding overrides the given one, and -1 falls back
     * to BookType.checkFileType. For example, a passed -1 with a bookmark holding 3 gives 3.
     */
    private static void readLocalBook(String filepath, String filename, String fileauthor, int fileEncode, int encryptFlag, String bookId) {
        long markBookId = 0;
        IReaderPage readerPage = IReaderPage.getInstance();
        if (readerPage != null) {
            int encodType = fileEncode;
            readerPage.createAutoBookMark(filepath, true);
            Mark mark = readerPage.getAutoBookmark();
            if (mark != null) {
                encodType = mark.getEncoding();
            }
            if (-1 == encodType) {
                encodType = BookType.checkFileType(filepath);
            }
            readerPage.setNoteType(1);
            // For codes 100 and 101 no new BookTxt is built, so the setters below act on the book
            // already in mCurBook.
            if (100 != encodType && 101 != encodType) {
                if (mark != null) {
                    markBookId = mark.getBookId();
                }
                readerPage.mCurBook = new BookTxt(filename, filepath, fileauthor, encodType, "", markBookId);
                initTruepage();
            }
            readerPage.mCurBook.setEncrypted_flag(encryptFlag);
            readerPage.mCurBook.setBookLocalId(bookId);
            readerPage.mCurBook.setReadType(0);
            // The channel is set up only for a book with an auto bookmark and a positive net id.
            if (mark != null && readerPage.mCurBook.getBookNetId() > 0) {
                readerPage.initCurChannel(String.valueOf(readerPage.mCurBook.getBookNetId()));
            }
            // Chapter loading and the opening of the text continue on a new thread.
            readLocalChapter();
        }
    }

    /**
     * Restores the true-page paging state (page bytes, current buffer index and font) from the
     * auto bookmark. Without a bookmark the book keeps its defaults.
     */
    private static void initTruepage() {
        IReaderPage readerPage = IReaderPage.getInstance();
        if (readerPage != null) {
            Mark mark = readerPage.getAutoBookmark();
            if (mark != null) {
                readerPage.mCurBook.mTruePageBytes = mark.getTurePageBytes();
                readerPage.mCurBook.mCurBufferPageIndex = mark.getTurePageCurIndex();
                readerPage.mCurBook.mTruePageFont = mark.getTurePageFont();
                readerPage.mCurBook.mTurePageCmd = 100;
            }
        }
    }

    /**
     * Picks the start offset and opens the local book. It runs on the thread that called
     * initChapterList or the parser's callback thread.
     */
    private static void doReadLocalBook() {
        IReaderPage readerPage = IReaderPage.getInstance();
        if (readerPage != null) {
            QTextPosition position = new QTextPosition();
            Mark mark = readerPage.getAutoBookmark();
            String filePath = readerPage.mCurBook.getBookPath();
            // A stored length of 0 is replaced by the file size. A missing file keeps it at 0,
            // which leads to the failure branch.
            if (readerPage.mCurBook.getLength() == 0) {
                File bookFile = new File(filePath);
                if (bookFile.exists()) {
                    readerPage.mCurBook.setLength(bookFile.length());
                }
            }
            if (readerPage.mCurBook.getLength() > 0) {
                // A book without an auto bookmark (not read before) starts at 0.
                long readPoint = mark != null ? mark.getStartPoint() : 0L;
                // A saved point at or past the end means the file changed. For example, a mark at
                // 5000 in a 4000-byte file flags the change and starts at 0.
                if (readPoint < readerPage.mCurBook.getLength()) {
                    position.setAbsoluteOffset(readPoint);
                } else {
                    readerPage.setBookHasChanged();
                    position.setAbsoluteOffset(0L);
                }
            } else {
                // The book is still opened at offset 0 after this error. This read runs on the
                // parse thread, after doOnFocusChanged's check, so the error (read_error_type -1)
                // goes to dialog 500 through message 1117 on the page's thread.
                readerPage.getHandler().sendEmptyMessage(IReaderPage.ACTION_OPEN_BOOK_FAILED);
            }
            // The book is opened in every branch, with the offset left at 0 unless a valid read
            // point was set.
            readerPage.getReaderManager().openLocalBook(readerPage.mCurBook, position);
        }
    }

}
