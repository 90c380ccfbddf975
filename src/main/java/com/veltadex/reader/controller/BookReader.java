/*
 * Opens books for a reader page using the state held in a ReaderDataProvider, through static
 * methods only. openBookByArgs picks the path. For online reading it merges the given OnlineTag
 * with the stored one, rebuilds the book and its input, moves the provider to a chapter file, and
 * then either feeds that file to the page or asks the page to fetch it. For local files it loads
 * the bookmark, settles the encoding, builds a BookTxt and hands off to ReaderDataLoadTask.
 * loadChapters and restorePosition then read chapter marks and open the book at the bookmarked
 * offset.
 */
package com.veltadex.reader.controller;

import android.os.Bundle;
import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.config.Log;
import com.veltadex.database.OnlineFileCache;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.ChapterParser;
import com.veltadex.mark.Mark;
import com.veltadex.online.OnlineFileParser;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.reader.model.BookTxt;
import com.veltadex.reader.model.IBook;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.reader.model.QTextPosition;
import com.veltadex.utils.BookType;
import com.tencent.mobileqq.app.ThreadManager;

import java.io.File;
import java.io.IOException;

import unnamed.ChapterLoadTask;
import unnamed.ChapterParseListener;
import unnamed.ReaderDataLoadTask;

/**
 * 业务逻辑控制，处理打开本地书本->加载书签->解析章节->建立数据源
 * 在线书籍：加载章节->打开->添加阅览记录->同步数据
 */
public class BookReader {

    /**
     * 打开本地书籍的入口，依据书签恢复阅读位置
     */
    public static void openBook(IReaderPage page, ReaderDataProvider provider) {
        // The book opens at the bookmark's start point when the book has a length, and at offset 0
        // otherwise.
        restorePosition(page, provider);
    }


    /**
     * Returns -1 when the arguments match no accepted shape, 0 for local opens, and the online
     * read result otherwise. Online reading needs args[0] to be an OnlineTag: one argument reads
     * the book from that tag, and a second Integer argument reads at that navigation index. Any
     * other online shape falls through to -1. Local reading accepts either a single Bundle or six
     * positional values.
     */
    public static int openBookByArgs(IReaderPage page, ReaderDataProvider provider, int type, Object... args) {
        if(provider.isReadOnline()) {
            if((args[0] instanceof OnlineTag)) {
                // The update check for the tag runs before either online read path.
                provider.getReaderManager().checkUpdateForTag(((OnlineTag)args[0]));
                if(args.length == 1) {
                    return BookReader.readOnlineBook(page, provider, ((OnlineTag)args[0]));
                }
                else if((args.length == 2) && ((args[1] instanceof Integer))) {
                    Log.e("SlideLogic", "BookReader::readBook");
                    return BookReader.readOnlineBookAt(page, provider, ((OnlineTag)args[0]), ((Integer)args[1]).intValue());
                }
            }
        } else if(args.length == 1 && (args[0] instanceof Bundle)) {
            Bundle bundle = ((Bundle)args[0]);
            String filePath = bundle.getString("filepath");
            String fileName = bundle.getString("filename");
            String author = bundle.getString("fileauthor");
            // A missing author is stored as the fixed 匿名 label.
            if(author == null) {
                author = "匿名";
            }

            // -1 marks the encoding as unknown. openLocalBook then detects it from the file,
            // unless a bookmark supplies one first.
            int encoding = bundle.getInt("fileencode", 0x0 - 1);
            int encryptFlag = bundle.getInt("fileencrypt", 2);
            String fileId = bundle.getString("fileid");
            BookReader.openLocalBook(page, provider, filePath, fileName, author, encoding, encryptFlag, fileId);
            return 0;
        }
        else if(args.length == 6) {
            // The six values come in the Bundle's order: path, name, author, encoding, encrypt
            // flag and file id. A value of the wrong type throws ClassCastException here.
            BookReader.openLocalBook(page, provider, ((String)args[0]), ((String)args[1]), ((String)args[2]), ((Integer)args[3]).intValue(), ((Integer)args[4]).intValue(), ((String)args[5]));
            return 0;
        }

        return 0 - 1;
    }

