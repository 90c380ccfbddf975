/*
 * Text size seek bar listener that acts only on release. It snaps the bar to the nearest step and
 * saves that step's index as the text size level. It then notifies the text size listener and sets
 * the plus and minus buttons for the first, last or a middle step.
 */
package unnamed;

import android.widget.SeekBar;

import com.veltadex.dtask.service.UC;
import com.veltadex.reader.controller.ReaderPageSettingHandle;

public class SeekStopListener implements SeekBar.OnSeekBarChangeListener {

    final int[] steps;
    final SeekBar bar;
    final ReaderPageSettingHandle handle;

    public SeekStopListener(ReaderPageSettingHandle readerPageSettingHandle, int[] stepValues, SeekBar seekBar) {
        this.handle = readerPageSettingHandle;
        this.steps = stepValues;
        this.bar = seekBar;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // snap to the step closest to the released position
        int minDiff = 100;
        // If every step is 100 or more away, index 0 and value 0 are kept.
        int bestIndex = 0;
        int bestValue = 0;
        for (int index = 0; index < this.steps.length; index++) {
            int diff = Math.abs(this.steps[index] - progress);
            // Strict less-than lets the earlier step win a tie; with steps 0, 20, 40 and a release
            // at 30, the diffs 30, 10, 10 pick index 1, value 20.
            if (diff < minDiff) {
                minDiff = diff;
                bestIndex = index;
                bestValue = this.steps[index];
            }
        }
        this.bar.setProgress(bestValue);
        UC.setTextSizeLevel(ReaderPageSettingHandle.getContext(this.handle), bestIndex);
        // The text size listener is called here without a null check, so it must be set.
        ReaderPageSettingHandle.getTextSizeListener(this.handle).onTextSizeChanged(UC.getTextSize(ReaderPageSettingHandle.getContext(this.handle)));
        if (bestIndex == 0) {
            ReaderPageSettingHandle.getIncreaseButton(this.handle).setEnabled(true);
            ReaderPageSettingHandle.getDecreaseButton(this.handle).setEnabled(false);
        } else if (bestIndex == this.steps.length - 1) {
            ReaderPageSettingHandle.getIncreaseButton(this.handle).setEnabled(false);
            ReaderPageSettingHandle.getDecreaseButton(this.handle).setEnabled(true);
        } else {
            ReaderPageSettingHandle.getIncreaseButton(this.handle).setEnabled(true);
            ReaderPageSettingHandle.getDecreaseButton(this.handle).setEnabled(true);
        }
    }

}
