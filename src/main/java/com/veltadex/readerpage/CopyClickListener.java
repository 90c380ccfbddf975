/*
 * Copies the selected text to the system clipboard, then hides the selection menu and clears the
 * selection. It resets the shared touch mode and reloads and redraws the page so the highlight
 * disappears.
 */
package com.veltadex.readerpage;

import android.text.ClipboardManager;
import android.view.View;

import com.veltadex.stat.StatLogger;

final class CopyClickListener implements View.OnClickListener {
    final PageRenderer.SelectionInfo owner;

    CopyClickListener(PageRenderer.SelectionInfo selectionInfo) {
        this.owner = selectionInfo;
    }

    public final void onClick(View v) {
        StatLogger.report(25, 1);
        ((ClipboardManager) this.owner.renderer.context.getSystemService("clipboard")).setText(this.owner.getText());
        this.owner.renderer.hideSelectionMenu();
        this.owner.renderer.clearSelection();
        // Setting the mode back to -1 lets ReaderPageView.handleTouch process gestures normally
        // again.
        ReaderPageView.resetTouchMode();
        ((ReaderPageView) this.owner.renderer.pageView).refreshPage();
        this.owner.renderer.pageView.invalidate();
    }
}
