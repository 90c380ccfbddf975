/*
 * Runnable that passes the file given at construction to BookUtils.deleteFile when run.
 */
package com.veltadex;

import java.io.File;

final class FileDeleteTask implements Runnable {
    private final File file;

    FileDeleteTask(File f) {
        this.file = f;
    }

    @Override
    public final void run() {
        BookUtils.deleteFile(file);
    }
}
