/*
 * Background thread that keeps advancing the menu's progress while its next button stays pressed.
 * Every 50 ms it calls increaseProgress, and it stops when the button is released or when the call
 * returns false, which also sends message 3. Afterwards it sends message 4 unless one is already
 * queued, and replaces any pending message 0 with one due in one second.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.reader.view.menu.ReaderPageBottomMenu;

class LongClickRepeatThread2 extends Thread {
    BottomMenuNextLongClickListener clickListener;

    LongClickRepeatThread2(BottomMenuNextLongClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // keep advancing while the button is held down
        while (ReaderPageBottomMenu.getNextButton(clickListener.menu).isPressed()) {
            // An interrupt ends the loop but still sends the messages below.
            try {
                sleep(50L);
            } catch (InterruptedException e) {
                Log.d("longClick Left Exception", e.toString());
                break;
            }
            boolean canPress = ReaderPageBottomMenu.callIncreaseProgress(clickListener.menu, clickListener.activity);
            if (!canPress) {
                ReaderPageBottomMenu.getHandler(clickListener.menu).sendEmptyMessage(3);
                break;
            }
        }
        if(!ReaderPageBottomMenu.getHandler(clickListener.menu).hasMessages(4)){
            ReaderPageBottomMenu.getHandler(clickListener.menu).sendEmptyMessage(4);
        }
        ReaderPageBottomMenu.getHandler(clickListener.menu).removeMessages(0);
        ReaderPageBottomMenu.getHandler(clickListener.menu).sendEmptyMessageDelayed(0, 1000L);
    }
}
