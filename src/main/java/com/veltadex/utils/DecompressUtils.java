/*
 * Extracts a zip archive that sits in a folder into that same folder, one entry at a time, and can
 * then delete the archive. decompress only delegates to unzip. Each entry's name passes through
 * Utility.pathFilter before being resolved under the folder. The method returns false only when an
 * IOException escapes the extraction loop.
 */
package com.veltadex.utils;

import com.veltadex.Utility;
import com.veltadex.config.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecompressUtils {

    private static final String TAG = "DecompressUtils";

    /**
     * Same as unzip (DecompressTask's name): folder, file name in it, delete the zip afterwards.
     */
    public static boolean decompress(String folder, String filename, boolean isDeleteZipFile) {
        return unzip(folder, filename, isDeleteZipFile);
    }

    public static boolean unzip(String folder, String filename,
            boolean isDeleteZipFile) {
        // This stays true unless an IOException is caught, so a missing or corrupt archive yields
        // false even if some entries were already written.
        boolean result = true;
        ZipInputStream zis = null;
        FileOutputStream out = null;
        try {
            File zipFile = new File(folder + "/" + filename);
            File targetFolder = new File(folder);
            File targetFile = null;
            zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze = null;
            // Entry data is copied in 4096-byte chunks. read returns -1 at the end of the current
            // entry, which ends the inner loop.
            byte[] bs = new byte[4096];
            int size = 0;
            while ((ze = zis.getNextEntry()) != null) {
                try {
                    targetFile = new File(targetFolder,
                            Utility.pathFilter(ze.getName()));
                } catch (NullPointerException e) {
                    Log.e(TAG, "file name is null");
                }
                if (targetFile != null) {
                    // FileOutputStream does not create missing folders, so the parents are made
                    // first.
                    if (!targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }
                } else {
                    zis.closeEntry();
                    continue;
                }
                if (ze.isDirectory()) {
                    targetFile.mkdir();
                } else {
                    out = new FileOutputStream(targetFile);
                    while ((size = zis.read(bs)) > 0) {
                        out.write(bs, 0, size);
                    }
                    out.close();
                    // Clearing out after closing keeps the finally block from closing the same
                    // stream again.
                    out = null;
                }
                zis.closeEntry();
            }
            zis.close();
            zis = null;
            // This runs only after every entry was read without an IOException; the boolean result
            // of delete is ignored.
            if (isDeleteZipFile) {
                zipFile.delete();
            }
        } catch (IOException e) {
            Log.i(TAG, e.getMessage());
            result = false;
        } finally {
            // This closes any stream an exception left open; a failure here is logged and does not
            // change result.
            try {
                if (out != null) {
                    out.close();
                }
                if (zis != null) {
                    zis.close();
                }
            } catch (IOException e) {
                Log.i(TAG, e.getMessage());
            }
        }
        return result;
    }
}
