/*
 * Caches OnlineTag objects by id in front of OnlineTagHandle. getTag loads and caches a tag on a
 * miss; saveTag marks the tag updated, then replaces a cached tag and queues an
 * OnlineTagSubmitTask on DBOperationQueue, or writes an uncached one through OnlineTagHandle
 * without caching it. removeTag drops only the cache entry.
 */
package com.veltadex.database;

import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;

import java.util.HashMap;

import unnamed.OnlineTagSubmitTask;

public class BookOnlineTagCacheHandle {

    private static BookOnlineTagCacheHandle instance;

    public static synchronized BookOnlineTagCacheHandle getInstance() {
        if (instance == null) {
            instance = new BookOnlineTagCacheHandle();
        }
        return instance;
    }

    private HashMap<String, OnlineTag> tagsById = new HashMap<>();

    public void saveTag(OnlineTag t) {
        t.setUpdated(true);
        if (tagsById.containsKey(t.getId())) {
            tagsById.put(t.getId(), t);
            DBOperationQueue.getInstance().post(new OnlineTagSubmitTask(this, t));
        } else {
            OnlineTagHandle.getInstance().saveTag(t);
        }
    }

    public void removeTag(OnlineTag t) {
        if (t != null && tagsById.containsKey(t.getId())) {
            tagsById.remove(t.getId());
        }
    }

    public OnlineTag getTag(String key) {
        OnlineTag t = tagsById.get(key);
        if (t == null) {
            t = OnlineTagHandle.getInstance().getTag(key);
            if (t != null) {
                tagsById.put(key, t);
            }
        }
        return t;
    }
}
