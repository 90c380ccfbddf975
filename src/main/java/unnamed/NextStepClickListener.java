/*
 * Raises the reader text size by one level, from 0 up to 5. It keeps the plus and minus buttons'
 * enabled states in step, moves the seek bar to the matching step value and reports an event.
 * While no text size listener is set, it does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.veltadex.dtask.service.UC;
import com.veltadex.reader.controller.ReaderPageSettingHandle;

public class NextStepClickListener implements View.OnClickListener {

    final ReaderPageSettingHandle handle;
    final SeekBar bar;
    /**
     * Indexed by level, so it needs at least six entries to reach level 5.
     */
    final int[] steps;
    public NextStepClickListener(ReaderPageSettingHandle readerPageSettingHandle, SeekBar seekBar, int[] pageSettingPrevNextSteps) {
        this.handle = readerPageSettingHandle;
        this.bar = seekBar;
        this.steps = pageSettingPrevNextSteps;
    }

    public void onClick(View view) {
        if (ReaderPageSettingHandle.getTextSizeListener(this.handle) != null) {
            int textSizeLevel = UC.getTextSizeLevel(ReaderPageSettingHandle.getContext(this.handle)) + 1;
            // For example level 3 becomes 4: minus is enabled, 4 is saved and the bar moves to
            // steps[4]; level 4 becomes 5 and disables plus.
            if (textSizeLevel <= 5) {
                if (textSizeLevel < 5){
                    ReaderPageSettingHandle.getDecreaseButton(this.handle).setEnabled(true);
                } else if (textSizeLevel == 5){
                    ReaderPageSettingHandle.getIncreaseButton(this.handle).setEnabled(false);
                }
                UC.setTextSizeLevel(ReaderPageSettingHandle.getContext(this.handle), textSizeLevel);
                ReaderPageSettingHandle.getTextSizeListener(this.handle).onTextSizeChanged(UC.getTextSize(ReaderPageSettingHandle.getContext(this.handle)));
                this.bar.setProgress(this.steps[textSizeLevel]);
            } else {
                ReaderPageSettingHandle.getIncreaseButton(this.handle).setEnabled(false);
                ReaderPageSettingHandle.getDecreaseButton(this.handle).setEnabled(true);
            }
            this.handle.reportEvent(33002);
        }
    }
}
