/*
 * Null-tolerant helpers for closing resources, which either rethrow an IOException or log it and
 * carry on.
 */
package com.veltadex.reader.references;

import com.veltadex.config.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class Closeables {
    private static final String TAG = "Closeables";
    private Closeables() {
    }

    /**
     * A null closeable is ignored. When swallowIOException is true, an IOException is logged at
     * info level and dropped; otherwise it is rethrown.
     */
    public static void close(Closeable closeable, boolean swallowIOException) throws IOException {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                if (!swallowIOException) {
                    throw e;
                }
                Log.info(TAG, "IOException thrown while closing Closeable.");
            }
        }
    }

    /**
     * With swallowing on, close cannot throw IOException, so the AssertionError marks an
     * unreachable case and keeps this method free of checked exceptions.
     */
    public static void closeQuietly(InputStream inputStream) {
        try {
            close(inputStream, true);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static void closeQuietly(Reader reader) {
        try {
            close(reader, true);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
