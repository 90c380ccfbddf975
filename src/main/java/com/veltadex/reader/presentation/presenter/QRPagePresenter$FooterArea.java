/*
 * Footer contract: report a height, and draw into a supplied QRPaintContext.
 */
package com.veltadex.reader.presentation.presenter;

import com.veltadex.reader.core.QRPaintContext;

public interface QRPagePresenter$FooterArea {
    int getFooterHeight();

    void draw(QRPaintContext paintContext);
}
