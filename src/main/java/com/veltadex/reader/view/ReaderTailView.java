/*
 * Draws one line of tail text onto a canvas the caller supplies, either centered (the
 * remaining-count tip) or as the end marker placed below it. drawCenter and drawEnd set a one-shot
 * flag and call draw; onDraw picks the branch and clears that flag. The centered pass records
 * textBounds and lastTextY. hitTest reads textBounds and the end marker reads lastTextY, so both
 * reflect the last centered draw. Call setSize and setStyle first, then call setRemainCount before
 * updateText to rebuild the text from the format.
 */
package com.veltadex.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.veltadex.config.Log;
import com.veltadex.reader.paint.LayoutSetting;
import com.veltadex.utils.Utility;

public class ReaderTailView extends View {

    /**
     * The single paint used for all text; setStyle sets its color and size.
     */
    private Paint paint = new Paint();
    /**
     * A value of zero or less leaves the text unchanged in updateText.
     */
    private int remainCount;
    private String text = ""; // 文字内容
    private int startY;
    private int width;
    /**
     * Percentage of the text height used to push the baseline below startY; defaults to 1.
     */
    private int percent = 1;
    private String textFormat = ""; //文字格式
    private Rect textBounds = new Rect(); //文字位置
    private boolean needCenterDraw;
    private boolean needEndDraw;
    /**
     * Bottom of the last centered text; it stays 0 until drawCenteredText runs, and drawEndMarker
     * then adds 40dp.
     */
    private float lastTextY = 0;

    public ReaderTailView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        //设置两个固定文字
        text = context.getString(2097742075);
        textFormat = context.getString(2097742076);
    }

    public void setSize(int width, int startY) {
        Log.e("ReaderTailView","setSize width = " + width + ", startY = " + startY);
        this.startY = startY;
        this.width = width;
    }

    /**
     * @param color 设置颜色
     * @param i     文字大小
     * @param j     位置，百分比，1%
     */
    public void setStyle(int color, int i, int j) {
        paint.setColor(color);
        paint.setTextSize(i);
        percent = j;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    /**
     * For example, remainCount 12 puts Utility.formatCount(12) into the format string; a count of
     * 0 keeps the previous text.
     */
    public void updateText() {
        if (remainCount > 0) {
            text = String.format(textFormat, Utility.formatCount(remainCount));
        }
        Log.e("ReaderTailView","updateText mText = " + text);
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The flags are consumed in onDraw; if both are set, the centered branch wins and the end flag
     * stays set for the next draw.
     */
    public void drawCenter(Canvas canvas) {
        needCenterDraw = true;
        draw(canvas);
    }

    public void drawEnd(Canvas canvas) {
        needEndDraw = true;
        draw(canvas);
    }

    /**
     * 居中绘制文字，并记录文字位置
     */
    private void drawCenteredText(Canvas canvas) {
        float descent = paint.descent();
        float textWidth = paint.measureText(text);
        float textHeight = descent - paint.ascent();
        // Example: startY 100, percent 50, ascent -30, descent 10 give textHeight 40, lastTextY
        // 120, baseline 110, bounds top 80 and bottom 120.
        float textYoffset = startY + (percent * textHeight / 100) - descent;
        lastTextY = startY + (percent * textHeight / 100);
        //计算左右位置
        float x = (width - textWidth) / 2;
        textBounds.left = (int) x;
        textBounds.top = (int) (startY + (percent * textHeight / 100) - textHeight);
        textBounds.right = (int) (x + textWidth);
        textBounds.bottom = (int) (descent + textYoffset);

        canvas.drawText(text, x, textYoffset, paint);
    }

    /**
     * 尾页结束标志
     */
    private void drawEndMarker(Canvas canvas) {

        float textYoffset;
        float x;

        //计算左右位置
        float ascent = paint.ascent();
        float textWidth = paint.measureText(text);

        // Text that fits is drawn as one centered line; otherwise two fixed lines are drawn, each
        // centered on its own width.
        if (textWidth <= width) {
            // The baseline sits one page text size below lastTextY; subtracting the negative
            // ascent then moves it down by the text's ascent height.
            textYoffset = lastTextY + LayoutSetting.getPageTextSize(getContext());
            if (lastTextY <= 0) textYoffset += Utility.dip2px(getContext(), 40.0F);
            x = (width - textWidth) / 2;
            textYoffset -= ascent;
            canvas.drawText(text, x, textYoffset, paint);
        } else {
            textWidth = paint.measureText("-- 最新章节已读完,");
            float textWidth1 = paint.measureText("翻页参与讨论 --");
            textYoffset = lastTextY + LayoutSetting.getPageTextSize(getContext());
            if (lastTextY <= 0) textYoffset += Utility.dip2px(getContext(), 40.0F);
            x = (width - textWidth) / 2;
            textYoffset -= ascent;
            // The second line sits below the first line's descent, plus one page text size, plus
            // the ascent height.
            float textYoffset1 = textYoffset + paint.descent();
            canvas.drawText("-- 最新章节已读完,", x, textYoffset, paint);
            textYoffset = textYoffset1 + LayoutSetting.getPageTextSize(getContext()) - paint.ascent();
            canvas.drawText("翻页参与讨论 --", (width - textWidth1) / 2, textYoffset, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needCenterDraw) {
            //属于需要居中的文字，剩余阅读
            drawCenteredText(canvas);
            needCenterDraw = false;
        } else if (needEndDraw) {
            //尾页固定文字
            drawEndMarker(canvas);
            needEndDraw = false;
        }
    }

    /**
     * textBounds is an empty Rect until drawCenteredText runs, so hits fail before the first
     * centered draw.
     */
    public boolean hitTest(int x, int y) {
        Log.e("ReaderTailView","onSingleTapUp x = " + x + ", y = " + y);
        boolean result = false;
        if (textBounds.contains(x, y)) {
            Log.e("ReaderTailView","onClick");
            result = true;
        }
        return result;
    }
}
