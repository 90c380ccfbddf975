/*
 * Handles the seek-bar callbacks of the bottom menu: a user drag sets the menu's cancelled flag so
 * that progress changes refresh the text, and the release queues the menu handler messages and
 * clears the flag.
 */
package unnamed;

import android.widget.SeekBar;

import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

public class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ReaderPageBottomMenu menu;

    public ProgressSeekBarListener(ReaderPageBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (ReaderPageBottomMenu.isCancelled(menu)) {
            ReaderPageBottomMenu.callRequestTextUpdate(menu);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ReaderPageBottomMenu.callRequestTextUpdate(menu);
        // The progress at touch start is saved as the selected index before the flag is set.
        ReaderPageBottomMenu.setSelectedIndex(menu, ReaderPageBottomMenu.getSeekBar(menu).getProgress());
        ReaderPageBottomMenu.setCancelled(menu, true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!ReaderPageBottomMenu.getHandler(menu).hasMessages(4)) {
            ReaderPageBottomMenu.getHandler(menu).sendEmptyMessage(4);
        }
        // Message 0 is sent at once here, unlike the button taps, which delay it by 1000 ms.
        ReaderPageBottomMenu.getHandler(menu).sendEmptyMessage(0);
        ReaderPageBottomMenu.setCancelled(menu, false);
    }
}
