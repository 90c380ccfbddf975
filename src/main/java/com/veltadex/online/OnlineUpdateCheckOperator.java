/*
 * Keeps per-chapter MD5 values for an online book and compares them with the latest chapter list
 * to find chapters whose content changed. bindBook must run first: it stores the tag, then either
 * loads the saved values from the chapter info file or marks the next check as an initial load.
 * checkChapterUpdates lines up the saved list with the latest list and compares entries near the
 * current chapter. For each changed chapter it deletes the cached .qrt file, then posts a reader
 * or adapter refresh on the UI thread. saveLocalChapters writes the list as a flat JSON object
 * that parseChapters reads back, and most access to that shared list is guarded by this object's
 * monitor.
 */
package com.veltadex.online;

import android.text.TextUtils;

import com.veltadex.IReaderPage;
import com.veltadex.config.Log;
import com.veltadex.reader.controller.ReaderDataProvider;
import android.support.annotation.NonNull;
import com.veltadex.utils.IOUtils;
import com.veltadex.utils.ReaderFileUtils;
import com.tencent.mobileqq.app.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdapterRefreshRunnable;
import unnamed.ReaderRefreshRunnable;

public class OnlineUpdateCheckOperator {

    private static final String TAG = "OnlineUpdateCheckOperator";
    /**
     * Replaced by the data provider's tag whenever a check finds changes, so file paths follow
     * that tag afterwards.
     */
    private OnlineTag bookTag;
    /**
     * Set once by the first bindBook with a non-null tag and not reset here; until then
     * checkChapterUpdates only logs and returns false.
     */
    private boolean isBookTagReady;
    /**
     * Saved chapters kept sorted and indexed by position, so index i is expected to describe the
     * same chapter as index i of the latest list.
     */
    private List<OnlineChapter> localChapters = new ArrayList<>();
    @NonNull
    private IReaderPage readerPage;
    private ReaderDataProvider dataProvider;

    /**
     * When true, the next successful check adopts the latest list as the baseline instead of
     * comparing, so the first load never reports updates.
     */
    private boolean isInitialLoad;

    // Accessors used by the UI refresh runnables.
    public static IReaderPage getReaderPage(OnlineUpdateCheckOperator operator) {
        return operator.readerPage;
    }

    public static OnlineTag getBookTag(OnlineUpdateCheckOperator operator) {
        return operator.bookTag;
    }

    public static ReaderDataProvider getDataProvider(OnlineUpdateCheckOperator operator) {
        return operator.dataProvider;
    }

    public OnlineUpdateCheckOperator(@NonNull IReaderPage readerPage, ReaderDataProvider dataProvider) {
        this.readerPage = readerPage;
        this.dataProvider = dataProvider;
    }

    public void bindBook(OnlineTag tag) {
        if (tag != null && !isBookTagReady) {
            bookTag = tag;
            isBookTagReady = true;

            synchronized (this) {
                localChapters.clear();
            }

            // No chapters are known for this book id, so there is nothing to compare yet;
            // otherwise the saved values are read from the chapter info file, if its path is
            // non-empty.
            if (OnlineTagHandle.getChapterList(Long.valueOf(bookTag.getBookId()).longValue()).size() == 0) {
                isInitialLoad = true;
            } else if (!TextUtils.isEmpty(bookTag.getChapterInfoPath())) {
                loadChaptersFromFile(bookTag.getChapterInfoPath());
            }
        }
    }

    private void loadChaptersFromFile(String filePath) {
        RandomAccessFile oldInfoFile = null;
        try {
            oldInfoFile = new RandomAccessFile(filePath, "r");
            // Reads the whole file in one buffer, so the file must fit in an int-sized array; on
            // an I/O or JSON error the list stays empty and the error is only logged.
            byte[] buffer = new byte[(int) oldInfoFile.length()];
            oldInfoFile.read(buffer);
            parseChapters(new String(buffer));
        } catch (IOException e) {
            Log.error(TAG, "Something wrong with old info file. file path:" + bookTag.getChapterInfoPath());
        } catch (JSONException e) {
            Log.error(TAG, "json file format error. Book id:" + bookTag.getBookId());
        } finally {
            IOUtils.closeQuietly(oldInfoFile);
        }
    }

