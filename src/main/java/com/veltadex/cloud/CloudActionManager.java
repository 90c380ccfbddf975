package com.veltadex.cloud;

import android.content.Context;

import com.veltadex.cloud.action.CloudBatDelBookAction;
import com.veltadex.cloud.action.CloudFollowBooksAction;
import com.veltadex.cloud.action.CloudProgressDownLoadAction;
import com.veltadex.cloud.action.CloudSyncAction;
import com.veltadex.cloud.action.CloudUpdateListAction;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.gift.QRGiftBook;
import com.veltadex.net.NetTask;
import com.veltadex.net.ReaderCgiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CloudActionThread;
import unnamed.CommitBookCallback;
import unnamed.FollowBooksSyncCallback;
import unnamed.ListUpdateCallback;
import unnamed.UpdateBookCallback;

/**
 * 云书架同步的队列。加入的操作由CloudActionThread取出：队首是普通等级的操作时先等最多5秒，
 * 让同一批的操作一起提交；立即执行的操作不等。取出的一批里，拉列表、查单本进度、同步追更
 * 各发一个请求，其余（加书、删书、上传进度）合成一次提交。
 * 结果交给操作自带的监听，没有时交给按操作的owner登记的监听。失败的提交和追更留在待决表里，
 * 下一批提交时重发。
 */
public class CloudActionManager {

    private static final Object lock = new Object();
    private static CloudActionManager instance;

    private final String TAG = "CloudActionManager";
    private final Context context;
    public final List<CloudSyncAction> actionQueue = new ArrayList<CloudSyncAction>();
    private final Map<Long, List<CloudSyncAction>> pendingRequests =
            Collections.synchronizedMap(new HashMap<Long, List<CloudSyncAction>>());
    private final Map<Integer, CloudActionListener> listeners =
            Collections.synchronizedMap(new HashMap<Integer, CloudActionListener>());
    private long lastTid;

    private CloudActionManager(Context context) {
        this.context = context.getApplicationContext();
        new CloudActionThread(this).start();
    }

    public static synchronized CloudActionManager getInstance(Context context) {
        if (instance == null) {
            instance = new CloudActionManager(context);
        }
        return instance;
    }

    public static Object getLock() {
        return lock;
    }

    /**
     * The manager is never stopped: CloudActionThread runs as long as the process.
     */
    public static boolean isRunning(CloudActionManager manager) {
        return true;
    }

    public static String getTag(CloudActionManager manager) {
        return manager.TAG;
    }

    public static Map<Long, List<CloudSyncAction>> getPendingRequests(CloudActionManager manager) {
        return manager.pendingRequests;
    }

    /**
     * 加入一个操作。队列里已有相同的操作时以新的替换。
     *
     * @param immediately 为true时不等待同批的其他操作
     */
    public void addAction(CloudSyncAction action, boolean immediately, CloudActionListener listener) {
        if (action == null) {
            return;
        }
        action.setListener(listener);
        synchronized (lock) {
            actionQueue.remove(action);
            if (immediately || action.getLevel() == CloudSyncAction.LEVEL_IMMEDIATELY) {
                action.setmState(CloudActionEnum.Started);
                actionQueue.add(0, action);
            } else {
                action.setmState(CloudActionEnum.Prepared);
                actionQueue.add(action);
            }
            lock.notifyAll();
        }
    }

    public void addCloudSyncTask(CloudSyncAction action, boolean immediately, CloudActionListener listener) {
        addAction(action, immediately, listener);
    }

    public void submit(CloudSyncAction action, boolean immediately, CloudActionListener listener) {
        addAction(action, immediately, listener);
    }

    public void execute(CloudSyncAction action, boolean immediately, CloudActionListener listener) {
        addAction(action, immediately, listener);
    }

    public void registerListener(int ownerId, CloudActionListener listener) {
        listeners.put(ownerId, listener);
    }

    public void unregisterListener(int ownerId) {
        listeners.remove(ownerId);
    }

    public void registerTaskListenerWithTag(int ownerId, CloudActionListener listener) {
        registerListener(ownerId, listener);
    }

    public void unRegisterTaskListenerWithTag(int ownerId) {
        unregisterListener(ownerId);
    }

    private long getUserId() {
        try {
            return Long.parseLong(Config.UserConfig.getDefaultAcc(context));
        } catch (Exception e) {
            return 0;
        }
    }

    public static void processActions(CloudActionManager manager, List<CloudSyncAction> actions) {
        manager.process(actions);
    }

