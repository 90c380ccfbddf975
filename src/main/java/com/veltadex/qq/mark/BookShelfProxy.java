/*
 * Builds the bookshelf's data and actions on top of BookmarkHandle marks: it joins each mark with
 * its download task or OnlineTag and serializes the result to JSON, and it opens, follows and
 * deletes books. It also merges cloud results back into local marks and online tags. One shared
 * instance comes from getInstance. attach runs initialize once (storage check, download delegate,
 * cloud listener, follow sync) and stores the activity and handler, detach clears those two, and
 * release unregisters listeners and drops the instance. Messages for the UI go out through the
 * attached handler, so toasts and refresh requests sent while detached are dropped.
 */
package com.veltadex.qq.mark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.veltadex.ReaderPage;
import com.veltadex.cloud.CloudActionListener;
import com.veltadex.cloud.CloudActionManager;
import com.veltadex.cloud.CloudActionWrapper;
import com.veltadex.cloud.CloudTag;
import com.veltadex.cloud.CloudTagListDBHandle;
import com.veltadex.cloud.action.CloudBatDelBookAction;
import com.veltadex.cloud.action.CloudFollowBooksAction;
import com.veltadex.cloud.action.CloudSyncAction;
import com.veltadex.cloud.action.CloudUpdateListAction;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.ServerUrl;
import com.veltadex.database.BookMarkCacheHandle;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadHandle;
import com.veltadex.download.DownloadManagerDelegate;
import com.veltadex.download.MemoryStatus;
import com.veltadex.gift.QRGiftBook;
import com.veltadex.mark.BookMarkComparators;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.DownloadMark;
import com.veltadex.mark.LocalMark;
import com.veltadex.mark.Mark;
import com.veltadex.bookfollow.FollowNewContent;
import com.veltadex.bookfollow.NewContentSyncWrapper;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.qq.QqBookIntents;
import com.veltadex.task.Task;
import com.veltadex.task.TaskModuleCenter;
import com.veltadex.task.TaskStateChangeListener;
import com.veltadex.task.state.TaskStateEnum;
import com.veltadex.utils.Utility;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.pluginsdk.PluginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BookShelfCloudSyncListener;
import unnamed.BookShelfFollowListener;
import unnamed.BookShelfRemoveMarksTask;
import unnamed.BookShelfSecretUpdateTask;
import unnamed.BookShelfTaskStateListener;
import unnamed.CloudTagComparator;

public class BookShelfProxy {
    /**
     * Created lazily by getInstance and set back to null by release, so the next getInstance after
     * a release builds a fresh object.
     */
    private static BookShelfProxy instance = null;
    /**
     * Static flag set only when initialize gets past the storage check and cleared by release;
     * attach uses it to decide whether to initialize.
     */
    private static boolean initialized = false;
    /**
     * Set by attach and cleared by detach; openBook starts activities from it and launchQRBridge
     * casts it to PluginActivity, so both need an attached activity.
     */
    private Activity activity;
    private Context appContext;
    /**
     * Every sender checks this for null first, so messages posted between detach and the next
     * attach are lost, not queued.
     */
    private Handler handler;
    /**
     * Created in registerCloudListener and registered under this object's hashCode, the same value
     * every submitted action uses as its owner id; followBook, batchDeleteBooks and
     * refreshCloudList wrap it.
     */
    private CloudActionListener cloudListener;
    private DownloadHandle downloadHandle;
    private DownloadManagerDelegate downloadDelegate;
    private BookmarkHandle bookmarkHandle;
    /**
     * The same instance is registered for every TaskStateEnum value in initialize and unregistered
     * with that set in release, so replacing it between those calls would leave the old one
     * registered.
     */
    private TaskStateChangeListener taskStateListener = new BookShelfTaskStateListener(this);
    private FollowNewContent followNewContent;
    private Comparator<CloudTag> tagComparator = new CloudTagComparator(this);


    /**
     * These static forwarders take the instance explicitly and expose its private fields and
     * methods to code holding it; each one only delegates.
     */
    public static int getSecretFlag(BookShelfProxy proxy, long bookId, String secretInfo) {
        return proxy.getSecretFlag(bookId, secretInfo);
    }


    public static Context getAppContext(BookShelfProxy proxy) {
        return proxy.appContext;
    }


    public static DownloadHandle getDownloadHandle(BookShelfProxy proxy) {
        return proxy.downloadHandle;
    }


    public static DownloadManagerDelegate getDownloadDelegate(BookShelfProxy proxy) {
        return proxy.downloadDelegate;
    }


    public static BookmarkHandle getBookmarkHandle(BookShelfProxy proxy) {
        return proxy.bookmarkHandle;
    }


    public static void sendDelayedMessage(BookShelfProxy proxy, int msg) {
        proxy.sendDelayedMessage(msg);
    }


    public static void showToast(BookShelfProxy proxy, String content) {
        proxy.showToast(content);
    }


