package com.tencent.mobileqq.emosm.web;

import android.content.Context;

/**
 * Stands in for the host app's link between its web screens and its main process. The web
 * screens run in the host's own process here, so binding only marks the link as made.
 */
public class WebIPCOperator {

    private static final Client CLIENT = new Client();

    public static Client a() {
        return CLIENT;
    }

    /** The web screens' end of the link. */
    public static class Client {

        private boolean bound;

        /** Whether the link is made. */
        public boolean a() {
            return bound;
        }

        public void doBindService(Context context) {
            bound = true;
        }
    }
}
