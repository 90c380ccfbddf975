/*
 * Brightness seek bar listener: user drags change the screen brightness only while the handle
 * reports that system settings can be written, and starting a drag reports an event.
 */
package unnamed;

import android.widget.SeekBar;

import com.veltadex.reader.controller.ReaderPageSettingHandle;
import com.veltadex.utils.Utility;

public class PageSettingSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ReaderPageSettingHandle handle;

    public PageSettingSeekListener(ReaderPageSettingHandle readerPageSettingHandle) {
        this.handle = readerPageSettingHandle;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false and is ignored.
        if (fromUser && this.handle.canWriteSettings(ReaderPageSettingHandle.getActivity(this.handle))) {
            Utility.setBrightness(ReaderPageSettingHandle.getActivity(this.handle), progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.handle.reportEvent(33004);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
