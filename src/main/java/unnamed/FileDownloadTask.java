/*
 * Downloads a URL with a GET request into a temporary file next to the target, then moves it into
 * place. Data is streamed in 20 KB chunks into the target path plus ".tmp"; then any existing
 * target is deleted and the temp file is renamed. Every exception is printed and swallowed, and
 * the finally block closes both streams and removes any leftover temp file.
 */
package unnamed;

import com.veltadex.net.http.OkHttpHelper;
import com.veltadex.utils.ReaderFileUtils;
import com.veltadex.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDownloadTask implements Runnable {
    final String url;
    final String savePath;

    public FileDownloadTask(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public void run() {
        File file;
        File tmp = null;
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            // A null or empty URL makes the task do nothing.
            if (url != null && url.length() > 0) {
                byte[] bs = new byte[20 * 1024];
                int len;
                in = OkHttpHelper.getStream(url, OkHttpHelper.HttpMethodType.GET,
                        null, null, null);

                file = Utility.getSaveFile(savePath, savePath);
                if (!file.exists()) {
                    ReaderFileUtils.makeDirs(file.getParentFile());
                }
                tmp = new File(file.getPath() + ".tmp");
                fos = new FileOutputStream(tmp);
                while (in != null && (len = in.read(bs)) != -1) {
                    fos.write(bs, 0, len);
                }
                fos.close();
                fos = null;
                // With no stream, the empty temp file is not moved, so an existing target stays
                // untouched and finally deletes the temp file.
                if (in != null) {
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!tmp.renameTo(file)) {
                        throw new IOException("Could not move download to " + file);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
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
            // After a successful rename tmp no longer exists, so this only removes partial or
            // unmoved downloads.
            if (tmp != null && tmp.exists()) {
                tmp.delete();
            }
        }
    }
}