    /**
     * 加载电子书
     * */
    public static int inputOnlineBook(IReaderPage page, OnlineTag tag) {
        // Returns 0 on success and reports errors through setReadError: 1008 for a null tag and
        // 1004 if anything throws. A missing chapter file sets error 1002, but the return value
        // stays 0.
        boolean fileExists;
        int retCode = 0;
        try {
            if (null == tag) {
                retCode = 1008;
                page.setReadError(retCode);
                return retCode;
            }
            File fileInfo = OnlineTagHandle.getInstance().getChapterFile(tag);
            fileExists = false;
            if (fileInfo != null &&
                    fileInfo.exists()) {
                fileInfo.getAbsolutePath();
                fileExists = true;
            }

            if (fileExists) {
                // Only an existing chapter file is opened in the reader manager. After that, the
                // pay page status is set with 999 for the current chapter at PageIndex.current.
                page.getReaderManager().openOnlineTag(tag);
                Log.error("BookReader", "inputOnlineBook::changePayPageStatus(NOUSE),cid=" + tag.getCurChapter());
                page.changePayPageStatus(999, tag.getCurChapter(), "", 0, "", "", PageIndex.current, "", null);
            }
            else {
                page.setReadError(1002);
            }
        } catch (Exception e) {
            Log.errorWithThrowable("BookReader", "read failed!", e);
            e.printStackTrace();
            retCode = 1004;
            page.setReadError(retCode);
        }
        return retCode;
    }


    /**
     * Unless the page came from a web chapter, the stored tag with the same book id replaces the
     * given one when such a tag exists. Returns inputOnlineBook's code when the chapter file is on
     * disk; otherwise it returns 0 after starting a fetch or the end flow. A nonzero code skips
     * the idle call and the read record.
     */
    private static int readOnlineBook(IReaderPage page, ReaderDataProvider provider, OnlineTag tag) {
        IBook book = provider.getBook();
        OnlineTag currentTag;
        if(!page.isFromWebChapter()) {
            String tagId = tag.getBookId();
            currentTag = OnlineTagHandle.getInstance().getTag(tagId);
            if(currentTag == null) {
                currentTag = tag;
            }
        }
        else {
            currentTag = tag;
        }

        // Chapter 0 is treated as chapter 1. The requested chapter wins only when it is ahead of
        // the stored one: given 5 against a stored 3, the stored tag becomes 5, while given 2 it
        // keeps 3.
        if(tag.getCurChapter() == 0) {
            tag.setCurChapter(1);
        }

        if(tag.getCurChapter() > currentTag.getCurChapter()) {
            currentTag.setCurChapter(tag.getCurChapter());
        }

        // The chapter is clamped to the last one and restarts at its beginning; for example,
        // chapter 12 of 10 becomes chapter 10 at offset 0.
        if(currentTag.getCurChapter() > currentTag.getTotalChapter()) {
            currentTag.setCurChapter(currentTag.getTotalChapter());
            currentTag.setChapterOffset(0);
        }
        // The resolved tag is handed to the provider before the book is built and before
        // getOnlineFile navigates.
        provider.removeOnlineTag(currentTag);
        BookReader.prepareOnlineBook(page, provider, currentTag);
        provider.getReaderManager().loadBookModel();
        provider.loadBookmark(tag);
        // A null file is error 1001 and a non-empty file on disk is input directly. Otherwise the
        // chapter is fetched, or the end-of-book flow runs.
        File file = provider.getOnlineFile(-12);
        page.addReadFlowEntity();
        int result = 0;
        if(file == null) {
            page.setReadError(1001);
        }
        else if(file.exists() && file.length() > 0) {
            Log.e("SlideLogic", "BookReader::readOnlineBook,call inputOnlineBook");
            result = BookReader.inputOnlineBook(page, currentTag);
            if(result == 0) {
                page.setReadError(result);
                page.setFootInfo(currentTag.getCurChapter());
                page.cloudSynUpdateBook(provider.getOnlineTag());
            }
        }
        else {
            // The page fetches unless the book exists, the target chapter lies beyond its file
            // count and the status is 1. For example, target 11 with 10 files and status 1
            // switches to the target with code 1004 and opens the comment screen, while status 0
            // fetches.
            if(book == null || currentTag.getTargetChapter() <= book.getFileCount() || currentTag.getBookStatus() != 1) {
                page.fetchOnlineChapter(currentTag, PageIndex.current);
            }
            else {
                page.switchChapter(null, currentTag.getTargetChapter(), PageIndex.current, 1004);
                page.showCommentActivity(1, "", true);
                page.setTextInited();
            }

            page.cloudSynUpdateBook(provider.getOnlineTag());
        }

        if(result != 0) {
            return result;
        }

        // The reader goes idle only when the pay page status is 1008 and there is no header page
        // flag.
        if(page.getPayPage().getStatus() == 1008 &&
                (page.getHeaderPageFlag() == null)) {
            page.getReaderManager().onReaderIdle();
        }

        // The read record is saved with the tag passed in, not the resolved one.
        long bookNetId = page.getBookNetID();
        ReaderDbHandle.getInstance().saveReadRecord(provider, bookNetId, tag);
        return result;
    }


