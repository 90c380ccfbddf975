/*
 * Builds a reader engine from a type code: the TXT type gets a text-page engine, and every other
 * value gets a reader manager bound to the window.
 */
package com.veltadex.kernel;

import android.content.Context;

import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.readerpage.QBookCoreTxt;

/**
 * 书籍引擎创建类
 */
public final class QBookCoreCreator {
    public static QBookCore create(Context context, IReaderWindow readerWindow, int type) {
        switch (type) {
            case QBookCore.TYPE_TXT:
                return new QBookCoreTxt(context);
            default:
                // Unknown type codes also land here. Only this branch uses readerWindow, so it may
                // go unused for TXT.
                return new QRReaderManager(context, readerWindow);
        }
    }
}
