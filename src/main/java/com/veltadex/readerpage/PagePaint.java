/*
 * Sets up a TextPaint for page text: anti-aliased, fake-bold sans-serif, left-aligned, opaque
 * black, sized at 17 dip converted to pixels.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.veltadex.ScreenUtils;

public final class PagePaint {
    private TextPaint paint;
    private Context context;
    private float fontSize;
    private int padding;

    public PagePaint(Context context, float fontSize) {
        this.padding = 10;
        this.context = context;
        this.fontSize = fontSize;
        this.paint = new TextPaint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(false);
        this.paint.setTypeface(Typeface.SANS_SERIF);
        this.paint.setFakeBoldText(true);
        // The size comes from the fixed 17 dip, not from the fontSize argument.
        this.paint.setTextSize(ScreenUtils.dipToPx(this.context, 17.0f));
        this.paint.setColor(-16777216);
        this.paint.setTextAlign(Paint.Align.LEFT);
    }

    public final void resetTypeface() {
        this.paint.setTypeface(Typeface.SANS_SERIF);
    }

    /**
     * Replaces the constructor's black with this ARGB colour.
     */
    public final void setTextColor(int textColor) {
        this.paint.setColor(textColor);
    }
}
