/*
 * Holds the text lines of one laid-out page, with a finished flag, a chapter index and two offsets
 * that BookPageView adds to row top and row height. addLine turns each TextPage into per-character
 * selection areas and chapter positions. Byte offsets are counted in a static encoding shared by
 * all instances.
 */
package com.veltadex.readerpage;

import com.veltadex.kernel.ChapterPosition;
import com.veltadex.kernel.PageData;
import com.veltadex.selectword.CharElement;
import com.veltadex.selectword.TextElement;
import com.veltadex.selectword.TextElementArea;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public final class PageLayout extends PageData {
    /**
     * Shared by all instances; setEncoding changes it for every later addLine and ignores null.
     */
    private static String encoding = "utf-8";
    private boolean finished;
    private int chapterIndex;
    /**
     * Read by BookPageView, which adds offsetX to each row's height and offsetY to the first row's
     * top.
     */
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    private int pageNumber = 1;
    private ArrayList lines = new ArrayList<>();
    private ArrayList lineOffsets = new ArrayList<>();

    public static void setEncoding(String str) {
        if (str != null) {
            encoding = new String(str);
        }
    }

    /**
     * Rebuilds textPage.lines with one area per character, since widths holds two floats per
     * character. offsets[1..] are filled from offsets[0] by adding each preceding character's byte
     * length; e.g. "a中b" in utf-8 from 100 gives 100, 101, 104. The matching positions are stored
     * in textPage.points.
     */
    public final void addLine(TextPage textPage) {
        List areas = textPage.lines;
        areas.clear();
        long offset = 0L;
        ChapterPosition[] chapterPositions = new ChapterPosition[textPage.widths.length / 2];
        for (int i = 0; i < textPage.widths.length; i += 2) {
            String character = textPage.text.substring(i / 2, i / 2 + 1);
            // A single space becomes the shared SPACE element; any other character gets its own
            // CharElement.
            TextElement element = !character.equals(" ") ? new CharElement(character.toCharArray())
                    : TextElement.SPACE;
            // byte offset of each character within the chapter, using the current encoding
            if (i / 2 != 0) {
                offset += (long) EncodingUtils.getBytes(textPage.text.substring(i / 2 - 1, i / 2), encoding).length;
                textPage.offsets[i / 2] = offset;
            } else {
                offset = textPage.offsets[0];
            }
            ChapterPosition chapterPosition = new ChapterPosition();
            // A positive skip is stored along with the offset; otherwise only the offset is set.
            if (textPage.skip > 0) {
                chapterPosition.setPosition(textPage.skip, offset);
            } else {
                chapterPosition.setPosition(offset);
            }
            areas.add(new TextElementArea(chapterPosition, element, offset));
            chapterPositions[i / 2] = chapterPosition;
        }
        textPage.points = chapterPositions;
        this.lines.add(textPage);
    }

    public final boolean hasLines() {
        return this.lines.size() > 0;
    }

    public final float[] getLineOffsets(int i) {
        return ((TextPage) this.lines.get(i)).widths;
    }

    public final TextPage getLine(int i) {
        return (TextPage) this.lines.get(i);
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void markFinished() {
        this.finished = true;
    }

    public final void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public final void clearLines() {
        this.lines.clear();
    }

    public final int getLineCount() {
        return this.lines.size();
    }

    public final int getChapterIndex() {
        return this.chapterIndex;
    }
}
