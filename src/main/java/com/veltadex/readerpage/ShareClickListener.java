/*
 * Logs a stat event and stores the selection's text in the renderer. It then hands that text, the
 * renderer's host activity and PageRenderer.SHARE_TITLE to the host factory's shareBookText.
 */
package com.veltadex.readerpage;

import android.view.View;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.pluginterface.ReaderHostFactory;
import com.veltadex.stat.StatLogger;

final class ShareClickListener implements View.OnClickListener {
    final PageRenderer.SelectionInfo owner;

    ShareClickListener(PageRenderer.SelectionInfo selectionInfo) {
        this.owner = selectionInfo;
    }

    public final void onClick(View v) {
        StatLogger.report(26, 1);
        this.owner.renderer.selectedText = this.owner.getText();
        // The host activity is cast to ReaderBaseActivity, so it must be one or the cast throws.
        ReaderHostFactory.getInstance().shareBookText((ReaderBaseActivity) this.owner.renderer.hostActivity, this.owner.renderer.selectedText, PageRenderer.SHARE_TITLE);
    }
}
