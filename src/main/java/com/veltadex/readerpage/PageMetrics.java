/*
 * Supplies the paint, line height and page size that page layout measures text against.
 */
package com.veltadex.readerpage;

import android.text.TextPaint;

public abstract interface PageMetrics {
    public abstract TextPaint getTextPaint();

    public abstract float getLineHeight();

    public abstract int getPageHeight();

    public abstract int getPageWidth();
}
