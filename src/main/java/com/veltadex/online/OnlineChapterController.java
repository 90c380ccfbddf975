/*
 * Coordinates loading of online chapter content for one shared OnlineTag and passes downloader
 * callbacks on to an optional outer listener. loadCurrentChapter and preloadNext start a
 * ChapterDownloader2 with this object as its listener, after adding the chapter key to a
 * synchronized set so the same chapter is not downloaded twice at the same time; the load-result
 * and error callbacks remove the key again. After the current chapter loads, a copy of its tag is
 * handed to preloadNext, which fetches a later chapter in paused mode. openChapterFile moves the
 * shared tag's chapter index and resolves the local file.
 */
package com.veltadex.online;

import android.content.Context;

import com.veltadex.protocol.ReadOnline;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class OnlineChapterController implements OnlineChapterListener {
    private Context context;
    private OnlineTag tag;
    private Set loadingTags;
    private OnlineChapterListener listener;

    public OnlineChapterController(Context context1, OnlineTag OnlineTag) {
        listener = null;
        context = context1;
        tag = OnlineTag;
        loadingTags = Collections.synchronizedSet(new HashSet());
    }

    /**
     * Each downloader gets its own tag. The flag starts it paused, which preloads use and the
     * current-chapter load does not.
     */
    private void startLoad(OnlineTag Onlinetag, boolean flag) {
        ChapterDownloader2 chapterdownloader2 = new ChapterDownloader2(
                Onlinetag);
        chapterdownloader2.setListener(this);
        chapterdownloader2.setPaused(flag);
        chapterdownloader2.start();
    }

    @Override
    public final Context getContext() {
        return context;
    }

    /**
     * Negative codes select a move relative to the current chapter and positive values are
     * absolute chapter indexes. Returns null when the move is refused, and otherwise the file that
     * ChapterFileManager resolves for the updated tag.
     */
    public final File openChapterFile(int i) {
        boolean flag = false;
        boolean flag1 = true;
        switch (i) {
            // Keeps the current index by setting it to itself, so the current chapter's file is
            // returned.
            case -12:
                tag.setChapterIndex(tag.getChapterIndex());
                break;
            case -11:
                // Stepping back stops at chapter 1. From index 3 the tag goes to 2 and forward is
                // cleared, while at index 1 nothing changes and null is returned.
                if (tag.getChapterIndex() > 1) {
                    tag.setChapterIndex(tag.getChapterIndex() - 1);
                    tag.setForward(flag);
                } else {
                    flag1 = flag;
                }
                break;
            case -10:
                // Moves one chapter ahead without comparing against the chapter count and marks
                // the direction as forward.
                tag.setChapterIndex(1 + tag.getChapterIndex());
                tag.setForward(flag1);
                break;
            default:
                // Zero and negative codes other than -10, -11 and -12 return null without changing
                // the tag.
                if (i > 0)
                    tag.setChapterIndex(i);
                else
                    flag1 = flag;
                break;
        }
        File file;
        if (flag1)
            file = ChapterFileManager.getInstance().getChapterFile(tag);
        else
            file = null;
        return file;
    }

    @Override
    public final void onChapterLoaded(OnlineTag Onlinetag) {
        // The key is released before the match check, so a finished preload frees its slot even
        // when it is not the chapter being read.
        loadingTags.remove(Onlinetag.getChapterKey());
        // Only a result for the chapter the controller currently points at is handled further;
        // results for other chapters, such as preloads, stop here.
        if (tag.getBookId() == Onlinetag.getBookId()
                && tag.getChapterKey() == Onlinetag.getChapterKey()) {
            Onlinetag.setReadChapterKey(Onlinetag.getChapterKey());
            Onlinetag.setForward(OnlineTag.getDefaultForward());
            // When the tag uses the online switch, both tags take the current value of the global
            // OnlineSwitches.enabled flag.
            if (Onlinetag.usesOnlineSwitch()) {
                tag.setOnlineSwitch(OnlineSwitches.enabled);
                Onlinetag.setOnlineSwitch(OnlineSwitches.enabled);
            }
            Onlinetag.setLoading(false);
            if (listener != null)
                listener.onChapterLoaded(Onlinetag);
            // Preloading works on a copy, so moving its index forward does not change the tag
            // already passed to the listener.
            preloadNext(Onlinetag.copy());
        }
    }

    @Override
    public final void onLoadFailed(OnlineTag Onlinetag, ReadOnline.Result result) {
        loadingTags.remove(Onlinetag.getChapterKey());
        // Unlike content and preload errors, load failures are passed on for any chapter, and the
        // listener receives the controller's own tag instead of the failing one.
        if (listener != null)
            listener.onLoadFailed(tag, result);
    }

    public final void setListener(OnlineChapterListener onlinechapterlistener) {
        listener = onlinechapterlistener;
    }

    @Override
    public final void onChaptersLoaded(List list) {
        if (listener != null)
            listener.onChaptersLoaded(list);
    }

    @Override
    public final void onListChanged() {
        if (listener != null)
            listener.onListChanged();
    }

    @Override
    public final void onChapterChanged(OnlineTag Onlinetag) {
        if (listener != null)
            listener.onChapterChanged(Onlinetag);
    }

    @Override
    public final void onContentError(OnlineTag Onlinetag, ReadOnline.Result result) {
        loadingTags.remove(Onlinetag.getChapterKey());
        // Content errors reach the listener only for the current chapter and are reported with the
        // controller's tag.
        if (tag.getBookId() == Onlinetag.getBookId() && tag.getChapterKey() == Onlinetag.getChapterKey()
                && listener != null)
            listener.onContentError(tag, result);
    }

    public final void loadCurrentChapter() {
        // Set.add returns false while the key is already loading, which prevents a duplicate
        // download.
        if (loadingTags.add(tag.getChapterKey()))
            startLoad(tag.copy(), false);
    }

    /**
     * Changes the tag it receives, so callers pass a copy. Starting from a loaded chapter's index
     * it targets the next chapter; when that chapter's file is already stored it looks two
     * chapters further.
     */
    public final void preloadNext(OnlineTag Onlinetag) {
        // At the last chapter there is nothing to preload.
        if (Onlinetag.getChapterIndex() >= Onlinetag.getChapterCount())
            return;
        Onlinetag.setChapterIndex(1 + Onlinetag.getChapterIndex());
        File file = ChapterFileManager.getInstance().getChapterFile(Onlinetag);
        // A non-empty file means the next chapter is already stored locally.
        if (file != null && file.exists() && file.length() > 0L) {
            String s;
            boolean flag;
            // Example: with index 6 after the increment and 10 chapters, 8 is within range, so the
            // path for chapter 8 plus ".qrt" is checked; near the end no path is built.
            if (Onlinetag.getChapterIndex() + 2 <= Onlinetag.getChapterCount()) {
                String s1 = Onlinetag.getBookId();
                String s2 = Onlinetag.getBookName();
                OnlineTag.getDefaultForward();
                s = (new StringBuilder(String.valueOf(ChapterFileManager.getChapterPath(s1,
                        s2, 2 + Onlinetag.getChapterIndex())))).append(".qrt").toString();
            } else {
                s = null;
            }
            if (s != null && (new File(s)).exists())
                flag = true;
            else
                flag = false;
            // If no file exists two chapters further on, that chapter becomes the target; if one
            // exists, nothing is loaded. When that step would go past the count, the already
            // stored next chapter stays the target, e.g. after chapter 9 of 10, chapter 10 is
            // requested again.
            if (!flag) {
                if (Onlinetag.getChapterIndex() + 2 <= Onlinetag.getChapterCount())
                    Onlinetag.setChapterIndex(2 + Onlinetag.getChapterIndex());
            } else {
                return;
            }
        }
        // Preloads start paused, and only when their key is not already loading.
        if (loadingTags.add(Onlinetag.getChapterKey()))
            startLoad(Onlinetag, true);
    }

    @Override
    public final void onPreloadError(OnlineTag Onlinetag, ReadOnline.Result result) {
        loadingTags.remove(Onlinetag.getChapterKey());
        if (tag.getBookId() == Onlinetag.getBookId()
                && tag.getChapterKey() == Onlinetag.getChapterKey() && listener != null)
            listener.onPreloadError(tag, result);
    }

    public final OnlineTag getTag() {
        return tag;
    }

    public final void setTag(OnlineTag OnlineTag) {
        tag = OnlineTag;
    }

}
