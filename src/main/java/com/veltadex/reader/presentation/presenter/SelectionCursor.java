/*
 * Draws a selection handle: a 4-pixel-wide vertical bar from y1 to y2, with a circle above the bar
 * for LEFT and below it for any other direction.
 */
package com.veltadex.reader.presentation.presenter;

import com.veltadex.reader.core.QRPaintContext;

/**
 * 选择游标<br></br>
 * 游标的绘制
 */
public class SelectionCursor {
    public static final int NONE = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    public static void draw(QRPaintContext paintContext, int direct, int x, int y1, int y2, int color) {
        if (paintContext != null) {
            paintContext.setFillColor(color);
            final int SIZE = 2;//游标
            // LEFT places the bar centre 3 pixels left of x, and any other direction 2 pixels
            // right. For LEFT with x=100, the centre is 97 and the bar spans 95 to 99.
            x = (direct == LEFT) ? (x - SIZE - 1) : (x + SIZE);
            paintContext.fillRect(x - SIZE, y1, x + SIZE, y2);
            if (direct == LEFT) {
                paintContext.fillCircle(x, y1 - SIZE * 8, SIZE * 8);
            } else {
                paintContext.fillCircle(x, y2 + SIZE * 8, SIZE * 8);
            }
        }
    }
}
