/*
 * Immutable width-and-height pair; both package-private final fields are set once by the
 * constructor.
 */
package com.veltadex.reader.presentation.presenter;

public class QRPagePaintContext$PaintArea{
    final int width;
    final int height;
    public QRPagePaintContext$PaintArea(int width,int height){
        this.width = width;
        this.height = height;
    }
}