    private void process(List<CloudSyncAction> actions) {
        long userId = getUserId();
        // 之前失败、仍在待决表里的提交和追更随这一批重发
        List<CloudSyncAction> failed = pendingRequests.get(userId);
        if (failed != null) {
            synchronized (pendingRequests) {
                for (CloudSyncAction action : failed) {
                    if (action.getState() == CloudActionEnum.Prepared && !actions.contains(action)) {
                        actions.add(action);
                    }
                }
            }
        }
        List<CloudSyncAction> commits = new ArrayList<CloudSyncAction>();
        for (CloudSyncAction action : actions) {
            action.setmState(CloudActionEnum.Started);
            if (action instanceof CloudUpdateListAction) {
                long tid;
                synchronized (this) {
                    tid = Math.max(System.currentTimeMillis(), lastTid + 1);
                    lastTid = tid;
                }
                addPending(tid, action);
                CloudListUpdateTask task = new CloudListUpdateTask(context, tid);
                task.setListener(new ListUpdateCallback(this), false);
                task.execute();
            } else if (action instanceof CloudProgressDownLoadAction) {
                addPending(action.getBookId(), action);
                CloudSynUpdateBookTask task = new CloudSynUpdateBookTask(userId, action.getUpdateTime(), action.getBookId());
                task.setListener(new UpdateBookCallback(this, action.getBookId()), false);
                task.execute();
            } else if (action instanceof CloudFollowBooksAction) {
                addPending(userId, action);
                CloadSynFollowBooksTask task = new CloadSynFollowBooksTask(userId, (CloudFollowBooksAction) action);
                task.setListener(new FollowBooksSyncCallback(this, userId), false);
                task.execute();
            } else {
                commits.add(action);
            }
        }
        if (commits.size() > 0) {
            for (CloudSyncAction action : commits) {
                addPending(userId, action);
            }
            CloudSynCommitBookTask task = new CloudSynCommitBookTask(userId, commits);
            task.setListener(new CommitBookCallback(this, userId), false);
            task.execute();
        }
    }

    private void addPending(long key, CloudSyncAction action) {
        synchronized (pendingRequests) {
            List<CloudSyncAction> list = pendingRequests.get(key);
            if (list == null) {
                list = new ArrayList<CloudSyncAction>();
                pendingRequests.put(key, list);
            }
            // 同一本书的新操作替换待决的旧操作
            list.remove(action);
            list.add(action);
        }
    }

    private List<CloudSyncAction> getPending(long key) {
        synchronized (pendingRequests) {
            List<CloudSyncAction> list = pendingRequests.get(key);
            return list == null ? new ArrayList<CloudSyncAction>() : new ArrayList<CloudSyncAction>(list);
        }
    }

    private void notifyResult(CloudSyncAction action, CloudSynTaskResult result, boolean success) {
        CloudActionListener listener = action.getListener();
        if (listener == null && action.getListenerTag() != 0) {
            listener = listeners.get(action.getListenerTag());
        }
        if (listener != null) {
            try {
                listener.synDone(result, success);
            } catch (Exception e) {
                Log.error(TAG, "synDone " + e.toString());
            }
        }
    }

    /**
     * 提交或追更的应答：{"code":0,"updatetime":...}，code为0时成功。
     */
    public static void handleSyncResponse(CloudActionManager manager, ReaderCgiResponse response) {
        JSONObject json = response.getJsonObject();
        boolean success = json != null && json.optInt("code", -1) == 0;
        int code = json == null ? -1 : json.optInt("code", -1);
        long updateTime = json == null ? 0 : json.optLong("updatetime");
        List<CloudSyncAction> actions;
        if (response.getTask() instanceof CloudSynCommitBookTask) {
            actions = ((CloudSynCommitBookTask) response.getTask()).getActions();
        } else {
            List<CloudSyncAction> single = new ArrayList<CloudSyncAction>();
            single.add(((CloadSynFollowBooksTask) response.getTask()).getFollowAction());
            actions = single;
        }
        for (CloudSyncAction action : actions) {
            action.setmState(success ? CloudActionEnum.Finished : CloudActionEnum.Prepared);
            CloudSynTaskResult result;
            if (action instanceof CloudBatDelBookAction) {
                result = new CloudSynTaskResult(NetTask.TYPE_CLOUD_SYN_COMMIT_BOOK, updateTime, code,
                        ((CloudBatDelBookAction) action).getBookIds());
            } else {
                result = new CloudSynTaskResult(NetTask.TYPE_CLOUD_SYN_COMMIT_BOOK, updateTime, 0,
                        action.getBookId(), action.getSizeOfChapter(), action.getChapterId(), updateTime);
                if (action instanceof CloudFollowBooksAction) {
                    result.setIdCounts(((CloudFollowBooksAction) action).getBookStates());
                }
            }
            result.setUrl(action.getCommitMethod());
            result.setCode(code);
            manager.notifyResult(action, result, success);
        }
    }

