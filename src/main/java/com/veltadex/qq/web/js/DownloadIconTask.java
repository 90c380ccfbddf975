/*
 * Runnable that downloads an image from a URL and writes it to a file under the book storage. The
 * target file comes from BookUtils.getBookFile with the save path as both arguments, and the
 * connection is opened with the shelf's activity. An existing file is deleted first; otherwise its
 * parent directory is created. On any exception the partial file is closed and deleted, and the
 * finally block closes whichever streams are still open.
 */
package com.veltadex.qq.web.js;

import com.veltadex.BookUtils;
import com.veltadex.FileUtils;
import com.veltadex.net.http.HttpUtils;
import com.veltadex.common.DebugLog;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class DownloadIconTask implements Runnable {
    private final String url;
    
    private final String savePath;

    final JSAddToBookShelf shelf;

    DownloadIconTask(JSAddToBookShelf shelf, String url, String savePath) {
        this.shelf = shelf;
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public final void run() {
        // A null or empty URL makes the task do nothing, and any existing file stays in place.
        if (url != null && url.length() > 0) {
            InputStream inputStream = null;
            FileOutputStream fo = null;
            File data = BookUtils.getBookFile(savePath, savePath);
            try {
                HttpURLConnection conn = HttpUtils.openConnection(url, shelf.getActivity());
                if (conn == null) {
                    throw new IOException("Connection cannot be established to : " + url.toString());
                }
                byte[] buffer = new byte[20480];
                inputStream = conn.getInputStream();
                if(data.exists()) {
                    data.delete();
                } else {
                    FileUtils.ensureDirectory(data.getParentFile());
                }
                fo = new FileOutputStream(data);
                // Copies in 20 KB chunks until read returns -1; a short read just writes fewer
                // bytes.
                while (inputStream != null) {
                    int readed = inputStream.read(buffer);
                    if(readed != -1) {
                        fo.write(buffer, 0, readed);
                    }else {
                        break;//下载结束
                    }
                }
                
            } catch (Exception ex) {
                Log.e("DownloadIconTask", new StringBuilder("get Icon Failed").append(ex.toString()).toString());
                DebugLog.logError();
                if (fo != null) {
                    try {
                        fo.close();
                    } catch (IOException e) { }
                    // Clearing fo stops the finally block from closing the stream a second time.
                    // If the failure came before the output stream was opened, no file is deleted
                    // here.
                    fo = null;
                    data.delete();
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) { }
                }
                if (fo != null) {
                    try {
                        fo.close();
                    } catch (IOException e) { }
                }
            }
        }
    }
}
