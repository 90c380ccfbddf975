/*
 * Builds a share string for the current selection and stores it in the renderer's noteText. The
 * string holds a fixed tag, the quoted selected text, the book name in title marks, an optional
 * note section and a fixed trailing address.
 */
package com.veltadex.readerpage;

import android.view.View;

final class NoteShareListener implements View.OnClickListener {
    final PageRenderer.SelectionInfo owner;

    NoteShareListener(PageRenderer.SelectionInfo selectionInfo) {
        this.owner = selectionInfo;
    }

    public final void onClick(View v) {
        this.owner.renderer.selectedText = this.owner.renderer.selection.getText();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("#Bookly笔记#");
        stringBuffer.append("\"");
        stringBuffer.append(this.owner.renderer.selectedText);
        stringBuffer.append("\"");
        stringBuffer.append("#《");
        stringBuffer.append(this.owner.renderer.getBookName());
        stringBuffer.append("》#");
        // The note section is added only when the selection's note is non-empty.
        if (this.owner.renderer.selection.getNote().length() > 0) {
            stringBuffer.append("笔记：");
            stringBuffer.append(this.owner.renderer.selection.getNote());
        }
        this.owner.renderer.noteText = stringBuffer.append(" http://bookly.example/").toString();
        PageRenderer pageRenderer = this.owner.renderer;
    }
}
