/*
 * Lowers the reader text size by one level, down to 0. It updates the plus and minus buttons, the
 * saved level, the text size listener and the seek bar position. Without a text size listener the
 * click is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.veltadex.dtask.service.UC;
import com.veltadex.reader.controller.ReaderPageSettingHandle;

public class PrevStepClickListener implements View.OnClickListener {
    final ReaderPageSettingHandle handle;
    final SeekBar bar;
    final int[] steps;

    public PrevStepClickListener(ReaderPageSettingHandle readerPageSettingHandle, SeekBar seekBar, int[] stepValues) {
        this.handle = readerPageSettingHandle;
        this.bar = seekBar;
        this.steps = stepValues;
    }

    public void onClick(View view) {
        if (ReaderPageSettingHandle.getTextSizeListener(this.handle) != null) {
            int textSizeLevel = UC.getTextSizeLevel(ReaderPageSettingHandle.getContext(this.handle)) - 1;
            // For example level 2 becomes 1: plus is enabled, 1 is saved and the bar moves to
            // steps[1]; level 1 becomes 0 and disables minus instead.
            if (textSizeLevel >= 0) {
                if (textSizeLevel > 0) {
                    ReaderPageSettingHandle.getIncreaseButton(this.handle).setEnabled(true);
                } else if (textSizeLevel == 0) {
                    ReaderPageSettingHandle.getDecreaseButton(this.handle).setEnabled(false);
                }
                UC.setTextSizeLevel(ReaderPageSettingHandle.getContext(this.handle), textSizeLevel);
                ReaderPageSettingHandle.getTextSizeListener(this.handle).onTextSizeChanged(UC.getTextSize(ReaderPageSettingHandle.getContext(this.handle)));
                this.bar.setProgress(this.steps[textSizeLevel]);
            } else {
                ReaderPageSettingHandle.getIncreaseButton(this.handle).setEnabled(true);
                ReaderPageSettingHandle.getDecreaseButton(this.handle).setEnabled(false);
            }
            this.handle.reportEvent(33001);
        }
    }

}
