package com.tencent.mobileqq.webprocess;

/**
 * Stands in for the host app's web accelerator. It registers a ticket listener only when it
 * prefetches signed-in pages, which this host does not, so mTicketInfoListener stays null.
 */
public class WebAccelerateHelper {

    private static final WebAccelerateHelper INSTANCE = new WebAccelerateHelper();

    public Object mTicketInfoListener;

    public static WebAccelerateHelper getInstance() {
        return INSTANCE;
    }
}
