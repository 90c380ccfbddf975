/*
 * Fetches and caches the chapter list of the book named by an OnlineTag and reports results as
 * Android Handler messages. All instances share two static synchronized collections: the book ids
 * with a request in progress, and a map from book id to the Handler awaiting the result. A caller
 * sets a handler with setHandler and then calls load or reload, which move it into the map and
 * clear the field. The network callbacks remove the map entry before sending to it, and free the
 * book id afterwards.
 */
package com.veltadex.online;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veltadex.BookUtils;
import com.veltadex.net.BookInfoTask;
import com.veltadex.net.NetCallback;
import com.veltadex.net.NetRequest;
import com.veltadex.net.http.HttpUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class OnlineChapterFetcher implements NetCallback {
    /**
     * Background task started by reload. It reads the stored list, sends an early OK message with
     * the stored list if one exists, and then decides whether to ask the server for a newer list.
     */
    public final class ChapterLoadTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            // The only parameter is the forceRefresh flag passed by reload.
            boolean forceRefresh = ((Boolean) params[0])
                    .booleanValue();
            if (tag == null)
                return null;
            store.loadChapters();
            long updateTime = store.getUpdateTime();
            int cachedCount;
            android.os.Handler handler;
            boolean needsRefresh;
            if (store.getChapters() != null)
                cachedCount = store.getChapters().size();
            else
                cachedCount = 0;
            // Looked up without removing it, so the same handler can also receive the later
            // network result.
            handler = (android.os.Handler) pendingHandlers.get(tag.getBookId());
            // An update time of -1 means no list is stored, and then no early message is sent.
            if (updateTime != -1L && handler != null) {
                Message message = Message.obtain();
                message.what = OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_OK;
                message.obj = store;
                // arg1 = 1 tells the handler that the stored list is shorter than the chapter
                // count in the tag.
                if (cachedCount < tag.getChapterCount())
                    message.arg1 = 1;
                handler.sendMessage(message);
            }
            // Example: 40 stored chapters while the tag reports 45 leads to a request; 45 stored,
            // index 30 and no forceRefresh leads to none.
            if (updateTime == -1L || cachedCount < tag.getChapterCount() || cachedCount < tag.getChapterIndex() || forceRefresh)
                needsRefresh = true;
            else
                needsRefresh = false;
            // Without a request no callback will follow, so the handler entry and the in-progress
            // mark are released here.
            if (!needsRefresh) {
                pendingHandlers.remove(tag.getBookId());
                loadingIds.remove(tag.getBookId());
            } else {
                // The request carries the stored list version, the stored count and the update
                // time, and its reply goes to this fetcher's onResponse or onError.
                NetRequest request = new BookInfoTask(tag.getBookId(),
                        store.getListVersion(), cachedCount, store.getUpdateTime());
                request.setCallback(OnlineChapterFetcher.this);
                request.start();
            }
            return null;
        }

        public ChapterLoadTask() {
            super();
        }
    }

    /**
     * Book ids with a fetch in progress, shared by all instances so two fetchers for the same book
     * do not both start a request.
     */
    private static Set loadingIds = Collections.synchronizedSet(new HashSet());
    /**
     * Book id to waiting Handler; a later registration for the same book replaces an earlier one.
     */
    private static Map pendingHandlers = Collections.synchronizedMap(new HashMap());
    private OnlineTag tag;
    private ChapterListInfo store;
    private Handler handler;
    private Context context;

    public OnlineChapterFetcher(Context ctx, OnlineTag onlineTag) {
        tag = null;
        store = null;
        handler = null;
        context = null;
        context = ctx;
        tag = onlineTag;
        store = new ChapterListInfo(tag);
    }

    /**
     * Returns the stored chapter count when saved list info exists, -2 when it does not and a
     * request is needed, and -1 when there is no tag.
     */
    public final int load() {
        int result;
        result = -1;
        if (tag != null) {
            store.loadInfo();
            long updateTime = store.getUpdateTime();
            if (updateTime != -1L) {
                result = store.getCount();
            } else {
                // The handler is registered only in the -2 case; when info is stored it is dropped
                // without a message.
                pendingHandlers.put(tag.getBookId(), handler);
                result = -2;
            }
            handler = null;
            // A request starts only if none is running for this book; a second caller meanwhile
            // just waits through its map entry.
            if (updateTime == -1L && loadingIds.add(tag.getBookId())) {
                NetRequest request = new BookInfoTask(tag.getBookId(), 0L, 0L, -1L);
                // Request type -100 marks this first fetch, with zero version and count;
                // onResponse turns it into arg1 = 3 on the OK message.
                request.setRequestType(-100L);
                request.setCallback(this);
                request.start();
            }
        }
        return result;
    }

    public final void setHandler(Handler resultHandler) {
        handler = resultHandler;
    }

    @Override
    public final void onResponse(NetRequest request,
                                         InputStream stream, int type) {
        try {
            String response = HttpUtils.readString(stream);
            int parseResult = store.parse(response);
            // A negative parse result is treated as a server error. arg2 = 2 is set for any result
            // other than 1.
            if (parseResult < 0) {
                // Removing the entry means this handler receives no further messages from the
                // network callbacks.
                android.os.Handler failHandler = (android.os.Handler) pendingHandlers.remove(tag.getBookId());
                if (failHandler != null) {
                    Message message = Message.obtain();
                    message.what = OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_ERROR;
                    message.obj = "\u670D\u52A1\u5668\u51FA\u95EE\u9898\u4E86\uFF0C\u8FC7\u4F1A\u513F\u518D\u8BD5\u8BD5\u5427";
                    failHandler.sendMessage(message);
                }
            } else {
                // The parsed list is saved before any handler is notified, and it is saved even
                // when no handler is waiting.
                store.save();
                android.os.Handler handler = (android.os.Handler) pendingHandlers.remove(tag.getBookId());
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_OK;
                    message.obj = store;
                    if (request.getRequestType() == -100L)
                        message.arg1 = 3;
                    if (parseResult != 1)
                        message.arg2 = 2;
                    handler.sendMessage(message);
                }
            }
        } catch (Exception exception) {
            android.os.Handler failHandler = (android.os.Handler) pendingHandlers.remove(tag.getBookId());
            if (failHandler != null) {
                Message message = Message.obtain();
                message.what = OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_ERROR;
                // Storage problems, namely unavailable storage, a FileNotFoundException or a
                // message containing "No space left", select one error text and all other
                // exceptions select the other.
                if (!BookUtils.isStorageAvailable()
                        || (exception instanceof FileNotFoundException)
                        || (exception.getMessage() != null
                        && exception.getMessage().indexOf("No space left") != -1))
                    message.obj = "\u5B58\u50A8\u5361\u4E0D\u53EF\u7528\uFF0C\u52A0\u8F7D\u5931\u8D25";
                else
                    message.obj = "\u7F51\u7EDC\u51FA\u73B0\u95EE\u9898\u4E86\uFF0C\u8FC7\u4F1A\u513F\u518D\u8BD5\u8BD5\u5427";
                failHandler.sendMessage(message);
            }
            exception.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Reached after success and after a caught exception, so the book id is freed for a later
        // request in both cases.
        loadingIds.remove(tag.getBookId());
    }

    @Override
    public final void onError(NetRequest request, Exception exception) {
        // Request-level failure: the waiting handler, if any, gets an error message, and the book
        // id is freed.
        android.os.Handler handler = (android.os.Handler) pendingHandlers.remove(tag.getBookId());
        if (handler != null) {
            Message message = Message.obtain();
            message.what = OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_ERROR;
            message.obj = "\u7F51\u7EDC\u51FA\u73B0\u95EE\u9898\u4E86\uFF0C\u8FC7\u4F1A\u513F\u518D\u8BD5\u8BD5\u5427";
            handler.sendMessage(message);
        }
        loadingIds.remove(tag.getBookId());
    }

    public final void reload(boolean forceRefresh) {
        if (tag != null) {
            // The handler is registered even while a fetch is running, so it replaces any earlier
            // one and receives that fetch's result.
            pendingHandlers.put(tag.getBookId(), handler);
            handler = null;
            // Only the first caller for a book starts the background task.
            if (loadingIds.add(tag.getBookId()))
                (new ChapterLoadTask()).execute(new Object[]{
                        Boolean.valueOf(forceRefresh)
                });
        }
    }

    /**
     * Removes this book's waiting handler, for any fetcher, so a later result is still saved but
     * no message is sent.
     */
    public final void clearHandler() {
        handler = null;
        pendingHandlers.remove(tag.getBookId());
    }

    public final ChapterListInfo getStore() {
        return store;
    }

    @Override
    public final Context getContext() {
        return context;
    }

}