    public static void syncMarks(BookShelfProxy proxy, List<Mark> marks) {
        proxy.syncMarks(marks);
    }


    public static void addCloudBooks(BookShelfProxy proxy, List<CloudTag> tags, boolean updateReadTime) {
        proxy.addCloudBooks(tags, updateReadTime);
    }


    public static void updateSecretInfo(BookShelfProxy proxy, String secretInfo) {
        proxy.updateSecretInfo(secretInfo);
    }


    public static void saveGiftBooks(BookShelfProxy proxy, List<QRGiftBook> giftBooks) {
        proxy.saveGiftBooks(giftBooks);
    }


    private BookShelfProxy() {
    }


    /**
     * The null check is repeated inside the class lock so a thread that waited on the lock reuses
     * the instance made by the thread before it instead of building a second one.
     */
    public static BookShelfProxy getInstance() {
        if (instance == null) {
            synchronized (BookShelfProxy.class) {
                if (instance == null) {
                    instance = new BookShelfProxy();
                }
            }
        }
        return instance;
    }


    /**
     * Returns false and sets nothing when checkStorageAvailable fails, which leaves initialized
     * false so the next attach tries again. appContext is assigned first because delegate init,
     * the cloud listener registration and the follow sync all read it.
     */
    private synchronized boolean initialize(Context context) {
        boolean flag = false;
        if (this.checkStorageAvailable()) {
            appContext = context.getApplicationContext();
            this.downloadHandle = new DownloadHandle();
            this.downloadDelegate = (DownloadManagerDelegate) TaskModuleCenter.createDelegate(1001);
            this.downloadDelegate.init(appContext);
            this.downloadDelegate.registerStateListener(TaskStateEnum.values(), this.taskStateListener);
            this.bookmarkHandle = BookmarkHandle.getInstance();
            this.registerCloudListener();
            // The login flag is switched on before the follow sync; when the shelf is empty,
            // startFollowSync returns false and both the login flag and the new-content flag are
            // turned off again.
            if (!QqBookIntents.isQqLogin()) {
                QqBookIntents.setQqLogin(true);
            }
            if (!this.startFollowSync((NewContentSyncWrapper) null)) {
                QqBookIntents.setNewFlag(false);
                QqBookIntents.setQqLogin(false);
            }

            initialized = true;
            flag = true;
        }
        return flag;
    }


    /**
     * Starts a new-content query only when the shelf holds at least one book and returns whether
     * it did. Each call replaces followNewContent, so release clears the listener of the latest
     * query only. A non-null wrapper receives the listener and its returned listener is the one
     * installed.
     */
    public boolean startFollowSync(NewContentSyncWrapper newContentSyncWrapper) {
        boolean flag = false;
        if (BookmarkHandle.getInstance().getBookCount() > 0) {
            FollowNewContent.FollowNewContentListener synclistener = new BookShelfFollowListener(this);
            this.followNewContent = new FollowNewContent(this.appContext);
            if (newContentSyncWrapper != null) {
                synclistener = newContentSyncWrapper.wrap(synclistener);
            }
            this.followNewContent.setListener(synclistener);
            this.followNewContent.queryNewContent();
            flag = true;
        }
        return flag;
    }


    public synchronized void release() {
        // Runs while appContext is still set, because unregistering looks up CloudActionManager
        // with it.
        this.unregisterCloudListener();
        this.appContext = null;
        if (this.downloadDelegate != null) {
            this.downloadDelegate.unregisterStateListener(TaskStateEnum.values(), this.taskStateListener);
        }
        if (this.followNewContent != null) {
            this.followNewContent.clearListener();
        }

        this.downloadHandle = null;
        this.bookmarkHandle = null;
        initialized = false;
        // After this, getInstance returns a new object that must be attached, and therefore
        // initialized, again.
        instance = null;
    }


    public synchronized void attach(Activity activity, Handler handler) {
        if (!initialized) {
            // The application context is used, not the activity, so appContext does not hold on to
            // the activity.
            this.initialize(activity.getApplicationContext());
        }
        this.activity = activity;
        this.handler = handler;
        // Exceptions from the task sync are logged and swallowed, so attach still leaves the
        // activity and handler set.
        try {
            this.syncDownloadTasks();
        } catch (Exception e) {
            Log.error("BookShelfProxt", "initMemoryDate-->>failed");
        }
    }


    public synchronized void detach() {
        this.activity = null;
        this.handler = null;
    }