    private void parseChapters(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        Iterator<String> keys = json.keys();
        synchronized (this) {
            localChapters.clear();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                // Every key except "version" is a chapter id whose value is its MD5. For example
                // {"version":"x","2":"b","1":"a"} gives chapters 1 and 2.
                if (!"version".equals(key)) {
                    OnlineChapter chapter = new OnlineChapter();
                    chapter.setBookId(Long.valueOf(bookTag.getBookId()));
                    chapter.setChapterId(Integer.valueOf(key));
                    chapter.setChapterMD5(json.getString(key));
                    localChapters.add(chapter);
                }
            }
            if (!localChapters.isEmpty()) {
                // JSON key order is not guaranteed, so sorting restores the positional order the
                // index-based comparisons depend on.
                Collections.sort(localChapters);
            }
        }
    }

    public boolean checkChapterUpdates(int currentChapter, String author) {
        boolean hasUpdates = false;
        if(!isBookTagReady){
            Log.error(TAG, "Update checker is not ready");
            return hasUpdates;
        }

        OnlineChapterHandle chapterHandle = readerPage.getOnlineChapterHandle();
        if (chapterHandle != null) {
            List<OnlineChapter> latestChapters = chapterHandle.getBookOperator().loadChapterList();
            if (latestChapters != null && !latestChapters.isEmpty()) {
                boolean needFullRefresh = false;
                if (isInitialLoad) {
                    // This path copies the latest list, persists it and returns false, because
                    // there is no earlier baseline to compare against.
                    localChapters = new ArrayList<>(latestChapters);
                    saveLocalChapters();
                    isInitialLoad = false;
                } else {
                    synchronized (this) {
                        alignChapters(latestChapters);
                        // Only ten positions around the current chapter are checked. With
                        // currentChapter 3 and 20 chapters, indices 0 to 7 are compared; with
                        // currentChapter 18, indices 13 to 19.
                        int start = Math.max(currentChapter - 5, 0);
                        // After alignChapters both lists have the same size, so
                        // localChapters.get(i) stays in range for every i below end.
                        int end = Math.min(currentChapter + 5, latestChapters.size());

                        for (int i = start; i < end; i++) {
                            int chapterId = latestChapters.get(i).getChapterId();
                            if (!TextUtils.equals(latestChapters.get(i).getChapterMD5(),
                                    localChapters.get(i).getChapterMD5())) {
                                Log.colorDebug(TAG, "\u7b2c" + chapterId + "\u7ae0\u6709\u66f4\u65b0");

                                // The stale cached file is removed so the chapter is fetched
                                // again, and the stored MD5 is updated so the same change is not
                                // reported twice.
                                deleteChapterFile(chapterId);
                                hasUpdates = true;
                                if (chapterId == currentChapter) {
                                    needFullRefresh = true;
                                }
                                localChapters.get(i).setChapterMD5(latestChapters.get(i).getChapterMD5());
                            }
                        }
                    }
                    OnlineTag onlineTag = dataProvider.getOnlineTag();
                    // If the tag claims more chapters than the server now lists, both counts are
                    // clamped to the list size and a full refresh is forced.
                    if (onlineTag != null && onlineTag.getTotalChapterCount() > latestChapters.size()) {
                        onlineTag.setTotalChapterCount(latestChapters.size());
                        onlineTag.setMaxChapterCount(latestChapters.size());
                        needFullRefresh = true;
                    }
                    if (hasUpdates || needFullRefresh) {
                        syncTagFromProvider();
                        refreshReader(needFullRefresh);
                    }
                }
            }
        }
        return hasUpdates;
    }

    private void alignChapters(List<OnlineChapter> latestChapters) {
        // Both lists are sorted in place, including the caller's latest list, so positions match
        // before the lists are compared by index.
        Collections.sort(latestChapters);
        Collections.sort(localChapters);

        int latestSize = latestChapters.size();
        if (localChapters.isEmpty()) {
            // An empty saved list is rebuilt from the latest one before the size checks below,
            // which then find the sizes equal.
            fillLocalChapters(latestChapters);
        }

        if (localChapters.size() < latestSize) {
            for (int i = localChapters.size(); i < latestSize; i++) {
                // New chapters are appended with their latest MD5, so they never count as changed
                // on this pass.
                localChapters.add(latestChapters.get(i));
            }
        }

        if (localChapters.size() > latestSize) {
            // The local list is trimmed to the latest size. With 10 latest and 12 local, files
            // 11.qrt through 12.qrt are deleted.
            deleteChapterFilesFrom(latestSize);
            localChapters.subList(latestSize, localChapters.size()).clear();
        }
    }

    private void fillLocalChapters(List<OnlineChapter> latestChapters) {
        // Cached chapters do not take the latest MD5 and keep whatever the OnlineChapter
        // constructor gives them, so the window comparison can flag them and delete their files.
        List<Integer> cachedChapters = OnlineTagHandle.getCachedChapterIds(Long.valueOf(bookTag.getBookId()));
        for (int i = 0; i < latestChapters.size(); i++) {
            OnlineChapter chapter = new OnlineChapter(latestChapters.get(i).getChapterId());
            if (!cachedChapters.contains(chapter.getChapterId())) {
                chapter.setChapterMD5(latestChapters.get(i).getChapterMD5());
            }
            localChapters.add(chapter);
        }
    }

    public void refreshReader(boolean needFullRefresh) {
        if (needFullRefresh) {
            // A full refresh rebuilds the reader on the UI thread; otherwise the pages are
            // invalidated on the calling thread, then the adapter is refreshed on the UI thread.
            ThreadManager.getUIHandler().post(new ReaderRefreshRunnable(this));
        } else {
            readerPage.getReaderManager().invalidatePages();
            ThreadManager.getUIHandler().post(new AdapterRefreshRunnable(this));
        }
    }

    private void deleteChapterFilesFrom(int startIndex) {
        int currentSize;
        synchronized (this) {
            currentSize = localChapters.size();
        }
        // Treats chapter ids as 1-based positions: startIndex 10 with 12 entries deletes ids 11
        // and 12.
        for (int i = startIndex + 1; i <= currentSize; i++) {
            deleteChapterFile(i);
        }
    }

    private void deleteChapterFile(int chapterId) {
        if (bookTag != null && !"".equals(bookTag.getBookId())) {
            File bookDir = new File(bookTag.getBookPath());
            if (bookDir.exists() && bookDir.length() != 0) {
                // For example, chapter 7 maps to "<bookPath>/7.qrt"; empty files and books without
                // an id or a non-empty directory are left untouched.
                File chapterFile = new File(bookTag.getBookPath() + "/" + String.format("%d.qrt", chapterId));
                if (chapterFile.exists() && chapterFile.length() != 0) {
                    chapterFile.delete();
                }
            }
        }
    }

    private void syncTagFromProvider() {
        OnlineTag tag = dataProvider.getOnlineTag();
        if (null != tag) {
            bookTag = tag;
            // A zero last-check time leaves the tag with no record of an earlier check.
            bookTag.setLastCheckTime(0L);
        }
    }


    public void saveLocalChapters() {
        if (bookTag != null) {
            RandomAccessFile oldInfoFile = null;
            try {
                File file = new File(bookTag.getChapterInfoPath());
                // An existing file is removed and recreated, so the output replaces the old
                // content rather than overwriting it in place.
                if (file.exists() && file.length() > 0) {
                    file.delete();
                }
                if (ReaderFileUtils.ensureDirectory(file.getParentFile())) {
                    file.createNewFile();
                }
                oldInfoFile = new RandomAccessFile(file, "rw");
                oldInfoFile.write("{".getBytes());

                synchronized (this) {
                    String str;
                    for (OnlineChapter chapter : localChapters) {
                        // The comma is left off the entry whose id equals the last entry's id,
                        // producing for example {"1":"a","2":"b"}; an empty list writes "{}". No
                        // "version" key is written.
                        if (chapter.getChapterId() == localChapters.get(localChapters.size() - 1).getChapterId()) {
                            str = "\"" + String.valueOf(chapter.getChapterId()) + "\":\"" + chapter.getChapterMD5() + "\"";
                        } else {
                            str = "\"" + String.valueOf(chapter.getChapterId()) + "\":\"" + chapter.getChapterMD5() + "\",";
                        }
                        oldInfoFile.write(str.getBytes());
                    }
                    str = "}";
                    oldInfoFile.write(str.getBytes());
                }
            } catch (IOException e) {
                Log.errorWithThrowable(TAG, "File operation error", e);
            } finally {
                IOUtils.closeQuietly(oldInfoFile);
            }
        }
    }

    public boolean hasChapterUpdate(int chapterIndex) {
        OnlineChapterHandle chapterHandle = readerPage.getOnlineChapterHandle();
        if (chapterHandle != null) {
            List<OnlineChapter> latestChapters = chapterHandle.getBookOperator().loadChapterList();
            // chapterIndex is 1-based and must fall within both lists; otherwise, or when no
            // chapter handle or latest list exists, the result is false.
            if (latestChapters != null && !latestChapters.isEmpty() && chapterIndex >= 1 && chapterIndex <= latestChapters.size() && chapterIndex <= localChapters.size()) {
                return !TextUtils.equals(latestChapters.get(chapterIndex - 1).getChapterMD5(), localChapters.get(chapterIndex - 1).getChapterMD5());
            }
        }
        return false;
    }
}
