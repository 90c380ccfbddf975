/*
 * A book read from one disk file at the given path: it reports itself offline, nextFile always
 * returns false, and openStream returns null for any chapter.
 */
package com.veltadex.reader.model;

import com.veltadex.reader.file.QRDiskFile;
import com.veltadex.reader.file.QRFile;

import java.io.InputStream;

public class LocalBook extends AbsBook {

    private String path;

    public LocalBook(String bookId, String bookName, String path, String encoding, String language) {
        super(bookId, bookName, encoding, language);
        this.path = path;
        // The current file is set here once.
        mCurrentFile = new QRDiskFile(path);
    }

    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean nextFile() {
        return false;
    }

    @Override
    public String getPath() {
        return path;
    }

    public InputStream openStream(int chapterId) {
        return null;
    }
}
