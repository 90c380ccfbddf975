/*
 * Runnable that deletes one file through Utility.deleteFile on whichever thread executes it.
 */
package unnamed;

import com.veltadex.utils.Utility;

import java.io.File;

public final class FileDeleteTask implements Runnable {

    final File file;

    public FileDeleteTask(File file) {
        this.file = file;
    }

    @Override
    public void run() {
        Utility.deleteFile(file);
    }
}
