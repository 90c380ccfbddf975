/*
 * Keeps an in-memory cache of bookmarks in front of BookmarkHandle's database access. Cached marks
 * live in marksById, keyed by mark id, with idByBookId as a reverse index from book id to mark id,
 * and the code updates both maps together. Reads fill the cache lazily through getMarkById, while
 * saveMark either merges into a cached mark and queues a BookmarkAddTask on DBOperationQueue or
 * hands an uncached mark straight to BookmarkHandle. The update methods change only cached marks
 * and do nothing for a book that is not cached.
 */
package com.veltadex.database;

import com.veltadex.cloud.CloudTag;
import com.veltadex.config.Log;
import com.veltadex.gift.QRGiftBook;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BookmarkAddTask;

public class BookMarkCacheHandle {
    private static BookMarkCacheHandle instance;
    private static Map<Long, List<QRGiftBook>> giftBooksByBookId = Collections.synchronizedMap(new HashMap<>());

    /**
     * Lazy singleton; synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized BookMarkCacheHandle getInstance() {
        if (instance == null) {
            instance = new BookMarkCacheHandle();
        }
        return instance;
    }

    private HashMap<String, Mark> marksById = new HashMap<>();
    /**
     * Reverse index from book id to mark id; every entry is added and removed together with its
     * marksById entry.
     */
    private Map<Long, String> idByBookId = new HashMap<>();

    public void saveMark(Mark m) {
        if (m == null) {
            Log.colorInfo("BookMarkCacheHandle", "null param");
            return;
        }
        // Cached case: the old cached mark's state is merged into the incoming mark, which then
        // replaces it in both maps and is queued for the database write on the worker thread.
        if (marksById.containsKey(m.getId())) {
            Mark ms = this.marksById.get(m.getId());
            mergeMarkState(ms, m);
            marksById.put(m.getId(), m);
            this.idByBookId.put(m.getBookId(), m.getId());
            DBOperationQueue.getInstance().post(new BookmarkAddTask(this, m));
        } else {
            // An uncached mark is passed to BookmarkHandle.addMarks and not put in the cache; a
            // later getMarkById reads it back from the database.
            BookmarkHandle.getInstance().addMarks(new Mark[]{m});
        }
    }

    /**
     * Tries the cache through the book-id index first; on a miss it asks BookmarkHandle directly,
     * and that result is not cached.
     */
    public Mark getMarkByBookId(long bookId) {
        String id = this.idByBookId.get(bookId);
        if (id != null) {
            return getMarkById(id);
        }
        return BookmarkHandle.getInstance().getMarkByBookId(bookId);
    }

    public void updateGiftState(long bookId, boolean isGift, long updateTime) {
        String id = idByBookId.get(bookId);
        if (id != null) {
            Mark ms = marksById.get(id);
            if (ms != null) {
                ms.setBookGiftState(isGift);
                ms.setGiftBookUpdateTime(updateTime);
            }
        }
    }

    public void updateSynBookQQ(long bookId, int synbook) {
        String id = idByBookId.get(bookId);
        if (id != null) {
            Mark ms = marksById.get(id);
            if (ms != null) {
                ms.setSynBookQQ(synbook);
            }
        }
    }

    public void updateSyncTimes(long bookId, long user_operate_time, long last_update_time, String lastUpdateChapter) {
        String id = idByBookId.get(bookId);
        if (id != null) {
            Mark ms = marksById.get(id);
            if (ms != null) {
                // Times only move forward: with a cached 200 and an incoming 150, the cached 200
                // is kept.
                if (user_operate_time > ms.getOperateTime()) {
                    ms.setOperateTime(user_operate_time);
                }
                if (last_update_time > ms.getLastUpdateTime()) {
                    ms.setLastUpdateTime(last_update_time);
                }
                // A null or blank chapter name leaves the cached one in place.
                if (lastUpdateChapter != null && lastUpdateChapter.trim().length() > 0) {
                    ms.setLastUpdateChapter(lastUpdateChapter);
                }
            }
        }
    }

    /**
     * Unlike updateSyncTimes, these times overwrite the cached values even when they are older.
     */
    public void applyCloudTag(CloudTag t, int unpublish) {
        if (t != null) {
            String id = idByBookId.get(t.getBookId());
            if (id != null) {
                Mark ms = marksById.get(id);
                if (ms != null) {
                    ms.setBookIntro(t.getIntro());
                    ms.setLastUpdateTime(t.getLastUpdateTime());
                    ms.setUserUpdateTime(t.getUserUpdateTime());
                    ms.setRealAddTime(t.getAddTime());
                    ms.setUnPublish(unpublish);
                    ms.setFileFormat(t.getFileFormat());
                }
            }
        }
    }