    /**
     * Returns 1 when the chapter file was input, 2 when a fetch or the readover screen was
     * started, and 0 when navigation gives no file or input fails. Index -11 uses the previous
     * page slot, -10 the next slot, and any other index the current slot.
     */
    private static int readOnlineBookAt(IReaderPage page, ReaderDataProvider provider, OnlineTag tag, int index) {
        int syncCurrent = 0;
        // The given tag is installed in the provider when no tag is set, or when the index is -12.
        if(provider.getOnlineTag() == null || index == -12) {
            provider.removeOnlineTag(tag);
        }

        provider.getOnlineTag().setFetched(true);
        File file = provider.getOnlineFile(index);
        if(file == null) {
            syncCurrent = 0;
        }
        else {
            if(file.exists() && file.length() > 0) {
                // Input works on a copy opened at the target chapter. The saved offset is used
                // only while isOffsetApplied is false, and later opens start at offset 0. After
                // the first input the flag is set on both the tag and the copy, so the offset is
                // applied once.
                OnlineTag tagCopy = tag.copy();
                tagCopy.setCurChapter(tag.getTargetChapter());
                if(!tag.isOffsetApplied()) {
                    tagCopy.setChapterOffset(tag.getChapterOffset());
                }
                else {
                    tagCopy.setChapterOffset(0);
                }

                Log.e("SlideLogic", "BookReader::readonlineBook2,call inputOnlineBook");
                int inputResult = BookReader.inputOnlineBook(page, tagCopy);
                if(!tag.isOffsetApplied()) {
                    tagCopy.setOffsetApplied(true);
                    tag.setOffsetApplied(true);
                }

                // On success the tag takes the copy's chapter and fetched state. For index -10, a
                // copy with offset 0 is also passed to addOnlineTag. Only indexes other than -12,
                // -10 and -11 copy the result into the provider's current tag.
                if(inputResult == 0) {
                    tag.setCurChapter(tagCopy.getCurChapter());
                    tag.setFetched(tagCopy.isFetched());
                    if(index == -10) {
                        OnlineTag nextTag = tag.copy();
                        nextTag.setChapterOffset(0);
                        provider.addOnlineTag(nextTag);
                    }

                    if(index != -12 && index != -10 && index != -11) {
                        syncCurrent = 1;
                    }

                    if(syncCurrent != 0) {
                        provider.getOnlineTag().setCurChapter(tagCopy.getCurChapter());
                        provider.getOnlineTag().setFetched(tagCopy.isFetched());
                    }

                    page.addReadFlowEntity();
                    return 1;
                }
            }
            else {
                PageIndex pageIndex = PageIndex.current;
                if(index == -11) {
                    pageIndex = PageIndex.previous;
                }
                else if(index == -10) {
                    pageIndex = PageIndex.next;
                }

                // This follows the same end rule as readOnlineBook: the page fetches unless the
                // target is past the file count and the status is 1, in which case the readover
                // comment screen opens.
                if(tag.getTargetChapter() <= provider.getBook().getFileCount() || tag.getBookStatus() != 1) {
                    page.fetchOnlineChapter(tag, pageIndex);
                }
                else {
                    page.showCommentActivity(1, "readover", false);
                }

                return 2;
            }

            return 0;
        }

        return syncCurrent;
    }


    /**
     * Order matters here. The file cache is cleared and a new book created, then the chapter load
     * task for that book is posted to the sub-thread handler. The reader input is rebuilt from the
     * same book last, which closes any old input. Restore type 1 also restores the chapter file;
     * an IOException there is logged and setup continues.
     */
    private static void prepareOnlineBook(IReaderPage page, ReaderDataProvider provider, OnlineTag tag) {
        OnlineFileCache.clear();
        IBook bookTxt = provider.createBook(tag);
        ThreadManager.getSubThreadHandler().post(new ChapterLoadTask(tag, bookTxt, page));
        if(tag.getRestoreType() == 1) {
            try {
                OnlineFileParser.restoreChapterFile(page.getReaderApplicationContext(), tag);
            }
            catch(IOException e) {
                Log.errorWithThrowable("BookReader", "buildonlnie", e);
            }
        }

        provider.initOnlineInput(bookTxt);
    }

