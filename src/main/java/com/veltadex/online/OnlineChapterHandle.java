/*
 * Fetches a book's chapter information and posts the outcome to a waiting Handler. requestChapters
 * runs a BookIntroLoadTask, while getBookType answers from the cached operator or starts a
 * QueryBookIntroTask; in both cases this object is the ReaderNetListener, so replies come back to
 * onConnectionRecieveData or onConnectionError. Those methods parse into bookOperator, take the
 * book's handler out of pendingHandlers, send one OK or ERROR message and drop the id from
 * loadingBookIds. Callers set the handler first and call release to detach. It also starts the
 * directory download and the VIP and bought-info requests.
 */
package com.veltadex.online;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltadex.ReaderApplication;
import com.veltadex.config.Log;
import com.veltadex.net.NetTask;
import com.veltadex.net.PullBoughtInfoTask;
import com.veltadex.net.QueryBookIntroTask;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.net.ReaderNetListener;
import com.veltadex.net.http.Http;
import com.veltadex.net.http.PullReadCardVipInfo;
import com.veltadex.utils.Utility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.BookIntroLoadTask;
import unnamed.BoughtInfoCallback;
import unnamed.ReadCardVipCallback;

/**
 * Loads a book's chapter directory (querybookinfo) and reports to the Handler waiting for that book. The
 * static maps are keyed by book id, so several handles for the same book share one request. Only
 * the first handle to add the id starts a task, and the result goes to the handler registered
 * last.
 */
public class OnlineChapterHandle implements ReaderNetListener {
    /**
     * add returns false when the id is already present, so the same call serves as both the
     * in-flight check and the reservation; the two listener callbacks remove the id when a request
     * ends.
     */
    private static Set<String> loadingBookIds = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Holds one handler per book id: put replaces any earlier one, and each reply removes it, so a
     * registered handler receives at most one message.
     */
    private static Map<String, Handler> pendingHandlers = Collections.synchronizedMap(new HashMap<String, Handler>());
    private Handler handler;
    private OnlineBookDirDownloader dirDownloader;
    private Context context;
    /**
     * Compared by identity in onConnectionRecieveData; only getBookType sets it.
     */
    private NetTask firstQuery;
    private OnlineBookOperator bookOperator;
    private OnlineTag tag;
    public boolean paused;
    private ReaderCgiListener cardVipListener;
    private ReaderCgiListener boughtInfoListener;

    /**
     * These static accessors take the handle as an argument and expose its private state to helper
     * objects, such as the tasks and callbacks built with this.
     */
    public static Handler getHandler(final OnlineChapterHandle onlineChapterHandle) {
        return onlineChapterHandle.handler;
    }

    public static OnlineBookOperator getOperator(final OnlineChapterHandle onlineChapterHandle) {
        return onlineChapterHandle.bookOperator;
    }

    public static OnlineTag getTag(final OnlineChapterHandle onlineChapterHandle) {
        return onlineChapterHandle.tag;
    }

    public static Map getPendingHandlers() {
        return OnlineChapterHandle.pendingHandlers;
    }

    public static Set getLoadingBookIds() {
        return OnlineChapterHandle.loadingBookIds;
    }

    public static boolean checkStale(final OnlineChapterHandle onlineChapterHandle, final long cacheTime, final int cachedCount, final OnlineTag onlineTag) {
        return onlineChapterHandle.isStale(cacheTime, cachedCount, onlineTag);
    }

    /**
     * The operator and the directory downloader are both built from the tag; context stays null
     * unless the two-argument constructor is used, and getContext then returns null.
     */
    public OnlineChapterHandle(final OnlineTag tag) {
        this.cardVipListener = new ReadCardVipCallback(this);
        this.boughtInfoListener = new BoughtInfoCallback(this);
        this.tag = tag;
        this.bookOperator = new OnlineBookOperator(this.tag);
        this.dirDownloader = new OnlineBookDirDownloader(tag);
    }

