/*
 * Ordered collection of OnlineChapter objects with indexed lookup and a title built from the ids
 * of its first and last chapters.
 */
package com.veltadex.online;

import java.util.ArrayList;
import java.util.List;

public final class OnlineChapterList {
    private List chapters;

    public OnlineChapterList() {
        chapters = new ArrayList();
    }

    public final int getCount() {
        return chapters.size();
    }

    public final OnlineChapter getChapter(int i) {
        OnlineChapter onlinechapter;
        // Returns null for an empty list or an index at or past the end; a negative index is
        // passed on to List.get.
        if (chapters == null || chapters.size() <= 0 || i >= chapters.size())
            onlinechapter = null;
        else
            onlinechapter = (OnlineChapter) chapters.get(i);
        return onlinechapter;
    }

    public final void addChapter(OnlineChapter onlinechapter) {
        chapters.add(onlinechapter);
    }

    public final String getRangeTitle() {
        Object title;
        // The title puts chapter ids between fixed text pieces: one id for a single chapter, or
        // the first and last ids joined by a hyphen, so ids 1 to 50 give prefix, 1, suffix, "-",
        // prefix, 50, suffix. The ids in between are not read.
        if (chapters == null || chapters.size() == 0)
            title = "";
        else if (chapters.size() == 1)
            title = (new StringBuffer())
                    .append("\u7B2C")
                    .append(((OnlineChapter) chapters.get(0)).getChapterId())
                    .append("\u7AE0").toString();
        else
            title = (new StringBuffer())
                    .append("\u7B2C")
                    .append(((OnlineChapter) chapters.get(0)).getChapterId())
                    .append("\u7AE0")
                    .append("-")
                    .append("\u7B2C")
                    .append(((OnlineChapter) chapters.get(chapters.size() - 1))
                            .getChapterId()).append("\u7AE0").toString();
        return ((String) (title));
    }
}