    public void updateUnPublish(long bookId, int unpublish) {
        String id = idByBookId.get(bookId);
        if (id != null) {
            Mark ms = marksById.get(id);
            if (ms != null) {
                ms.setUnPublish(unpublish);
            }
        }
    }

    public void updatePrivate(long bookId, int select) {
        String id = idByBookId.get(bookId);
        if (id != null) {
            Mark ms = marksById.get(id);
            if (ms != null) {
                ms.setIsPrivate(select);
            }
        }
    }

    /**
     * bookPath is the mark id, the key of marksById; only the cache entries are removed here.
     */
    public void removeMark(String bookPath) {
        if (bookPath != null && marksById.containsKey(bookPath)) {
            Mark ms = marksById.remove(bookPath);
            this.idByBookId.remove(ms.getBookId());
        }
    }

    public void clear() {
        marksById.clear();
        idByBookId.clear();
    }

    /**
     * On a miss the mark is loaded with getMarkByIdDB and stored in both maps; a null result is
     * not cached, so each later miss queries the database again.
     */
    public Mark getMarkById(String path) {
        Mark mark = marksById.get(path);
        if (mark == null) {
            mark = BookmarkHandle.getInstance().getMarkByIdDB(path);
            if (mark != null) {
                marksById.put(path, mark);
                idByBookId.put(mark.getBookId(), path);
            }
        }
        return mark;
    }

    /**
     * Mutates and returns the caller's list: stale entries are dropped first, then each cached
     * Mark that equals a listed mark takes that mark's place.
     */
    public List<Mark> mergeCachedMarks(List<Mark> originBooks) {
        // drop non-online marks whose file is gone and whose id is just the book id
        for (int i = originBooks.size() - 1; i >= 0; i--) {
            // Walking from the end lets remove(i) run without shifting the entries still to be
            // visited.
            Mark m = originBooks.get(i);
            String id = m.getId();
            File bookFile = new File(id);
            // The id test passes only for an id that is the book id in decimal, e.g. id "123" for
            // book id 123, so a mark with a path-style id is kept even when its file is missing.
            if ( (4 != m.getType())
                    && (!bookFile.exists()) && (m.getId()
                    .equals(Long.toString(m.getBookId())))) {
                originBooks.remove(i);

                BookmarkHandle.getInstance().deleteMark(m.getId());
            }
        }
        for (Map.Entry<String, Mark> entry : marksById.entrySet()) {
            Mark m = entry.getValue();
            int idx = -1;
            for (int i = 0; i < originBooks.size(); i++) {
                Mark o = originBooks.get(i);
                // Matching uses Mark.equals, so which marks count as the same is decided there.
                if (m.equals(o)) {
                    idx = i;
                    Mark originMark = originBooks.get(idx);
                    m.setCategoryID(originMark.getCategoryID());
                    // The cached mark takes the list entry's category, has lastRead cleared, gains
                    // the new-content flag only if the list entry has it, and then takes the
                    // merged state.
                    m.setLastRead(false);
                    if (originMark.hasNewContent()) {
                        m.setHasNewContent(true);
                    }
                    mergeMarkState(originMark, m);
                    break;
                }
            }
            // Replacing at the same index keeps the list order while putting the cached object in
            // place of the loaded one.
            if (idx != -1) {
                originBooks.remove(idx);
                originBooks.add(idx, m);
            }
        }
        return originBooks;
    }

    /**
     * Copies state from originMark into m: the sync and gift flags can only be turned on, never
     * off; update time with its chapter and the user update time are taken only when originMark's
     * is newer, e.g. m at 100 and origin at 150 gives m 150 and origin's chapter; the other fields
     * are overwritten outright.
     */
    private void mergeMarkState(Mark originMark, Mark m) {
        if (originMark.getSynBookQQ() == 1) {
            m.setSynBookQQ(1);
        }
        if (originMark.isGiftBook()) {
            m.setBookGiftState(true);
        }
        if (m.getLastUpdateTime() < originMark.getLastUpdateTime()) {
            m.setLastUpdateTime(originMark.getLastUpdateTime());
            m.setLastUpdateChapter(originMark.getLastUpdateChapter());
        }
        m.setGiftBookUpdateTime(originMark.getGifWordsUpdateTime());
        m.setIsFollow(originMark.getIsFollow());
        m.setUnPublish(originMark.getUnPublish());

        m.setBookIntro(originMark.getBookIntro());
        m.setIsPrivate(originMark.getIsPrivate());
        if (m.getUserUpdateTime() < originMark.getUserUpdateTime()) {
            m.setUserUpdateTime(originMark.getUserUpdateTime());
        }
        m.setRealAddTime(originMark.getRealAddTime());
    }
}
