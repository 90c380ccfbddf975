/*
 * Holds one page's text with widths, offsets and a skip count; the constructor leaves points null
 * for callers to fill.
 */
package com.veltadex.readerpage;

import com.veltadex.kernel.ChapterPosition;

import java.util.ArrayList;
import java.util.List;

public final class TextPage {
    public ChapterPosition[] points;
    public String text;
    public float[] widths;
    public long[] offsets;
    public int skip;
    List lines = new ArrayList();

    public TextPage(String text, float[] widths, long[] offsets, int skip) {
        this.text = text;
        this.widths = widths;
        this.offsets = offsets;
        this.skip = skip;
    }
}
