/*
 * Process-wide map from a string key to files by integer index, wrapped in synchronizedMap;
 * clear() empties it for every user.
 */
package com.veltadex.database;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OnlineFileCache {
    public static final Map<String, Map<Integer, File>> fileCache = Collections.synchronizedMap(new HashMap<>());

    public static synchronized void clear() {
        fileCache.clear();
    }
}
