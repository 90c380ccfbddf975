/*
 * Acts as the single backend of a reading shelf screen, tying bookmarks, book downloads, cloud
 * shelf tasks and a one-time shelf sync to the attached Activity and Handler. The first attach
 * runs initialize, which checks storage, registers download and cloud listeners, submits a cloud
 * fetch and may start the sync; release removes those registrations and drops the instance, while
 * detach only forgets the screen. The UI reads the shelf through buildBookListJson and acts
 * through openBook, openMoreMenu, uploadMarkValue and removeFromCloud. Status and errors return as
 * Handler messages, and static helpers let the package's listener and callback classes reach the
 * private refresh, messaging and removal logic.
 */
package com.veltadex.qq.shelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veltadex.ReaderPage;
import com.veltadex.WebBrowserForContentsOffline;
import com.veltadex.ReaderLauncher;
import com.veltadex.BookUtils;
import com.veltadex.cloud.CloudBookInfo;
import com.veltadex.db.MarkDatabase;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.Downloader;
import com.veltadex.download.NetworkUtil;
import com.veltadex.download.DownloadManager;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.mark.DownloadMark;
import com.veltadex.mark.LocalMark;
import com.veltadex.mark.Mark;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.ChapterFileManager;
import com.veltadex.qq.QqBookIntents;
import com.veltadex.stat.StartupTask;
import com.veltadex.stat.StatLogger;
import com.veltadex.task.TaskManager;
import com.veltadex.task.TaskStateListener;
import com.veltadex.task.state.TaskStateEnum;
import com.tencent.mobileqq.pluginsdk.PluginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShelfManager
{
    /**
     * The shared manager, which getInstance creates lazily; release sets it back to null, so the
     * next getInstance builds a fresh one.
     */
    static ShelfManager instance;
    DownloadManager downloadController = null;
    /**
     * The download task manager obtained from TaskManager in initialize; it carries the task
     * listener and performs every pause, resume, remove and complete action in this class.
     */
    Downloader downloadManager = null;
    Context appContext;
    BookmarkManager markStore;
    private Activity activity;
    /**
     * Set by attach and cleared by detach; every outgoing message goes through it and is silently
     * dropped while it is null.
     */
    Handler handler;
    private com.veltadex.sync.ShelfSyncer shelfSyncer = null;
    private com.veltadex.cloud.CloudListener cloudListener = null;
    /**
     * Registered for every TaskStateEnum value in initialize and removed again in release.
     */
    private TaskStateListener taskListener = new ShelfTaskListener(this);
    /**
     * Book ids whose cover download thread has been started from buildBookListJson; while an id is
     * present, no second thread is started for it. Collections.synchronizedSet locks each
     * individual call.
     */
    Set pendingCoverIds = Collections.synchronizedSet(new HashSet());
    private Comparator markComparator = new CloudMarkComparator(this);

    /**
     * Static, set only after a successful initialize and reset by release; attach runs initialize
     * only while it is false, so a failed initialize is tried again on the next attach.
     */
    private static boolean initialized = false;

    private ShelfManager()
    {
    }

    public static ShelfManager getInstance()
    {
        if (instance == null)
        {
            instance = new ShelfManager();
        }
        return instance;
    }

    /**
     * Coalesces requests: while a message of this type is already queued, further calls add
     * nothing, so a burst of requests yields one delivery about 100 ms after the first. Does
     * nothing when detached.
     */
    private void scheduleRefresh(int type)
    {
        if ((handler != null) && (!handler.hasMessages(type)))
        {
            handler.sendEmptyMessageDelayed(type, 100L);
        }
    }

    /**
     * Static bridges that let ShelfTaskListener, SyncCallback and other classes in the package
     * reach the private scheduling and messaging methods.
     */
    static void requestRefresh(ShelfManager shelf, int type)
    {
        shelf.scheduleRefresh(type);
    }

    static void showMessage(ShelfManager shelf, String text)
    {
        shelf.postErrorMessage(text);
    }

    /**
     * Resolves each id through the mark store and hands the resulting marks to removeMarks; a null
     * or empty list does nothing.
     */
    static void removeMarksByIds(ShelfManager shelf, List bookIds)
    {
        if ((bookIds != null) && (bookIds.size() > 0))
        {
            List marks = new ArrayList();
            for (Iterator iterator = bookIds.iterator(); iterator.hasNext();)
            {
                long bookId = (Long) iterator.next();
                marks.add(shelf.markStore.getMark(bookId));
            }
            shelf.removeMarks(marks);
        }
    }

    /**
     * Turns each cloud book into a saved OnlineTag plus a type-4 LocalMark added to
     * BookmarkManager. Afterwards it saves pendingMarks on a background thread, but only if that
     * list is non-empty and the mark store reports that an update is needed.
     */
    static void addCloudBooks(ShelfManager shelf, List pendingMarks, List cloudBooks)
    {
        for (Iterator iterator = cloudBooks.iterator(); iterator.hasNext();)
        {
            CloudBookInfo book = (CloudBookInfo) iterator.next();
            String bookId = String.valueOf(book.getBookId());
            String bookName = book.getBookName();
            String author = book.getAuthor();
            String extra = book.getExtra();
            int chapterId = book.getChapterId();
            int totalChapters = book.getTotalChapters();
            String resourceUrl = book.getResourceUrl();
            String chapterName = book.getChapterName();
            int priceType = book.getPriceType();
            int status = book.getStatus();
            long chapterOffset = book.getChapterOffset();
            long lastUpdateTime = book.getLastUpdateTime();
            String lastUpdateChapter = book.getLastUpdateChapter();
            int follow = book.getFollow();
            int bookType = book.getBookType();
            // download type 5 opens the book's detail page instead of the reader
            int downloadType = 1;
            // Even book types switch to 5, so bookType 2 gives 5 while bookType 3 keeps 1.
            if (bookType % 2 == 0)
            {
                downloadType = 5;
            }
            // The mark takes its id and book id from this tag, so tag and mark share one key;
            // removeMarks and openBook later look the tag up by the mark id.
            OnlineTag tag = new OnlineTag(String.valueOf(bookId), "", 0L);
            tag.setBookName(bookName).setAuthor(author).setDescription("").setChapterId(chapterId).setExtra(extra).setReadProgress(0).setTotalChapters(totalChapters).setReadMode(0).setChapterName(chapterName).setResourceUrl(resourceUrl).setPriceType(priceType).setStatus(status).setDownloadType(downloadType);
            tag.setChapterOffset(chapterOffset);
            tag.setTimestamp(System.currentTimeMillis());
            ChapterFileManager.getInstance().saveTag(tag);
            LocalMark mark = new LocalMark(bookName, tag.getFilePath(), 0L, 4, false);
            mark.setPercentStr("0.0%").setAuthor(author).setDescriptionStr("");
            // Only a book at chapter 1 with offset 0 gets the headpage start point, which openBook
            // forwards as the inheadpage extra.
            if ((chapterId == 1) && (chapterOffset == 0L))
            {
                mark.setStarPointStr("headpage");
            }
            mark.setHasNewContent(false);
            mark.setIconPrepared(false);
            mark.setId(tag.getId());
            mark.setSynBookQQ(1);
            mark.setBookId(Long.valueOf(tag.getId()));
            mark.setLastUpdateTime(lastUpdateTime);
            mark.setLastUpdateChapter(lastUpdateChapter);
            // A read time of 1 makes buildBookListJson report isRead 1, while still taking its
            // readTime <= 1 branch, which reports the operate time instead of the read time.
            mark.setReadTime(1L);
            mark.setIsFollow(follow);
            BookmarkManager.getInstance();
            BookmarkManager.addMark(mark);
        }
        // Because of short-circuit order, shouldUpdate is only asked about a non-empty list.
        if ((pendingMarks != null) && (pendingMarks.size() != 0) && shelf.markStore.shouldUpdate(pendingMarks))
        {
            new Thread(new MarkSaveTask(shelf, pendingMarks)).start();
        }
    }

    /**
     * Cleans up only after the store reports a successful delete. Local marks lose their list
     * entries, any download task, the book file and, for online type 4, the chapter tag; download
     * marks lose their task unless it is installing.
     */
    private void removeMarks(List marks)
    {
        for (Iterator iterator = marks.iterator(); iterator.hasNext();)
        {
            Mark mark = (Mark) iterator.next();
            if (markStore.deleteMark(mark.getId()))
            {
                if ((mark instanceof LocalMark))
                {
                    BookmarkManager.removeById(mark.getId());
                    // Local mark ids are file paths, so the same id finds a download task by path
                    // and names the book file to delete.
                    DownloadBookTask task = DownloadManager.getTaskByPath(mark.getId());
                    if (task != null)
                    {
                        downloadManager.removeTask(task);
                    }
                    BookmarkManager.removeByName(mark.getBookName());
                    BookUtils.deleteFile(new File(mark.getId()));
                    if (mark.getType() == 4)
                    {
                        OnlineTag onlineTag = ChapterFileManager.getInstance().getTag(mark.getId());
                        ChapterFileManager.getInstance().removeTag(onlineTag);
                    }
                } else if ((mark instanceof DownloadMark))
                {
                    DownloadBookTask task = DownloadManager.getTaskByBookId(mark.getBookId());
                    if (task != null)
                    {
                        if (task.getState() != TaskStateEnum.Installing)
                        {
                            downloadManager.removeTask(task);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false and sets nothing else when storage is unavailable or full. Otherwise it wires
     * the listeners, submits the cloud fetch, starts the shelf sync unless its flag is already
     * set, and runs the startup task.
     */
    private synchronized boolean initialize(Context context)
    {
        boolean flag = true;
        // The space check runs only when storage is available, so at most one error message is
        // posted.
        if (!NetworkUtil.isStorageAvailable())
        {
            postErrorMessage("\u5b58\u50a8\u5361\u5f53\u524d\u4e0d\u53ef\u7528,\u6682\u65e0\u6cd5\u4f7f\u7528\u9605\u8bfb\u4e2d\u5fc3\u76f8\u5173\u529f\u80fd\u3002\u5982\u679c\u8fde\u63a5\u6570\u636e\u7ebf\uff0c\u8bf7\u62d4\u6389\u6570\u636e\u7ebf\u91cd\u65b0\u6253\u5f00\u8f6f\u4ef6\u8bd5\u8bd5");
            flag = false;
        }
        else if (!NetworkUtil.hasEnoughSpace(0L))
        {
            postErrorMessage("\u5b58\u50a8\u5361\u7a7a\u95f4\u4e0d\u8db3\uff0c\u53ef\u80fd\u4f1a\u5f71\u54cd\u8f6f\u4ef6\u7684\u6b63\u5e38\u4f7f\u7528\uff0c\u5efa\u8bae\u6e05\u7406\u4e00\u4e0b\u5b58\u50a8\u5361");
            flag = false;
        }
        if (flag)
        {
            appContext = context.getApplicationContext();
            downloadController = new DownloadManager();
            downloadManager = (Downloader) TaskManager.getDownloadTaskManager();
            downloadManager.init(appContext);
            if (downloadManager != null)
            {
                // Listening on every TaskStateEnum value lets ShelfTaskListener see both the
                // Installing and the Failed transitions.
                downloadManager.addListener(TaskStateEnum.values(), taskListener);
            }
            markStore = BookmarkManager.getInstance();
            cloudListener = new ShelfCloudListener(this);
            // The listener registration and each submitted cloud task all use hashCode() as owner,
            // which ties this manager's tasks to its listener; release unregisters by the same
            // key.
            com.veltadex.cloud.CloudManager.getInstance(appContext).registerListener(hashCode(), cloudListener);
            com.veltadex.cloud.task.CloudTask cloudTask = new com.veltadex.cloud.task.FetchCloudBooksTask();
            cloudTask.ownerId = hashCode();
            com.veltadex.cloud.CloudManager.getInstance(appContext).submit(cloudTask, cloudListener);
            // The flag lives in QqBookIntents rather than here, so a fresh instance created after
            // release does not start another sync while the flag stays set.
            if (!QqBookIntents.isSyncStarted())
            {
                QqBookIntents.setSyncStarted(true);
                List bookmarks = markStore.getMarks();
                Mark[] marks = new Mark[bookmarks.size()];
                bookmarks.toArray(marks);
                String json = com.veltadex.sync.ShelfSyncer.buildRequest(marks, appContext);
                // With no request body there is nothing to sync: the sync is marked finished and
                // the flag is reset, so a later initialize may try again.
                if ((json == null) || (json.length() <= 0))
                {
                    QqBookIntents.finishSync();
                    QqBookIntents.setSyncStarted(false);
                } else
                {
                    // The syncer serves as the request thread's response listener and also holds
                    // SyncCallback, which reacts to its result code.
                    shelfSyncer = new com.veltadex.sync.ShelfSyncer(appContext);
                    com.veltadex.sync.ShelfSyncer syncer = shelfSyncer;
                    syncer.setCallback(new SyncCallback(this));
                    com.veltadex.sync.ShelfSyncer listener = shelfSyncer;
                    com.veltadex.net.RequestThread requestThread = new com.veltadex.net.RequestThread(json);
                    requestThread.setListener(listener);
                    requestThread.start();
                }
            }
            StartupTask startupTask = new StartupTask(appContext);
            startupTask.execute();
            initialized = true;
        }
        return flag;
    }

    static void saveMarks(ShelfManager shelf, List marks)
    {
        shelf.markStore.updateMarks(marks);
    }

    /**
     * Error text travels as message 1009 with the text as obj; without a handler the text is
     * dropped.
     */
    private void postErrorMessage(String text)
    {
        if (null != handler)
        {
            Message message = handler.obtainMessage();
            message.what = 1009;
            message.obj = text;
            handler.sendMessage(message);
        }
    }

    /**
     * Flags the most recently read mark, sorts all marks with MarkSorter.COMPARATOR, then emits
     * one object per mark in the requested range under blist, while size always holds the total
     * mark count. The param selects the range: null or "0-" for all marks, "onlylast" for the
     * last-read mark alone, or "a-b" for indexes from a inclusive to b exclusive.
     */
    public final String buildBookListJson(String param)
        throws JSONException
    {
        Mark lastReadMark = null;
        long lastReadTime = 0;
        List bookShelves = BookmarkManager.getInstance().getMarks();
        int shelfSize;
        if (bookShelves != null)
        {
            shelfSize = bookShelves.size();
            for (int i = 0; i < shelfSize; i++)
            {
                final Mark mark = (Mark) bookShelves.get(i);
                mark.setLastRead(false);
                // Because the comparison is strict, the first mark with the highest read time wins
                // ties, and a mark with read time 0 is never flagged; read times 5, 9, 9 flag only
                // the second mark.
                if (mark.getReadTime() > lastReadTime)
                {
                    lastReadTime = mark.getReadTime();
                    if (lastReadMark != null)
                    {
                        lastReadMark.setLastRead(false);
                    }
                    mark.setLastRead(true);
                    lastReadMark = mark;
                }
            }
        }
        // Sorting happens after flagging, so the flag stays with the mark, not with its position.
        Collections.sort(bookShelves, com.veltadex.mark.MarkSorter.COMPARATOR);
        final int size = bookShelves.size();

        boolean isLastRead = false;
        int start = 0;
        int end = size;

        if (param != null)
        {
            if ("0-".equals(param)) {
                start = 0;
                end = size;
            } else if ("onlylast".equals(param)) {
                isLastRead = true;
            } else {
                // For "5-20" on a 12-mark shelf, start is 5 and end is clamped to 12, giving
                // indexes 5 to 11. A string without exactly two dash parts keeps the full range,
                // and non-numeric parts throw NumberFormatException.
                final String[] params = param.split("-");
                if (params.length == 2) {
                    start = Integer.parseInt(params[0]);
                    end = Integer.parseInt(params[1]);
                }
            }
        }
        end = Math.min(end, size);

        final DownloadManager downloadTaskManager = new DownloadManager();
        final JSONObject shelfJson = new JSONObject();
        shelfJson.put("size", size);
        int type;
        final JSONArray bookArrayJson = new JSONArray();


        for (int j = start; j < end; j++)
        {
            final Mark mark = (Mark) bookShelves.get(j);
            boolean breakFlag = false;
            // In onlylast mode every other mark is skipped, and the loop stops after emitting the
            // flagged one.
            if (isLastRead) {
                if (!mark.isLastRead()) {
                    continue;
                }

                breakFlag = true;
            }

            final long id = mark.getBookId();
            String note = "";
            String imgUrl;
            int statusType = 1000;
            int updateState;
            // Online books (type 4) take their cover, chapter and finish state from their
            // OnlineTag, and always report download state -1.
            if (mark.getType() == 4)
            {
                final com.veltadex.online.OnlineTag onlineTag = ChapterFileManager.getInstance().findTag(String.valueOf(id));
                if (onlineTag != null)
                {
                    imgUrl = onlineTag.getCoverUrl();
                    int i = onlineTag.getCurrentChapter();
                    // Chapter numbers below 1 are shown as chapter 1, so a current chapter of 0
                    // gives the same note as chapter 1.
                    if (i <= 0)
                    {
                        i = 1;
                    }
                    note = "\u7b2c" + i + "\u7ae0";
                    updateState = onlineTag.getFinishState();
                    type = onlineTag.getDownloadType();
                } else
                {
                    type = 0;
                    imgUrl = BookUtils.getCoverUrl(id);
                    note = "\u7b2c1\u7ae0";
                    updateState = 0;
                }
                statusType = -1;
            } else
            {
                final DownloadBookTask dbt = DownloadManager.getTaskByBookId(id);
                // Non-online marks without a download task are left out of blist entirely, though
                // they still count toward size.
                if (dbt == null)
                {
                    continue;
                }
                imgUrl = dbt.getIconURI();
                if ((mark instanceof DownloadMark))
                {
                    final TaskStateEnum taskState = dbt.getState();
                    // Download marks map task states to codes: 1002 for paused, 1001 for failed,
                    // 1003 for started or deactive started, and -1 otherwise. Other marks keep
                    // 1000 and report their percent string as progress.
                    if (taskState == TaskStateEnum.Paused)
                    {
                        statusType = 1002;
                    } else if (taskState == TaskStateEnum.Failed)
                    {
                        statusType = 1001;
                    } else if ((taskState == TaskStateEnum.Started) || (taskState == TaskStateEnum.DeactiveStarted))
                    {
                        statusType = 1003;
                    } else
                    {
                        statusType = -1;
                    }
                } else
                {
                    note = mark.getPercentStr();
                }
                updateState = 0;
                type = 0;
            }
            final JSONObject bookJson = new JSONObject();
            bookJson.put("bid", id);
            bookJson.put("bname", mark.getBookShortName());
            bookJson.put("author", mark.getAuthor());
            bookJson.put("downloadstate", statusType);
            bookJson.put("hasNew", mark.hasNewContent() ? 1 : 0);
            bookJson.put("isGift", mark.isGiftBook() ? 1 : 0);
            bookJson.put("coverpath", "file://" + mark.getBookCoverPath());
            final long bookId = mark.getBookId();
            String coverPath;
            // A cover download runs only for a positive id whose file is missing and which is not
            // already pending; the long id is boxed to Long for both contains and add, so the
            // lookups match.
            if (bookId > 0L)
            {
                coverPath = mark.getBookCoverPath();
                final File imgFile = new File(coverPath);
                if ((!imgFile.exists()) && (!pendingCoverIds.contains(bookId)))
                {
                    pendingCoverIds.add(bookId);
                    new Thread(new CoverDownloadTask(this, coverPath, imgUrl, imgFile, bookId)).start();
                }
            }
            bookJson.put("finished", updateState);
            bookJson.put("progress", note);
            bookJson.put("isRead", mark.getReadTime() > 0 ? 1 : 0);
            bookJson.put("isLastRead", mark.isLastRead() ? 1 : 0);
            bookJson.put("updatetime", mark.getLastUpdateTimeString());
            bookJson.put("updatechapter", mark.getLastUpdateChapter());
            bookJson.put("follow", mark.getIsFollow());
            bookJson.put("downloadtype", type);
            // Three cases: new content reports the operate time, a read time of 1 or less
            // (cloud-added books have 1) also reports the operate time, and otherwise the read
            // time itself is reported.
            if (mark.hasNewContent())
            {
                bookJson.put("operatetime", mark.getOperateTime());
                bookJson.put("operatetype", "\u66f4\u65b0");
            } else if (mark.getReadTime() <= 1)
            {
                bookJson.put("operatetime", mark.getOperateTime());
                bookJson.put("operatetype", "\u52a0\u5165");
            } else
            {
                bookJson.put("operatetime", mark.getReadTime());
                bookJson.put("operatetype", "\u8bfb\u8fc7");
            }
            bookArrayJson.put(bookJson);

            if (breakFlag) {
                break;
            }

        }
        shelfJson.put("blist", bookArrayJson);
        return shelfJson.toString();
    }

    /**
     * Acts on a shelf item according to its mark type. Local files go to the reader, and online
     * books go to the reader or the details page depending on their tag's download type. Download
     * marks act as a toggle: an active task is paused, a failed or paused one is resumed, and a
     * completed one is opened, or restarted if its file is gone.
     */
    public final void openBook(long bookId)
    {
        final Mark mark = MarkDatabase.getInstance().getMark(bookId);
        if ((mark instanceof LocalMark))
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            String bookPath = mark.getId();
            File f = new File(bookPath);
            // Type 4 marks skip this branch even when a file exists at their id, so they always go
            // through their tag.
            if ((f.exists()) && (4 != mark.getType()))
            {
                bundle.putString("filepath", mark.getId());
                bundle.putString("filename", mark.getBookName());
                bundle.putString("fileauthor", mark.getAuthor());
                bundle.putInt("fileencode", mark.getEncoding());
                intent.putExtras(bundle);
                ReaderLauncher.open(intent, activity);
            } else if (4 == mark.getType())
            {
                String onlineId = mark.getId();
                OnlineTag tag = ChapterFileManager.getInstance().getTag(onlineId);
                // The tag is looked up by the mark id, which addCloudBooks set to the tag's id.
                if (5 == tag.getDownloadType())
                {
                    intent.putExtra("com.qq.reader.WebContent", "bookDetails.html?" + com.veltadex.util.BookRouter.buildQuery(appContext, onlineId));
                    intent.setClass(activity, WebBrowserForContentsOffline.class);
                    activity.startActivity(intent);
                } else
                {
                    bundle.putString("filepath", mark.getId());
                    bundle.putString("filename", mark.getBookName());
                    intent.putExtras(bundle);
                    intent.putExtra("com.qq.reader.OnlineTag", tag);
                    intent.putExtra("com.qq.reader.fromonline", true);
                    intent.putExtra("com.qq.reader.inheadpage", mark.getStarPointStr());
                    ReaderLauncher.open(intent, activity);
                }
            } else
            {
                // Reached for a non-online local mark whose file no longer exists; the text goes
                // out as message 1009.
                String text = "\u6ca1\u6709\u627e\u5230\u672c\u4e66\uff0c\u8bf7\u68c0\u67e5SDCard";
                postErrorMessage(text);
            }
        } else if ((mark instanceof DownloadMark))
        {
            DownloadBookTask task = DownloadManager.getTaskByBookId(mark.getBookId());
            if (task != null)
            {
                TaskStateEnum state = task.getState();
                // Tasks in any state not listed here, such as Installing, are ignored.
                switch (state)
                {
                    default:
                        break;
                    case Prepared:
                    case DeactivePrepared:
                    case Started:
                    case DeactiveStarted:
                        downloadManager.pauseTask(task);
                        scheduleRefresh(1006);
                        break;
                    case Failed:
                    case Paused:
                        downloadManager.resumeTask(task);
                        scheduleRefresh(1006);
                        break;
                    case InstallCompleted:
                        String path = task.getFilePath();
                        File file = new File(path);
                        if (file.exists())
                        {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("filepath", task.getFilePath());
                            bundle.putString("filename", task.getFullName());
                            bundle.putString("fileauthor", task.getAuthor());
                            intent.putExtras(bundle);
                            intent.setClass(activity, ReaderPage.class);
                            intent.putExtra("params_remote_connect_at_launch", true);
                            ReaderLauncher.open(intent, activity);
                        } else
                        {
                            // A completed task whose file was deleted is downloaded again rather
                            // than opened.
                            task.reStart();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Initializes on first use, stores the screen, then links existing download tasks to their
     * marks.
     */
    public final synchronized void attach(Activity activity, Handler handler)
    {
        if (!initialized)
        {
            initialize(activity.getApplicationContext());
        }
        this.activity = activity;
        this.handler = handler;
        // Pairs each download task with the first type-3 mark whose id equals the task's file
        // path, working on an array snapshot of the marks.
        try
        {
            List dbts = downloadManager.getTasks();
            if ((dbts != null) && (dbts.size() != 0))
            {
                List bookShelves = markStore.getMarks();
                if ((bookShelves != null) && (bookShelves.size() > 0))
                {
                    Mark newDownloadMarks[] = new Mark[bookShelves.size()];
                    bookShelves.toArray(newDownloadMarks);
                    for (int i = 0; i < dbts.size(); i++)
                    {
                        DownloadBookTask task = (DownloadBookTask) dbts.get(i);
                        int j = 0;
                        while (j < newDownloadMarks.length)
                        {
                            if ((newDownloadMarks[j].getType() != 3) || (!task.getFilePath().equals(newDownloadMarks[j].getId())))
                            {
                                j++;
                                continue;
                            }
                            // A task still in Installing is converted to a mark and completed, the
                            // same steps ShelfTaskListener takes on entering that state; otherwise
                            // the live task is attached to the DownloadMark together with its
                            // create time.
                            if (task.getState() == TaskStateEnum.Installing)
                            {
                                newDownloadMarks[j] = BookmarkManager.convertTaskToMark(task);
                                downloadManager.completeTask(task);
                                break;
                            }
                            task.setIconPrepared(true);
                            newDownloadMarks[j].setOperateTime(task.getCreateTime());
                            ((DownloadMark) newDownloadMarks[j]).setDownloadTask(task);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            // Any exception ends the reconciliation and goes to DebugLog.printError, so attach
            // returns normally with the activity and handler already stored.
            com.veltadex.util.DebugLog.printError();
        }
    }

    /**
     * Posts message 1012 first when attached, then submits a cloud update for one book-to-value
     * pair under this manager's owner key, reported to the shared cloud listener.
     */
    public final void uploadMarkValue(Long bookId, Integer markValue)
    {
        if (null != handler)
        {
            handler.sendEmptyMessage(1012);
        }
        final Map bookList = new HashMap();
        bookList.put(bookId, markValue);
        com.veltadex.cloud.task.CloudTask cloudTask = new com.veltadex.cloud.task.CloudUpdateTask(bookList);
        cloudTask.ownerId = hashCode();
        com.veltadex.cloud.CloudManager.getInstance(appContext).submit(cloudTask, cloudListener);
    }

    /**
     * Undoes initialize by unregistering the cloud and task listeners, releasing the syncer and
     * dropping the instance, so the next getInstance and attach build and initialize a fresh
     * manager.
     */
    public final synchronized void release()
    {
        StatLogger.flush();
        appContext = null;
        com.veltadex.cloud.CloudManager.getInstance(appContext).unregisterListener(hashCode());
        cloudListener = null;
        if (downloadManager != null)
        {
            downloadManager.removeListener(TaskStateEnum.values(), taskListener);
        }
        if (shelfSyncer != null)
        {
            shelfSyncer.release();
        }
        downloadController = null;
        markStore = null;
        initialized = false;
        instance = null;
    }

    /**
     * Posts message 1007 when attached, then submits a cloud delete for a one-element id list
     * under this manager's owner key.
     */
    public final void removeFromCloud(long bookId)
    {
        if (null != handler)
        {
            handler.sendEmptyMessage(1007);
        }
        final List bookList = new ArrayList();
        bookList.add(bookId);
        com.veltadex.cloud.task.CloudTask task = new com.veltadex.cloud.task.CloudDeleteTask(bookList);
        task.ownerId = hashCode();
        com.veltadex.cloud.CloudManager.getInstance(appContext).submit(task, cloudListener);
    }

    /**
     * Only forgets the screen: listeners and registrations stay, and while detached every handler
     * message is dropped.
     */
    public final synchronized void detach()
    {
        activity = null;
        handler = null;
    }

    /**
     * Does nothing unless the bridge is available and the mark exists. The intent targets a class
     * in the host through PluginActivity.getOutActivity, so the attached activity must be a
     * PluginActivity. The intent is handed to the handler as message 1010 instead of being started
     * here.
     */
    public final void openMoreMenu(long bookId)
    {
        if (QqBookIntents.isBridgeAvailable())
        {
            Mark mark = BookmarkManager.getInstance().getMark(bookId);
            if (mark != null)
            {
                Intent intent = QqBookIntents.createBookIntent(mark.getBookId(), mark.getBookShortName());
                intent.setType("action_more");
                intent.setClassName(((PluginActivity) activity).getOutActivity(), "com.veltadex.QRBridgeActivity");
                if (null != handler)
                {
                    Message message = handler.obtainMessage();
                    message.what = 1010;
                    message.obj = intent;
                    handler.sendMessage(message);
                }
            }
        }
    }
}