    public void startDirDownload(final String host, final String path) {
        if (this.dirDownloader != null) {
            this.dirDownloader.startDownload(host, path);
        }
    }

    public OnlineChapterHandle(final Context context, final OnlineTag tag) {
        this(tag);
        this.context = context;
    }

    /**
     * Handle for a book known only by its id; requests run with the application context.
     */
    public OnlineChapterHandle(final long bookId) {
        // The tag carries only the id, with an empty second field and 0L.
        this(ReaderApplication.getInstance(), new OnlineTag(String.valueOf(bookId), "", 0L));
    }

    /**
     * Returns -1 without a tag, the cached download type when a cache exists, or -2 when none
     * exists. For -2 the handler is parked in pendingHandlers and a query starts unless one is
     * already running for this book. Both tag paths clear the handler field.
     */
    public int getBookType() {
        int bookType = -1;
        if (this.tag != null) {
            this.bookOperator.refresh();
            final long cacheTime = this.bookOperator.getCacheTime();
            if (cacheTime != -1L) {
                bookType = this.bookOperator.getDownloadType();
            } else {
                bookType = -2;
                OnlineChapterHandle.pendingHandlers.put(this.tag.getBookId(), this.handler);
            }
            this.handler = null;
            if (cacheTime == -1L && OnlineChapterHandle.loadingBookIds.add(this.tag.getBookId())) {
                final QueryBookIntroTask queryBookIntroTask = new QueryBookIntroTask(this.tag.getBookId(), 0L, 0L, -1L);
                // This first request is remembered; on success, the reply sets arg1 to 3 for it.
                this.firstQuery = queryBookIntroTask;
                queryBookIntroTask.setNetTaskListener(this);
                queryBookIntroTask.start();
            }
        }
        return bookType;
    }

    public void requestChapters(final boolean forceQuery) {
        if (this.tag != null) {
            // The handler field is stored even when it is null; a null entry means the reply is
            // parsed and saved but not delivered.
            OnlineChapterHandle.pendingHandlers.put(this.tag.getBookId(), this.handler);
            // Example: two handles for book 42 call this in turn; the first adds the id and starts
            // the task, and the second only replaces the handler.
            if (OnlineChapterHandle.loadingBookIds.add(this.tag.getBookId())) {
                new BookIntroLoadTask(this, null).execute(Boolean.valueOf(forceQuery));
            }
        }
    }

    /**
     * Same as requestChapters.
     */
    public void getChapterList(final boolean forceQuery) {
        requestChapters(forceQuery);
    }

    public void setHandler(final Handler handler) {
        this.handler = handler;
    }

    /**
     * Removes whatever handler is pending for this book id, even one another handle set, but
     * leaves loadingBookIds alone, so a running request still finishes and frees the id.
     */
    public void release() {
        this.handler = null;
        OnlineChapterHandle.pendingHandlers.remove(this.tag.getBookId());
    }

