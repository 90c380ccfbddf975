/*
 * Tracks the reader's book position in an OnlineTag and turns navigation events into chapter
 * requests. For each request id not already in flight, it runs an OnlineWorker on a thread pool.
 * Worker callbacks come back through the OnlineListener methods here, which drop the id from
 * loadingIds and forward to the page's listener. When a ready chapter matches the current tag, a
 * copy of its tag goes to loadTag to fetch ahead. Workers take baseUrl and fileTag when they are
 * created, so setParams must run before start to affect them.
 */
package com.veltadex.online;

import android.content.Context;

import com.veltadex.reader.file.ReadOnline;
import com.veltadex.reader.model.ReadOnlineResult;
import com.tencent.mobileqq.app.ThreadManager;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnlineProvider implements OnlineListener {

    /**
     * Given to each new worker through setAlgAndItemId, so a change here reaches only workers
     * started afterwards.
     */
    private String baseUrl = "";
    private String fileTag = "";
    /**
     * Request ids still in flight, so one chapter is never fetched twice at once. Worker callbacks
     * can arrive on other threads, and every callback clears its id here.
     */
    private Set<Integer> loadingIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Changed in place by the navigation methods and read by get. Workers only ever receive
     * copies.
     */
    private OnlineTag currentTag;
    private OnlineListener listener;

    /**
     * The reader page's provider: tag is the book being read, whose current chapter is
     * getChapterId and whose chapter to fetch is getGetChapterId.
     */
    public OnlineProvider(Context context, OnlineTag tag) {
        this.currentTag = tag;
    }

    public void setParams(String baseUrl, String fileTag) {
        this.baseUrl = baseUrl;
        this.fileTag = fileTag;
    }

    public void setOnlineListener(OnlineListener listener) {
        this.listener = listener;
    }

    public boolean nextPage() {
        currentTag.setGetChapterId(currentTag.getChapterId() + 1);
        currentTag.setForward(true);
        return true;
    }

    public boolean prevPage() {
        // Chapter 1 is the lowest allowed. At chapter 1 nothing changes and false is returned.
        if (currentTag.getChapterId() > 1) {
            currentTag.setGetChapterId(currentTag.getChapterId() - 1);
            currentTag.setForward(false);
            return true;
        }
        return false;
    }

    public boolean reloadPage() {
        currentTag.setGetChapterId(currentTag.getChapterId());
        return true;
    }

    public boolean gotoPage(int page) {
        // Any positive number is taken as a chapter id. Zero and negatives return false, including
        // event codes other than the three that get handles.
        if (page > 0) {
            currentTag.setGetChapterId(page);
            return true;
        }
        return false;
    }

    public void start() {
        // add returns false while the same request id is still loading, so a repeated call starts
        // no second worker.
        if (loadingIds.add(currentTag.getRequestId())) {
            // A copy, so later navigation on currentTag cannot change the worker's tag.
            runWorker(currentTag.copy());
        }
    }

    private void runWorker(OnlineTag tag) {
        OnlineWorker worker = new OnlineWorker(tag);
        worker.setListener(this);
        worker.setAlgAndItemId(this.baseUrl, this.fileTag);
        ThreadManager.excute(worker, 128, null, false);
    }

    /**
     * Prefetch step that changes the given tag, so callers pass a copy. Example: at chapter 5 of
     * 10, if 6 is on disk and 7 is also cached, nothing is done. If 6 is on disk and 7 is not,
     * chapter 7 is fetched. Otherwise chapter 6 is fetched.
     */
    public void loadTag(OnlineTag tag) {
        if (tag.getChapterId() < tag.getLastChapter()) {
            tag.setGetChapterId(tag.getChapterId() + 1);
            File outFile = OnlineTagHandle.getInstance().getChapterFile(tag);
            if (outFile != null && outFile.exists() && outFile.length() > 0) {
                // the chapter after this one is already on disk, nothing to prefetch
                if (isNextCached(tag)) {
                    return;
                }
                // The chapter id is still the current one here. At chapter 5 of 10 this sets the
                // target to 7. At chapter 9 of 10 the check fails, so the target stays 10 and
                // chapter 10 is fetched even though it is on disk.
                if (tag.getChapterId() + 2 <= tag.getLastChapter()) {
                    tag.setGetChapterId(tag.getChapterId() + 2);
                }
            }
            // Uses the request id of the tag as changed above.
            if (loadingIds.add(tag.getRequestId())) {
                runWorker(tag);
            }
        }
    }

    public boolean isNextCached(OnlineTag onlineTag) {
        int chapter = onlineTag.getChapterId() + 2;
        if (chapter <= onlineTag.getLastChapter() && new File(onlineTag.getReadFileName(chapter)).exists()) {
            return true;
        }
        return false;
    }

    @Override
    public void onTagReadResult(OnlineTag tag, ReadOnlineResult result) {
        // The id is freed before anything else, and this result is forwarded without checking book
        // or request id.
        loadingIds.remove(tag.getRequestId());
        if (this.listener != null) {
            // The page receives currentTag rather than the worker's tag.
            this.listener.onTagReadResult(this.currentTag, result);
        }
    }

    @Override
    public void onTagReady(OnlineTag tag) {
        loadingIds.remove(tag.getRequestId());
        // Results for another book or an older request are dropped, so a slow worker cannot
        // replace what the page now shows.
        if (currentTag.getBookId().equals(tag.getBookId()) && currentTag.getRequestId() == tag.getRequestId()) {
            tag.setResultId(tag.getRequestId());
            if(tag.isRestorePosition()){
                tag.setPosition(currentTag.getPosition());
            }

            if (this.listener != null) {
                this.listener.onTagReady(tag);
            }

            // A copy, because loadTag rewrites the target chapter.
            loadTag(tag.copy());
        }
    }

    @Override
    public void onTagCached(OnlineTag tag, ReadOnlineResult result) {
        loadingIds.remove(tag.getRequestId());
        // The id is freed even for dropped results, so a stale request never blocks a later one.
        if (currentTag.getBookId().equals(tag.getBookId()) && currentTag.getRequestId() == tag.getRequestId()) {
            if (this.listener != null) {
                this.listener.onTagCached(this.currentTag, result);
            }
        }
    }

    @Override
    public void onTagSaved(OnlineTag tag, ReadOnlineResult result) {
        loadingIds.remove(tag.getRequestId());
        if (currentTag.getBookId().equals(tag.getBookId()) && currentTag.getRequestId() == tag.getRequestId()) {
            if (this.listener != null) {
                this.listener.onTagSaved(this.currentTag, result);
            }
        }
    }

    @Override
    public void onReadResult(ReadOnlineResult result) {
    }

    /**
     * -10, -11 and -12 select next, previous and reload, and any other value is a chapter number.
     * Returns the file for currentTag's target, or null when the move is refused.
     */
    public File get(int event) {
        boolean result = false;
        switch (event) {
            case -10: //next
                result = nextPage();
                break;
            case -11: // previous
                result = prevPage();
                break;
            case -12: //reload
                result = reloadPage();
                break;
            default:
                result = gotoPage(event);
                break;
        }
        if (result) {
            return OnlineTagHandle.getInstance().getChapterFile(currentTag);
        }
        return null;
    }


    public OnlineTag getCurTag() {
        return this.currentTag;
    }

    public void setCurTag(OnlineTag tag) {
        this.currentTag = tag;
    }

    @Override
    public void onTagFailed(OnlineTag tag) {
        // Failures are forwarded for any book or request, with no match against currentTag.
        loadingIds.remove(tag.getRequestId());
        if (this.listener != null) {
            this.listener.onTagFailed(tag);
        }
    }

    @Override
    public void onFilesReady(List<ReadOnline.ReadOnlineFile> files) {
        if (this.listener != null) {
            this.listener.onFilesReady(files);
        }
    }
}
