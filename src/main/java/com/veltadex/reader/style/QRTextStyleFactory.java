/*
 * Builds the root base style from a pixel size and keeps descriptions by kind, registering only
 * kind 1 with a fixed pixel size and zero first-line indent.
 */
package com.veltadex.reader.style;

import android.util.SparseArray;

public class QRTextStyleFactory {
    private QRTextBaseStyle mBaseStyle;
    private SparseArray<QRTextStyleDescription> mDesMap;

    public QRTextStyleFactory(float fontSizePixels, int titleSize) {
        mDesMap = new SparseArray<QRTextStyleDescription>();
        mBaseStyle = new QRTextBaseStyle(null, fontSizePixels);
        QRTextStyleDescription des = new QRTextStyleDescription() ;
        des.fontSizeStr = titleSize + "px";
        des.firstLineIndentStr = "0px";
        // kind 1 is the title
        mDesMap.put(1, des);
    }

    public void setTitleSize(int titleSize) {
        QRTextStyleDescription des = mDesMap.get(1);
        // Changes the shared description in place, e.g. 24 becomes "24px"; static styles already
        // built keep the size cached at init().
        des.fontSizeStr = titleSize + "px";
    }

    public QRTextBaseStyle getBaseStyle() {
        return mBaseStyle;
    }

    public QRTextStyleDescription getDescription(int kind) {
        // Yields null for any kind other than 1.
        return mDesMap.get(kind);
    }
}
