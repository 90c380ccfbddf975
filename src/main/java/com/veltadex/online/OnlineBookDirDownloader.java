package com.veltadex.online;

import com.veltadex.ReaderApplication;
import com.veltadex.utils.Utility;

import java.io.File;

/**
 * Downloads a book's chapter directory (readonline with useindex=1: the book's information and its
 * chapter list) from a host into a file, on a worker thread.
 */
public class OnlineBookDirDownloader {
    private final OnlineTag tag;

    public OnlineBookDirDownloader(OnlineTag tag) {
        this.tag = tag;
    }

    /**
     * Nothing is downloaded without a tag, a host or a file.
     */
    public void startDownload(final String host, final String path) {
        if (tag == null || host == null || host.length() == 0 || path == null || path.length() == 0) {
            return;
        }
        final String url = tag.requstBookDirDownloadUrl(host);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new File(path).getParentFile().mkdirs();
                Utility.downloadFile(ReaderApplication.getInstance(), url, path);
            }
        }, "BookDir").start();
    }
}
