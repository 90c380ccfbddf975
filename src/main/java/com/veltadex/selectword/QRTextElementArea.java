/*
 * Holds the on-screen box of one laid-out text element together with its text position. The
 * constructor copies the paragraph, element and char indices to the superclass. contains hit-tests
 * a touch point against the box.
 */
package com.veltadex.selectword;

import com.veltadex.kernel.QTextPosition;

public final class QRTextElementArea extends QRTextFixedPosition {

    /**
     * 普通文本元素类型
     */
    public static final int AREA_TYPE_COMMON_TEXT = 0;

    /**
     * 富文元素类型
     */
    public static final int AREA_TYPE_RICH_TEXT = 1;


    QTextPosition mPos;
    public float XStart;
    public float XEnd;
    public float YStart;
    public float YEnd;

    /**
     * Keep the Y range given at construction, while YStart and YEnd stay public and may be changed
     * later.
     */
    public final float formatYStart;
    public final float formatYEnd;
    int Length;
    boolean AddHyphenationSign;
    boolean ChangeStyle;

    public boolean isLineEnd = false;
    //元素对象
    public QRTextElement Element;
    public long mPointInFile = -1;

    //元素类型
    int textElementType = AREA_TYPE_COMMON_TEXT;

    public QRTextElementArea(QTextPosition pos, int len, boolean
            addHyphenationSign, boolean changeStyle, QRTextElement element, float xStart,
                             float xEnd, float yStart, float yEnd, long pointInFile) {

        super(pos.getParagraphIndex(), pos.getElementIndex(), pos.getCharIndex());
        mPos = pos;
        XStart = xStart;
        XEnd = xEnd;
        YStart = yStart;
        YEnd = yEnd;
        this.formatYStart = yStart;
        this.formatYEnd = yEnd;
        Length = len;
        AddHyphenationSign = addHyphenationSign;
        ChangeStyle = changeStyle;
        Element = element;
        mPointInFile = pointInFile;
    }

    public QTextPosition getQTextPosition() {
        return mPos;
    }

    /**
     * Bounds are inclusive and int points are compared as floats. With XStart 10 and XEnd 20, px
     * 20 is inside and px 21 is outside.
     */
    boolean contains(int px, int py) {
        return py >= YStart && py <= YEnd && px >= XStart && px <= XEnd;
    }

    public void setTextElementType(int textElementType) {
        this.textElementType = textElementType;
    }
}