    /**
     * 单本进度的应答：{"code":..,"bookid":..,"updatetime":..,"chapterid":..,"offset":..,"lasttime":..}。
     * code为0表示云端没有更新的进度。
     */
    public static void handleUpdateBookResponse(CloudActionManager manager, ReaderCgiResponse response) {
        JSONObject json = response.getJsonObject();
        CloudSynUpdateBookTask task = (CloudSynUpdateBookTask) response.getTask();
        for (CloudSyncAction action : manager.getPending(task.getTid())) {
            if (!(action instanceof CloudProgressDownLoadAction)) {
                continue;
            }
            action.setmState(json != null ? CloudActionEnum.Finished : CloudActionEnum.Prepared);
            CloudSynTaskResult result;
            if (json == null) {
                result = new CloudSynTaskResult(NetTask.TYPE_CLOUD_SYN_UPDATE_BOOK, 0, 0,
                        action.getBookId(), 0, 0, 0);
                result.setCode(-1);
            } else {
                result = new CloudSynTaskResult(NetTask.TYPE_CLOUD_SYN_UPDATE_BOOK, json.optLong("updatetime"), 0,
                        json.optLong("bookid", action.getBookId()), json.optInt("offset"), json.optInt("chapterid"),
                        json.optLong("lasttime"));
                result.setCode(json.optInt("code"));
            }
            manager.notifyResult(action, result, json != null);
        }
    }

    /**
     * 书架列表的应答：{"code":0,"version":..,"gversion":..,"books":[..],"gifts":[..],
     * "unpublish":"..","secret":"..","sortorder":..}。列表没有变化时没有"books"。
     */
    public static void handleListUpdateResponse(CloudActionManager manager, ReaderCgiResponse response) {
        JSONObject json = response.getJsonObject();
        CloudListUpdateTask task = (CloudListUpdateTask) response.getTask();
        List<CloudSyncAction> actions = manager.getPending(task.getTid());
        manager.pendingRequests.remove(task.getTid());
        boolean success = json != null && json.optInt("code", -1) == 0;
        CloudSynTaskResult result;
        if (success) {
            Context context = manager.context;
            JSONArray books = json.optJSONArray("books");
            JSONArray gifts = json.optJSONArray("gifts");
            List<CloudTag> tags = CloudUtility.parseCloudTags(context, manager.getUserId(),
                    books == null ? new JSONArray() : books);
            List<QRGiftBook> giftBooks = CloudUtility.parseGiftBooks(context, gifts == null ? new JSONArray() : gifts);
            long now = System.currentTimeMillis();
            result = new CloudSynTaskResult(NetTask.TYPE_CLOUD_UPDATE_LIST, now, books == null ? 0 : 1,
                    Config.UserConfig.getCloudListUpdateTime(context), tags, giftBooks);
            result.setSource(json.optString("unpublish"));
            result.setOrigin(json.optString("secret"));
            result.setSortOrder(json.optInt("sortorder"));
            if (json.has("version")) {
                Config.UserConfig.setCloudVersion(context, json.optLong("version"));
            }
            if (json.has("gversion")) {
                Config.UserConfig.seGiftVersion(context, json.optLong("gversion"));
            }
            Config.UserConfig.setCloudListUpdateTime(context, now);
        } else {
            result = new CloudSynTaskResult(NetTask.TYPE_CLOUD_UPDATE_LIST, 0, 0, 0,
                    new ArrayList<CloudTag>(), new ArrayList<QRGiftBook>());
        }
        result.setUrl(CloudUpdateListAction.COMMIT_METHOD);
        result.setCode(json == null ? -1 : json.optInt("code", -1));
        for (CloudSyncAction action : actions) {
            action.setmState(CloudActionEnum.Finished);
            manager.notifyResult(action, result, success);
        }
    }

    /**
     * 请求失败：把id下待决的操作以失败告知监听，操作留在待决表里等下一批重发。
     */
    public static void onSyncFailed(CloudActionManager manager, long id) {
        Log.error(manager.TAG, "cloud sync failed " + id);
        for (CloudSyncAction action : manager.getPending(id)) {
            if (action.getState() != CloudActionEnum.Started) {
                continue;
            }
            action.setmState(CloudActionEnum.Prepared);
            CloudSynTaskResult result;
            if (action instanceof CloudBatDelBookAction) {
                result = new CloudSynTaskResult(NetTask.TYPE_CLOUD_SYN_COMMIT_BOOK, 0, -1,
                        ((CloudBatDelBookAction) action).getBookIds());
            } else if (action instanceof CloudUpdateListAction) {
                result = new CloudSynTaskResult(NetTask.TYPE_CLOUD_UPDATE_LIST, 0, 0, 0,
                        new ArrayList<CloudTag>(), new ArrayList<QRGiftBook>());
            } else {
                int type = action instanceof CloudProgressDownLoadAction
                        ? NetTask.TYPE_CLOUD_SYN_UPDATE_BOOK : NetTask.TYPE_CLOUD_SYN_COMMIT_BOOK;
                result = new CloudSynTaskResult(type, 0, 0, action.getBookId(), 0, 0, 0);
            }
            result.setUrl(action.getCommitMethod());
            result.setCode(-1);
            manager.notifyResult(action, result, false);
        }
    }
}
