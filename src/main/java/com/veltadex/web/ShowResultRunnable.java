/*
 * Shows the result of posting a comment as a short toast on the comment dialog's activity.
 */
package com.veltadex.web;

import android.widget.Toast;

import com.veltadex.R;
import com.veltadex.view.ReaderToast;

final class ShowResultRunnable implements Runnable {
    private final CommentWebDialog outer;

    private final Object result;

    ShowResultRunnable(CommentWebDialog commentDialog, Object postResult) {
        outer = commentDialog;
        result = postResult;
    }

    public final void run() {
        // Any Exception, whatever its message, is shown as the dialog_net_error string; any other
        // result shows its toString() text.
        String msg = result instanceof Exception ? outer.activity.getResources().getString(
                R.string.dialog_net_error) : result.toString();
                ReaderToast.makeText(outer.activity, msg, Toast.LENGTH_SHORT).show();
        "发表评论成功".equals(msg);
    }
}
