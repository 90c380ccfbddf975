/*
 * Lazily builds, once and under a lock, a table that maps each service command to the handler type
 * indices ReaderSSOManager uses to route responses.
 */
package com.veltadex.sso;

import java.util.HashMap;
import java.util.Map;

public class ReaderCmd2HandlerMap
{
    private static volatile Map<String, int[]> cmdToHandlers;
    private static final Object lock = new Object();

    public static Map<String, int[]> getCmdToHandlerMap()
    {
        if (cmdToHandlers == null) {
            synchronized (lock) {
                if (cmdToHandlers == null) {
                    initMap();
                }
            }
        }
        return cmdToHandlers;
    }

    private static void initMap()
    {
        Map<String, int[]> map = new HashMap<String, int[]>();

        map.put("ReaderProtoSvr.report", new int[]{ 0 });
        // The finished map is assigned to the volatile field last, so readers never see it half
        // filled.
        cmdToHandlers = map;
    }
}
