/*
 * Forwards each scanner callback to the activity's UI handler as a message, with the state as its
 * what code and the mark as its object.
 */
package com.veltadex.mark;

final class ActivityMarkListener implements MarkScanner.MarkListener {
    final TabViewActivity activity;

    ActivityMarkListener(TabViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMark(int state, Mark mark) {
        activity.getUiHandler().obtainMessage(state, mark).sendToTarget();
    }
}