    /**
     * A stored bookmark's encoding overrides the argument, and -1 after that triggers detection
     * from the file. For encodings other than 100 and 101, a new BookTxt is built with the
     * bookmark's book id, or 0 without a bookmark. When a bookmark exists, the book also takes its
     * saved page-buffer state and page command 100. The load task is then passed to
     * ThreadManager.excute.
     */
    private static void openLocalBook(IReaderPage page, ReaderDataProvider provider, final String filePath, final String fileName, final String author, int encoding, int encryptFlag, final String fileId) {
        provider.loadBookmarkByPath(filePath, true);
        Mark mark = provider.getBookmark();
        if(mark != null) {
            encoding = mark.getEncoding();
        }

        if(0x0 - 1 == encoding) {
            encoding = BookType.detectEncoding(filePath);
        }

        if(100 != encoding) {
            if(101 != encoding) {
                long bookId = mark != null ? mark.getBookId() : 0;
                provider.setBook(new BookTxt(fileName, filePath, author, 4, "", bookId));
                if(mark != null) {
                    provider.getBook().mTruePageBytes = mark.getTurePageBytes();
                    provider.getBook().mCurBufferPageIndex = mark.getTurePageCurIndex();
                    provider.getBook().mTruePageFont = mark.getTurePageFont();
                    provider.getBook().mTurePageCmd = 100;
                }
            }
        }

        provider.getBook().setEncrypted_flag(encryptFlag);
        provider.getBook().setBookLocalId(fileId);
        provider.getBook().setReadType(0);
        // The channel is resolved only for bookmarked books that carry a network id.
        if(mark != null && provider.getBook().getBookNetId() > 0) {
            provider.ensureChannel(String.valueOf(provider.getBook().getBookNetId()));
        }

        ThreadManager.excute(new ReaderDataLoadTask(page, provider), 0x40, null, false);
    }

    /**
     * Runs under the class lock. Online reading posts message 2001 with obj after 500 ms. For
     * local reading with stored chapter marks, the marks are loaded, the cut file is written, 2001
     * is posted at once and the position is restored. Without marks, a ChapterParseListener is
     * installed and a parse starts unless one is already running.
     */
    public static synchronized void loadChapters(IReaderPage page, ReaderDataProvider provider, final Object obj) {
        boolean isDownloadBook = true;
        if(provider.getReadType() == 1) {
            Message message = Message.obtain();
            message.what = 2001;
            message.obj = obj;
            provider.getHandler().sendMessageDelayed(message, 500);
        }
        else if(provider.getReadType() == 0 && provider.getBook() != null) {
            Mark[] marks = BookmarkHandle.getInstance().getChapterMarks(provider.getBook().getBookPath());
            provider.setMarks(marks);
            if(marks != null) {
                ChapterParser.getInstance().loadChapters(marks);
                Message message = Message.obtain();
                message.what = 2001;
                provider.getBook().createCutFile(provider.getMarks());
                message.obj = obj;
                provider.getHandler().sendMessage(message);
                BookReader.restorePosition(page, provider);
            }
            else {
                ChapterParser.getInstance().setProgressListener(new ChapterParseListener(provider, obj, page));
                String bookPath = null;
                if(provider.getReadType() == 0) {
                    bookPath = provider.getBook().getBookPath();
                }
                // Books whose path contains /Download/Books/ are parsed with the download flag
                // set.
                if(bookPath == null || !bookPath.contains("/Download/Books/")) {
                    isDownloadBook = false;
                }

                if(!ChapterParser.getInstance().isRunning()) {
                    ChapterParser.getInstance().startParse(provider.getBook().getEncoding(), provider.getBook().getBookPath(), provider.getBook().getBookName(), isDownloadBook);
                }
            }
        }
    }


    /**
     * A zero book length is first filled in from the file size. A start point at or past the end
     * opens at 0 and marks the provider ready; for example, start 5000 in a 4000-byte book opens
     * at 0. With no bookmark the book opens at 0, and a length still 0 sets read error -1.
     */
    private static void restorePosition(IReaderPage page, ReaderDataProvider provider) {
        QTextPosition position = new QTextPosition();
        Mark mark = provider.getBookmark();
        if(mark != null) {
            String bookPath = provider.getBook().getBookPath();
            if(provider.getBook().getLength() == 0) {
                File file = new File(bookPath);
                if(file.exists()) {
                    provider.getBook().setLength(file.length());
                }
            }

            if(provider.getBook().getLength() > 0) {
                long startPoint = mark.getStartPoint();
                if(startPoint < provider.getBook().getLength()) {
                    position.setTextOffset(startPoint);
                }
                else {
                    provider.setReady(true);
                    position.setTextOffset(0);
                }
            }
            else {
                page.setReadError(0x0 - 1);
            }
        }
        else {
            position.setTextOffset(0);
        }

        provider.getReaderManager().openLocalBook(provider.getBook(), position);
    }
}
