package com.tencent.gdtad.statistics;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stands in for the host app's ad impression policy: an ad view that comes into sight is
 * reported once, to the listener the view carries under the host's tag key.
 */
public class GdtImpressionPolicy {

    /** The host's view tag key of an ad view's report listener. */
    static final int TAG_REPORT_LISTENER = 0x7f0b02b1;

    private static final Policy POLICY = new Policy();

    public static Policy a() {
        return POLICY;
    }

    /** The policy of the process. */
    public static class Policy {

        private final Set<View> reported = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

        /** A view in sight. */
        public void a(View view) {
            Object listener = view.getTag(TAG_REPORT_LISTENER);
            if (listener instanceof ReportListener && reported.add(view)) {
                ((ReportListener) listener).a(view);
            }
        }

        /** Forgets the views reported so far. */
        public void a() {
            reported.clear();
        }
    }

    public interface ReportListener {

        void a(View view);
    }
}
