/*
 * Supplies a page renderer with its paint, Android context, text area size and line height.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.text.TextPaint;

public interface IReaderPageRender {
  public TextPaint getRenderPaint();
  public Context getContext();
  public int getTextRectHeight();
  public int getTextRectWidth();
  public float getRenderLineHeight();
}
