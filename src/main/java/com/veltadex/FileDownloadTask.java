package com.veltadex;

import android.content.Context;

import com.veltadex.net.http.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads the url into the cache file for fileName; any exception ends the download silently,
 * removing whatever was written and keeping the old file.
 */
public final class FileDownloadTask implements Runnable {
    private final String url;

    private final Context context;

    private final String fileName;

    public FileDownloadTask(String url, Context context, String fileName) {
        this.url = url;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        // Start downloading the file here
        if (null != url && url.length() > 0) {
            FileOutputStream fos = null;
            InputStream in = null;
            File tmpFile = null;
            try {
                final HttpURLConnection cn = HttpUtils.openConnection(this.url,
                        context);
                // A null connection is turned into an IOException so it takes the same silent
                // catch path.
                if (cn == null) {
                    throw new IOException("Connection cannot be established to : "
                            + url.toString());
                }
                // 20 * 1024 = 20480 bytes copied per read.
                final byte[] buffer = new byte[20 * 1024];

                // prepare streams
                in = cn.getInputStream();
                // fileName is passed as both arguments.
                File cacheFile = BookUtils.getCacheFile(fileName,
                        fileName);
                // A missing file needs its parent directory created first; the copy goes to a
                // .tmp file that replaces the old one only once the whole body is read.
                if (!cacheFile.exists()) {
                    FileUtils.ensureDirectory(cacheFile.getParentFile());
                }
                tmpFile = new File(cacheFile.getPath() + ".tmp");

                fos = new FileOutputStream(tmpFile);

                boolean isExists = true;
                // Copies until read returns -1; the in != null test guards a null stream.
                while (isExists && in != null) {
                    final int read = in.read(buffer);
                    if (read == -1) {
                        isExists = false;
                    } else {
                        fos.write(buffer, 0, read);
                    }
                }
                fos.close();
                if (!tmpFile.renameTo(cacheFile)) {
                    throw new IOException("Cannot move the download to : " + cacheFile);
                }
            } catch (Exception e) {
                // a failed download leaves no partial file behind
                if (tmpFile != null) {
                    tmpFile.delete();
                }
            } finally {
                // Each stream is closed in its own try so a failed close cannot skip the other.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