    /**
     * Pairs each download task with the type-3 mark whose id equals the task's file path. A task
     * in Installing state turns its mark into a local mark through changeToLocal and is removed
     * from the delegate. Any other task is handed to the DownloadMark with its icon marked
     * prepared. Example: a Paused task at path P and a type-3 mark with id P leave the mark
     * holding that task, with operate time equal to the task's create time.
     */
    private void syncDownloadTasks() {
        List<Task> tasks = this.downloadDelegate.getTasks();
        if (tasks != null && tasks.size() != 0) {
            List<Mark> marks = this.bookmarkHandle.getAllMarks();
            if (marks != null && marks.size() > 0) {
                Mark[] marksArray = new Mark[marks.size()];
                marksArray = marks.toArray(marksArray);
                for (int i = 0; i < tasks.size(); ++i) {
                    DownloadBookTask task = (DownloadBookTask) tasks.get(i);
                    for (int j = 0; j < marksArray.length; ++j) {
                        // Type-3 marks are cast to DownloadMark in the else branch, so a type-3
                        // mark must be a DownloadMark here. The break stops at the first matching
                        // mark.
                        if (marksArray[j].getType() == 3 && task.getFilePath().equals(marksArray[j].getId())) {
                            if (task.getState() == TaskStateEnum.Installing) {
                                marksArray[j] = this.bookmarkHandle.changeToLocal(task);
                                this.downloadDelegate.removeTask(task);
                            } else {
                                task.setIconPrepared(true);
                                marksArray[j].setOperateTime(task.getCreateTime());
                                ((DownloadMark) marksArray[j]).setDownloadTask(task);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Static and reads BookmarkHandle directly, so it works without attach or initialize.
     */
    public static boolean isShelfEmpty() {
        return BookmarkHandle.getInstance().getBookCount() == 0;
    }


    /**
     * Flags the most recently read mark before sorting, then moves it to the front. A null filter
     * or "0-" selects every mark. "onlylast" scans all marks and emits only the first one flagged
     * last read. "a-b" selects the half-open range [a, b) with b capped at the mark count, and any
     * other form keeps the full range. Example: 5 marks and filter "2-10" give start 2 and end
     * min(10, 5) = 5, so indices 2, 3 and 4 are emitted. Non-numeric range parts throw
     * NumberFormatException.
     */
    public String getBookList(String filter) throws JSONException {
        Log.d("BookShelfProxy", "getBookList, range=" + filter);
        List<Mark> marks = BookmarkHandle.getInstance().getAllMarks();
        // Must run before the sort; it also resets the last-read flag on every mark, which the
        // isLastRead output and the "onlylast" filter rely on.
        Mark lastReadMark = this.findLastReadMark(marks);
        Collections.sort(marks, BookMarkComparators.markComparator);
        if (marks.size() > 0 && lastReadMark != null) {
            marks.remove(lastReadMark);
            marks.add(0, lastReadMark);
        }

        int count = marks.size();
        JSONObject objBookList = new JSONObject();
        objBookList.put("size", count);
        objBookList.put("follow", Config.UserConfig.getFollowSwitch(appContext));
        boolean displayLastReadBook = false;
        int start = 0;
        int end = count;
        if (filter != null) {
            if ("0-".equals(filter)) {
                start = 0;
                end = count;
            } else if ("onlylast".equals(filter)) {
                displayLastReadBook = true;
                start = 0;
                end = count;
            } else {
                String[] arrRange = filter.split("-");
                // A filter such as "3" or "1-2-3" does not split into exactly two parts, so the
                // defaults 0 and count stay in effect.
                if (arrRange.length == 2) {
                    start = Integer.parseInt(arrRange[0]);
                    end = Integer.parseInt(arrRange[1]);
                }
            }
        }
        // Only end is capped; a start at or beyond end simply produces an empty list.
        end = Math.min(end, count);
        DownloadHandle downloadHandle = new DownloadHandle();
        JSONArray blist = new JSONArray();

        for (int i = start; i < end; ++i) {
            Mark mark = marks.get(i);
            if (!displayLastReadBook || mark.isLastRead()) {
                String coverPath = null;
                String progressStr = "";
                int downloadState = -1;
                int downloadType = 0;
                boolean isNewChapter = false;
                int finished = 0;
                long bookId = mark.getBookId();
                int updateChapter = 0;
                int markType = mark.getType();
                OnlineTag onlineTag = OnlineTagHandle.getInstance().findTagByBookId(String.valueOf(bookId));
                // Type-4 marks are online books and take their cover, chapter text, finished flag
                // and download type from their OnlineTag. Without a tag they get a cover URL built
                // from the book id, download type 0 and a fixed first-chapter text. Example: a tag
                // with chapter 0 and an empty chapter name gives updateChapter 1, and that 1 is
                // formatted into the chapter text.
                if (markType == 4) {
                    if (onlineTag != null) {
                        coverPath = onlineTag.getCoverUrl();
                        updateChapter = onlineTag.getCurChapter();
                        if (updateChapter <= 0) {
                            updateChapter = 1;
                        }

                        progressStr = onlineTag.getChapterName();
                        if (TextUtils.isEmpty(progressStr)) {
                            if (updateChapter > 0) {
                                progressStr = String.format("\u7b2c%d\u7ae0", new Object[]{updateChapter});
                            } else {
                                isNewChapter = true;
                            }
                        }

                        finished = onlineTag.getFinished();
                        downloadType = onlineTag.getDownloadType();
                    } else {
                        coverPath = Utility.getCoverUrl(bookId);
                        updateChapter = 0;
                        progressStr = "\u7b2c1\u7ae0";
                        downloadType = 0;
                        finished = 0;
                    }
                } else {
                    // Marks of any other type need a download task for their book id; a mark
                    // without one is skipped and leaves no entry in blist.
                    DownloadBookTask task = downloadHandle.getTaskByBookId(bookId);
                    if (task == null) {
                        continue;
                    }

                    coverPath = task.getIconURI();
                    // Download marks report the task state as 1002 for Paused, 1001 for Failed and
                    // 1003 for Started or DeactiveStarted, and keep -1 for any other state. Other
                    // marks report 1000 together with their percent string.
                    if (mark instanceof DownloadMark) {
                        TaskStateEnum taskState = task.getState();
                        if (taskState == TaskStateEnum.Paused) {
                            downloadState = 1002;
                        } else if (taskState == TaskStateEnum.Failed) {
                            downloadState = 1001;
                        } else if (taskState == TaskStateEnum.Started || taskState == TaskStateEnum.DeactiveStarted) {
                            downloadState = 1003;
                        }
                    } else {
                        progressStr = mark.getPercentStr();
                        downloadState = 1000;
                    }
                }

                JSONObject objMark = new JSONObject();
                objMark.put("bid", bookId);
                objMark.put("bname", mark.getBookShortName());
                objMark.put("author", mark.getAuthor());
                objMark.put("downloadstate", downloadState);
                // hasNew is 1 only when the mark has new content and an OnlineTag exists.
                objMark.put("hasNew", mark.hasNewContent() ? (onlineTag != null ? 1 : 0) : 0);
                objMark.put("isGift", mark.isGiftBook() ? 1 : 0);
                objMark.put("coverpath", coverPath);
                objMark.put("finished", finished);
                objMark.put("progress", progressStr);
                // A mark counts as read only when it has a positive read time and the online
                // branch did not set isNewChapter.
                objMark.put("isRead", (mark.getReadTime() > 0L && !isNewChapter) ? 1 : 0);
                objMark.put("isLastRead", mark.isLastRead() ? 1 : 0);
                objMark.put("bookUpdateTime", mark.getLastUpdateTimeString());
                objMark.put("updatechapter", mark.getLastUpdateChapter());
                // The chapter value computed in the online branch is discarded here. chapterNumber
                // comes from the mark's last update chapter and falls back to the tag's max
                // chapter when that is 0 or less and a tag exists.
                updateChapter = mark.getLastUpdateChapterInt();
                if (updateChapter <= 0 && onlineTag != null) {
                    updateChapter = onlineTag.getMaxChapter();
                }

                objMark.put("chapterNumber", updateChapter);
                objMark.put("follow", mark.getIsFollow());
                objMark.put("downloadtype", downloadType);
                String operateType;
                // New content takes priority over read time, and read time over add time;
                // whichever time is chosen is written to both operatetime and lastReadTime, and
                // operatetype gets the matching label.
                if (mark.hasNewContent()) {
                    operateType = "\u66f4\u65b0";
                    objMark.put("operatetime", mark.getOperateTime());
                    objMark.put("lastReadTime", mark.getOperateTime());
                } else if (mark.getReadTime() > 1L) {
                    operateType = "\u8bfb\u8fc7";
                    objMark.put("operatetime", mark.getReadTime());
                    objMark.put("lastReadTime", mark.getReadTime());
                } else {
                    operateType = "\u52a0\u5165";
                    objMark.put("operatetime", mark.getOperateTime());
                    objMark.put("lastReadTime", mark.getOperateTime());
                }

                objMark.put("operatetype", operateType);
                long addBookTime = mark.getRealAddTime();
                // a 10-digit timestamp is in seconds
                if (("" + addBookTime).length() == 10) {
                    addBookTime *= 1000L;
                }

                objMark.put("addBookTime", addBookTime);
                objMark.put("intro", mark.getBookIntro());
                objMark.put("unPublish", mark.getUnPublish());
                // The mark stores this time in seconds (addCloudBooks copies it raw from the cloud
                // tag), so it is converted to milliseconds on output.
                objMark.put("userUpdateTime", mark.getUserUpdateTime() * 1000L);
                objMark.put("isPrivate", mark.getIsPrivate());
                objMark.put("fileFormat", mark.getFileFormat());
                blist.put(objMark);
                // In "onlylast" mode the loop ends after the first mark flagged last read. Because
                // the sort step put that mark first, this is normally the entry at index 0.
                if (displayLastReadBook) {
                    break;
                }
            }
        }

        objBookList.put("blist", blist);
        String bookListJson = objBookList.toString();
        Log.d("BookShelfProxy", "getBookList,str=" + bookListJson);
        return bookListJson;
    }


    /**
     * Clears the last-read flag on every mark and flags only the one with the strictly greatest
     * read time. Ties keep the earlier mark, and marks with read time 0 are never chosen. Example:
     * read times 5, 9, 9, 3 flag the second mark; all zeros return null with nothing flagged.
     */
    private Mark findLastReadMark(List<Mark> marks) {
        Mark lastReadMark = null;
        if (marks != null) {
            long lastReadTime = 0L;
            int count = marks.size();
            for (int i = 0; i < count; ++i) {
                Mark mark = marks.get(i);
                mark.setLastRead(false);
                if (mark.getReadTime() > lastReadTime) {
                    lastReadTime = mark.getReadTime();
                    if (lastReadMark != null) {
                        lastReadMark.setLastRead(false);
                    }

                    lastReadMark = mark;
                    lastReadMark.setLastRead(true);
                }
            }
        }

        return lastReadMark;
    }


    /**
     * Sends message 1012 to an attached handler before submitting. The wrapper is required,
     * because it is called unconditionally, and the wrapper itself is passed to submit. The owner
     * id matches the key used in registerCloudListener.
     */
    public void followBook(Long bookId, Integer followFlag, CloudActionWrapper wrapper) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1012);
        }

        Map<Long, Integer> bookFollow = new HashMap<>();
        bookFollow.put(bookId, followFlag);
        CloudFollowBooksAction action = new CloudFollowBooksAction(bookFollow);
        action.setOwnerId(this.hashCode());
        wrapper.wrap(this.cloudListener);
        CloudActionManager.getInstance(this.appContext).submit(action, false, wrapper);
    }


    public void openBook(long bookId, String from1, String from2, String from3, String itemId) {
        // Uses the activity stored by attach, so it needs a prior attach.
        this.openBookInActivity(bookId, this.activity, false, from1, from2, from3, itemId);
    }


    /**
     * Returns false only when the cache has no mark for the id; every other path returns true,
     * including the missing-file toast and a download mark without a task. Local marks open the
     * reader or a browser page. Download marks toggle pause and resume, or open the finished file.
     */
    public boolean openBookInActivity(long bookId, Activity ac, boolean isFromShotcut, String from1, String from2, String from3, String itemid) {
        boolean handled = true;
        Mark mark = BookMarkCacheHandle.getInstance().getMarkByBookId(bookId);
        if (mark == null) {
            handled = false;
        } else {
            if (mark instanceof LocalMark) {
                Intent intent = new Intent();
                intent.putExtra("from1", from1);
                intent.putExtra("from2", from2);
                intent.putExtra("from3", from3);
                intent.putExtra("itemid", itemid);
                Bundle params = new Bundle();
                params.putBoolean("is_from_qreader_shortcut", isFromShotcut);
                params.putBoolean("isFromSplashActivityToCloseQRbridge", isFromShotcut);
                String filePath = mark.getId();
                // The type check comes second, so a type-4 mark goes to the online branch even
                // when its id names an existing file.
                if (new File(filePath).exists() && 4 != mark.getType()) {
                    params.putString("filepath", mark.getId());
                    params.putString("filename", mark.getBookName());
                    params.putString("fileauthor", mark.getAuthor());
                    params.putInt("fileencode", mark.getEncoding());
                    intent.putExtras(params);
                    openReader(intent, ac);
                } else if (4 == mark.getType()) {
                    String bookIdStr = mark.getId();
                    OnlineTag onlineTag = OnlineTagHandle.getInstance().getTag(bookIdStr);
                    // Download type 5 is the value addCloudBooks gives to even file formats. Such
                    // books open a details page in ReaderBrowserActivity, whose URL is the
                    // configured base URL joined with "&" to the share parameters for this book
                    // id.
                    if (onlineTag != null && onlineTag.getDownloadType() == 5) {
                        String bookDetailUrl = ReaderUrlHelper.getUrl("veltadexBookDetails") + "&" + ServerUrl.buildShareUrl(this.appContext, bookIdStr);
                        intent.putExtra("com.qq.reader.WebContent", bookDetailUrl);
                        intent.setClass(ac, ReaderBrowserActivity.class);
                        intent.putExtra("item_type", 2);
                        intent.putExtra("is_from_qreader_shortcut", isFromShotcut);
                        intent.putExtra("isFromSplashActivityToCloseQRbridge", isFromShotcut);
                        ac.startActivity(intent);
                    } else {
                        params.putString("filepath", mark.getId());
                        params.putString("filename", mark.getBookName());
                        intent.putExtras(params);
                        intent.putExtra("com.qq.reader.OnlineTag", onlineTag);
                        intent.putExtra("com.qq.reader.fromonline", true);
                        intent.putExtra("com.qq.reader.inheadpage", mark.getStarPointStr());
                        openReader(intent, ac);
                    }
                } else {
                    this.showToast("\u6ca1\u6709\u627e\u5230\u672c\u4e66\uff0c\u8bf7\u68c0\u67e5SDCard");
                }
            } else if (mark instanceof DownloadMark) {
                DownloadBookTask task = this.downloadHandle.getTaskByBookId(mark.getBookId());
                if (task != null) {
                    // Running or prepared tasks are paused, and paused or failed ones resumed,
                    // each followed by a delayed message 1006 that sendDelayedMessage coalesces. A
                    // completed install opens the file, or restarts the task when the file is
                    // gone; other states do nothing.
                    switch (task.getState()) {
                        case Prepared:
                        case Started:
                        case DeactivePrepared:
                        case DeactiveStarted:
                            this.downloadDelegate.pauseTask(task);
                            this.sendDelayedMessage(1006);
                            break;
                        case Paused:
                        case Failed:
                            this.downloadDelegate.resumeTask(task);
                            this.sendDelayedMessage(1006);
                            break;
                        case InstallCompleted:
                            String filePath = task.getFilePath();
                            if (new File(filePath).exists()) {
                                Intent intent = new Intent();
                                Bundle params = new Bundle();
                                params.putString("filepath", task.getFilePath());
                                params.putString("filename", task.getFullName());
                                params.putString("fileauthor", task.getAuthor());
                                intent.putExtras(params);
                                intent.putExtra("from1", from1);
                                intent.putExtra("from2", from2);
                                intent.putExtra("from3", from3);
                                intent.putExtra("itemid", itemid);
                                intent.setClass(ac, ReaderPage.class);
                                intent.putExtra("params_remote_connect_at_launch", true);
                                openReader(intent, ac);
                            } else {
                                task.reStart();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        return handled;
    }


    /**
     * Starts the reader page; an open reader is brought forward with the activities above it
     * finished.
     */
    private void openReader(Intent intent, Activity ac) {
        intent.setClass(ac, ReaderPage.class);
        // setFlags replaces any flags the caller already put on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("params_remote_connect_at_launch", true);
        ac.startActivity(intent);
    }


    /**
     * Returns true only when the card is available and hasEnoughSpace(0) passes; each failure
     * sends its own toast, which reaches the UI only while a handler is attached.
     */
    private boolean checkStorageAvailable() {
        boolean flag = false;
        if (MemoryStatus.isSdcardAvailable()) {
            if (!MemoryStatus.hasEnoughSpace(0L)) {
                this.showToast("\u5b58\u50a8\u5361\u7a7a\u95f4\u4e0d\u8db3\uff0c\u53ef\u80fd\u4f1a\u5f71\u54cd\u8f6f\u4ef6\u7684\u6b63\u5e38\u4f7f\u7528\uff0c\u5efa\u8bae\u6e05\u7406\u4e00\u4e0b\u5b58\u50a8\u5361");
            } else {
                flag = true;
            }
        } else {
            this.showToast("\u5b58\u50a8\u5361\u5f53\u524d\u4e0d\u53ef\u7528,\u6682\u65e0\u6cd5\u4f7f\u7528\u9605\u8bfb\u4e2d\u5fc3\u76f8\u5173\u529f\u80fd\u3002\u5982\u679c\u8fde\u63a5\u6570\u636e\u7ebf\uff0c\u8bf7\u62d4\u6389\u6570\u636e\u7ebf\u91cd\u65b0\u6253\u5f00\u8f6f\u4ef6\u8bd5\u8bd5");
        }

        return flag;
    }


    /**
     * The wrapper is required and is what gets submitted; onBooksDeleted takes a result of
     * success, code and ids and removes the matching local data.
     */
    public void batchDeleteBooks(List<Long> ids, CloudActionWrapper wrapper) {
        CloudSyncAction action = new CloudBatDelBookAction(ids);
        action.setOwnerId(this.hashCode());
        wrapper.wrap(this.cloudListener);
        CloudActionManager.getInstance(this.appContext).submit(action, false, wrapper);
    }


    /**
     * Does nothing unless QqBookIntents.getQqMode() is true and the book is on the shelf.
     * activity must be a PluginActivity. The intent goes out as obj of message 1010, and only when
     * a handler is attached.
     */
    public void launchQRBridge(long bookId) {
        if (QqBookIntents.getQqMode()) {
            Mark book = BookmarkHandle.getInstance().getMarkByBookId(bookId);
            if (book != null) {
                Intent intent = QqBookIntents.buildListActionIntent(book.getBookId(), book.getBookShortName());
                intent.setType("action_more");
                // The target class is set against the host activity returned by
                // PluginActivity.getOutActivity, which is why the stored activity is cast.
                intent.setClassName(((PluginActivity) this.activity).getOutActivity(), "cooperation.veltadex.QRBridgeActivity");
                if (this.handler != null) {
                    Message msg = this.handler.obtainMessage();
                    msg.what = 1010;
                    msg.obj = intent;
                    this.handler.sendMessage(msg);
                }
            }
        }
    }


    /**
     * Coalesces requests: a message with the same what that is still pending suppresses the new
     * one, otherwise it is posted after 100 ms. Example: pausing and then resuming within 100 ms
     * yields a single 1006.
     */
    private void sendDelayedMessage(int msg) {
        Handler handler = this.handler;
        if (handler != null && !handler.hasMessages(msg)) {
            handler.sendEmptyMessageDelayed(msg, 100L);
        }
    }


    /**
     * Sends the text as obj of message 1009; with no attached handler the text is dropped.
     */
    private void showToast(String content) {
        if (this.handler != null) {
            android.os.Message msg = this.handler.obtainMessage();
            msg.what = 1009;
            msg.obj = content;
            this.handler.sendMessage(msg);
        }
    }


    private void registerCloudListener() {
        this.cloudListener = new BookShelfCloudSyncListener(this);
        // The key is this.hashCode(), the same value set as owner id on every action built here.
        CloudActionManager.getInstance(this.appContext).registerListener(this.hashCode(), this.cloudListener);
        // The listener is registered before the first list refresh is submitted, and that refresh
        // passes the listener directly because the wrapper is null.
        this.refreshCloudList((CloudActionWrapper) null);
    }


    private void unregisterCloudListener() {
        // Runs before appContext is cleared, since it looks up CloudActionManager with that
        // context.
        CloudActionManager.getInstance(this.appContext).unregisterListener(this.hashCode());
        this.cloudListener = null;
    }


    /**
     * Only a successful result with at least one id removes local marks and the books' cloud
     * records.
     */
    public void onBooksDeleted(boolean success, int code, List<Long> bookIds) {
        if (success && bookIds != null && bookIds.size() > 0) {
            List<Mark> marks = new ArrayList<>();
            for (Long id : bookIds) {
                long bookId = id;
                // Each id is looked up on the shelf, and deleteMarks reads the result's id, so
                // every id must still have a mark.
                marks.add(this.bookmarkHandle.getMarkByBookId(bookId));
            }
            this.deleteMarks(marks);
            // The cloud tag rows are removed for the same ids after the local marks.
            CloudTagListDBHandle.getInstance(this.appContext).delBatCloudTag(bookIds);
        }
    }


    /**
     * Does further cleanup only for marks whose deleteMark call returns true. For a local mark it
     * clears its state, deletes the download task stored at its path, removes entries by book
     * name, deletes the file named by its id, and for type 4 also removes its OnlineTag. For a
     * download mark it deletes the task unless the task is Installing.
     */
    private void deleteMarks(List<Mark> marks) {
        for (Mark mark : marks) {
            if (this.bookmarkHandle.deleteMark(mark.getId())) {
                if (mark instanceof LocalMark) {
                    this.bookmarkHandle.updateMarkState(mark.getId(), false);
                    DownloadBookTask task = this.downloadHandle.getTaskByPath(mark.getId());
                    if (task != null) {
                        this.downloadDelegate.deleteTask(task);
                    }
                    this.bookmarkHandle.removeByBookName(mark.getBookName());
                    Utility.deleteFile(new File(mark.getId()));
                    if (mark.getType() == 4) {
                        OnlineTag onlineTag = OnlineTagHandle.getInstance().getTag(mark.getId());
                        OnlineTagHandle.getInstance().removeTag(onlineTag);
                    }
                } else if (mark instanceof DownloadMark) {
                    DownloadBookTask task = this.downloadHandle.getTaskByBookId(mark.getBookId());
                    if (task != null && task.getState() != TaskStateEnum.Installing) {
                        this.downloadDelegate.deleteTask(task);
                    }
                }
            }
        }
    }


    /**
     * For each cloud tag, saves an OnlineTag keyed by the book id string, then adds a type-4
     * LocalMark whose id and book id come from that tag. The mark starts at "0.0%" with no new
     * content and the icon not prepared.
     */
    private void addCloudBooks(List<CloudTag> tags, boolean updateReadTime) {
        for (CloudTag tag : tags) {
            String bookId = String.valueOf(tag.getBookId());
            String bookName = tag.getBookName();
            String author = tag.getAuthor();
            String extraInfo = tag.getExtraInfo();
            int curChapter = tag.getCurChapter();
            int finished = tag.getFinished();
            int chapterId = tag.getChapterId();
            String chapterName = tag.getChapterName();
            int maxChapter = tag.getMaxChapter();
            int readType = tag.getReadType();
            long chapterOffset = tag.getChapterOffset();
            long lastUpdateTime = tag.getLastUpdateTime();
            String lastUpdateChapter = tag.getLastUpdateChapter();
            int isFollow = tag.getIsFollow();
            int fileFormat = tag.getFileFormat();
            // even file formats are opened as web content
            int downloadType = 1;
            // Example: format 2 gives download type 5, while format 3 keeps 1.
            if (fileFormat % 2 == 0) {
                downloadType = 5;
            }
            OnlineTag onlineTag = new OnlineTag(bookId, "", 0L);
            onlineTag.setBookName(bookName).setAuthor(author).setDescription("").setCurChapter(curChapter)
                    .setExtraInfo(extraInfo).setFinished(finished)
                    .setChapterName(chapterName).setChapterId(chapterId).setMaxChapter(maxChapter)
                    .setReadType(readType).setDownloadType(downloadType);
            onlineTag.setChapterOffset(chapterOffset);
            onlineTag.setCoverUrl(Utility.getCoverUrl(tag.getBookId()));
            onlineTag.setUpdateTime(System.currentTimeMillis());
            OnlineTagHandle.getInstance().saveTag(onlineTag);
            LocalMark mark = new LocalMark(bookName, onlineTag.getBookName(), 0L, 4, false);
            mark.setPercentStr("0.0%").setAuthor(author).setDescriptionStr("");
            // Chapter 1 at offset 0 marks a book that has not been started; openBookInActivity
            // passes this string to the reader.
            if (curChapter == 1 && chapterOffset == 0L) {
                mark.setStarPointStr("headpage");
            }
            mark.setHasNewContent(false);
            mark.setIconPrepared(false);
            mark.setId(onlineTag.getId());
            mark.setSynBookQQ(1);
            mark.setBookId(Long.valueOf(onlineTag.getId()));
            mark.setLastUpdateTime(lastUpdateTime);
            mark.setLastUpdateChapter(lastUpdateChapter);
            long userUpdateTime = tag.getUserUpdateTime();
            // The cloud time is in seconds, so read and operate times become milliseconds. Without
            // updateReadTime both keep the defaults from the LocalMark constructor.
            if (updateReadTime) {
                mark.setReadTime(1000L * userUpdateTime);
                mark.setOperateTime(1000L * userUpdateTime);
            }
            mark.setIsFollow(isFollow);
            mark.setBookIntro(tag.getBookIntro());
            mark.setRealAddTime(tag.getRealAddTime());
            // Kept in seconds; getBookList multiplies it by 1000 and isMarkChanged compares it raw
            // with the cloud value.
            mark.setUserUpdateTime(userUpdateTime);
            mark.setFileFormat(fileFormat);
            BookmarkHandle.getInstance().addMark(mark, true);
        }
    }


    private void syncMarks(List<Mark> marks) {
        // Starts the background removal only for a non-empty list, and only when
        // delBatAutoBookMark reports true.
        if (marks != null && marks.size() != 0 && this.bookmarkHandle.delBatAutoBookMark(marks)) {
            new Thread(new BookShelfRemoveMarksTask(this, marks)).start();
        }
    }


    private void saveGiftBooks(List<QRGiftBook> giftBooks) {
        this.bookmarkHandle.saveGiftBooks(giftBooks);
    }


    public void refreshCloudList(CloudActionWrapper wrapper) {
        CloudSyncAction action = new CloudUpdateListAction();
        action.setOwnerId(this.hashCode());
        // Without a wrapper the raw listener receives the result; with one, whatever wrap returns
        // is submitted.
        CloudActionManager.getInstance(this.appContext).submit(action, false, wrapper == null ? this.cloudListener : wrapper.wrap(this.cloudListener));
    }


    /**
     * True when both are non-null and any of these hold: the tag's intro is non-empty and differs;
     * its user update time or real add time is non-zero and differs; or the file format differs,
     * zero included. Example: empty intro, zero times and equal formats give false.
     */
    public boolean isMarkChanged(Mark mark, CloudTag tag) {
        return mark != null && tag != null && (!TextUtils.isEmpty(tag.getBookIntro()) && !tag.getBookIntro().equals(mark.getBookIntro())
                || tag.getUserUpdateTime() != 0L && tag.getUserUpdateTime() != mark.getUserUpdateTime()
                || tag.getRealAddTime() != 0L && tag.getRealAddTime() != mark.getRealAddTime() || tag.getFileFormat() != mark.getFileFormat());
    }


    // secret info has the form "bookId:flag|bookId:flag|..."
    private int getSecretFlag(long bookId, String secretInfo) {
        // Returns the flag of the first pair whose id equals bookId, and -1 when none matches or
        // the info is empty. Example: "12:1|34:0" with bookId 34 gives 0.
        int flag = -1;
        if (TextUtils.isEmpty(secretInfo)) {
            Log.e("BookShelfProxy", "---No secret info.");
        } else {
            // The bar is escaped because split takes a regex. Input made only of bars, such as
            // "||", splits to an empty array and reaches the "Unknown secret info" log.
            String[] items = secretInfo.split("\\|");
            if (items != null && items.length != 0) {
                for (String item : items) {
                    String[] pair = item.split(":");
                    // A non-numeric id throws NumberFormatException, and a matching item without
                    // ":" throws ArrayIndexOutOfBoundsException when pair[1] is read.
                    if (Long.valueOf(pair[0]).longValue() == bookId) {
                        return Integer.valueOf(pair[1]);
                    }
                }
                return flag;
            }
            Log.e("BookShelfProxy", "--Unknown secret info.");
        }
        return flag;
    }


    private void updateSecretInfo(String secretInfo) {
        // The update runs through ThreadManager.post, not on the caller's thread, so this method
        // returns before the secret info is applied.
        ThreadManager.post(new BookShelfSecretUpdateTask(this, secretInfo), 5, null, false);
    }
}
