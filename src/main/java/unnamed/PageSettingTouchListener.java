/*
 * Touch filter that returns true whenever the settings handle says system settings cannot be
 * written, consuming the event so the view never sees it. Otherwise the view handles the touch
 * normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.veltadex.reader.controller.ReaderPageSettingHandle;

public class PageSettingTouchListener implements View.OnTouchListener {
    final ReaderPageSettingHandle handle;
    public PageSettingTouchListener(ReaderPageSettingHandle pageSettingHandle) {
        this.handle = pageSettingHandle;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return !handle.canWriteSettings(ReaderPageSettingHandle.getActivity(handle));
    }
}
