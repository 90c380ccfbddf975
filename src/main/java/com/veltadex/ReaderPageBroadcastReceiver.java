/*
 * Turns two app broadcasts into reader-page updates. updateCountAction goes to the page's UI
 * handler as message 100002, carrying book_id and book_max_chapter (-1 if absent); this matches
 * what ReaderPageOnlineCallback.onChapterChanged sends. updateFileListAction passes each listed
 * chapter id to the open book's getMulitFile().findNewFile, but only when an online book is open.
 */
package com.veltadex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.veltadex.protocol.ReadOnline;

import java.util.Iterator;
import java.util.List;

final class ReaderPageBroadcastReceiver extends BroadcastReceiver {
    final IReaderPage page;

    ReaderPageBroadcastReceiver(IReaderPage page) {
        this.page = page;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (AppConfig.updateCountAction.equals(action)) {
            int book_max_chapter = intent.getIntExtra("book_max_chapter", -1);
            String book_id = intent.getStringExtra("book_id");
            Message message = Message.obtain();
            message.what = 100002;
            message.arg1 = book_max_chapter;
            message.obj = book_id;
            page.getUiHandler().sendMessage(message);
        } else if (AppConfig.updateFileListAction.equals(action)) {
            String book_id = intent.getStringExtra("book_id");
            if (page.onlineBook != null) {
                String book_id2 = page.onlineBook.getTag().getBookId();
                // A null book_id, or one naming another book, ends handling here, so lists for
                // books not on screen are ignored.
                if ((book_id == null) || (!book_id.equals(book_id2)))
                    return;

                List file_lists = intent
                        .getExtras()
                        .getParcelableArrayList(
                                "chapter_file_list");

                // A missing chapter_file_list extra means no chapter is passed on; each element is
                // cast to ReadOnline.ReadOnlineFile.
                if (file_lists != null) {
                    Iterator files = file_lists.iterator();
                    while (files.hasNext()) {
                        ReadOnline.ReadOnlineFile file = (ReadOnline.ReadOnlineFile) files.next();
                        page.book.getMulitFile().findNewFile(
                                file.getChapterId());
                    }
                }
            }
        }
    }
}
