/*
 * Supplies FlipContainerLayout with the one view given at construction, and reports without any
 * condition that the current view may flip both left and right.
 */
package com.veltadex;

import android.view.View;

import com.veltadex.view.FlipContainerLayout;

final class ReaderPageViewInfo implements FlipContainerLayout.ViewInfo {
    final IReaderPage page;
    private final View view;

    ReaderPageViewInfo(IReaderPage page, View view) {
        this.page = page;
        this.view = view;
    }

    public final View getView() {
        return this.view;
    }

    public final boolean isCurrentViewNeedFlipLeft() {
        return true;
    }

    public final boolean isCurrentViewNeedFlipRight() {
        return true;
    }
}