    /**
     * Same as release.
     */
    public void removeHandler() {
        release();
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onConnectionRecieveData(final NetTask task, final InputStream is, final int current, final int total) {
        try {
            // A negative parse result posts the server error text. Any other result saves the
            // operator and posts 20000.
            final int parseResponse = this.bookOperator.parseResponse(Http.getString(is));
            if (parseResponse < 0) {
                final Handler handler = OnlineChapterHandle.pendingHandlers.remove(this.tag.getBookId());
                if (handler != null) {
                    final Message msg = Message.obtain();
                    msg.what = OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_ERROR;
                    msg.obj = "\u670d\u52a1\u5668\u51fa\u95ee\u9898\u4e86\uff0c\u8fc7\u4f1a\u513f\u518d\u8bd5\u8bd5\u5427";
                    handler.sendMessage(msg);
                }
            } else {
                // The operator is saved before any handler is looked up, so the cache is written
                // even when no one is waiting.
                this.bookOperator.save();
                final Handler handler = OnlineChapterHandle.pendingHandlers.remove(this.tag.getBookId());
                if (handler != null) {
                    final Message msg = Message.obtain();
                    msg.what = OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_OK;
                    msg.obj = this.bookOperator;
                    // Example: parse result 1 from firstQuery gives arg1 3 with arg2 left 0;
                    // result 0 from another task gives arg1 0 and arg2 2, since Message.obtain
                    // returns a cleared message.
                    if (task == this.firstQuery) {
                        msg.arg1 = 3;
                    }
                    if (parseResponse != 1) {
                        msg.arg2 = 2;
                    }
                    handler.sendMessage(msg);
                }
            }
        } catch (IOException ex) {
            this.handleError(ex);
        }
        // Reached after success and after a failed read, so the book can be requested again.
        OnlineChapterHandle.loadingBookIds.remove(this.tag.getBookId());
    }

    private void handleError(final Exception ex) {
        // Runs only for read failures caught above; a waiting handler gets an ERROR message whose
        // text depends on the cause, and the exception is logged either way.
        final Handler handler = OnlineChapterHandle.pendingHandlers.remove(this.tag.getBookId());
        if (handler != null) {
            final Message msg = Message.obtain();
            msg.what = OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_ERROR;
            final String message = (ex.getMessage() == null) ? "" : ex.getMessage();
            // No network, a FileNotFoundException or a message containing "No space left" selects
            // the first text; anything else gets the second, the same text onConnectionError
            // sends.
            if (!Utility.isNetworkAvailable() || ex instanceof FileNotFoundException || message.contains("No space left")) {
                msg.obj = "\u5b58\u50a8\u5361\u4e0d\u53ef\u7528\uff0c\u52a0\u8f7d\u5931\u8d25";
            } else {
                msg.obj = "\u7f51\u7edc\u51fa\u73b0\u95ee\u9898\u4e86\uff0c\u8fc7\u4f1a\u513f\u518d\u8bd5\u8bd5\u5427";
            }
            handler.sendMessage(msg);
        }
        Log.errorWithThrowable("OnlineChapterHandle", "parse error", ex);
    }

    @Override
    public void onConnectionError(final NetTask task, final Exception e) {
        // Any connection failure sends the second handleError text to a waiting handler and frees
        // the id, so a later request can start a new task.
        final Handler handler = OnlineChapterHandle.pendingHandlers.remove(this.tag.getBookId());
        if (handler != null) {
            final Message msg = Message.obtain();
            msg.what = OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_ERROR;
            msg.obj = "\u7f51\u7edc\u51fa\u73b0\u95ee\u9898\u4e86\uff0c\u8fc7\u4f1a\u513f\u518d\u8bd5\u8bd5\u5427";
            handler.sendMessage(msg);
        }
        OnlineChapterHandle.loadingBookIds.remove(this.tag.getBookId());
    }

    /**
     * Stale when there is no cache time (-1), or when cachedCount is below the tag's
     * chapter count or current chapter. Example: cacheTime=1000, cachedCount=50, chapter count 60 gives stale.
     */
    private boolean isStale(final long cacheTime, final int cachedCount, final OnlineTag onlineTag) {
        return cacheTime == -1L || cachedCount < onlineTag.getChapterCount() || cachedCount < onlineTag.getChapterIndex();
    }

    public OnlineBookOperator getBookOperator() {
        return this.bookOperator;
    }

    /**
     * Results go to the ReadCardVipCallback made in the constructor, which holds this handle.
     */
    public void requestCardVipInfo() {
        final PullReadCardVipInfo pullReadCardVipInfo = new PullReadCardVipInfo();
        pullReadCardVipInfo.setListener(this.cardVipListener, false);
        pullReadCardVipInfo.execute();
    }

    public void requestBoughtInfo() {
        // Skipped without a tag; results go to the BoughtInfoCallback made in the constructor.
        if (this.tag != null) {
            final PullBoughtInfoTask pullBoughtInfoTask = new PullBoughtInfoTask(this.tag.getBookId());
            pullBoughtInfoTask.setListener(this.boughtInfoListener, false);
            pullBoughtInfoTask.execute();
        }
    }
}
