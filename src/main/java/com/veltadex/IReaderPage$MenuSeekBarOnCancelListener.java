/*
 * Handles cancelling the seek-bar menu dialog: it closes the reader activity's open top dialog,
 * clears window flag 2048 in full-screen mode, closes window panels and restores immersive mode,
 * then calls applyFullScreen(false) when hasDownload is set.
 */
package com.veltadex;

import android.app.Activity;
import android.content.DialogInterface;

import com.veltadex.config.Config;

import java.lang.ref.WeakReference;

public class IReaderPage$MenuSeekBarOnCancelListener implements android.content.DialogInterface.OnCancelListener
{
    final IReaderPage page;
    /**
     * Held weakly, so the listener does not keep the activity alive; onCancel does nothing once it
     * is collected.
     */
    WeakReference activityRef;

    IReaderPage$MenuSeekBarOnCancelListener(IReaderPage page, android.app.Activity activity)
    {
        this.page = page;
        activityRef = null;
        activityRef = new WeakReference(activity);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        if (activityRef.get() != null)
        {
            IReaderPage page1 = (IReaderPage)activityRef.get();
            if (page1 != null && page1.getTopDialog() != null && page1.getTopDialog().isOpened())
                page1.getTopDialog().closeDialog();
            if (Config.UserConfig.isFullScreen(((IReaderPage)activityRef.get()).getAppContext()))
                ((android.app.Activity)activityRef.get()).getWindow().clearFlags(2048);
            page1.getWindow().closeAllPanels();
            page1.setImmersiveMode();
            if (page1.hasDownload)
                page1.applyFullScreen(false);
        }
    }
}
